package com.chanven.lib.cptr.loadmore;

/**
 * Stand-in for the pull-to-refresh library com.chanven.lib.cptr: told by a PtrFrameLayout with
 * load-more on that its list has reached the last row.
 */
public interface OnLoadMoreListener {

    void loadMore();
}
