/*
 * Static helpers: MD5 hex hashing, the app's version code, two-digit padding, and parsing
 * "yyyy-MM-dd HH:mm:ss" timestamps, which dateDiff turns into a relative label or returns
 * unchanged when parsing fails.
 */
package com.lanlalor.hsc.utilis;

import android.content.Context;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class Utilis {

    /** 十六进制小写 MD5 */
    public static String MD5Encoder(String text, String charset) {
        try {
            // Any failure, such as an unknown charset or null text, is caught below and yields "".
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(charset));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff stops negative bytes from sign-extending, so each byte gives
                // exactly two hex digits.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /** 两位数字：5 → "05" */
    public static String getInt(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    /** "yyyy-MM-dd HH:mm:ss" 转 Calendar，解析失败返回 null */
    public static Calendar getTimeFormatDate(String time) {
        try {
            Calendar calendar = Calendar.getInstance();
            // A null or malformed string throws here and ends in null.
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time));
            return calendar;
        } catch (Exception e) {
            return null;
        }
    }

    /** 距现在多久：刚刚 / N分钟前 / N小时前 / N天前，一周以上显示日期 */
    public static String dateDiff(String time) {
        Calendar calendar = getTimeFormatDate(time);
        if (calendar == null) {
            return time;
        }
        // Whole minutes, truncated; a time in the future gives zero or less and so shows "刚刚".
        long minutes = (System.currentTimeMillis() - calendar.getTimeInMillis()) / 60000;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            // e.g. 90 minutes: 90 / 60 = 1, giving "1小时前".
            return minutes / 60 + "小时前";
        } else if (minutes < 7 * 24 * 60) {
            return minutes / (24 * 60) + "天前";
        }
        // From 10080 minutes (a week) on, only the "yyyy-MM-dd" part is shown.
        return time.substring(0, 10);
    }
}
