/*
 * Settings screen fragment with three rows: change password, check for an update, and log out.
 * Each time it resumes it fetches account data from the server. From that reply it keeps the
 * download address and shows the update badge when the server's version number is higher than the
 * installed one. The update and logout rows open one shared TipsDialog with a type code. The
 * dialog's confirm button comes back to onClick, which branches on that code: type 1 sends the
 * logout request, and type 4 checks the storage permission before starting the download service.
 */
package com.lanlalor.hsc.activity.security;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.teltetra.common.utils.SharedPreferenceUtils;
import com.lanlalor.hsc.R;
import com.lanlalor.hsc.activity.LoginActivity;
import com.lanlalor.hsc.activity.allpublic.ChangePassWordActivity;
import com.lanlalor.hsc.base.BaseFragment;
import com.lanlalor.hsc.service.VersionUpdateService;
import com.lanlalor.hsc.utilis.Utilis;
import com.lanlalor.hsc.window.TipsDialog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingFragment extends BaseFragment implements View.OnClickListener{

	private LinearLayout passwordLl;
	private RelativeLayout updateRl,logoutRl;
	private ImageView updateImg;

	/**
	 * One dialog is reused for every prompt, and the type set just before show() is what the
	 * confirm handler reads to pick the action.
	 */
	private TipsDialog tipsDialog;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_setting, null);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		passwordLl = (LinearLayout) view.findViewById(R.id.password_ll);
		updateRl = (RelativeLayout) view.findViewById(R.id.update_rl);
		updateImg = (ImageView) view.findViewById(R.id.update_img);
		logoutRl = (RelativeLayout) view.findViewById(R.id.logout_rl);

		passwordLl.setOnClickListener(this);
		updateRl.setOnClickListener(this);
		logoutRl.setOnClickListener(this);

		tipsDialog = new TipsDialog(getContext());
		// Registering this fragment as the dialog's listener is what makes the dialog's confirm
		// button arrive in onClick under R.id.confirm.
		tipsDialog.setOnClickListener(this);

	}
	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.password_ll:
				//跳转
				Intent intent = new Intent(getActivity(),ChangePassWordActivity.class);
				startActivity(intent);
				break;
			case R.id.update_rl:
				// The badge's visibility is the only update state kept: it selects type 4 when a
				// newer version was reported and type 5 otherwise.
				if (updateImg.isShown()){
					tipsDialog.setType(4);
				}else {
					tipsDialog.setType(5);
				}
				tipsDialog.show();
				break;
			case R.id.logout_rl:
				//退出
				tipsDialog.setType(1);
				tipsDialog.show();
				break;
			case R.id.confirm:
				// Type 5 has no branch here, so confirming it only dismisses the dialog.
				if (tipsDialog.getType() == 1){
					loadData();
				}else if (tipsDialog.getType() == 4){
					//判断有没有权限
					if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						Toast.makeText(getContext(), "没有开启 读写手机储存 的权限，请到相应设置开启", Toast.LENGTH_LONG).show();
						// Request code 5 is matched in onRequestPermissionsResult, which starts
						// the update once the permission is granted.
						requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},5);
					}else {
						update();
					}
				}
				tipsDialog.dismiss();
				break;
			default:
				break;
		}
	}

	/**
	 * Set only by the account reply. This code makes the badge visible only in that same reply,
	 * and type 4 (which leads to update()) depends on the badge.
	 */
	private String versionAddress;
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the badge reflects the server's latest version whenever the
		// screen comes back.
		String memId = SharedPreferenceUtils.getInstance().getString(getContext(),"user_info","memId");
		String token = SharedPreferenceUtils.getInstance().getString(getContext(),"user_info","token");

		HashMap<String,String> mHasp = new HashMap<>();
		mHasp.put("memId",memId);
		mHasp.put("token",token);
		mHasp.put("versionType","1");
		sendHttp("http://api.hsc.example:8110/homeSchool/memInterfaceController.do?getMyAccount","HTTP_GETMYACCOUNT",mHasp);
	}
	private void loadData() {
		String memId = SharedPreferenceUtils.getInstance().getString(getContext(),"user_info","memId");
		String token = SharedPreferenceUtils.getInstance().getString(getContext(),"user_info","token");

		HashMap<String,String> mHasp = new HashMap<>();
		mHasp.put("memId",memId);
		mHasp.put("token",token);
		sendHttp("http://api.hsc.example:8110/homeSchool/memInterfaceController.do?tmLoginOut","HTTP_TMLOGINOUT",mHasp);
	}

	@Override
	public void httpPostBack(String action,String json) {
		super.httpPostBack(action,json);
		if (action.equals("HTTP_GETMYACCOUNT")){
			try {
				JSONObject jsonObject = new JSONObject(json);
				JSONObject attributes = jsonObject.optJSONObject("attributes");

				int reservCount = attributes.optInt("reservCount",0);
				int noticeCount = attributes.optInt("noticeCount",0);

				JSONObject version = attributes.optJSONObject("version");
				int versionNum = version.optInt("versionNum",0);
				String versionName= version.optString("versionName","");
				versionAddress= version.optString("versionAddress","");
				// For example, a reported versionNum of 12 against an installed code of 11 shows
				// the badge, while 11 or lower hides it.
				updateImg.setVisibility(versionNum > Utilis.getVersionCode(getContext())?View.VISIBLE:View.GONE);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if (action.equals("HTTP_TMLOGINOUT")){
			// The logout reply triggers the local cleanup: it cancels notification id 1, resets
			// the push alias and tags, and wipes the stored user_info preferences.
			NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancel(1);
			JPushInterface.setAliasAndTags(getContext(), "", null, null);
			SharedPreferenceUtils.getInstance().clear(getContext(),"user_info");
			Intent i = new Intent(getActivity(), LoginActivity.class);
			// NEW_TASK with CLEAR_TASK removes the existing activities in the task, so Back cannot
			// return to logged-in screens, and finish() also closes the host.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(i);
			getActivity().finish();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case 5:
				// grantResults can be empty when the request is interrupted, hence the length
				// check before reading the first entry.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
					update();
				}
				break;
		}
	}

	private void update() {
		Intent intent = new Intent(getActivity(), VersionUpdateService.class);
		// The service receives the download address under the key path.
		intent.putExtra("path",versionAddress);
		getActivity().startService(intent);
	}
}
