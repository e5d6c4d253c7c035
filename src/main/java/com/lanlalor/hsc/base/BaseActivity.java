/*
 * Base screen for activities that talk to the server. It gives a shared ExchangeBase a loading
 * dialog and builds POST requests from key-value maps. It then routes each reply to hooks that
 * subclasses override. The send methods start exchangeBase with this activity as its listener, and
 * onAfterUIRun receives the finished ExchangeBean and parses its JSON body. With success true and
 * code "1" it calls httpPostBack. With success false and code "-4" it goes to LoginActivity. Any
 * other reply shows msg and calls validationErrorBack. Empty or failed replies lead to a network
 * toast or to NoNetwork.
 */
package com.lanlalor.hsc.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;

import com.teltetra.common.utils.NetWorkUtils;
import com.teltetra.common.utils.ToastUtils;
import com.teltetra.exchange.ExchangeBase;
import com.teltetra.exchange.ExchangeBean;
import com.lanlalor.hsc.activity.LoginActivity;
import com.lanlalor.hsc.exchange.DataUtils;
import com.lanlalor.hsc.utilis.Utilis;
import com.lanlalor.hsc.window.LoadingProgressDialog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends FragmentActivity implements ExchangeBase.UIListener {

	/**
	 * Each activity has one ExchangeBase, and every send method sets request type "3" on it before
	 * starting it.
	 */
	protected ExchangeBase exchangeBase = new ExchangeBase();
	private LoadingProgressDialog loadingProgressDialog;
	private String TAG="BaseActivity";

	/** 标题栏返回键：关闭当前页面 */
	public View.OnClickListener onBackClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate must run before any send, because this is where exchangeBase receives its
		// loading dialog.
		loadingProgressDialog = new LoadingProgressDialog(this);
		exchangeBase.setLoadingDialog(loadingProgressDialog);
	}

	/** 请求时是否显示加载框 */
	public void setDialogIsShow(boolean isShow) {
		exchangeBase.setDialogIsShow(isShow);
	}

	/**
	 * Looks up the status bar height in the platform dimension resources. Returns 0 when the
	 * resource does not exist or the lookup throws.
	 */
	public static int getStatusBarHeight(Context mContext) {
		int result = 0;
		try {
			int resourceId = mContext.getResources().getIdentifier(
					"status_bar_height", "dimen", "android");
			if (resourceId > 0) {
				result = mContext.getResources()
						.getDimensionPixelSize(resourceId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns true only when the platform bool resource exists and is true. A missing resource
	 * gives id 0 and therefore false.
	 */
	public static boolean checkDeviceHasNavigationBar(Context mContext) {
		int resourceId = mContext.getResources().getIdentifier(
				"config_showNavigationBar", "bool", "android");
		return resourceId > 0 && mContext.getResources().getBoolean(resourceId);
	}

	/**
	 * Returns the navigation bar height in pixels, or 0 when the resource does not exist. Unlike
	 * getStatusBarHeight, it does not catch exceptions.
	 */
	public static int getNavigationBarHeight(Context mContext) {
		int resourceId = mContext.getResources().getIdentifier(
				"navigation_bar_height", "dimen", "android");
		return resourceId > 0 ? mContext.getResources().getDimensionPixelSize(resourceId) : 0;
	}

	public void sendHttp(String httpUrl, String action, HashMap<String, String> mapData) {
		ExchangeBean sendBean=new ExchangeBean();
		sendBean.setUrl(httpUrl);
		sendBean.setAction(action);
		// The argument is evaluated before put, so the signature covers the map before "sign" is
		// added. The text from DataUtils.setDataSign gets "&key=" and the key appended, is hashed
		// with MD5 as UTF-8 and is uppercased. The caller's map is changed in place.
		mapData.put("sign",	Utilis.MD5Encoder(
				DataUtils.setDataSign(mapData) + "&key=SIGN_KEY_PLACEHOLDER", "utf-8").toUpperCase()
		);
		Log.d(TAG, "发送sing："+DataUtils.setData(mapData));
		sendBean.setPostContent(DataUtils.setData(mapData));
		exchangeBase.setRequestType("3");
		exchangeBase.start(this, sendBean);
	}
	/**
	 * Works the same as the first sendHttp, but posts the map as it is, without adding a sign.
	 */
	public void sendHttpNoSign(String httpUrl, String action, HashMap<String, String> mapData) {
		ExchangeBean sendBean=new ExchangeBean();
		sendBean.setUrl(httpUrl);
		sendBean.setAction(action);
		Log.d(TAG, "发送："+DataUtils.setData(mapData));
		sendBean.setPostContent(DataUtils.setData(mapData));
		exchangeBase.setRequestType("3");
		exchangeBase.start(this, sendBean);
	}
	/**
	 * Unsigned send that also attaches param to the ExchangeBean when param is not null.
	 */
	public void sendHttp(String httpUrl, String action,HashMap<String, String> mapData,String param) {
		ExchangeBean sendBean=new ExchangeBean();
		sendBean.setUrl(httpUrl);
		sendBean.setAction(action);
		System.out.println("发送："+DataUtils.setData(mapData));
		sendBean.setPostContent(DataUtils.setData(mapData));
		if(param!= null)
			sendBean.setAttachObject(param);
		exchangeBase.setRequestType("3");
		exchangeBase.start(this, sendBean);
	}

	/**
	 * Hook for a successful reply. It receives the request's action and the raw JSON body. It is
	 * empty here, and subclasses override it.
	 */
	public void httpPostBack(String action,String CallBackContent) {
	}

	/** 返回失败（code 不是 "1" / "-4"） */
	public void validationErrorBack(String action, String json) {
	}

	@Override
	public void onParseDataRun(ExchangeBean exchangeBean) {
	}

	@Override
	public void onAfterUIRun(ExchangeBean exchangeBean) {
		Log.d(TAG, "返回："+exchangeBean.getCallBackContent());
		// A negative status, a null body or an empty body counts as a failed request and goes to
		// the else branch below.
		if (exchangeBean.getStatus() >= 0 && exchangeBean.getCallBackContent()!=null && !exchangeBean.getCallBackContent().equals("")) {
			try {
				JSONObject json = new JSONObject(exchangeBean.getCallBackContent());
				// Missing fields fall back to false and "". A body without success or code
				// therefore ends in the last branch.
				boolean success = json.optBoolean("success",false);
				String code = json.optString("code","");
				String msg = json.optString("msg","");
				if(success && code.equals("1")){
					httpPostBack(exchangeBean.getAction(),exchangeBean.getCallBackContent());
				}else if(!success && code.equals("-4")){
					Intent logIntent = new Intent(this, LoginActivity.class);
					logIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(logIntent);
					finish();
					ToastUtils.showTextToast(this, msg);
				}else{
					ToastUtils.showTextToast(this, msg);
					validationErrorBack(exchangeBean.getAction(),exchangeBean.getCallBackContent());
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A body that is not valid JSON gets the same poor-network toast as a failed
				// request.
				ToastUtils.showTextToast(this, "当前网络不给力,请检查网络后重试");
			}
		} else {
			// If a connection exists, the failure is shown as a toast. If there is no connection,
			// NoNetwork lets the subclass react, and no toast is shown here.
			if (NetWorkUtils.isNetworkConnected(this)) {
				ToastUtils.showTextToast(this, "当前网络不给力,请检查网络后重试");
			} else {
				NoNetwork(exchangeBean.getAction());
			}
		}
	}

	/**
	 * Hook for a request that failed while the device has no network. It is empty here.
	 */
	public void NoNetwork(String action){

	}
}
