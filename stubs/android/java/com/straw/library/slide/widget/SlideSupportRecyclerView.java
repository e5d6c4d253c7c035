/*
 * Stand-in for the slide-to-delete library com.straw.library.slide: a RecyclerView whose rows are
 * SlideSupportLayouts (made by SlideAdapter.createSlideLayout). One row is open at a time; a touch
 * outside the open row, or a change of the adapter's data, closes it.
 */
package com.straw.library.slide.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.straw.library.slide.support.SlideSupportLayout;

public class SlideSupportRecyclerView extends RecyclerView {

    private SlideSupportLayout openLayout;
    private boolean swallow;

    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            closeOpenLayout();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            closeOpenLayout();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            closeOpenLayout();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            closeOpenLayout();
        }
    };

    public SlideSupportRecyclerView(Context context) {
        super(context);
    }

    public SlideSupportRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideSupportRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (getAdapter() != null) {
            getAdapter().unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
    }

    /** Called by a row when it has slid open: the row open before closes. */
    public void onSlideOpened(SlideSupportLayout layout) {
        if (openLayout != null && openLayout != layout) {
            openLayout.close();
        }
        openLayout = layout;
    }

    private void closeOpenLayout() {
        if (openLayout != null) {
            openLayout.close();
            openLayout = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            swallow = false;
            if (openLayout != null && openLayout.isOpen() && (ev.getY() < openLayout.getTop()
                    || ev.getY() >= openLayout.getBottom())) {
                // a touch on another row only closes the open one
                closeOpenLayout();
                swallow = true;
            }
        }
        return swallow || super.dispatchTouchEvent(ev);
    }

    public abstract static class SlideAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

        /** A new row container to inflate the row layout into. */
        public SlideSupportLayout createSlideLayout(ViewGroup parent) {
            SlideSupportLayout layout = new SlideSupportLayout(parent.getContext());
            layout.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT));
            return layout;
        }
    }
}
