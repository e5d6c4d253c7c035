/*
 * A loading dialog using the loading_dialog style and dialog_loading layout;
 * setCanceledOnTouchOutside(false) keeps touches outside it from dismissing it.
 */
package com.lanlalor.hsc.window;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.lanlalor.hsc.R;

/**
 * 网络请求时的加载框
 */
public class LoadingProgressDialog extends Dialog {

    public LoadingProgressDialog(Context context) {
        super(context, R.style.loading_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        setCanceledOnTouchOutside(false);
    }
}
