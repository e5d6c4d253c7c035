/*
 * Runs one network request per call to start on a new worker thread, then hands the filled-in
 * ExchangeBean back on the main thread. start shows the optional loading dialog and launches
 * MyThread. The thread picks the NetWorkUtils call from requestType and stores the reply in the
 * bean, or sets status -1 on failure. It then calls onParseDataRun on the worker thread and sends
 * a what = 3 message to this Handler, whose handleMessage dismisses the dialog and calls
 * onAfterUIRun. The thread reads requestType, headers and parseListener from this object while it
 * runs, so changes made after start still reach that request.
 */
package com.teltetra.exchange;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.teltetra.common.utils.NetWorkUtils;
import com.teltetra.utils.LogUtil;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.HashMap;

/**
 * 网络请求入口：start 开一个 MyThread，结果（what = 3）回到主线程交给 onAfterUIRun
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

    /**
     * Selects the call in MyThread.run: "1" GET, "2" POST, "3" URL-connection POST, "4" form with
     * files, "5" HTTPS; any other value sets status -1 and sends no request.
     */
    String requestType = "3";
    /**
     * When null, run uses the GET and POST overloads without headers; types "3" to "5" never read
     * it.
     */
    HashMap<String, String> headers;
    /**
     * Both listener fields hold the object given to start. A later start replaces them, and a
     * thread that is still running then reports to the new listener, because it reads them only
     * when it finishes.
     */
    ParseListener parseListener;
    private UIListener uiListener;
    private Dialog loadingDialog;
    /**
     * Only controls showing in start; handleMessage dismisses any showing dialog whatever this
     * flag is.
     */
    private boolean dialogIsShow = true;

    public ExchangeBase() {
        // Bound to the main looper, so handleMessage and onAfterUIRun run on the UI thread
        // whichever thread built this object.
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
        new MyThread(this, exchangeBean).start();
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

    /**
     * 网络请求类
     */
    static class MyThread extends Thread {
        private ExchangeBean bean = null;
        private ExchangeBase owner;

        MyThread(ExchangeBase exchangeBase, ExchangeBean exchangeBean) {
            super();
            this.owner = exchangeBase;
            this.bean = exchangeBean;
        }

        public void run() {
            // With a null bean the thread does nothing: neither listener is called, and a dialog
            // shown by start stays up.
            if (!Thread.currentThread().isInterrupted() && this.bean != null) {
                try {
                    if (this.owner.requestType.equals("1")) {
                        if (this.owner.headers == null) {
                            this.bean.setCallBackContent(NetWorkUtils.requestByGet(this.bean.getUrl()));
                        } else {
                            this.bean.setCallBackContent(NetWorkUtils.requestByGet(this.bean.getUrl(), this.owner.headers));
                        }
                    }else if (this.owner.requestType.equals("2")) {
                        if (this.owner.headers == null) {
                            this.bean.setCallBackContent(NetWorkUtils.requestByPost(this.bean
                                    .getUrl(), this.bean.getPostContent()));
                        } else {
                            this.bean.setCallBackContent(NetWorkUtils.requestByPost(this.bean
                                    .getUrl(), this.bean.getPostContent(),
                                    this.owner.headers));
                        }
                    } else if (this.owner.requestType.equals("3")) {
                        this.bean.setCallBackContent(NetWorkUtils
                                .requestURLConnectionPost(this.bean.getUrl(), this.bean.getPostContent()));

                    } else if (this.owner.requestType.equals("4")) {
                        // Sends the post content as the single form field "jsonStr", together with
                        // the bean's file map.
                        HashMap map = new HashMap();
                        map.put("jsonStr", this.bean.getPostContent());
                        this.bean.setCallBackContent(NetWorkUtils
                                .requestForm(this.bean.getUrl(), map,this.bean.getFileMap()));
                    } else if (this.owner.requestType.equals("5")) {
                        this.bean.setCallBackContent(NetWorkUtils
                                .requestHttps(this.bean.getUrl()));
                    } else {
                        this.bean.setStatus(-1);
                        LogUtil.e("ExchangeBase", "error code:004");
                    }
                } catch (SocketTimeoutException e) {
                    bean.setStatus(-1);
                    e.printStackTrace();
                } catch (IOException e) {
                    bean.setStatus(-1);
                    e.printStackTrace();
                } catch (Exception e) {
                    bean.setStatus(-1);
                    e.printStackTrace();
                }

                // Runs after success and failure alike, so the parser must check the status. If it
                // throws, the thread ends before the message is sent and onAfterUIRun is never
                // called.
                owner.parseListener.onParseDataRun(this.bean);
                Message msg = new Message();
                msg.what = 3;
                msg.obj = this.bean;
                this.owner.sendMessage(msg);
            }
        }
    }
}
