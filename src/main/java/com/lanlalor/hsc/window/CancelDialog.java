/*
 * Shows a full-width cancellation dialog with a reason text field, whose send and select-reason
 * actions go to one listener supplied by the caller. setType and setOnClickListener take effect
 * only if called before onCreate builds the content, which happens when the dialog is first shown
 * or created. show then widens the window and focuses the field, and each dismissal hides the soft
 * keyboard first.
 */
package com.lanlalor.hsc.window;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlalor.hsc.R;

public class CancelDialog extends Dialog {

    private TextView closeText, sendText, selectReason, title_text;// 关闭

    private RelativeLayout rootLayout;

    private EditText reasonEdit;

    private View.OnClickListener onClickListener;

    private int type = 0;

    public CancelDialog(Context context) {
        super(context, R.style.loading_dialog2);
    }

    /**
     * The theme arguments are ignored; every constructor uses loading_dialog2.
     */
    public CancelDialog(Context context, int theme) {
        super(context, R.style.loading_dialog2);
    }

    public CancelDialog(Context context, int theme, int defStyle) {
        super(context, R.style.loading_dialog2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.window_cancel);
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);

        closeText = (TextView) findViewById(R.id.close_text);
        sendText = (TextView) findViewById(R.id.send_text);
        selectReason = (TextView) findViewById(R.id.select_reason);
        reasonEdit = (EditText) findViewById(R.id.reason_edit);
        title_text = (TextView) findViewById(R.id.title_text);

        // Type 1 swaps the title text; other values keep the layout's title.
        if (type == 1) {
            title_text.setText(R.string.text34);
        }

        // Both views share one listener, so the caller tells them apart by view id.
        sendText.setOnClickListener(onClickListener);
        selectReason.setOnClickListener(onClickListener);
        closeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Tapping anywhere on the root layout closes the dialog, as the close text does.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        Window win = this.getWindow();
        // Done after super.show(), when the window exists; zero padding plus MATCH_PARENT width
        // lets the content span the screen width.
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);

        reasonEdit.requestFocus();
    }

    @Override
    public void dismiss() {
        // peekDecorView is null when no decor view was created, and then there is no keyboard to
        // hide.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        super.dismiss();
    }


    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Reads the field that onCreate finds, so call this and setReasonEdit only after the first
     * show.
     */
    public String getReasonEdit() {
        return reasonEdit.getText().toString();
    }

    public void setReasonEdit(String reason) {
        reasonEdit.setText(reason);
    }
}
