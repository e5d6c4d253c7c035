/*
 * Password change screen. A click checks the old, new and repeated new password fields, then sends
 * memId and token from "user_info" with the old and new passwords. When the change response comes
 * back, its message is shown and a logout request follows. The logout response cancels
 * notification 1, resets the JPush alias, clears "user_info" and restarts LoginActivity in a fresh
 * task.
 */
package com.lanlalor.hsc.activity.allpublic;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.teltetra.common.utils.SharedPreferenceUtils;
import com.teltetra.common.utils.ToastUtils;
import com.lanlalor.hsc.R;
import com.lanlalor.hsc.activity.LoginActivity;
import com.lanlalor.hsc.base.BaseActivity;
import com.lanlalor.hsc.exchange.DataUtils;
import com.lanlalor.hsc.exchange.ReturnBean;
import com.lanlalor.hsc.view.ClearEditText;
import com.lanlalor.hsc.view.TitleView;

import java.util.HashMap;

/**
 * 修改密码页面
 */

public class ChangePassWordActivity extends BaseActivity implements View.OnClickListener {

    private TitleView myTitleview;
    private ClearEditText oldEdit, newEdit, againEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pass_word);
        myTitleview = (TitleView) findViewById(R.id.my_titleview);
        oldEdit = (ClearEditText) findViewById(R.id.old_edit);
        newEdit = (ClearEditText) findViewById(R.id.new_edit);
        againEdit = (ClearEditText) findViewById(R.id.again_edit);

        myTitleview.setLeftBtnClickListener(onBackClickListener);
        // The click listener is attached to the whole title view and onClick does not check the
        // view id, so any click routed here starts validation.
        myTitleview.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        // Unlike the login screen, these values are not trimmed, so surrounding spaces become part
        // of the password.
        String oldPsd = oldEdit.getText().toString();
        String newPsd = newEdit.getText().toString();
        String again = againEdit.getText().toString();
        if (TextUtils.isEmpty(oldPsd)) {
            ToastUtils.showTextToast(getApplicationContext(), "请输入原密码");
        } else if (TextUtils.isEmpty(newPsd)) {
            ToastUtils.showTextToast(getApplicationContext(), "请输入新密码");
        } else if (TextUtils.isEmpty(again)) {
            ToastUtils.showTextToast(getApplicationContext(), "请再次输入新密码");
        } else if (!newPsd.equals(again)) {
            ToastUtils.showTextToast(getApplicationContext(), "两次输入的密码不一致");
        } else {
            String memId = SharedPreferenceUtils.getInstance().getString(getApplicationContext(), "user_info", "memId");
            String token = SharedPreferenceUtils.getInstance().getString(getApplicationContext(), "user_info", "token");
            HashMap<String, String> mHasp = new HashMap<>();
            mHasp.put("memId", memId);
            mHasp.put("token", token);
            mHasp.put("memPwd", oldPsd);
            mHasp.put("newPwd", newPsd);
            sendHttp("http://school.example:8110/homeSchool/memInterfaceController.do?changePwd", "HTTP_CHANGEPWD", mHasp);



        }

    }

    /**
     * Sends the logout request with the stored credentials. Its response is handled by the
     * HTTP_TMLOGINOUT branch of httpPostBack.
     */
    private void loadData() {
        String memId = SharedPreferenceUtils.getInstance().getString(getApplicationContext(), "user_info", "memId");
        String token = SharedPreferenceUtils.getInstance().getString(getApplicationContext(), "user_info", "token");
        HashMap<String, String> mHasp = new HashMap<>();
        mHasp.put("memId", memId);
        mHasp.put("token", token);
        sendHttp("http://school.example:8110/homeSchool/memInterfaceController.do?tmLoginOut", "HTTP_TMLOGINOUT", mHasp);
    }

    @Override
    public void httpPostBack(String action, String json) {
        super.httpPostBack(action, json);
        if (action.equals("HTTP_CHANGEPWD")) {
            ReturnBean returnBean = DataUtils.parseReturnDataObj(json);
            ToastUtils.showTextToast(getApplicationContext(), returnBean.getMsg());
            //更改密码后，需要退出登陆
            loadData();

        } else  if (action.equals("HTTP_TMLOGINOUT")) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.cancel(1);
            // Replaces the alias set at login. No callback is given, so unlike LoginActivity a
            // failure is not retried.
            JPushInterface.setAliasAndTags(getApplicationContext(), "", null, null);
            // Only "user_info" is cleared, so the saved phone number in "system_info" still
            // prefills the login screen.
            SharedPreferenceUtils.getInstance().clear(getApplicationContext(), "user_info");
            Intent i = new Intent(this, LoginActivity.class);
            // Clearing the task removes the main screens, so back from LoginActivity leaves the
            // app instead of returning to them.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            finish();
        }
    }
}
