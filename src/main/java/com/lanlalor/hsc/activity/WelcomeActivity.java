/*
 * Splash screen that fades a full-screen image in from 30% to full opacity over one second. After
 * two seconds a handler message picks the next screen: login if any of memId, token or roseType is
 * missing from "user_info", otherwise the main screen for the stored role. It also forwards resume
 * and pause events to JPush.
 */
package com.lanlalor.hsc.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.nineoldandroids.animation.ObjectAnimator;
import com.teltetra.common.utils.SharedPreferenceUtils;
import com.lanlalor.hsc.R;
import com.lanlalor.hsc.activity.parent.ParentMainActivity;
import com.lanlalor.hsc.activity.security.SecurityMainActivity;
import com.lanlalor.hsc.activity.teacher.TeacherMainActivity;
import com.lanlalor.hsc.base.BaseActivity;

/**
 * 欢迎页面
 */

public class WelcomeActivity extends BaseActivity {

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Intent intent = null;
            String first_into = SharedPreferenceUtils.getInstance().getString(WelcomeActivity.this, "system_info", "FIRST_INTO");
                //获取用户id、token和角色类型
          String memId = SharedPreferenceUtils.getInstance().getString(getApplicationContext(), "user_info", "memId");
          String token = SharedPreferenceUtils.getInstance().getString(getApplicationContext(), "user_info", "token");
          String roseType = SharedPreferenceUtils.getInstance().getString(getApplicationContext(), "user_info", "roseType");

            // All three values must be present, so a partly cleared store still leads to login.
            if (TextUtils.isEmpty(memId)||TextUtils.isEmpty(token)||TextUtils.isEmpty(roseType)) {//如果用户信息为空，那么还是回到登陆界面
              intent = new Intent(WelcomeActivity.this, LoginActivity.class);
            } else {//进入主界面
                if (roseType.equals("1") || roseType.equals("3")) {//老师
                    intent = new Intent(WelcomeActivity.this, TeacherMainActivity.class);
                } else if (roseType.equals("2")) {//家长
                    intent = new Intent(WelcomeActivity.this, ParentMainActivity.class);
                }else if (roseType.equals("4")){//保安
                    intent = new Intent(WelcomeActivity.this, SecurityMainActivity.class);
                }

            }
           startActivity(intent);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The translucent status bar is only requested on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Translucent status bar
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        ImageView view = new ImageView(this);
        //设置背景图片属性为填充
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setImageResource(R.mipmap.welcome);
        setContentView(view);

        //让布局动态的发生一个改变.属性动画.
        ObjectAnimator oa = ObjectAnimator.ofFloat(view, "alpha", 0.3f, 1.0f);//Alpha
        oa.setDuration(1000);
        oa.start();


        // Sent 2000 ms after start, so the image stays at full opacity for about one second after
        // the 1000 ms fade ends.
        handler.sendEmptyMessageDelayed(0, 2000);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // JPush onResume and onPause are called as a pair, in step with this activity's lifecycle.
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    protected void onDestroy() {
        //返回键退出欢迎页后不再跳转
        handler.removeCallbacksAndMessages(null);
        // Messages are removed before super.onDestroy, so a queued delayed message cannot start
        // another screen after this one is gone.
        super.onDestroy();
    }
}
