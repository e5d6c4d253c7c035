/*
 * Stand-in for the push SDK's cn.jpush.android.api.TagAliasCallback: told the result of
 * JPushInterface.setAliasAndTags (code 0 = done).
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    void gotResult(int code, String alias, Set<String> tags);
}
