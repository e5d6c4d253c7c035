/*
 * Builds a title bar from styled attributes. The constructor reads a view type, three texts, two
 * image resources and a background colour resource. Only for type 1 does it inflate layout_title
 * into itself and pass each value through the public setters. Those setters show a text or image
 * when one is given and hide it when it is null or 0, so the same methods serve both first setup
 * and later changes. Every setter works on child views that are looked up only after a type-1
 * inflation.
 */
package com.lanlalor.hsc.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlalor.hsc.R;

/**
 * 标题栏
 */
public class TitleView extends RelativeLayout {
    /**
     * Kept for resolving colour resources in setRightColor and setBackground.
     */
    private Context context;
    private TextView title_tv, left_tv, right_tv;
    private ImageView left_img, right_img;
    private RelativeLayout left_rl, right_rl, title_rl;

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray title_attrs = context.obtainStyledAttributes(attrs, R.styleable.title_attrs);
        // Picks the layout; any value other than 1 inflates nothing and leaves every child field
        // null.
        int viewType = title_attrs.getInteger(1, 0);// view类型
        String titleName = title_attrs.getString(2);// 中间标题名称
        String leftText = title_attrs.getString(3);// 左边文字
        String rightText = title_attrs.getString(4);// 右边文字
        int leftImgID = title_attrs.getResourceId(5, 0);// 左边图片
        int rightImgID = title_attrs.getResourceId(6, 0);// 右边图片
        // Read as a resource id, not a colour, because setBackground resolves it through
        // ContextCompat; 0 means keep the layout's own background.
        int backColor = title_attrs.getResourceId(0, 0);// TitleView背景
        // All values are copied out first, because the array must not be read after recycle.
        title_attrs.recycle();
        initView(context, viewType, titleName, leftText, rightText, leftImgID, rightImgID, backColor);
    }

    /**
     * 初始化view
     *
     * @param context
     */
    private void initView(Context context, int viewType, String titleName, String leftText, String rightText, int leftImgID, int rightImgID, int backColor) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == 1) {
            // Attaches the inflated layout to this view, so the findViewById calls below search
            // it.
            inflater.inflate(R.layout.layout_title, this, true);
            title_tv = (TextView) findViewById(R.id.title_tv);
            left_tv = (TextView) findViewById(R.id.left_tv);
            right_tv = (TextView) findViewById(R.id.right_tv);
            left_img = (ImageView) findViewById(R.id.left_img);
            right_img = (ImageView) findViewById(R.id.right_img);
            left_rl = (RelativeLayout) findViewById(R.id.left_rl);
            right_rl = (RelativeLayout) findViewById(R.id.right_rl);
            title_rl = (RelativeLayout) findViewById(R.id.title_rl);
            // 初始化自己的内容
            setTitleText(titleName);
            setLeftText(leftText);
            setRightText(rightText);
            setLeftBtnBg(leftImgID);
            setRightBtnBg(rightImgID);

            // This is the local overload taking a colour resource id, not
            // View.setBackground(Drawable).
            setBackground(backColor);
        }
    }

    /**
     * 标题名称
     *
     * @param text
     */
    public void setTitleText(String text) {
        title_tv.setText(text);
    }

    /**
     * 是否显示标题
     *
     * @param is
     */
    public void isVisibility(boolean is) {
        if (is) {
            title_tv.setVisibility(View.VISIBLE);
        } else {
            title_tv.setVisibility(View.GONE);
        }
    }

    /**
     * 设置左边文字
     *
     * @param text
     */
    public void setLeftText(String text) {
        // Null hides the text view with GONE so it takes no space; any non-null string, even an
        // empty one, shows it.
        if (text == null) {
            left_tv.setVisibility(GONE);
        } else {
            left_tv.setText(text);
            left_tv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置左边背景
     *
     * @param bgId
     */
    public void setLeftBtnBg(int bgId) {
        // 0 is the default that getResourceId returned above, so an image the layout does not set
        // stays hidden.
        if (bgId == 0) {
            left_img.setVisibility(GONE);
        } else {
            left_img.setImageResource(bgId);
            left_img.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置右边文字
     *
     * @param text
     */
    public void setRightText(String text) {
        if (text == null) {
            right_tv.setVisibility(GONE);
        } else {
            right_tv.setText(text);
            right_tv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置右边文字颜色
     *
     * @param colorId
     */
    public void setRightColor(int colorId) {
        // colorId must be a colour resource id, not a packed colour value.
        right_tv.setTextColor(ContextCompat.getColor(context, colorId));
    }

    /**
     * 设置右边背景
     *
     * @param bgId
     */
    public void setRightBtnBg(int bgId) {
        if (bgId == 0) {
            right_img.setVisibility(GONE);
        } else {
            right_img.setImageResource(bgId);
            right_img.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 左边区域点击事件
     *
     * @param listener
     */
    public void setLeftBtnClickListener(OnClickListener listener) {
        // A null listener is ignored, so these setters cannot remove a listener set earlier.
        if (listener != null) {
            left_rl.setOnClickListener(listener);
        }
    }

    /**
     * title点击事件
     *
     * @param listener
     */
    public void setTitleTextClickListener(OnClickListener listener) {
        if (listener != null) {
            title_tv.setOnClickListener(listener);
        }
    }

    /**
     * 右边区域点击事件
     *
     * @param listener
     */
    public void setRightBtnClickListener(OnClickListener listener) {
        if (listener != null) {
            right_rl.setOnClickListener(listener);
        }
    }

    /**
     * 标题背景
     *
     * @param background
     */
    public void setBackground(int background) {
        if (background != 0) {
            // Colours the inner title_rl, not this view itself.
            title_rl.setBackgroundColor(ContextCompat.getColor(context, background));
        }
    }
}
