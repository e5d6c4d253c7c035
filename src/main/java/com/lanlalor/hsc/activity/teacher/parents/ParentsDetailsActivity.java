/*
 * Shows the details of one reservation (time, address, content, headcount and the list of parents)
 * and lets the teacher cancel it for one parent or for everyone. onCreate reads the "id" extra and
 * calls loadData, and httpPostBack fills the header and refills the list when the
 * HTTP_GETRESERVATIONDETAIL tag comes back. A row click or the title's right button opens
 * CancelDialog. The dialog's send button posts a cancel request built from selectBean and countId,
 * and the HTTP_CANCELRESERVATION callback reloads the details with the same id. A reason can also
 * be picked on a separate screen and copied into the dialog through onActivityResult.
 */
package com.lanlalor.hsc.activity.teacher.parents;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.teltetra.common.utils.SharedPreferenceUtils;
import com.teltetra.common.utils.ToastUtils;
import com.lanlalor.hsc.Interface.OnRecyclerItemListener;
import com.lanlalor.hsc.R;
import com.lanlalor.hsc.activity.teacher.SelectAddressAndContentActivity;
import com.lanlalor.hsc.adapter.DetailsObjectAdapter;
import com.lanlalor.hsc.base.BaseActivity;
import com.lanlalor.hsc.bean.AddressBean;
import com.lanlalor.hsc.bean.ParentCancelBean;
import com.lanlalor.hsc.exchange.DataUtils;
import com.lanlalor.hsc.exchange.ReturnBean;
import com.lanlalor.hsc.view.TitleView;
import com.lanlalor.hsc.window.CancelDialog;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The activity is its own listener for the expand checkbox, for the dialog and title buttons
 * (onClick) and for row clicks from the adapter (onItemClick).
 */
public class ParentsDetailsActivity extends BaseActivity implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        OnRecyclerItemListener {
    private TitleView myTitleview;//标题栏
    private TextView timeText;//课程时间
    private TextView addressText;//课程地址
    private TextView contentText;//课程内容
    private TextView objectText;//约课对象人数
    private RecyclerView objectListRv;
    private DetailsObjectAdapter detailsObjectAdapter;
    /**
     * The adapter holds this same list instance, so httpPostBack clears and refills it in place
     * and then notifies, rather than replacing the reference.
     */
    private ArrayList<ParentCancelBean> parentCancelBeanArrayList;
    private CheckBox openMore;//点击展开
    private CancelDialog cancelDialog;//输入的原因
    /**
     * Last reason chosen on the selection screen; it is sent back as the "data" extra so that
     * screen can open with the previous choice.
     */
    private AddressBean selectCon;

    private String id;//接收的id
    /**
     * Together with selectBean this picks the cancel mode: right_rl sets it to id and nulls
     * selectBean, a row click sets only selectBean, and a send resets both.
     */
    private String countId = "";//用户在点击全部取消的时候赋值

    private ParentCancelBean selectBean;//单个取消时选中的家长


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parents_details);
        myTitleview = (TitleView) findViewById(R.id.my_titleview);
        timeText = (TextView) findViewById(R.id.time_text);
        addressText = (TextView) findViewById(R.id.address_text);
        contentText = (TextView) findViewById(R.id.content_text);
        objectText = (TextView) findViewById(R.id.object_text);
        objectListRv = (RecyclerView) findViewById(R.id.object_list_rv);
        openMore = (CheckBox) findViewById(R.id.open_more);

        myTitleview.setLeftBtnClickListener(onBackClickListener);
        openMore.setOnCheckedChangeListener(this);
        parentCancelBeanArrayList = new ArrayList<>();
        // The adapter gets this activity as its OnRecyclerItemListener, so row taps arrive in
        // onItemClick with the row's position in parentCancelBeanArrayList.
        detailsObjectAdapter = new DetailsObjectAdapter(this, 0,
                parentCancelBeanArrayList, this);
        objectListRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).
                color(ContextCompat.getColor(this, R.color.c6))
                .sizeResId(R.dimen.line).marginResId(
                R.dimen.layout_dimen_45, R.dimen.layout_dimen_0).build());
        objectListRv.setLayoutManager(new LinearLayoutManager(this));
        objectListRv.setAdapter(detailsObjectAdapter);
        objectListRv.setNestedScrollingEnabled(false);
        objectListRv.setHasFixedSize(false);

        cancelDialog = new CancelDialog(this);
        // The dialog's buttons report here, which is why onClick handles select_reason and
        // send_text as well as the title's right_rl.
        cancelDialog.setOnClickListener(this);
        // The id is kept in a field because it is reused for the reload after a cancel and as
        // countId for the cancel-all request.
        id = getIntent().getStringExtra("id");
        loadData(id);
    }

    /**
     * 点击"展开更多内容"时的监听
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Checked lifts the line limit on the content text; unchecked clamps it back to two lines
        // and swaps the toggle label.
        if (b) {
            contentText.setMaxLines(Integer.MAX_VALUE);
            openMore.setText(R.string.text16);
        } else {
            contentText.setMaxLines(2);
            openMore.setText(R.string.text15);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Only the target parent is remembered here; countId is left as it is, and the request is
        // built later when send_text is clicked.
        selectBean = parentCancelBeanArrayList.get(position);
        cancelDialog.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The whole reservation is targeted by sending its id as countId and clearing any
            // previously chosen single parent.
            case R.id.right_rl://全部取消是进去的时候传整个列表的id
                cancelDialog.show();
                countId = id;
                selectBean = null;
                break;
            case R.id.select_reason://选择原因
                Intent intent = new Intent(ParentsDetailsActivity.this, SelectAddressAndContentActivity.class);
                intent.putExtra("flag", 2);
                intent.putExtra("data", selectCon);
                // Request code 3 must match the check in onActivityResult, or the chosen reason is
                // ignored.
                startActivityForResult(intent, 3);
                break;
            case R.id.send_text:
                String reason = cancelDialog.getReasonEdit();
                // An empty or null reason stops the send with a toast, and the dialog stays open
                // with its state kept.
                if (TextUtils.isEmpty(reason)) {
                    ToastUtils
                            .showTextToast(getApplicationContext(),
                                    "请输入取消的理由");
                    return;
                }
                String memId = SharedPreferenceUtils.getInstance()
                        .getString(getApplicationContext(), "user_info", "memId");
                String token = SharedPreferenceUtils.getInstance()
                        .getString(getApplicationContext(), "user_info", "token");
                HashMap<String, String> mHasp = new HashMap<>();
                mHasp.put("memId", memId);
                mHasp.put("token", token);
                // A null selectBean means cancel-all, so parentsId goes out empty; otherwise that
                // parent's id is sent alongside whatever countId holds.
                if (selectBean == null) {//用这个是否等于null来判断是单个还是整个取消的
                    mHasp.put("parentsId", "");//全部取消就是空
                } else {
                    mHasp.put("parentsId", selectBean.getParentsId());
                }
                mHasp.put("countId", countId);
                mHasp.put("reservationContent", reason);
                sendHttp("http://app-server.example:8110/homeSchool/teacherInterfaceController.do?cancelReservation",
                        "HTTP_CANCELRESERVATION", mHasp);
                // The dialog and the selection state are reset right after sendHttp is called, not
                // when the response arrives, so the next open starts blank.
                cancelDialog.dismiss();
                cancelDialog.setReasonEdit("");
                countId = "";
                selectBean = null;
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The reason comes back as a parcelable AddressBean; its address text is placed in the
        // dialog's edit box, where the teacher can still change it before sending.
        if (requestCode == 3 && resultCode == RESULT_OK && data != null) {
            selectCon = data.getParcelableExtra("data");
            cancelDialog.setReasonEdit(selectCon.getAddress());
        }
    }

    /**
     * The parameter shadows the countId field and is sent as the request's countId; the field
     * itself is not touched.
     */
    private void loadData(String countId) {
        String memId = SharedPreferenceUtils.getInstance()
                .getString(getApplicationContext(), "user_info", "memId");
        String token = SharedPreferenceUtils.getInstance()
                .getString(getApplicationContext(), "user_info", "token");
        HashMap<String, String> mHasp = new HashMap<>();
        mHasp.put("memId", memId);
        mHasp.put("token", token);
        mHasp.put("countId", countId);
        sendHttp("http://app-server.example:8110/homeSchool/teacherInterfaceController.do?getReservationDetail",
                "HTTP_GETRESERVATIONDETAIL", mHasp);
    }

    @Override
    public void httpPostBack(String action, String json) {
        super.httpPostBack(action, json);
        // The response's attributes fill the header. For example, a size of "5" is shown as "共5人".
        if (action.equals("HTTP_GETRESERVATIONDETAIL")) {
            ReturnBean returnBean = DataUtils.parseReturnDataObj(json);
            HashMap<String, String> attributes = DataUtils.parseKeyDatas(returnBean.getAttributes());
            timeText.setText(attributes.get("reservationTime"));
            addressText.setText(attributes.get("address"));
            contentText.setText(attributes.get("reservationContent"));
            objectText.setText("共" + attributes.get("size") + "人");
            // The cancel-all button is offered only when isCancel is "0"; for any other value the
            // text is blanked and the listener removed, so the title button does nothing.
            if (attributes.get("isCancel").equals("0")) {
                myTitleview.setRightText("全部取消");
                myTitleview.setRightBtnClickListener(this);
            } else {
                myTitleview.setRightText("");
                myTitleview.setRightBtnClickListener(null);
            }

            // The list is cleared first so a reload after a cancel shows the server's current
            // rows; a null parsed list leaves the list empty.
            parentCancelBeanArrayList.clear();
            List<ParentCancelBean> list = DataUtils.parseParentsCancelList(returnBean.getObj());
            if (list != null) {
                parentCancelBeanArrayList.addAll(list);
            }
            detailsObjectAdapter.notifyDataSetChanged();
        } else if (action.equals("HTTP_CANCELRESERVATION")) {
            loadData(id);
        }
    }
}
