/*
 * A FrameLayout whose first child is the menu and second the content; each open or close records
 * the menu width and starts a SlideAnimTask with a signed step, -30 to open and 30 to close.
 */
package com.teltetra.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 侧滑布局：第一个子 View 是左侧菜单，第二个是内容。
 * openMenu 把内容向右滑开菜单的宽度，closeMenu 滑回（由 SlideAnimTask 逐步移动 rightMargin）。
 */
public class BidirSlidingLayout extends FrameLayout {

    /** 菜单的宽度，即内容滑动的距离 */
    static class MenuSize {
        int width;
    }

    MenuSize menu = new MenuSize();
    View contentView;
    MarginLayoutParams layoutParams;
    boolean opened;
    /**
     * While true, slide ignores new requests; it must be reset through setSliding before the next
     * slide runs.
     */
    private volatile boolean sliding;

    public BidirSlidingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void openMenu() {
        slide(-30);
    }

    public void closeMenu() {
        slide(30);
    }

    private void slide(int step) {
        if (sliding || getChildCount() < 2) {
            return;
        }
        if (contentView == null) {
            // 内容改为固定宽度、靠右，这样负的 rightMargin 会把它整体右移
            contentView = getChildAt(1);
            LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
            lp.width = getWidth();
            lp.gravity = Gravity.RIGHT | Gravity.TOP;
            layoutParams = lp;
        }
        // Read on every slide, so a menu whose width changed since the last slide is handled.
        menu.width = getChildAt(0).getWidth();
        sliding = true;
        new SlideAnimTask(this).execute(step);
    }

    void refreshScroll() {
        invalidate();
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // An interrupt ends the sleep early and is otherwise only printed.
            e.printStackTrace();
        }
    }

    void setSliding(boolean sliding) {
        this.sliding = sliding;
    }
}
