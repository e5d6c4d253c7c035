/*
 * Submits a scanned code as soon as the screen opens. The "result" string from the launching
 * intent is sent with memId and token under HTTP_RESERVVERIFICATION, and the reply callbacks show
 * a pass or fail icon and message. Any click routed to this activity starts the scanner again and
 * closes this screen.
 */
package com.lanlalor.hsc.activity.security;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltetra.common.utils.SharedPreferenceUtils;
import com.lanlalor.hsc.R;
import com.lanlalor.hsc.base.BaseActivity;
import com.lanlalor.hsc.qr.activity.QrScannerActivity;
import com.lanlalor.hsc.view.TitleView;

import java.util.HashMap;

public class ScanningResutActivity extends BaseActivity implements View.OnClickListener{
    private TitleView myTitleview;
    private ImageView resultImg;
    private TextView resultText;

    /**
     * Raw code passed in by the launcher; if the extra is absent this is null, and HashMap accepts
     * a null value, so the request still goes out.
     */
    private String scanResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanning_resut);

        myTitleview = (TitleView) findViewById(R.id.my_titleview);

        // Same status-bar handling as the keypad screen: the title is moved down by the status bar
        // height on Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, getStatusBarHeight(this), 0, 0);
            myTitleview.setLayoutParams(lp);
        }

        resultImg = (ImageView) findViewById(R.id.result_img);
        resultText = (TextView) findViewById(R.id.result_text);

        myTitleview.setLeftBtnClickListener(onBackClickListener);

        scanResult = getIntent().getStringExtra("result");

        String memId = SharedPreferenceUtils.getInstance().getString(getApplicationContext(),"user_info","memId");
        String token = SharedPreferenceUtils.getInstance().getString(getApplicationContext(),"user_info","token");

        HashMap<String, String> mHasp = new HashMap<>();
        mHasp.put("memId", memId);
        mHasp.put("token", token);
        mHasp.put("code", scanResult);

        // The request is sent once per onCreate, so recreating the activity submits the code
        // again.
        sendHttp("http://www.school-service.example:8110/homeSchool/securityInterfaceController.do?reservVerification", "HTTP_RESERVVERIFICATION", mHasp);
    }

    @Override
    public void onClick(View view) {
        // The scanner is started before this screen finishes, so going back from the scanner does
        // not return to a stale result.
        Intent intent = new Intent(this, QrScannerActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_none);
        finish();
    }

    @Override
    public void httpPostBack(String action, String json) {
        super.httpPostBack(action, json);
        // Both callbacks set the result views visible themselves, so the outcome appears whatever
        // their starting state in the layout.
        resultImg.setVisibility(View.VISIBLE);
        resultText.setVisibility(View.VISIBLE);
        resultImg.setImageResource(R.mipmap.prompt_yes);
        resultText.setText("你好，验证通过！");
    }

    @Override
    public void validationErrorBack(String action, String json) {
        super.validationErrorBack(action, json);
        resultImg.setVisibility(View.VISIBLE);
        resultText.setVisibility(View.VISIBLE);
        resultImg.setImageResource(R.mipmap.prompt_wrong);
        resultText.setText("你好，验证失败！");
    }
}
