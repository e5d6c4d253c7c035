/*
 * Settings screen. On creation it requests account info with versionType "1" and shows the update
 * badge when the server reports a higher version number than the installed one. Row clicks open
 * the password change screen or show a TipsDialog with a type. The dialog's confirm button then
 * acts on that type: type 1 logs out and type 4 starts VersionUpdateService with the download
 * path, after a storage permission check. The logout response clears the stored session in the
 * same way as the password change screen.
 */
package com.lanlalor.hsc.activity.allpublic;

import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.teltetra.common.utils.SharedPreferenceUtils;
import com.lanlalor.hsc.R;
import com.lanlalor.hsc.activity.LoginActivity;
import com.lanlalor.hsc.base.BaseActivity;
import com.lanlalor.hsc.service.VersionUpdateService;
import com.lanlalor.hsc.utilis.Utilis;
import com.lanlalor.hsc.view.TitleView;
import com.lanlalor.hsc.window.TipsDialog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置页面
 */

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private TitleView myTitleview;

    private TipsDialog tipsDialog;
    /**
     * Stays null until the account response supplies a version object. Both the confirm branch and
     * the permission result pass it to the service.
     */
    private String versionAddress;//更新软件下载路径
    private ImageView updateImg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        myTitleview = (TitleView)findViewById(R.id.my_titleview);
        updateImg = (ImageView) findViewById(R.id.update_img);
        myTitleview.setLeftBtnClickListener(onBackClickListener);
        tipsDialog = new TipsDialog(this);
        tipsDialog.setOnClickListener(this);
        /**
         * 检测软件是否有更新
         */
        String memId = SharedPreferenceUtils.getInstance().getString(getApplicationContext(), "user_info", "memId");
        String token = SharedPreferenceUtils.getInstance().getString(getApplicationContext(), "user_info", "token");
        HashMap<String,String> mHasp = new HashMap<>();
        mHasp.put("memId",memId);
        mHasp.put("token",token);
        // The versionType value is sent exactly as given, and the response is handled in the
        // HTTP_GETMYACCOUNT branch of httpPostBack.
        mHasp.put("versionType","1");
        sendHttp("http://school.example:8110/homeSchool/memInterfaceController.do?getMyAccount","HTTP_GETMYACCOUNT",mHasp);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.password_ll: {//修改密码
                Intent intent = new Intent(this,ChangePassWordActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.update_rl://软件更新
                // The badge is visible only after httpPostBack found a newer version, so type 4
                // offers the update and type 5 is shown otherwise.
                if (updateImg.isShown()){
                    tipsDialog.setType(4);
                }else{
                    tipsDialog.setType(5);
                }
                tipsDialog.show();

                break;
            case R.id.logout_rl://退出登陆
                tipsDialog.setType(1);
                tipsDialog.show();
                break;

            case R.id.confirm://对话框的确认按钮

                // The dialog type set by the row click decides the action. Type 5 and any other
                // type only dismiss.
                if (tipsDialog.getType() == 1){//退出登陆
                    loadData();
                }else if (tipsDialog.getType() == 4){//版本更新
                    // Without write access the user gets a toast and a request under code 5, and
                    // the download starts in onRequestPermissionsResult once it is granted.
                    if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(getApplicationContext(), "没有开启 读写手机储存 的权限，请到相应设置开启", Toast.LENGTH_LONG).show();
                        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},5);

                    }else{
                        Intent intent = new Intent(this, VersionUpdateService.class);
                        intent.putExtra("path",versionAddress);
                        startService(intent);
                    }

                }

                // Runs for every dialog type, so the dialog closes whether or not an action was
                // taken.
                tipsDialog.dismiss();
                break;

        }


    }
    /**
     * Same logout request as the password change screen, and its response is handled in
     * httpPostBack.
     */
    private void loadData(){
        String memId = SharedPreferenceUtils.getInstance().getString(getApplicationContext(), "user_info", "memId");
        String token = SharedPreferenceUtils.getInstance().getString(getApplicationContext(), "user_info", "token");
        HashMap<String, String> mHasp = new HashMap<>();
        mHasp.put("memId", memId);
        mHasp.put("token", token);
        sendHttp("http://school.example:8110/homeSchool/memInterfaceController.do?tmLoginOut", "HTTP_TMLOGINOUT", mHasp);
    }

    @Override
    public void httpPostBack(String action, String json) {
        super.httpPostBack(action, json);
        if (action.equals("HTTP_TMLOGINOUT")){
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.cancel(1);
            JPushInterface.setAliasAndTags(getApplicationContext(),"",null,null);
            SharedPreferenceUtils.getInstance().clear(getApplicationContext(),"user_info");
            Intent i = new Intent(this,LoginActivity.class);
            // Clearing the task removes the main screens, so back from LoginActivity leaves the
            // app instead of returning to them.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            finish();
        }else if (action.equals("HTTP_GETMYACCOUNT")) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                JSONObject attributes = jsonObject.optJSONObject("attributes");
                int reservCount = attributes.optInt("reservCount", 0);
                int noticeCount = attributes.optInt("noticeCount", 0);
                // isNull is true when the key is missing or holds JSON null. In that case the
                // badge keeps its layout visibility and versionAddress stays unset.
                if (!attributes.isNull("version")) {
                    JSONObject version = attributes.optJSONObject("version");
                    int versionNum = version.optInt("versionNum", 0);
                    String versionName = version.optString("versionName", "");
                    versionAddress = version.optString("versionAddress", "");//软件更新下载路径
                    // Example: a versionNum of 12 against an installed version code of 11 shows
                    // the badge, while 11 against 11 hides it.
                    updateImg.setVisibility(versionNum > Utilis.getVersionCode(getApplicationContext())?View.VISIBLE:View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode){

            // Matches request code 5 from the confirm branch. Only one permission is requested
            // there, so index 0 is its result.
            case  5:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    Intent intent = new Intent(this, VersionUpdateService.class);
                    intent.putExtra("path",versionAddress);
                    startService(intent);
                }
                break;



        }
    }
}
