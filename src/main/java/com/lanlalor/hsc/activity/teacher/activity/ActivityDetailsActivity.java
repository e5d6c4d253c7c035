/*
 * Shows one reservation activity passed in as the "data" extra, fetches its details, fills the
 * text views and the list of invited parents, and lets the teacher cancel reservations or invite
 * more people. Control runs from onCreate to loadData, and the response comes back through
 * httpPostBack, which fills the views. Tapping a parent row or the title's "cancel all" button
 * opens CancelDialog. Its send button posts a cancellation, and that response triggers another
 * loadData. The fields selectBean, countId and selectCon hold the pending cancellation from the
 * moment the dialog opens until it is sent, and they are reset after each send.
 */
package com.lanlalor.hsc.activity.teacher.activity;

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
import com.lanlalor.hsc.bean.ActivityBean;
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
 * 预约详情
 */
public class ActivityDetailsActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, OnRecyclerItemListener {

    /**
     * 标题布局
     */
    private TitleView myTitleview;
    /**
     * 题目
     */
    private TextView titleText;

    /**
     * 时间
     */
    private TextView timeText;
    /**
     * 任务
     */
    private TextView missionText;
    /**
     * 说明
     */
    private TextView explainText;
    /**
     * 更多
     */
    private CheckBox openMore;
    /**
     * 预约对象
     */
    private TextView objectText;
    /**
     * 预约对象列表
     */
    private RecyclerView objectListRv;
    /**
     * 去邀请
     */
    private TextView inviteText;

    /*适配器*/
    private DetailsObjectAdapter detailsObjectAdapter;

    /*预约活动实体*/
    private ActivityBean activityBean;

    /*家长取消实体数组*/
    private ArrayList<ParentCancelBean> parentCancelBeanArrayList;

    /*取消弹窗*/
    private CancelDialog cancelDialog;

    /*被点击列*/
    private ParentCancelBean selectBean;

    /*粘贴地址和理由*/
    private AddressBean selectCon;

    /*活动ID*/
    private String countId = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_details);


        //title
        myTitleview = (TitleView) findViewById(R.id.my_titleview);
        titleText = (TextView) findViewById(R.id.title_text);
        timeText = (TextView) findViewById(R.id.time_text);
        missionText = (TextView) findViewById(R.id.mission_text);
        explainText = (TextView) findViewById(R.id.explain_text);
        objectText = (TextView) findViewById(R.id.object_text);
        objectListRv = (RecyclerView) findViewById(R.id.object_list_rv);
        inviteText = (TextView) findViewById(R.id.invite_text);
        openMore = (CheckBox) findViewById(R.id.open_more);

        myTitleview.setLeftBtnClickListener(onBackClickListener);
        openMore.setOnCheckedChangeListener(this);
        inviteText.setOnClickListener(this);


        /***
         * 家长预约专门的cancel实体
         */
        parentCancelBeanArrayList = new ArrayList<ParentCancelBean>();
        // httpPostBack clears and refills this same list instance rather than assigning a new one,
        // then calls notifyDataSetChanged, so the adapter keeps working on the list it was given
        // here.
        detailsObjectAdapter = new DetailsObjectAdapter(this, 0, parentCancelBeanArrayList, this);
        objectListRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).color(ContextCompat.getColor(this, R.color.c6)).sizeResId(R.dimen.line).marginResId(R.dimen.layout_dimen_45, R.dimen.layout_dimen_0).build());
        objectListRv.setLayoutManager(new LinearLayoutManager(this));
        objectListRv.setAdapter(detailsObjectAdapter);
        objectListRv.setNestedScrollingEnabled(false);
        objectListRv.setHasFixedSize(false);

        // Type 1 is passed to the dialog, and this activity is registered as its click listener,
        // so the dialog's select_reason and send_text clicks land in onClick below.
        cancelDialog = new CancelDialog(this);
        cancelDialog.setType(1);
        cancelDialog.setOnClickListener(this);
        // Precondition: the starting intent must carry a parcelable "data" extra, because its
        // activity id drives every load here and a missing extra makes the next line throw.
        activityBean = getIntent().getParcelableExtra("data");
        loadData(activityBean.getActivityId());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked expands the explanation to unlimited lines; unchecked collapses it back to two
        // lines, and each state swaps the toggle label.
        if (isChecked) {
            explainText.setMaxLines(Integer.MAX_VALUE);
            openMore.setText(R.string.text16);
        } else {
            explainText.setMaxLines(2);
            openMore.setText(R.string.text15);
        }

    }


    @Override
    public void onItemClick(View view, int position) {
        // Remembers the tapped parent so a later send puts that parent's parentsId into the cancel
        // request.
        selectBean = parentCancelBeanArrayList.get(position);
        cancelDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Clicks from the title's right button, the invite text and the cancel dialog's buttons
        // all arrive here and are told apart by view id.
        switch (v.getId()) {
            case R.id.right_rl:
                cancelDialog.show();
                // Whole-activity cancellation: countId takes the activity id and selectBean is
                // cleared, so the request goes out with an empty parentsId.
                countId = activityBean.getActivityId();
                selectBean = null;
                break;
            case R.id.invite_text:
                //去邀请
                Intent inviteIntent = new Intent(this, AddActActivity.class);
                // AddActActivity gets the same ActivityBean; request code 1 makes onActivityResult
                // reload the details when it returns RESULT_OK.
                inviteIntent.putExtra("data", activityBean);
                startActivityForResult(inviteIntent, 1);
                overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_none);
                break;
            case R.id.select_reason:
                //选择粘贴理由
                Intent previewIntent = new Intent(this, SelectAddressAndContentActivity.class);
                // Opens the picker with flag 2 and the previously chosen entry (null on the first
                // pick); its result comes back under request code 3.
                previewIntent.putExtra("flag", 2);
                previewIntent.putExtra("data", selectCon);
                startActivityForResult(previewIntent, 3);

                break;
            case R.id.send_text:
                String contentStr = cancelDialog.getReasonEdit();
                // An empty reason only shows a toast, the dialog stays open and nothing is sent.
                if (TextUtils.isEmpty(contentStr)) {
                    ToastUtils.showTextToast(getApplicationContext(), "请输入取消的理由");
                } else {

                    String memId = SharedPreferenceUtils.getInstance().getString(getApplicationContext(), "user_info", "memId");
                    String token = SharedPreferenceUtils.getInstance().getString(getApplicationContext(), "user_info", "token");
                    HashMap<String, String> mHasp = new HashMap<String, String>();
                    mHasp.put("memId", memId);
                    mHasp.put("token", token);
                    // A null selectBean means the whole activity is being cancelled, which is sent
                    // as an empty parentsId.
                    if (selectBean == null) {
                        mHasp.put("parentsId", "");
                    } else {
                        mHasp.put("parentsId", selectBean.getParentsId());
                    }

                    mHasp.put("countId", countId);
                    mHasp.put("reservationContent", contentStr);
                    // The response returns through httpPostBack under this action tag, and that
                    // handler reloads the details.
                    sendHttp("http://school.example:8110/homeSchool/teacherInterfaceController.do?cancelReservation", "HTTP_CANCELRESERVATION", mHasp);
                    // The dialog and all pending-cancel fields are reset as soon as the request is
                    // queued, not when the server answers, so the next opening starts blank.
                    cancelDialog.dismiss();
                    cancelDialog.setReasonEdit("");
                    countId = "";
                    selectBean = null;
                    selectCon = null;
                }
                break;

        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // The result is passed up so a caller such as ActivityMessageActivity, which refreshes
            // its list on RESULT_OK for request 1, reloads too. The details are then fetched again
            // here.
            setResult(RESULT_OK);
            loadData(activityBean.getActivityId());

        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            if (data != null) {
                // The chosen entry's address text is copied into the dialog's reason field, and
                // selectCon is kept so that reopening the picker passes it back.
                selectCon = data.getParcelableExtra("data");
                cancelDialog.setReasonEdit(selectCon.getAddress());
            }
        }
    }

    private void loadData(String activityId) {
        // The member id and token are read from the "user_info" preferences and sent with the
        // activity id on every detail request.
        String memId = SharedPreferenceUtils.getInstance().getString(getApplicationContext(), "user_info", "memId");
        String token = SharedPreferenceUtils.getInstance().getString(getApplicationContext(), "user_info", "token");
        HashMap<String, String> mHasp = new HashMap<String, String>();
        mHasp.put("memId", memId);
        mHasp.put("token", token);
        mHasp.put("activityId", activityId);
        sendHttp("http://school.example:8110/homeSchool/teacherInterfaceController.do?getActivitiesDetail", "HTTP_GETACTIVITIESDETAIL", mHasp);
    }


    @Override
    public void httpPostBack(String action, String json) {
        super.httpPostBack(action, json);
        if (action.equals("HTTP_GETACTIVITIESDETAIL")) {
            ReturnBean returnBean = DataUtils.parseReturnDataObj(json);
            // The attributes part is flattened into a string map, and the view fields below read
            // their values from it by key.
            HashMap<String, String> map = DataUtils.parseKeyDatas(returnBean.getAttributes());

            timeText.setText(map.get("reservationTime"));
            titleText.setText(map.get("activityName"));
            // For example, distributionCount "5" and alreadyCount "3" produce "邀请5人/已邀请3人".
            missionText.setText("邀请" + map.get("distributionCount") + "人/已邀请" + map.get("alreadyCount") + "人");
            explainText.setText(map.get("activityBrief"));
            objectText.setText("共" + map.get("size") + "人");

            // When isCancel is "0", the title shows "全部取消" and its right button is wired to
            // onClick. Any other value clears the text and removes the listener, so the
            // whole-activity cancel cannot be reached.
            if (map.get("isCancel").equals("0")) {
                myTitleview.setRightText("全部取消");
                myTitleview.setRightBtnClickListener(this);
            } else {
                myTitleview.setRightText("");
                myTitleview.setRightBtnClickListener(null);
            }

            // "0" shows the invite button, and "1" or "3" hide it. Any other value leaves its
            // visibility as it was.
            String isCompletion = map.get("isCompletion");
            if (isCompletion.equals("0")) {
                inviteText.setVisibility(View.VISIBLE);
            } else if (isCompletion.equals("1")) {
                inviteText.setVisibility(View.GONE);
            } else if (isCompletion.equals("3")) {
                inviteText.setVisibility(View.GONE);
            }
            // The list is cleared before parsing, so a null parse result leaves the parent list
            // empty rather than stale.
            parentCancelBeanArrayList.clear();
            List<ParentCancelBean> _datas = DataUtils.parseParentsCancelList(returnBean.getObj());
            if (_datas != null) {
                parentCancelBeanArrayList.addAll(_datas);
            }
            detailsObjectAdapter.notifyDataSetChanged();

        } else if (action.equals("HTTP_CANCELRESERVATION")) {
            // After a cancellation, the details and parent list are fetched again to show the new
            // state.
            loadData(activityBean.getActivityId());
        }
    }


}
