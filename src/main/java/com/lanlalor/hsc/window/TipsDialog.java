package com.lanlalor.hsc.window;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.lanlalor.hsc.R;

/**
 * Confirm/cancel prompt whose text depends on type. Cancel dismisses; confirm only calls the
 * listener, which is read in onCreate and must be set before the first show.
 */
public class TipsDialog extends Dialog {
    private TextView contentText, cancel, confirm;
    private View line_view = null;
    private View.OnClickListener onClickListener;
    private int type = 0;
    public static final int RESEND_MESSAGE = 0;// 重新发送消息
    public static final int LOGOUT = 1;// 退出登录
    public static final int CLEAR_ALL = 2;// 清空全部
    public static final int RESEND_CANCEL_MESSAGE = 3;// 重新发送消息
    public static final int UPDATE_VERSION = 4;// 立即更新
    public static final int NOT_UPDATE_VERSION = 5;// 不更新

    public TipsDialog(Context context) {
        // The theme argument is ignored in every constructor; loading_dialog is always used.
        super(context, R.style.loading_dialog);
    }

    public TipsDialog(Context context, int theme) {
        super(context, R.style.loading_dialog);
    }

    public TipsDialog(Context context, int theme, int defStyle) {
        super(context, R.style.loading_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.window_tips);

        contentText = (TextView) findViewById(R.id.content_text);
        cancel = (TextView) findViewById(R.id.cancel);
        confirm = (TextView) findViewById(R.id.confirm);
        line_view = findViewById(R.id.line_view);

        confirm.setOnClickListener(onClickListener);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    @Override
    public void show() {
        super.show();

        // This runs after super.show() because the views exist only once onCreate has run. Type is
        // read on every show, so one dialog can be shown again with another type. Unknown types
        // keep the layout's own text. Label and colour go back to the layout's first, so what one
        // type set does not carry into the next show.
        confirm.setText(R.string.confirm);
        contentText.setTextColor(ContextCompat.getColor(getContext(), R.color.c3));
        switch (type) {
            case RESEND_MESSAGE:// 重新发送消息
                contentText.setText(R.string.tip1);
                break;
            case LOGOUT:// 退出登录
                contentText.setText(R.string.tip3);
                confirm.setText(R.string.confirm);
                break;
            case CLEAR_ALL:// 清空全部
                contentText.setText(R.string.tip4);
                contentText.setTextColor(ContextCompat.getColor(getContext(), R.color.c2));
                break;
            case RESEND_CANCEL_MESSAGE:// 重新发送消息
                contentText.setText(R.string.tip5);
                contentText.setTextColor(ContextCompat.getColor(getContext(), R.color.c2));
                break;
            case UPDATE_VERSION:// 立即更新
                contentText.setText(R.string.tip6);
                confirm.setText("立即更新");
                break;
            case NOT_UPDATE_VERSION:// 暂不更新
                contentText.setText(R.string.tip7);
                confirm.setText(R.string.confirm);
                break;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }


    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
