/*
 * Shows one verification record, passed in as the "data" parcelable, in read-only fields. It shows
 * a single reservation time, and the class row appears only for types other than "1".
 */
package com.lanlalor.hsc.activity.security;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlalor.hsc.R;
import com.lanlalor.hsc.base.BaseActivity;
import com.lanlalor.hsc.bean.VerifyBean;
import com.lanlalor.hsc.view.TitleView;

public class NotDetailsActivity extends BaseActivity {
    private TitleView myTitleview;
    private TextView nameText;
    private TextView classText;
    private TextView phoneText;
    private TextView timeText;
    private TextView addressText;
    private TextView contentText;
    private VerifyBean verifyBean;
    private LinearLayout class_ll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_not_details);

        myTitleview = (TitleView) findViewById(R.id.my_titleview);
        nameText = (TextView) findViewById(R.id.name_text);
        classText = (TextView) findViewById(R.id.class_text);
        phoneText = (TextView) findViewById(R.id.phone_text);
        timeText = (TextView) findViewById(R.id.time_text);
        addressText = (TextView) findViewById(R.id.address_text);
        contentText = (TextView) findViewById(R.id.content_text);
        class_ll = (LinearLayout) findViewById(R.id.class_ll);
        myTitleview.setLeftBtnClickListener(onBackClickListener);

        // The "data" extra is required; the fields below read from it without a null check.
        verifyBean = getIntent().getParcelableExtra("data");
        nameText.setText(verifyBean.getReceivePeople());
        // Only the reservation time is shown here; there is no start or end time.
        timeText.setText(verifyBean.getReservationTime());

        // Type "1" hides the class row; other values show the class name. The type must not be
        // null, because equals is called on it.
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
