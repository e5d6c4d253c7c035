/*
 * Lets the teacher invite parents to a reservation activity received as the "data" extra, whose
 * time, address, content and invite quota fill the screen. Recipients are chosen in
 * SelectUserActivity under request code 1, and the returned list replaces selectList and is shown
 * as names. The title's right button opens a preview and the send button posts the invitation, and
 * both do nothing but show a toast while no one is selected. When the send response arrives, its
 * message is toasted, RESULT_OK is set for the caller and the screen closes with a slide-down
 * animation.
 */
package com.lanlalor.hsc.activity.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.teltetra.common.utils.SharedPreferenceUtils;
import com.teltetra.common.utils.ToastUtils;
import com.lanlalor.hsc.R;
import com.lanlalor.hsc.activity.teacher.PreviewActivity;
import com.lanlalor.hsc.activity.teacher.SelectUserActivity;
import com.lanlalor.hsc.base.BaseActivity;
import com.lanlalor.hsc.bean.ActivityBean;
import com.lanlalor.hsc.bean.UserBean;
import com.lanlalor.hsc.exchange.DataUtils;
import com.lanlalor.hsc.exchange.ReturnBean;
import com.lanlalor.hsc.view.TitleView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 预约邀请
 */
public class AddActActivity extends BaseActivity implements View.OnClickListener {


    /**
     * 标题布局
     */
    private TitleView myTitleview;
    /**
     * 选择人员
     */
    private TextView selectPeopleText;
    /**
     * 预约时间
     */
    private TextView selectTimeText;
    /**
     * 温馨提示
     */
    private TextView tipsText;
    /**
     * 地址
     */
    private TextView addressText;
    /**
     * 说明
     */
    private TextView contentText;
    /**
     * 回显
     */
    private ArrayList<UserBean> selectList;

    /**
     * 拼接字段
     */
    private String objectStr;

    /*活动实体*/
    private ActivityBean activityBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_act);


        //title
        myTitleview = (TitleView) findViewById(R.id.my_titleview);

        selectPeopleText = (TextView) findViewById(R.id.select_people_text);
        selectTimeText = (TextView) findViewById(R.id.select_time_text);
        tipsText = (TextView) findViewById(R.id.tips_text);
        addressText = (TextView) findViewById(R.id.address_text);
        contentText = (TextView) findViewById(R.id.content_text);


        // The list starts empty so that the size checks in onClick work before any selection; a
        // picker result replaces it as a whole.
        selectList = new ArrayList<UserBean>();
        myTitleview.setLeftBtnClickListener(onBackClickListener);
        myTitleview.setRightBtnClickListener(this);
        // Precondition: the intent must carry a parcelable "data" extra, because every field shown
        // and sent below is read from it.
        activityBean = getIntent().getParcelableExtra("data");
        selectTimeText.setText(activityBean.getActivityTime());
        tipsText.setText("温馨提示：您的邀请任务是" + activityBean.getDistributionCount() + "人");
        addressText.setText(activityBean.getAddress());
        contentText.setText(activityBean.getInviteContents());


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.people_ll:
                //选择成员
                Intent intent = new Intent(this, SelectUserActivity.class);
                // The current selection is passed as "list" together with selectType "2", and the
                // chosen users come back in onActivityResult under request code 1.
                intent.putExtra("selectType", "2");
                intent.putParcelableArrayListExtra("list", selectList);
                startActivityForResult(intent, 1);
                break;
            case R.id.right_rl:
                if (selectList.size() == 0) {
                    ToastUtils.showTextToast(this, "请选择预约对象");
                } else {
                    //预览
                    Intent previewIntent = new Intent(this, PreviewActivity.class);
                    // The preview is built locally from the activity's fields, with "*家长" as the
                    // recipient name and modelType "3", and no request is sent.
                    previewIntent.putExtra("userName", "*家长");
                    previewIntent.putExtra("reservationTime", activityBean.getActivityTime());
                    previewIntent.putExtra("address", activityBean.getAddress());
                    previewIntent.putExtra("reservationContent", activityBean.getInviteContents());
                    previewIntent.putExtra("modelType", "3");
                    startActivity(previewIntent);
                }
                break;
            case R.id.send_text:
                if (selectList.size() == 0) {
                    ToastUtils.showTextToast(this, "请选择预约对象");
                } else {
                    String memId = SharedPreferenceUtils.getInstance().getString(getApplicationContext(), "user_info", "memId");
                    String token = SharedPreferenceUtils.getInstance().getString(getApplicationContext(), "user_info", "token");
                    HashMap<String, String> mHasp = new HashMap<String, String>();
                    mHasp.put("memId", memId);
                    mHasp.put("token", token);
                    // This local string is separate from the field of the same name. User ids are
                    // joined with commas, so ids 11, 12 and 13 become "11,12,13".
                    String objectStr = "";
                    for (UserBean userBean : selectList) {
                        if (TextUtils.isEmpty(objectStr)) {
                            objectStr = userBean.getUserId();
                        } else {
                            objectStr = objectStr + "," + userBean.getUserId();

                        }

                    }
                    mHasp.put("userIds", objectStr);
                    mHasp.put("reservationTime", activityBean.getActivityTime());
                    mHasp.put("address", activityBean.getAddress());
                    mHasp.put("activityId", activityBean.getActivityId());
                    mHasp.put("reservationContent", activityBean.getInviteContents());
                    // The response is handled in httpPostBack under this action tag.
                    sendHttp("http://school.example:8110/homeSchool/teacherInterfaceController.do?setReservation", "HTTP_SETRESERVATION", mHasp);
                }
                break;

        }

    }


    @Override
    public void httpPostBack(String action, String json) {
        super.httpPostBack(action, json);
        if (action.equals("HTTP_SETRESERVATION")) {
            // Any response for this action shows the server's message, returns RESULT_OK so the
            // caller reloads, and closes the screen.
            ReturnBean returnBean = DataUtils.parseReturnData(json);
            ToastUtils.showTextToast(getApplicationContext(), returnBean.getMsg());
            setResult(RESULT_OK);
            finish();

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null) {
                // The returned list replaces the selection, and the names are joined with "、", so
                // users A and B display as "A、B".
                selectList = data.getParcelableArrayListExtra("list");
                objectStr = "";
                for (UserBean userBean : selectList) {
                    if (TextUtils.isEmpty(objectStr)) {
                        objectStr = userBean.getUserName();
                    } else {
                        objectStr = objectStr + "、" + userBean.getUserName();

                    }

                }
                selectPeopleText.setText(objectStr);
            }
        }
    }


    @Override
    public void finish() {
        // The slide-down exit animation pairs with the slide_up_in animation callers use when they
        // open this screen.
        super.finish();
        overridePendingTransition(R.anim.slide_down_none, R.anim.slide_down_out);
    }
}
