package com.teltetra.exchange;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;

/**
 * 网络请求入口：start 开一个 ExchangeBase$MyThread，结果（what = 3）回到主线程交给 onAfterUIRun
 */
public class ExchangeBase extends Handler {

    /** 在请求线程里解析返回数据 */
    public interface ParseListener {
        void onParseDataRun(ExchangeBean exchangeBean);
    }

    /** 在主线程里处理返回数据 */
    public interface UIListener extends ParseListener {
        void onAfterUIRun(ExchangeBean exchangeBean);
    }

    String requestType = "3";
    HashMap<String, String> headers;
    ParseListener parseListener;
    private UIListener uiListener;
    private Dialog loadingDialog;
    private boolean dialogIsShow = true;

    public ExchangeBase() {
        super(Looper.getMainLooper());
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public void setLoadingDialog(Dialog loadingDialog) {
        this.loadingDialog = loadingDialog;
    }

    public void setDialogIsShow(boolean dialogIsShow) {
        this.dialogIsShow = dialogIsShow;
    }

    public void start(UIListener listener, ExchangeBean exchangeBean) {
        this.parseListener = listener;
        this.uiListener = listener;
        if (dialogIsShow && loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        new ExchangeBase$MyThread(this, exchangeBean).start();
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 3) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            uiListener.onAfterUIRun((ExchangeBean) msg.obj);
        }
    }
}
