/*
 * Static helpers that read a device identifier and the current network state.
 */
package com.lanlalor.hsc.jpush;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class ExampleUtil {

    /**
     * 取手机的设备号，取不到（没有权限，或Android 10起不再给普通应用）时返回imei
     */
    public static String getImei(Context context, String imei) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A SecurityException from a missing permission is caught, so the method returns the
            // fallback instead of crashing. Other runtime exceptions are not caught.
            String deviceId = telephonyManager.getDeviceId();
            if (!TextUtils.isEmpty(deviceId)) {
                imei = deviceId;
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return imei;
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = conn.getActiveNetworkInfo();
        // With no active network, getActiveNetworkInfo gives null, which counts as not connected.
        return info != null && info.isConnected();
    }
}
