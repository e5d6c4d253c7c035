/*
 * Each fragment owns one ExchangeBase, to which the two setters forward dialog settings;
 * onParseDataRun runs on the request thread and onAfterUIRun on the main thread when this fragment
 * is passed to start.
 */
package com.teltetra.fg;

import android.app.Dialog;
import android.support.v4.app.Fragment;

import com.teltetra.exchange.ExchangeBase;
import com.teltetra.exchange.ExchangeBean;

/**
 * 带网络请求的 Fragment：exchangeBase 发请求，结果回到 onAfterUIRun
 */
public class FGBaseFragment extends Fragment implements ExchangeBase.UIListener {

    protected ExchangeBase exchangeBase = new ExchangeBase();

    public void setLoadingDialog(Dialog dialog) {
        exchangeBase.setLoadingDialog(dialog);
    }

    /** 请求时是否显示加载框 */
    public void setDialogIsShow(boolean isShow) {
        exchangeBase.setDialogIsShow(isShow);
    }

    /**
     * Empty by default.
     */
    public void call(int callSource, Object callObject) {
    }

    @Override
    public void onParseDataRun(ExchangeBean exchangeBean) {
    }

    @Override
    public void onAfterUIRun(ExchangeBean exchangeBean) {
    }
}
