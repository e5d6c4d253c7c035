/*
 * Lets a teacher write a notice, choose who receives it, preview it and send it. Chosen recipients
 * live in selectList and the optional picked content in selectCon. Both are filled from
 * onActivityResult when the recipient selector (request 1) or the content picker (request 3)
 * returns. Sending sorts the recipients into comma-joined class, group and user id strings and
 * posts them with the stored memId and token. The reply arrives in httpPostBack under
 * "HTTP_SETNOTICE", which shows the server message, returns RESULT_OK and closes the screen.
 */
package com.lanlalor.hsc.activity.teacher.notice;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.teltetra.common.utils.SharedPreferenceUtils;
import com.teltetra.common.utils.ToastUtils;
import com.lanlalor.hsc.R;
import com.lanlalor.hsc.activity.teacher.PreviewActivity;
import com.lanlalor.hsc.activity.teacher.SelectAddressAndContentActivity;
import com.lanlalor.hsc.activity.teacher.SelectUserActivity;
import com.lanlalor.hsc.base.BaseActivity;
import com.lanlalor.hsc.bean.AddressBean;
import com.lanlalor.hsc.bean.UserBean;
import com.lanlalor.hsc.exchange.DataUtils;
import com.lanlalor.hsc.exchange.ReturnBean;
import com.lanlalor.hsc.view.TitleView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class AddNoticeActivity extends BaseActivity implements View.OnClickListener {
    private TitleView myTitleview;
    private TextView selectPeopleText;
    /**
     * Recipients chosen so far. The send check requires it to be non-empty, and it is handed to
     * the selector as "list" so earlier choices can be shown. A selector result replaces the whole
     * list rather than merging into it.
     */
    private ArrayList<UserBean> selectList;
    /**
     * Last item returned by the content picker, passed back to the picker as "data". It stays null
     * until the picker first returns with RESULT_OK.
     */
    private AddressBean selectCon;
    private EditText contentEdit;
    /**
     * Display string of recipient names, rebuilt from scratch on each selector result.
     */
    private String objectStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_notice);
        myTitleview = (TitleView) findViewById(R.id.my_titleview);
        selectPeopleText = (TextView) findViewById(R.id.select_people_text);
        contentEdit = (EditText) findViewById(R.id.content_edit);

        // Starting with an empty list lets the send check call size() before any selection, and
        // avoids passing null to the selector.
        selectList=new ArrayList<>();

        myTitleview.setLeftBtnClickListener(onBackClickListener);
        myTitleview.setRightBtnClickListener(this);
    }
    public void onClick(View v) {
        switch (v.getId()){
            // Request code 1 is matched by the first branch of onActivityResult, which reads the
            // returned "list".
            case R.id.people_ll:
                Intent selectUserIntent = new Intent(AddNoticeActivity.this, SelectUserActivity.class);
                selectUserIntent.putExtra("selectType","1");
                selectUserIntent.putParcelableArrayListExtra("list",selectList);
                startActivityForResult(selectUserIntent,1);
                break;
            case R.id.content_add_img:
                Intent intent = new Intent(AddNoticeActivity.this, SelectAddressAndContentActivity.class);
                // flag 1 and request code 3 go together; the matching onActivityResult branch
                // copies the picked address into the content box.
                intent.putExtra("flag",1);
                intent.putExtra("data",selectCon);
                startActivityForResult(intent,3);
                break;
            case R.id.right_rl:
                // Preview checks only the content, not the recipients. It passes an empty name and
                // address, the current time formatted "yyyy-MM-dd HH:mm" (for example "2020-03-05
                // 14:07"), and modelType "4".
                String previewContent = contentEdit.getText().toString().trim();
                if (TextUtils.isEmpty(previewContent)) {
                    ToastUtils.showTextToast(AddNoticeActivity.this,"请输入内容");
                    return;
                }

                Intent intentPreView = new Intent(AddNoticeActivity.this, PreviewActivity.class);
                intentPreView.putExtra("userName", "");
                SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd HH:mm");
                String currentTime = sdf.format(new Date(System.currentTimeMillis()));
                intentPreView.putExtra("reservationTime", currentTime);
                intentPreView.putExtra("address", "");
                intentPreView.putExtra("reservationContent", previewContent);
                intentPreView.putExtra("modelType", "4");
                startActivity(intentPreView);
                break;
            case R.id.send_text:
                String content = contentEdit.getText().toString().trim();
                // Recipients are checked before content, so when both are missing only the
                // recipient toast is shown.
                if (selectList.size()==0) {
                    ToastUtils.showTextToast(AddNoticeActivity.this,"请选择预约对象");
                    return;
                }
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showTextToast(AddNoticeActivity.this,"请输入内容");
                    return;
                }

                String memId = SharedPreferenceUtils.getInstance().getString(getApplicationContext(), "user_info", "memId");
                String token = SharedPreferenceUtils.getInstance().getString(getApplicationContext(), "user_info", "token");

                HashMap<String, String> mHasp = new HashMap<>();
                mHasp.put("memId", memId);
                mHasp.put("token", token);

                String userIds="";
                String groupIds="";
                String classIds="";
                // Each entry goes to exactly one list: class if isGroup and isClass, group if
                // isGroup alone, otherwise user. For example, [class c1, group g1, class c2, user
                // u1] gives classIds "c1,c2", groupIds "g1" and userIds "u1". Any category with no
                // entries is sent as "".
                for (UserBean userBean : selectList) {
                    if (userBean.isGroup()) {
                        if (userBean.isClass()) {
                            if (TextUtils.isEmpty(classIds)) {
                                classIds=userBean.getUserId();
                            }else {
                                classIds=classIds+","+userBean.getUserId();
                            }
                        } else {
                            if (TextUtils.isEmpty(groupIds)) {
                                groupIds=userBean.getUserId();
                            }else {
                                groupIds=groupIds+","+userBean.getUserId();
                            }
                        }
                    } else {
                        if (TextUtils.isEmpty(userIds)) {
                            userIds=userBean.getUserId();
                        }else {
                            userIds=userIds+","+userBean.getUserId();
                        }
                    }
                }

                mHasp.put("classIds", classIds);
                mHasp.put("userIds", userIds);
                mHasp.put("groupIds", groupIds);
                mHasp.put("noticeContent", content);

                // The request is asynchronous; its reply comes back in httpPostBack tagged
                // "HTTP_SETNOTICE".
                sendHttp("http://api.campus.example:8110/homeSchool/teacherInterfaceController.do?setNotice","HTTP_SETNOTICE",mHasp);
                break;
        }
    }

    public void httpPostBack(String posttype, String resultstr) {
        super.httpPostBack(posttype, resultstr);
        if(posttype.equals("HTTP_SETNOTICE")){
            // Whatever message the parsed reply holds is toasted, and the screen still returns
            // RESULT_OK. NoticeActivity reacts to that result by auto-refreshing its list.
            ReturnBean returnBean = DataUtils.parseReturnData(resultstr);
            ToastUtils.showTextToast(getApplicationContext(),returnBean.getMsg());
            this.setResult(RESULT_OK);
            finish();
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null) {
                // The selector's list replaces selectList outright. Names are joined with "、", so
                // two picks named A and B display "A、B".
                selectList = data.getParcelableArrayListExtra("list");
                objectStr="";
                for (UserBean userBean:selectList) {
                    if (TextUtils.isEmpty(objectStr)) {
                        objectStr=userBean.getUserName();
                    }else {
                        objectStr=objectStr+"、"+userBean.getUserName();
                    }
                }
                selectPeopleText.setText(objectStr);
            }
        }else if (requestCode==3 && resultCode==RESULT_OK) {
            if (data!=null) {
                // The picked item's address overwrites the content box, and the cursor is placed
                // at its end so typing continues after it.
                selectCon = data.getParcelableExtra("data");
                contentEdit.setText(selectCon.getAddress());
                contentEdit.setSelection(selectCon.getAddress().length());
                contentEdit.requestFocus();
            }
        }
    }

    @Override
    public void finish() {
        // Runs on every finish() call, including the one after a successful send, so closing
        // always uses the slide-down animation.
        super.finish();
        overridePendingTransition(R.anim.slide_down_none,R.anim.slide_down_out);
    }
}
