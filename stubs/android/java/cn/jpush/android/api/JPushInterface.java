/*
 * Stand-in for the push SDK's cn.jpush.android.api.JPushInterface. The push service itself is not
 * part of the build: this keeps the alias that was set and answers the callback with code 0 on the
 * main thread. The constants are the names of the push service's message broadcast.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public class JPushInterface {

    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static String alias;

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
                                       final TagAliasCallback callback) {
        JPushInterface.alias = alias;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, alias, tags);
                }
            });
        }
    }

    /** The alias last set ("" after logout), null before any. */
    public static String getAlias() {
        return alias;
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
