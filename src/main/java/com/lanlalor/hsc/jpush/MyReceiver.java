/*
 * Receives push broadcasts and turns custom messages into role-based refresh broadcasts for the
 * app's own screens.
 */
package com.lanlalor.hsc.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.teltetra.common.utils.SharedPreferenceUtils;
import com.lanlalor.hsc.HSCApplication;

/**
 * 推送消息接收：应用在前台时，按登录的角色发广播让首页刷新（老师"1"，家长"2"）
 */
public class MyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Drops any broadcast that is not a custom message, and drops every message while the app
        // is not in the foreground.
        if (!JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction()) || !HSCApplication.isForeground) {
            return;
        }
        String roseType = SharedPreferenceUtils.getInstance().getString(context, "user_info", "roseType");
        // Role "3" is treated like a teacher and gets the "1" broadcast. Any role other than "1",
        // "2" or "3" sends nothing.
        if (roseType.equals("1") || roseType.equals("3")) {//老师
            context.sendBroadcast(new Intent("1"));
        } else if (roseType.equals("2")) {//家长
            context.sendBroadcast(new Intent("2"));
        }
    }
}
