/*
 * Stand-in for the pull-to-refresh library com.chanven.lib.cptr: the handler a PtrFrameLayout asks
 * whether a pull may start (by default only while the content cannot scroll further up) and tells
 * when a refresh begins.
 */
package com.chanven.lib.cptr;

import android.view.View;

public abstract class PtrDefaultHandler {

    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return content == null || !content.canScrollVertically(-1);
    }

    public abstract void onRefreshBegin(PtrFrameLayout frame);
}
