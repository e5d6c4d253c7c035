/*
 * Draws a vertical index strip from a list of strings and turns a finger's vertical position into
 * an index in that list. onDraw puts each entry in one of 27 equal rows of the view's height and
 * restyles the entry whose index equals choose. dispatchTouchEvent maps the touch y back to a row,
 * reports each new row to the listener, stores it in choose and redraws, then clears choose when
 * the finger lifts.
 */
package com.lanlalor.hsc.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lanlalor.hsc.R;

import java.util.ArrayList;
import java.util.List;

public class MySideBar extends View {
    private List<String> mLetters;
    private Paint paint = new Paint();
    /**
     * Index of the highlighted entry, or -1 for none; only touch handling changes it.
     */
    int choose = -1;
    private float mTextSize;
    private float mTextSizeChoose;
    private int mTextColor;
    private int mTextColorChoose;
    private int mItemHeight;
    private int mWidth;
    private int mHeight;
    OnTouchingLetterChangedListener onTouchingLetterChangedListener;

    public MySideBar(Context context) {
        super(context, null);
        init(context, null);
    }

    public MySideBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init(context, attrs);
    }

    public MySideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Both states start black at the t7 dimension; styled attributes at indices 0, 2, 3 and 4 then
     * override each default only when the layout sets them.
     */
    private void init(Context context, AttributeSet attrs) {
        mLetters=new ArrayList<>();
        //默认字体颜色
        mTextColor=ContextCompat.getColor(context, android.R.color.black);
        mTextColorChoose=ContextCompat.getColor(context, android.R.color.black);
        //默认字体大小
        mTextSize=context.getResources().getDimensionPixelSize(R.dimen.t7);
        mTextSizeChoose=context.getResources().getDimensionPixelSize(R.dimen.t7);
        if (attrs!=null){
            TypedArray typedArray=getContext().obtainStyledAttributes(attrs, R.styleable.QuickSideBarView);
            mTextColor=typedArray.getColor(0,mTextColor);
            mTextColorChoose=typedArray.getColor(2,mTextColorChoose);
            mTextSize=typedArray.getFloat(3,mTextSize);
            mTextSizeChoose=typedArray.getFloat(4,mTextSizeChoose);
            typedArray.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mHeight = getHeight();
        mWidth = getWidth();
        // Rows are a fixed 27th of the height whatever the list size: a 540-pixel view gives
        // 20-pixel rows, so a shorter list leaves space at the bottom and a longer one draws past
        // the bottom edge.
        mItemHeight = mHeight / 27;
        for (int i = 0; i < mLetters.size(); i++) {
            paint.setColor(mTextColor);
            paint.setAntiAlias(true);
            paint.setTextSize(mTextSize);
            if (i == choose) {
                paint.setColor(mTextColorChoose);
                paint.setFakeBoldText(true);
                paint.setTypeface(Typeface.DEFAULT_BOLD);
                paint.setTextSize(mTextSizeChoose);

            }
            // Centres using the width of the stored string, measured before any "#" substitution
            // and with the chosen entry's size already applied.
            float xPos = mWidth / 2 - paint.measureText(mLetters.get(i)) / 2;
            // Baseline sits at the bottom of row i: with 20-pixel rows, entry 3 is drawn at y =
            // 80.
            float yPos = mItemHeight * i + mItemHeight;
            String str=mLetters.get(i);
            // The "#" entry is shown as "常" but stays "#" in the list.
            if (str.equals("#")){
                str="常";
            }
            canvas.drawText(str, xPos, yPos, paint);
            // Clears the bold, typeface and size of a chosen entry so they do not carry into later
            // entries; this is why colour, anti-aliasing and size are set again at the top of each
            // pass.
            paint.reset();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldChoose = choose;
        // The list size cancels out, so this is y / mItemHeight truncated: with 20-pixel rows, y =
        // 105 gives row 5. With an empty list the result is NaN, the cast yields 0, and the range
        // checks below reject it.
        final int c = (int) (y / (mItemHeight * mLetters.size()) * mLetters.size());
        final OnTouchingLetterChangedListener listener =onTouchingLetterChangedListener;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Only a changed row inside the list is reported; without a listener nothing is
                // stored or highlighted.
                if (oldChoose != c && listener != null) {
                    if (c >= 0 && c < mLetters.size()) {
                        listener.onTouchingLetterChanged(c);
                        choose = c;
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (oldChoose != c && listener != null) {
                    if (c >= 0 && c < mLetters.size()) {
                        listener.onTouchingLetterChanged(c);
                        choose = c;
                        invalidate();
                    }
                }
                break;

            // Lifting or cancelling clears the highlight without notifying the listener.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                invalidate();
                break;
        }
        // Returning true claims the whole touch sequence, so MOVE and UP keep arriving here.
        return true;
    }

    /**
     * 向外公开的方法
     *
     * @param onTouchingLetterChangedListener
     */
    public void setOnTouchingLetterChangedListener(
            OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    /**
     * 接口
     *
     */
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(int position);
    }

    public List<String> getLetters() {
        return mLetters;
    }

    public void setLetters(List<String> letters) {
        // Keeps the caller's list object itself, so later changes to it appear on the next redraw.
        this.mLetters = letters;
        invalidate();
    }

}
