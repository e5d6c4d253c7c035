/*
 * Teacher home screen that opens the five sections and shows two badge counts. Each onResume
 * registers a receiver for action "1", cancels notification id 1 and requests account data, and
 * onPause unregisters it, so broadcast refreshes only happen while the screen is in front.
 * httpPostBack reads reservCount and noticeCount from the reply's attributes and shows each badge
 * only when its count is above zero. Leaving by Back takes two presses within two seconds.
 */
package com.lanlalor.hsc.activity.teacher;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.teltetra.common.utils.SharedPreferenceUtils;
import com.teltetra.common.utils.ToastUtils;
import com.lanlalor.hsc.R;
import com.lanlalor.hsc.activity.teacher.activity.ActivityMessageActivity;
import com.lanlalor.hsc.activity.teacher.guest.GuestActivity;
import com.lanlalor.hsc.activity.teacher.mine.MineActivity;
import com.lanlalor.hsc.activity.teacher.notice.NoticeActivity;
import com.lanlalor.hsc.activity.teacher.parents.ParentsActivity;
import com.lanlalor.hsc.base.BaseActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 老师主界面
 */
public class TeacherMainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created once in onCreate and registered and unregistered in each onResume/onPause pair, so
     * the two calls must stay matched.
     */
    private MessageReceiver mMessageReceiver;
    private IntentFilter filter;

    private TextView myNumText, activityNumText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_main);
        // 70 is the alpha passed for the translucent status bar.
        StatusBarUtil.setTranslucent(this, 70);

        myNumText = (TextView) findViewById(R.id.my_num_text);
        activityNumText = (TextView) findViewById(R.id.activity_num_text);

        setDialogIsShow(false);

        filter = new IntentFilter();
        // The receiver reloads only for this same action, "1".
        filter.addAction("1");
        mMessageReceiver = new MessageReceiver();

    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(mMessageReceiver, filter);
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Clears notification id 1 from this app whenever the home screen comes back.
        nm.cancel(1);

        // Reloading on every resume keeps the badges current after returning from a section.
        loadData();
    }

    @Override
    protected void onPause() {
        unregisterReceiver(mMessageReceiver);
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.parents_rl:
                //家长
                Intent parentsIntent = new Intent(this, ParentsActivity.class);
                startActivity(parentsIntent);
                break;
            case R.id.guest_rl:
                //来宾
                Intent guestIntent = new Intent(this, GuestActivity.class);
                startActivity(guestIntent);
                break;
            case R.id.notice_rl:
                //通知
                Intent noticeIntent = new Intent(this, NoticeActivity.class);
                startActivity(noticeIntent);
                break;
            case R.id.activity_rl:
                //活动
                Intent activityIntent = new Intent(this, ActivityMessageActivity.class);
                startActivity(activityIntent);
                break;
            case R.id.my_rl:
                //我的
                Intent myIntent = new Intent(this, MineActivity.class);
                startActivity(myIntent);
                break;
        }

    }


    //-------------当前activity中退出应用时进行监听-------------------------

    private boolean isExit;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first Back event is handled here; repeated key events from holding the key fall
        // through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            // 是否退出应用
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * First press at time 0 sets isExit and shows a toast; the handler clears the flag at 2
     * seconds, so a second press before then finishes the activity and a later one starts the
     * cycle again.
     */
    public void exit() {
        if (!isExit) {
            isExit = true;
            // 提示再按一次退出
            ToastUtils.showTextToast(this, "再按一次退出程序");
            // 利用handler延迟发送更改状态信息
            mHandler.sendEmptyMessageDelayed(0, 2000);

        } else {
            finish();
        }
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };


    //-------------------------加载首页数据-----------------------

    private void loadData() {
        String userId = SharedPreferenceUtils.getInstance().getString(getApplicationContext(), "user_info", "memId");
        String token = SharedPreferenceUtils.getInstance().getString(getApplicationContext(), "user_info", "token");


        HashMap<String, String> mHasp = new HashMap<String, String>();
        mHasp.put("memId", userId);
        mHasp.put("token", token);
        // versionType is always sent as "1" from this screen.
        mHasp.put("versionType", "1");

        sendHttp("http://api.school-app.example:8110/homeSchool/memInterfaceController.do?getMyAccount", "HTTP_GETMYACCOUNT", mHasp);
    }

    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("1".equals(intent.getAction())) {
                loadData();
            }
        }
    }

    //-----------------------------------------------------------------------------------------------------------------
    //-----------------------------------------------------httppostback-------------------------------------------------
    //-----------------------------------------------------------------------------------------------------------------

    @Override
    public void httpPostBack(String action, String jsonString) {
        super.httpPostBack(action, jsonString);


        if (action.equals("HTTP_GETMYACCOUNT")) {
            //我的账号页面
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                JSONObject attributes = jsonObject.optJSONObject("attributes");

                // Missing keys default to 0, which hides that badge.
                int activityCount = attributes.optInt("reservCount", 0);
                int noticeCount = attributes.optInt("noticeCount", 0);

                // reservCount feeds the activity badge and noticeCount feeds the "my" badge.
                activityNumText.setText(String.valueOf(activityCount));
                myNumText.setText(String.valueOf(noticeCount));

                // A zero count hides its badge entirely instead of showing "0".
                activityNumText.setVisibility(activityCount > 0 ? View.VISIBLE : View.GONE);
                myNumText.setVisibility(noticeCount > 0 ? View.VISIBLE : View.GONE);

            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }
}
