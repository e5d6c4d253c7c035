/*
 * Shows the rows behind one message entry and lets the user text or dial a contact number and
 * delete entries. onCreate reads the MessageBean from "data" and a type string from "type", then
 * loadData(1) fetches details by teacId, and httpPostBack fills the list and the phone field.
 * Deleting goes through TipsDialog: a row click or a click on right_rl sets deleteBean and shows
 * the dialog, and its confirm button calls loadData(2). After a delete reply the details are
 * reloaded and RESULT_OK is set for the caller.
 */
package com.lanlalor.hsc.activity.parent;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.teltetra.common.utils.SharedPreferenceUtils;
import com.teltetra.common.utils.ToastUtils;
import com.lanlalor.hsc.Interface.OnRecyclerItemListener;
import com.lanlalor.hsc.R;
import com.lanlalor.hsc.adapter.NoticeDetailsAdapter;
import com.lanlalor.hsc.base.BaseActivity;
import com.lanlalor.hsc.bean.AboutBean;
import com.lanlalor.hsc.bean.MessageBean;
import com.lanlalor.hsc.exchange.DataUtils;
import com.lanlalor.hsc.exchange.ReturnBean;
import com.lanlalor.hsc.view.TitleView;
import com.lanlalor.hsc.window.TipsDialog;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 消息详情页面
 */

public class NoticeDetailsActivity extends BaseActivity implements View.OnClickListener, OnRecyclerItemListener {

    private TitleView myTitleview;

    private RecyclerView noticeListRv;

    /**
     * AboutBean rows shown by noticeDetailsAdapter. The list is cleared and refilled on every
     * detail reply.
     */
    private ArrayList<AboutBean> messageBeanArrayList;
    private NoticeDetailsAdapter noticeDetailsAdapter;

    private MessageBean messageBean;

    /**
     * Row chosen for deletion. It is null when deletion starts from right_rl, and then loadData(2)
     * sends an empty informationId.
     */
    private AboutBean deleteBean;

    /**
     * Contact number from the detail reply's attributes. It is null until the first reply arrives,
     * and the SMS and dial actions do nothing while it is null or empty.
     */
    private String phone;

    /**
     * Taken from the caller's "type" extra and sent unchanged as informationType with both
     * requests.
     */
    private String type;

    private TipsDialog tipsDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_details2);
        myTitleview = (TitleView) findViewById(R.id.my_titleview);
        noticeListRv = (RecyclerView) findViewById(R.id.notice_list_rv);

        myTitleview.setLeftBtnClickListener(onBackClickListener);
        myTitleview.setRightBtnClickListener(this);

        //Adapter初始化
        messageBeanArrayList = new ArrayList<>();
        // The activity is passed as the item listener, so row clicks reach onItemClick with an
        // index into messageBeanArrayList.
        noticeDetailsAdapter = new NoticeDetailsAdapter(this, messageBeanArrayList, this);
        //数据填充
        noticeListRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(ContextCompat.getColor(this, android.R.color.transparent))
                .sizeResId(R.dimen.layout_dimen_45).showLastDivider().build());
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        noticeListRv.setLayoutManager(mLayoutManager);
        noticeListRv.setAdapter(noticeDetailsAdapter);

        tipsDialog = new TipsDialog(this);
        tipsDialog.setOnClickListener(this);

        // The "data" extra is required: getUserName and getTeacId are called on this bean with no
        // null check.
        messageBean = getIntent().getParcelableExtra("data");

        myTitleview.setTitleText(messageBean.getUserName());

        type = getIntent().getStringExtra("type");
        loadData(1);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.message_rl:
                if (!TextUtils.isEmpty(phone)) {
                    // SENDTO with an smsto: URI opens a messaging app addressed to phone.
                    // ACTION_DIAL below only fills in the dialer and does not place the call.
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
                    startActivity(intent);
                }
                break;
            case R.id.call_rl:
                if (!TextUtils.isEmpty(phone)) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;
            case R.id.right_rl:
                deleteBean = null;
                // Type 2 marks the dialog as a delete prompt, and the confirm case checks it
                // before sending.
                tipsDialog.setType(2);
                tipsDialog.show();
                break;
            case R.id.confirm:
                if (tipsDialog.getType() == 2) {
                    loadData(2);
                }
                // The dialog is dismissed on confirm whatever its type.
                tipsDialog.dismiss();
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        deleteBean = messageBeanArrayList.get(position);
        tipsDialog.setType(2);
        tipsDialog.show();
    }

    /**
     * @param i 1获取详情 2删除消息
     */
    private void loadData(int i) {
        String token, memId;
        memId = SharedPreferenceUtils.getInstance().getString(getApplicationContext(), "user_info", "memId");
        token = SharedPreferenceUtils.getInstance().getString(getApplicationContext(), "user_info", "token");
        if (i == 1) {
            //请求参数
            HashMap<String, String> mHasp = new HashMap<>();
            mHasp.put("memId", memId);
            mHasp.put("token", token);
            mHasp.put("informationType", type);
            mHasp.put("teacId", messageBean.getTeacId());
            sendHttp("http://school.example:8110/homeSchool/parentsInterfaceController.do?getInformationDetail",
                    "HTTP_GETINFORMATIONDETAIL", mHasp);
        } else if (i == 2) {
            //请求参数
            HashMap<String, String> mHasp = new HashMap<>();
            mHasp.put("memId", memId);
            mHasp.put("token", token);
            mHasp.put("informationType", type);
            mHasp.put("teacId", messageBean.getTeacId());
            // A row-level delete sends that row's receId. A delete started without a row sends an
            // empty value.
            if (deleteBean == null) {
                mHasp.put("informationId", "");
            } else {
                mHasp.put("informationId", deleteBean.getReceId());
            }
            sendHttp("http://school.example:8110/homeSchool/parentsInterfaceController.do?deleteInformation",
                    "HTTP_DELETEINFORMATION", mHasp);
        }
    }

    @Override
    public void httpPostBack(String action, String s) {
        super.httpPostBack(action, s);
        if (action.equals("HTTP_GETINFORMATIONDETAIL")) {
            ReturnBean returnBean = DataUtils.parseReturnDataObj(s);
            // Both parts come from the same reply string s: the attributes give phone and
            // parseAboutList gives the rows.
            phone = DataUtils.parseKeyDatas(returnBean.getAttributes()).get("phone");
            messageBeanArrayList.clear();
            List<AboutBean> mList = DataUtils.parseAboutList(s);
            if (mList != null) {
                messageBeanArrayList.addAll(mList);
            }
            noticeDetailsAdapter.notifyDataSetChanged();
        } else if (action.equals("HTTP_DELETEINFORMATION")) {//结果返回
            ReturnBean returnBean = DataUtils.parseReturnDataObj(s);
            ToastUtils.showTextToast(getApplicationContext(), returnBean.getMsg());
            // Reloads the details after the deletion and marks the result OK. This makes
            // AboutFragment or NoticeFragment queue a refresh when the user returns.
            loadData(1);
            setResult(RESULT_OK);
        }

    }
}
