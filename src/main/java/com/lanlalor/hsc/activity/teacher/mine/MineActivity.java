/*
 * Shows the signed-in user's profile page. It fills the avatar and name from the "user_info"
 * preferences, and on every resume it posts an account query whose reply toggles a new-version
 * marker and an unread-notice marker. Tapping the avatar checks storage permission, opens a
 * one-image picker, then uploads the chosen file in a signed multipart post; the upload callbacks
 * show the server message and store the returned avatar URL. Update and logout share one
 * TipsDialog whose type, set before it is shown, decides what its confirm button does. Logout
 * clears the preferences and restarts at the login screen.
 */
package com.lanlalor.hsc.activity.teacher.mine;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.teltetra.common.utils.SharedPreferenceUtils;
import com.teltetra.common.utils.ToastUtils;
import com.lanlalor.hsc.HSCApplication;
import com.lanlalor.hsc.R;
import com.lanlalor.hsc.activity.LoginActivity;
import com.lanlalor.hsc.activity.allpublic.ChangePassWordActivity;
import com.lanlalor.hsc.base.BaseActivity;
import com.lanlalor.hsc.exchange.Common;
import com.lanlalor.hsc.exchange.DataUtils;
import com.lanlalor.hsc.exchange.ReturnBean;
import com.lanlalor.hsc.service.VersionUpdateService;
import com.lanlalor.hsc.utilis.FormFile;
import com.lanlalor.hsc.utilis.SocketHttpRequester;
import com.lanlalor.hsc.utilis.Utilis;
import com.lanlalor.hsc.view.TitleView;
import com.lanlalor.hsc.window.TipsDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心
 */
public class MineActivity extends BaseActivity implements View.OnClickListener, SocketHttpRequester.OnUploadListener {

    /**
     * Request code passed to the picker in selectPhoto and matched in onActivityResult, so both
     * sides must use this constant.
     */
    private static final int REQUEST_IMAGE = 2;
    private RelativeLayout titleRl;
    private TitleView myTitleview;
    private ImageView mineImg;
    private TextView nameText;
    private ImageView messageImg;
    private ImageView updateImg;
    /**
     * Set from the version object of the account reply and handed to the update service by
     * update().
     */
    private String versionAddress;//新版本地址
    /**
     * Paths returned by the picker; only the first entry is uploaded.
     */
    private ArrayList<String> mSelectPath;
    /**
     * One requester is reused for every avatar upload, and it reports back through this activity's
     * onSucceed and onFailed.
     */
    private SocketHttpRequester uploadIcon;
    /**
     * A single dialog serves both the update flow and the logout flow; its type records which flow
     * opened it.
     */
    private TipsDialog tipsDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine);
        titleRl = (RelativeLayout) findViewById(R.id.title_rl);
        // On Lollipop and later the status bar is made translucent, so the title bar is padded
        // down by the status bar height to keep its content below the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            titleRl.setPadding(0, getStatusBarHeight(this), 0, 0);
        }
        myTitleview = (TitleView) findViewById(R.id.my_titleview);
        mineImg = (ImageView) findViewById(R.id.mine_img);
        nameText = (TextView) findViewById(R.id.name_text);
        messageImg = (ImageView) findViewById(R.id.message_img);
        updateImg = (ImageView) findViewById(R.id.update_img);

        myTitleview.setLeftBtnClickListener(onBackClickListener);
        mineImg.setOnClickListener(this);
        // The avatar and name come from the cached login data, so they appear before any network
        // reply.
        String headPic = SharedPreferenceUtils.getInstance().getString(getApplicationContext(), "user_info", "headPic");
        ImageLoader.getInstance().displayImage(headPic, mineImg, HSCApplication.getInstance().getRoundOptions());
        String userName = SharedPreferenceUtils.getInstance().getString(getApplicationContext(), "user_info", "userName");
        nameText.setText(userName);
        // Built with this activity as its upload listener.
        uploadIcon = new SocketHttpRequester(this);
        tipsDialog = new TipsDialog(this);
        // The dialog's confirm button reports to onClick here and is handled by the R.id.confirm
        // case.
        tipsDialog.setOnClickListener(this);
        setDialogIsShow(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so returning from another screen re-queries
        // the account and refreshes both markers.
        loadData(1);
    }

    @Override
    public void onClick(View v) {
        // Handles both the page's own views and the dialog's confirm button, which share this one
        // listener.
        switch (v.getId()) {
            case R.id.mine_img:
                // Without storage permission the picker is not opened. The request uses code 4,
                // which onRequestPermissionsResult sends back to selectPhoto once it is granted.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getApplicationContext(), "没有开启 读写手机储存 的权限，请到相应设置开启", Toast.LENGTH_LONG).show();
                    //申请WRITE_EXTERNAL_STORAGE权限
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 4);
                } else {
                    selectPhoto();
                }
                break;
            case R.id.group_ll:
                Intent groupIntent = new Intent(this, GroupActivity.class);
                startActivity(groupIntent);
                break;
            case R.id.content_ll:
                Intent contentIntent = new Intent(this, CommonContentActivity.class);
                startActivity(contentIntent);
                break;
            case R.id.address_ll:
                Intent addressIntent = new Intent(this, CommonAddressActivity.class);
                startActivity(addressIntent);
                break;
            case R.id.password_ll:
                Intent passWordIntent = new Intent(this, ChangePassWordActivity.class);
                startActivity(passWordIntent);
                break;
            case R.id.message_rl:
                Intent messageIntent = new Intent(this, MyMessageActivity.class);
                startActivity(messageIntent);
                break;
            case R.id.update_rl:
                // The dialog type follows the update marker: type 4 when the marker is visible
                // after a newer version was reported, otherwise type 5. Only type 4 leads to an
                // update on confirm.
                if (updateImg.isShown()) {
                    tipsDialog.setType(4);
                } else {
                    tipsDialog.setType(5);
                }
                tipsDialog.show();
                break;
            case R.id.logout_ll:
                tipsDialog.setType(1);
                tipsDialog.show();
                break;
            // Confirm acts on the type set when the dialog was opened: 1 posts the logout request,
            // 4 starts the update after a storage check, and any other type only closes the
            // dialog.
            case R.id.confirm:
                if (tipsDialog.getType() == 1) {
                    loadData(2);
                } else if (tipsDialog.getType() == 4) {
                    // Permission request code 5 is routed back to update() once it is granted.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(getApplicationContext(), "没有开启 读写手机储存 的权限，请到相应设置开启", Toast.LENGTH_LONG).show();
                        //申请WRITE_EXTERNAL_STORAGE权限
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5);
                    } else {
                        update();
                    }
                }
                // The dialog is dismissed in every case, even while a permission request is still
                // pending.
                tipsDialog.dismiss();
                break;

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // These codes must match the ones passed in onClick. An empty or denied result does
        // nothing, so the user has to tap again after granting in settings.
        switch (requestCode) {
            case 4:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    selectPhoto();
                }
                break;
            case 5:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    update();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == RESULT_OK) {
                // "select_result" holds the paths chosen in the picker; a missing or empty list
                // skips the upload.
                mSelectPath = data.getStringArrayListExtra("select_result");
                if (mSelectPath != null && mSelectPath.size() > 0) {
                    String memId = SharedPreferenceUtils.getInstance().getString(getApplicationContext(), "user_info", "memId");
                    String token = SharedPreferenceUtils.getInstance().getString(getApplicationContext(), "user_info", "token");

                    HashMap<String, String> mHasp = new HashMap<String, String>();
                    mHasp.put("memId", memId);
                    mHasp.put("token", token);
                    // The sign is the MD5 of the memId and token parameters, as serialised by
                    // DataUtils.setDataSign with a key suffix, in upper case. It is added to the
                    // map only after it is computed, so it is not part of its own input.
                    String sign = Utilis.MD5Encoder(DataUtils.setDataSign(mHasp) + "&key=" + "YOUR_SIGN_KEY", "utf-8").toUpperCase();
                    mHasp.put("sign", sign);
                    List<FormFile> listFile = new ArrayList<FormFile>();
                    File file = new File(mSelectPath.get(0));
                    // The part is always labelled image/jpeg, which matches the temp.jpg crop path
                    // set in selectPhoto.
                    FormFile formfile = new FormFile(file.getName(), mSelectPath.get(0), "image/jpeg");
                    listFile.add(formfile);
                    // The reply arrives in onSucceed or onFailed, not in httpPostBack.
                    uploadIcon.post("http://api.homeschool.example:8110/homeSchool/memInterfaceController.do?changeHeadPic", mHasp, listFile);
                }
            }
        }
    }

    /**
     * flag 1 queries the account and version data and flag 2 logs out; any other value sends
     * nothing. Each reply reaches httpPostBack tagged with the action string given here.
     */
    private void loadData(int flag) {
        if (flag == 1) {
            String memId = SharedPreferenceUtils.getInstance().getString(getApplicationContext(), "user_info", "memId");
            String token = SharedPreferenceUtils.getInstance().getString(getApplicationContext(), "user_info", "token");

            HashMap<String, String> mHasp = new HashMap<String, String>();
            mHasp.put("memId", memId);
            mHasp.put("token", token);
            mHasp.put("versionType", "1");
            sendHttp("http://api.homeschool.example:8110/homeSchool/memInterfaceController.do?getMyAccount", "HTTP_GETMYACCOUNT", mHasp);
        } else if (flag == 2) {
            String memId = SharedPreferenceUtils.getInstance().getString(getApplicationContext(), "user_info", "memId");
            String token = SharedPreferenceUtils.getInstance().getString(getApplicationContext(), "user_info", "token");

            HashMap<String, String> mHasp = new HashMap<String, String>();
            mHasp.put("memId", memId);
            mHasp.put("token", token);
            sendHttp("http://api.homeschool.example:8110/homeSchool/memInterfaceController.do?tmLoginOut", "HTTP_TMLOGINOUT", mHasp);
        }
    }


    @Override
    public void httpPostBack(String action, String json) {
        // BaseActivity handles the reply first; this method then routes it by action tag.
        super.httpPostBack(action, json);
        if (action.equals("HTTP_TMLOGINOUT")) {//退出
            // Logout cancels notification id 1, resets the push alias and tags to empty, wipes
            // user_info, and opens the login screen with NEW_TASK and CLEAR_TASK so that back
            // cannot return to signed-in screens.
            NotificationManager notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
            notificationManager.cancel(1);
            JPushInterface.setAliasAndTags(getApplicationContext(), "", null, null);
            SharedPreferenceUtils.getInstance().clear(getApplicationContext(), "user_info");
            Intent i = new Intent(this, LoginActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            finish();
        } else if (action.equals("HTTP_GETMYACCOUNT")) {
            try {
                JSONObject obj = new JSONObject(json);
                JSONObject attributesJson = obj.optJSONObject("attributes");
                int reservCount = attributesJson.optInt("reservCount", 0);
                int noticeCount = attributesJson.optInt("noticeCount", 0);
                // The update marker changes only when the reply carries a non-null version;
                // otherwise it keeps its earlier state. Example: versionNum 12 against an
                // installed code of 11 shows the marker, and 11 or lower hides it.
                if (!attributesJson.isNull("version")) {
                    JSONObject versionJson = attributesJson.optJSONObject("version");
                    int versionNum = versionJson.optInt("versionNum", 0);
                    String versionName = versionJson.optString("versionName", "");
                    versionAddress = versionJson.optString("versionAddress", "");
                    if (versionNum > Utilis.getVersionCode(getApplicationContext())) {
                        updateImg.setVisibility(View.VISIBLE);
                    } else {
                        updateImg.setVisibility(View.GONE);
                    }
                }
                // A missing noticeCount reads as 0, which hides the notice marker.
                messageImg.setVisibility(noticeCount > 0 ? View.VISIBLE : View.GONE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSucceed(String data) {
        // The server message is shown whatever the outcome; the avatar is replaced only when the
        // reply succeeds with code "1".
        ReturnBean returnBean = DataUtils.parseReturnDataObj(data);
        ToastUtils.showTextToast(getApplicationContext(), returnBean.getMsg());
        if (returnBean.isSuccess()) {
            if (returnBean.getCode().equals("1")) {
                HashMap<String, String> att = DataUtils.parseKeyDatas(returnBean.getAttributes());
                ImageLoader.getInstance().displayImage(att.get("headPic"), mineImg, HSCApplication.getInstance().getRoundOptions());
                // Caching the new URL lets onCreate show the new avatar on later visits.
                SharedPreferenceUtils.getInstance().put(MineActivity.this, "user_info", "headPic", att.get("headPic"));
            }
        }
    }

    @Override
    public void onFailed(String data) {
        // Every upload failure ends here with a fixed message, and the current avatar is left
        // unchanged.
        ToastUtils.showTextToast(getApplicationContext(), "头像修改失败，请检查当前网络是否可用");
    }

    /**
     * The picker is set for a single image with the camera option shown. Because cutMode is not 2,
     * a crop output path is supplied as well.
     */
    private void selectPhoto() {
        boolean showCamera = true;
        int maxNum = 1;
        int selectedMode = 0;
        int cutMode = 3;
        // 启动图片选择器
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        // 是否显示拍摄图片
        intent.putExtra("show_camera", showCamera);
        // 最大可选择图片数量
        intent.putExtra("max_select_count", maxNum);
        // 选择模式
        intent.putExtra("select_count_mode", selectedMode);
        // 裁剪模式
        intent.putExtra("cut_mode", cutMode);
        // 裁剪图片保存地址
        if (cutMode != 2) {
            // The crop is written to the same temp.jpg path under Common.getImgPath(5) on every
            // pick.
            String path = Common.getImgPath(5) + "temp.jpg";
            intent.putExtra("cut_path", path);
        }
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    /**
     * 启动app更新服务
     */
    private void update() {
        // Passes versionAddress to VersionUpdateService under the "path" extra.
        Intent intent = new Intent(this, VersionUpdateService.class);
        intent.putExtra("path", versionAddress);
        startService(intent);
    }
}
