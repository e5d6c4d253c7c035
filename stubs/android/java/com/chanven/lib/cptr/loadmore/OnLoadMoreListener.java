/*
 * Stand-in for the pull-to-refresh library com.chanven.lib.cptr: told by a PtrFrameLayout with
 * load-more on that its list has reached the last row.
 */
package com.chanven.lib.cptr.loadmore;

public interface OnLoadMoreListener {

    void loadMore();
}
