/*
 * Stand-in for the pull-to-refresh library com.chanven.lib.cptr: a FrameLayout around the content
 * placed in it by the layout (a RecyclerView, or a layout holding one).
 * A refresh starts with autoRefresh, or when the content is pulled down at least PULL_DP and
 * released while the handler's checkCanDoRefresh allows it; the handler's onRefreshBegin then runs
 * on the main thread and the content stays pushed down under a text header until refreshComplete.
 * With load-more on, the RecyclerView showing its last row calls OnLoadMoreListener.loadMore()
 * once, until loadMoreComplete; loadMoreComplete(false) turns load-more off.
 */
package com.chanven.lib.cptr;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;

public class PtrFrameLayout extends FrameLayout {

    private static final int PULL_DP = 60;
    private static final int HEADER_DP = 50;

    private PtrDefaultHandler ptrHandler;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean refreshing;
    private boolean loadMoreEnable;
    private boolean loadingMore;

    private TextView header;
    private RecyclerView recyclerView;
    private int touchSlop;
    private int pullDistance;
    private int headerHeight;
    private float downX;
    private float downY;
    private boolean pulling;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = (int) (PULL_DP * density);
        headerHeight = (int) (HEADER_DP * density);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setText("下拉刷新");
        header.setVisibility(GONE);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight, Gravity.TOP));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findRecyclerView();
    }

    private void findRecyclerView() {
        if (recyclerView == null) {
            recyclerView = find(this);
            if (recyclerView != null) {
                recyclerView.addOnScrollListener(scrollListener);
            }
        }
    }

    private static RecyclerView find(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = find(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view whose scroll position decides whether a pull may start. */
    private View getContent() {
        if (recyclerView != null) {
            return recyclerView;
        }
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != header) {
                return getChildAt(i);
            }
        }
        return null;
    }

    public void setPtrHandler(PtrDefaultHandler ptrHandler) {
        this.ptrHandler = ptrHandler;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
        findRecyclerView();
    }

    public void setLoadMoreEnable(boolean loadMoreEnable) {
        this.loadMoreEnable = loadMoreEnable;
        findRecyclerView();
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    /** Starts a refresh as a pull would (atOnce is accepted; the header shows at once). */
    public void autoRefresh(boolean atOnce) {
        if (!refreshing) {
            startRefresh();
        }
    }

    public void refreshComplete() {
        refreshing = false;
        header.setText("下拉刷新");
        // Snaps the content back at once, unlike the library, which scrolls the header back with
        // an animation.
        setOffset(0);
    }

    public void loadMoreComplete(boolean hasMore) {
        loadingMore = false;
        if (!hasMore) {
            loadMoreEnable = false;
        }
    }

    private void startRefresh() {
        refreshing = true;
        loadingMore = false;
        header.setText("正在刷新...");
        setOffset(headerHeight);
        post(new Runnable() {
            @Override
            public void run() {
                if (refreshing && ptrHandler != null) {
                    ptrHandler.onRefreshBegin(PtrFrameLayout.this);
                }
            }
        });
    }

    /** Pushes the content down by offset pixels, showing the header above it. */
    private void setOffset(int offset) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != header) {
                getChildAt(i).setTranslationY(offset);
            }
        }
        header.setTranslationY(offset - headerHeight);
        header.setVisibility(offset > 0 ? VISIBLE : GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (!pulling && !refreshing && !loadingMore && ptrHandler != null && dy > touchSlop
                        && dy > Math.abs(ev.getX() - downX)
                        && ptrHandler.checkCanDoRefresh(this, getContent(), header)) {
                    // the pull is ours from here: the content loses the gesture
                    pulling = true;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (pulling) {
                    header.setText(dy >= pullDistance ? "释放刷新" : "下拉刷新");
                    // The content moves by half the finger's travel, a fixed resistance of 2,
                    // unlike the library, whose resistance is configurable and 1.7 by default.
                    setOffset((int) Math.max(0, dy / 2));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && ev.getY() - downY >= pullDistance) {
                        startRefresh();
                    } else {
                        setOffset(0);
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            if (!loadMoreEnable || loadingMore || refreshing || onLoadMoreListener == null
                    || view.getAdapter() == null || !(view.getLayoutManager() instanceof LinearLayoutManager)) {
                return;
            }
            int count = view.getAdapter().getItemCount();
            if (count > 0 && ((LinearLayoutManager) view.getLayoutManager()).findLastVisibleItemPosition() == count - 1) {
                loadingMore = true;
                // called after the current layout or scroll step
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingMore && onLoadMoreListener != null) {
                            onLoadMoreListener.loadMore();
                        }
                    }
                });
            }
        }
    };
}
