/*
 * Login screen that prefills the last used phone number, asks once for storage, camera and
 * phone-state permissions, and posts the phone number, password and a generated push tag to the
 * login endpoint. The response arrives in httpPostBack, which registers the push tag as the JPush
 * alias, stores the user fields under "user_info" and the phone number under "system_info", then
 * opens the main screen for the returned role. A global layout listener hides the logo while the
 * soft keyboard takes up the lower part of the screen. A JPush callback retries alias registration
 * for one result code.
 */
package com.lanlalor.hsc.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.teltetra.common.utils.SharedPreferenceUtils;
import com.teltetra.common.utils.ToastUtils;
import com.lanlalor.hsc.R;
import com.lanlalor.hsc.activity.parent.ParentMainActivity;
import com.lanlalor.hsc.activity.security.SecurityMainActivity;
import com.lanlalor.hsc.activity.teacher.TeacherMainActivity;
import com.lanlalor.hsc.base.BaseActivity;
import com.lanlalor.hsc.jpush.ExampleUtil;
import com.lanlalor.hsc.view.ClearEditText;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆页面
 */

public class LoginActivity extends BaseActivity implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {

    private LinearLayout rootLayout;
    private ClearEditText phoneEdit, passwordEdit;//帐号／密码
    private ImageView logo;
    private String pushtag;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        rootLayout = (LinearLayout) findViewById(R.id.root_layout);
        phoneEdit = (ClearEditText) findViewById(R.id.phone_edit);
        passwordEdit = (ClearEditText) findViewById(R.id.password_edit);
        logo = (ImageView) findViewById(R.id.logo);
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);
        // Read from "system_info", which logout does not clear, so the number survives a logout
        // and is shown again here.
        String mobile = SharedPreferenceUtils.getInstance().getString(this, "system_info", "mobile");

        if (!TextUtils.isEmpty(mobile)){

            phoneEdit.setText(mobile);//获取这台手机登陆过的手机号
            passwordEdit.requestFocus();//有登陆过的手机号，焦点直接跳转到密码输入框上
        }

         // Joins the ExampleUtil.getImei value with the current time in milliseconds, so each new
         // instance of this screen gets a different tag. The same value goes out as pushChannelId
         // at login, becomes the JPush alias, and is saved for the retry callback.
         pushtag= ExampleUtil.getImei(getApplicationContext(), "")+System.currentTimeMillis();

        /**
         * 如果是第一次登陆,请求权限
         */
        String firstInto = SharedPreferenceUtils.getInstance().getString(this, "system_info", "FIRST_PERMISSION");
        // The flag is written before the request is made, so the permission prompt appears at most
        // once while "system_info" keeps it, whatever the user answers.
        if (TextUtils.isEmpty(firstInto)){
        SharedPreferenceUtils.getInstance().put(this, "system_info", "FIRST_PERMISSION", "FIRST_PERMISSION");

       // If any one of the three permissions is missing, all three are requested together under
       // request code 4.
       if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                !=PackageManager.PERMISSION_GRANTED||
               ContextCompat.checkSelfPermission(this,
                       Manifest.permission.CAMERA)
                       !=PackageManager.PERMISSION_GRANTED||
               ContextCompat.checkSelfPermission(this,
                       Manifest.permission.READ_PHONE_STATE)
                       !=PackageManager.PERMISSION_GRANTED) {
       //如果没有权限，就去申请
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,    Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE}
                ,4);
        }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {



            // Only this view id is handled. Both fields are trimmed first, so input made only of
            // spaces counts as empty and the request is not sent.
            case R.id.login_text:

                //获取手机号
                String mobileStr = phoneEdit.getText().toString().trim();
                //获取密码
                String passwordStr = passwordEdit.getText().toString().trim();

                if (TextUtils.isEmpty(mobileStr)) {
                    ToastUtils.showTextToast(this, "请输入手机号");
                    // The break leaves the switch, which skips the request.
                    break;
                }

                if (TextUtils.isEmpty(passwordStr)) {
                    ToastUtils.showTextToast(this, "请输入密码");
                    break;
                }
                HashMap<String, String> mHasp = new HashMap<>();
                mHasp.put("memMobile", mobileStr);
                mHasp.put("memPwd", passwordStr);
                mHasp.put("pushChannelId",pushtag);
                sendHttp("http://school.example:8110/homeSchool/memInterfaceController.do?tmlogin", "HTTP_TMLOGIN", mHasp);

                break;
        }
    }


    @Override
    public void httpPostBack(String action, String json) {
        super.httpPostBack(action, json);
        // Runs only for the login action tag passed to sendHttp in onClick.
        if (action.equals("HTTP_TMLOGIN")) {

            try {
                JSONObject jsonObject = new JSONObject(json);
                String msg = jsonObject.optString("msg", "");

                JSONObject attributes = jsonObject.optJSONObject("attributes");

                String memId = attributes.optString("memId");
                String token = attributes.optString("token");
                // A response without roseType falls back to "1", which routes to the teacher
                // screen below.
                String roseType = attributes.optString("roseType", "1");
                String userName = attributes.optString("userName");
                String headPic = attributes.optString("headPic");
                int reservCount = attributes.optInt("reservCount", 0);//预约
                int noticeCount = attributes.optInt("noticeCount", 0);//推送


                // The alias is registered only after a successful parse. mAliasCallback retries it
                // if registration fails with code 6002.
                JPushInterface.setAliasAndTags(getApplicationContext(),pushtag, null, mAliasCallback);

                //保存极光推送
                SharedPreferenceUtils.getInstance().put(this, "user_info", "pushtag",pushtag);
                //保存用户id
                SharedPreferenceUtils.getInstance().put(this, "user_info", "memId", memId);
                //保存用户token
                SharedPreferenceUtils.getInstance().put(this, "user_info", "token", token);
                //保存用户角色类型,身份判断
                SharedPreferenceUtils.getInstance().put(this, "user_info", "roseType", roseType);
                //保存用户名称
                SharedPreferenceUtils.getInstance().put(this, "user_info", "userName", userName);

                //保存用户头像
                SharedPreferenceUtils.getInstance().put(this, "user_info", "headPic", headPic);

                //获取手机号
                String mobileStr = phoneEdit.getText().toString().trim();

                //保存手机号
                SharedPreferenceUtils.getInstance().put(this, "system_info", "mobile", mobileStr);


                Intent intent = null;

                // Roles "1" and "3" share the teacher screen, "2" opens the parent screen and "4"
                // opens the security screen.
                if (roseType.equals("1") || roseType.equals("3")){
                 intent = new Intent(this, TeacherMainActivity.class);
                }else if (roseType.equals("2")){
                    intent = new Intent(this, ParentMainActivity.class);
                }else if (roseType.equals("4")){
                    intent = new Intent(this, SecurityMainActivity.class);
                }

                startActivity(intent);
                // Finishing removes the login screen from the back stack, so back from the main
                // screen does not return here.
                finish();
                ToastUtils.showTextToast(this, msg);


            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration made in onCreate, so the listener stops running once the
        // activity is destroyed.
        rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        super.onDestroy();

    }

    @Override
    public void onGlobalLayout() {
        //根布局底部到根视图底部的高度差
        int bottom = rootLayout.getRootView().getHeight() - rootLayout.getBottom();
        int heightLimit = 100;//设置限定的高度显示/隐藏logo
        //根据这台手机软键盘布局方式的不同来把导航栏的高度考虑进去
        if (checkDeviceHasNavigationBar(getApplicationContext())) {//以下代码即用来获取是否存在NavigationBar,以及NavigationBar的高度
            // When a navigation bar is reported, its height is added to the 100 pixel margin. A
            // 144 pixel bar raises the limit to 244, so the bar by itself does not hide the logo.
            heightLimit += getNavigationBarHeight(getApplicationContext());

        }
        if (bottom > heightLimit) {
            //隐藏logo
            logo.setVisibility(View.GONE);
        } else {
            //显示logo
            logo.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Created when the activity is constructed, so it already exists when httpPostBack passes it.
     * The retry passes the callback back in, so retries repeat every 10 seconds for as long as
     * code 6002 keeps arriving and the device is connected.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {

            switch (code) {

                case 6002:
                    // Retries only while a connection exists. Any other result code does nothing.
                    if (ExampleUtil.isConnected(getApplicationContext())) {
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {

                                // Reads the tag back from "user_info", which httpPostBack has
                                // already written, rather than from the field.
                                JPushInterface.setAliasAndTags(getApplicationContext(), SharedPreferenceUtils.getInstance().getString(getApplicationContext(), "user_info", "pushtag"),null,mAliasCallback);
                            }
                        }, 1000 * 10);
                    }
                    break;

            }

        }
    };
}
