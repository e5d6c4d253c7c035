/*
 * Shows one verification record, passed in as the "data" parcelable, in read-only fields. The
 * record typically arrives from a tap in AllowFragment's list. The class row appears only for
 * types other than "1", and a missing end time shows a placeholder.
 */
package com.lanlalor.hsc.activity.security;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlalor.hsc.R;
import com.lanlalor.hsc.base.BaseActivity;
import com.lanlalor.hsc.bean.VerifyBean;
import com.lanlalor.hsc.view.TitleView;

public class AllowDetailsActivity extends BaseActivity {
    private TitleView myTitleview;
    private TextView nameText;
    private TextView classText;
    private TextView phoneText;
    private TextView startTimeText;
    private TextView endTimeText;
    private TextView addressText;
    private TextView contentText;

    private VerifyBean verifyBean;
    private LinearLayout class_ll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allow_details);
        myTitleview = (TitleView) findViewById(R.id.my_titleview);
        nameText = (TextView) findViewById(R.id.name_text);
        classText = (TextView) findViewById(R.id.class_text);
        phoneText = (TextView) findViewById(R.id.phone_text);
        startTimeText = (TextView) findViewById(R.id.start_time_text);
        endTimeText = (TextView) findViewById(R.id.end_time_text);
        addressText = (TextView) findViewById(R.id.address_text);
        contentText = (TextView) findViewById(R.id.content_text);
        class_ll = (LinearLayout) findViewById(R.id.class_ll);
        // The title bar's left button uses the back handler from BaseActivity.
        myTitleview.setLeftBtnClickListener(onBackClickListener);

        // The "data" extra is required; every field below reads from it without a null check.
        verifyBean = getIntent().getParcelableExtra("data");
        nameText.setText(verifyBean.getReceivePeople());
        startTimeText.setText(verifyBean.getAccessTime());

        // An empty or null associate time shows the "not yet recorded" text instead of a blank
        // field.
        if (TextUtils.isEmpty(verifyBean.getAssociateTime())) {

            endTimeText.setText("暂未记录");
        } else {

            endTimeText.setText(verifyBean.getAssociateTime());
        }


        // Type "1" hides the class row; any other value shows the class name. equals is called on
        // the type, so it must not be null.
        if (verifyBean.getVerificationType().equals("1")) {
            class_ll.setVisibility(View.GONE);
        } else {
            class_ll.setVisibility(View.VISIBLE);
            classText.setText(verifyBean.getClassName());
        }

        addressText.setText(verifyBean.getAddress());
        phoneText.setText(verifyBean.getReceivePhone());
        contentText.setText(verifyBean.getReservationContent());
    }


}
