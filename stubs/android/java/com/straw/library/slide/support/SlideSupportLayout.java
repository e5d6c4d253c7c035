/*
 * Stand-in for the slide-to-delete library com.straw.library.slide: the row container that a
 * SlideAdapter makes and inflates its row layout into. The row's view with the id "delete_item"
 * is moved just right of the row; a swipe left slides the row aside to show it, a swipe right or a
 * tap on the row closes it again. A tap on the shown delete view reaches its own click listener.
 */
package com.straw.library.slide.support;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.straw.library.slide.widget.SlideSupportRecyclerView;

public class SlideSupportLayout extends FrameLayout {

    private View deleteView;
    private final int touchSlop;
    private float downX;
    private float downY;
    private int downScroll;
    private boolean dragging;
    private boolean closeOnTap;

    public SlideSupportLayout(Context context) {
        this(context, null);
    }

    public SlideSupportLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (deleteView != null) {
            return;
        }
        int id = getResources().getIdentifier("delete_item", "id", getContext().getPackageName());
        View found = id == 0 ? null : child.findViewById(id);
        if (found != null && found != child) {
            ViewGroup.LayoutParams lp = found.getLayoutParams();
            ((ViewGroup) found.getParent()).removeView(found);
            deleteView = found;
            super.addView(found, -1, new LayoutParams(lp != null && lp.width > 0 ? lp.width
                    : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == deleteView || child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            width = Math.max(width, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            height = Math.max(height, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
        if (deleteView != null && deleteView.getVisibility() != GONE) {
            int w = deleteView.getLayoutParams().width;
            deleteView.measure(w > 0 ? MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY)
                            : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (child == deleteView) {
                child.layout(width, 0, width + child.getMeasuredWidth(), child.getMeasuredHeight());
            } else {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int l = getPaddingLeft() + lp.leftMargin, t = getPaddingTop() + lp.topMargin;
                child.layout(l, t, l + child.getMeasuredWidth(), t + child.getMeasuredHeight());
            }
        }
        if (getScrollX() > maxScroll()) {
            scrollTo(maxScroll(), 0);
        }
    }

    private int maxScroll() {
        return deleteView == null || deleteView.getVisibility() == GONE ? 0 : deleteView.getMeasuredWidth();
    }

    public boolean isOpen() {
        return getScrollX() > 0;
    }

    public void open() {
        scrollTo(maxScroll(), 0);
        ViewParent parent = getParent();
        if (parent instanceof SlideSupportRecyclerView) {
            ((SlideSupportRecyclerView) parent).onSlideOpened(this);
        }
    }

    public void close() {
        scrollTo(0, 0);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        close();
    }

    private boolean startDrag(MotionEvent ev) {
        float dx = ev.getX() - downX;
        if (!dragging && maxScroll() > 0 && Math.abs(dx) > touchSlop
                && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
            dragging = true;
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return dragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downScroll = getScrollX();
                dragging = false;
                // while open, a touch on the row (not on the delete view) is ours: it closes the row
                closeOnTap = isOpen() && ev.getX() < getWidth() - getScrollX();
                return closeOnTap;
            case MotionEvent.ACTION_MOVE:
                return startDrag(ev);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // the row takes the gesture so that a swipe can follow
                if (!closeOnTap) {
                    super.onTouchEvent(ev);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                boolean wasDragging = dragging;
                if (startDrag(ev)) {
                    if (!wasDragging && !closeOnTap) {
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                    }
                    int scroll = (int) (downScroll - (ev.getX() - downX));
                    scrollTo(Math.max(0, Math.min(maxScroll(), scroll)), 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    closeOnTap = false;
                    if (getScrollX() > maxScroll() / 2) {
                        open();
                    } else {
                        close();
                    }
                    return true;
                }
                if (closeOnTap) {
                    closeOnTap = false;
                    close();
                    return true;
                }
                break;
        }
        return closeOnTap || super.onTouchEvent(ev);
    }
}
