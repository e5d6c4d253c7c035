/*
 * Makes RadioButtons anywhere inside nested layouts act as one group. After inflation it walks the
 * view tree and gives each RadioButton one shared listener; when one turns on, the previously
 * recorded one is unchecked under a guard flag and the new id is reported, and check does the same
 * from code.
 */
package com.lanlalor.hsc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 可以嵌套布局的RadioGroup：里面的RadioButton可以放在子布局中，同一时间只有一个选中
 */
public class MyRadioGroup extends LinearLayout {
    /**
     * -1 means nothing is checked.
     */
    private int mCheckedId = -1;
    /**
     * While true, the child listener ignores setChecked calls the group itself makes, so they do
     * not loop back into it.
     */
    private boolean mProtectFromCheckedChange = false;
    private OnCheckedChangeListener mOnCheckedChangeListener;

    private CompoundButton.OnCheckedChangeListener mChildListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Unchecks are ignored; only the button turning on drives the update.
            if (mProtectFromCheckedChange || !isChecked) {
                return;
            }
            mProtectFromCheckedChange = true;
            if (mCheckedId != -1) {
                setCheckedStateForView(mCheckedId, false);
            }
            mProtectFromCheckedChange = false;
            setCheckedId(buttonView.getId());
        }
    };

    public MyRadioGroup(Context context) {
        super(context);
    }

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only buttons present when inflation finishes get the listener; ones added later are not
        // tracked.
        addButtons(this);
    }

    //找出所有层级中的RadioButton
    private void addButtons(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            button.setOnCheckedChangeListener(mChildListener);
            if (button.isChecked()) {
                // If several are checked in the layout, the last in depth-first order becomes
                // mCheckedId.
                mCheckedId = button.getId();
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                addButtons(group.getChildAt(i));
            }
        }
    }

    public void check(int id) {
        // Re-checking the current id returns without notifying; -1 always passes and clears the
        // selection.
        if (id != -1 && id == mCheckedId) {
            return;
        }
        mProtectFromCheckedChange = true;
        if (mCheckedId != -1) {
            setCheckedStateForView(mCheckedId, false);
        }
        if (id != -1) {
            setCheckedStateForView(id, true);
        }
        mProtectFromCheckedChange = false;
        setCheckedId(id);
    }

    private void setCheckedId(int id) {
        mCheckedId = id;
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(this, mCheckedId);
        }
    }

    private void setCheckedStateForView(int viewId, boolean checked) {
        // findViewById searches the whole subtree, so nested buttons are found; an unknown id or a
        // non-RadioButton is ignored.
        View checkedView = findViewById(viewId);
        if (checkedView instanceof RadioButton) {
            ((RadioButton) checkedView).setChecked(checked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MyRadioGroup group, int checkedId);
    }
}
