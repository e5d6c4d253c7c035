/*
 * Shows one guest reservation, fetched by the id passed in the launching intent, and lets the
 * teacher resend it, cancel it or resend a cancellation. Every request goes through sendHttp with
 * an action tag, and httpPostBack dispatches on that tag. The detail response fills the views and
 * caches reservationStatus and cancelStatus, which later decide what a tap on resendText does.
 * Resend and cancel responses open tipsDialog, and closing it reaches onDismiss, which reloads the
 * detail so the screen shows the server's new state. CancelDialog collects a cancellation reason,
 * which can be filled from a template picked in SelectAddressAndContentActivity.
 */
package com.lanlalor.hsc.activity.teacher.guest;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltetra.common.utils.SharedPreferenceUtils;
import com.teltetra.common.utils.ToastUtils;
import com.lanlalor.hsc.R;
import com.lanlalor.hsc.activity.teacher.SelectAddressAndContentActivity;
import com.lanlalor.hsc.base.BaseActivity;
import com.lanlalor.hsc.bean.AddressBean;
import com.lanlalor.hsc.exchange.DataUtils;
import com.lanlalor.hsc.exchange.ReturnBean;
import com.lanlalor.hsc.view.TitleView;
import com.lanlalor.hsc.window.CancelDialog;
import com.lanlalor.hsc.window.TipsDialog;

import java.util.HashMap;

public class GuestDetailsActivity extends BaseActivity implements View.OnClickListener, DialogInterface.OnDismissListener {

    private TitleView myTitleview;
    private TextView nameText;
    private TextView phoneText;
    private TextView timeText;
    private TextView addressText;
    private TextView contentText;
    private TextView resendText;
    private TextView sendText;
    private TextView cancel_text;
    private TextView cancel_time;
    private TextView cancel_status;
    private LinearLayout cancel_ll;

    private CancelDialog cancelDialog;
    private TipsDialog tipsDialog;

    /**
     * Template last returned from SelectAddressAndContentActivity. It is handed back to the picker
     * when the picker reopens, and it stays null until a pick returns.
     */
    private AddressBean selectCon;
    private String id;
    /**
     * Empty until the first detail response arrives, so a resendText click before then matches no
     * branch in onClick.
     */
    private String reservationStatus = "";
    /**
     * Assigned only when reservationStatus is "3"; in other states it keeps whatever value it had
     * before.
     */
    private String cancelStatus = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guest_details);
        myTitleview = (TitleView) findViewById(R.id.my_titleview);
        nameText = (TextView) findViewById(R.id.name_text);
        phoneText = (TextView) findViewById(R.id.phone_text);
        timeText = (TextView) findViewById(R.id.time_text);
        addressText = (TextView) findViewById(R.id.address_text);
        contentText = (TextView) findViewById(R.id.content_text);
        resendText = (TextView) findViewById(R.id.resend_text);
        sendText = (TextView) findViewById(R.id.send_text);
        cancel_text = (TextView) findViewById(R.id.cancel_text);
        cancel_time = (TextView) findViewById(R.id.cancel_time);
        cancel_status = (TextView) findViewById(R.id.cancel_status);
        cancel_ll = (LinearLayout) findViewById(R.id.cancel_ll);

        myTitleview.setLeftBtnClickListener(onBackClickListener);
        resendText.setOnClickListener(this);

        // tipsDialog is the only dialog that gets this activity as its dismiss listener, so only
        // closing it triggers the reload in onDismiss.
        tipsDialog = new TipsDialog(this);
        tipsDialog.setOnClickListener(this);
        tipsDialog.setOnDismissListener(this);

        cancelDialog = new CancelDialog(this);
        cancelDialog.setOnClickListener(this);

        // Hidden until httpPostBack has a status to label it with; the detail response makes it
        // visible again.
        resendText.setVisibility(View.GONE);
        // Key for every request on this screen: it is sent as guestsId for the detail and resend
        // requests, and as parentsId for cancellations.
        id = getIntent().getStringExtra("id");
        loadData(id);
    }

    @Override
    public void onClick(View v) {
        // A single handler serves resendText and the clicks forwarded from both dialogs, and it
        // tells them apart by view id.
        switch (v.getId()) {
            case R.id.send_text:
                String reason = cancelDialog.getReasonEdit();
                // A cancellation from the dialog needs a non-empty reason; otherwise a toast asks
                // for one and the dialog stays open.
                if (TextUtils.isEmpty(reason)) {
                    ToastUtils.showTextToast(getApplicationContext(), "请输入取消的理由");
                } else {
                    String memId = SharedPreferenceUtils.getInstance().getString(getApplicationContext(), "user_info", "memId");
                    String token = SharedPreferenceUtils.getInstance().getString(getApplicationContext(), "user_info", "token");
                    HashMap<String, String> mHasp = new HashMap<String, String>();
                    mHasp.put("memId", memId);
                    mHasp.put("token", token);
                    mHasp.put("parentsId", id);
                    mHasp.put("reservationContent", reason);
                    sendHttp("http://api.school-server.example:8110/homeSchool/teacherInterfaceController.do?cancelReservation",
                            "HTTP_CANCELRESERVATION", mHasp);
                    // The dialog closes as soon as the request is sent. The outcome is shown later
                    // through tipsDialog type 3 in httpPostBack.
                    cancelDialog.dismiss();
                }
                break;
            case R.id.confirm:
                // Closing tipsDialog here fires onDismiss, which reloads the detail.
                tipsDialog.dismiss();
                break;
            case R.id.select_reason:
                Intent intent = new Intent(this, SelectAddressAndContentActivity.class);
                intent.putExtra("flag", 2);
                intent.putExtra("data", selectCon);
                // Request code 3 is the one matched in onActivityResult; flag 2 is the value this
                // screen passes to the picker.
                startActivityForResult(intent, 3);
                break;
            case R.id.resend_text:
                // The action depends on the status cached by the last detail load. "0" or "2"
                // resends the invitation, and "1" opens the cancel dialog. "3" resends the
                // cancellation, but only when cancelStatus is "0" or "2".
                if (reservationStatus.equals("0") || reservationStatus.equals("2")) {
                    String memId = SharedPreferenceUtils.getInstance().getString(getApplicationContext(), "user_info", "memId");
                    String token = SharedPreferenceUtils.getInstance().getString(getApplicationContext(), "user_info", "token");
                    HashMap<String, String> mHasp = new HashMap<String, String>();
                    mHasp.put("memId", memId);
                    mHasp.put("token", token);
                    mHasp.put("guestsId", id);
                    sendHttp("http://api.school-server.example:8110/homeSchool/teacherInterfaceController.do?setResendGuests",
                            "HTTP_SETRESENDGUESTS", mHasp);
                } else if (reservationStatus.equals("1")) {
                    cancelDialog.show();
                } else if (reservationStatus.equals("3")) {
                    if (cancelStatus.equals("0") || cancelStatus.equals("2")) {
                        // Resending a cancellation reuses the reason already shown in cancel_text
                        // instead of asking for it again.
                        String cancel_reason = cancel_text.getText().toString();
                        String memId = SharedPreferenceUtils.getInstance().getString(getApplicationContext(), "user_info", "memId");
                        String token = SharedPreferenceUtils.getInstance().getString(getApplicationContext(), "user_info", "token");
                        HashMap<String, String> mHasp = new HashMap<String, String>();
                        mHasp.put("memId", memId);
                        mHasp.put("token", token);
                        mHasp.put("parentsId", id);
                        mHasp.put("reservationContent", cancel_reason);
                        sendHttp("http://api.school-server.example:8110/homeSchool/teacherInterfaceController.do?cancelReservation",
                                "HTTP_CANCELRESERVATION", mHasp);
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick that carries data fills the reason. The template's address field
        // holds the reason text, and the user can still edit it in the dialog before sending.
        if (requestCode == 3 && resultCode == RESULT_OK && data != null) {
            selectCon = data.getParcelableExtra("data");
            cancelDialog.setReasonEdit(selectCon.getAddress());
        }
    }

    /**
     * Sends the same memId and token pair from the user_info preferences as every other request
     * here, plus the guest id.
     */
    private void loadData(String guestsId) {
        String memId = SharedPreferenceUtils.getInstance().getString(getApplicationContext(), "user_info", "memId");
        String token = SharedPreferenceUtils.getInstance().getString(getApplicationContext(), "user_info", "token");
        HashMap<String, String> mHasp = new HashMap<String, String>();
        mHasp.put("memId", memId);
        mHasp.put("token", token);
        mHasp.put("guestsId", guestsId);
        sendHttp("http://api.school-server.example:8110/homeSchool/teacherInterfaceController.do?getGuestDetail",
                "HTTP_GETGUESTDETAIL", mHasp);
    }

    @Override
    public void httpPostBack(String action, String json) {
        super.httpPostBack(action, json);
        // For a detail response: fill the views, cache the statuses, then relabel resendText and
        // show or hide the cancellation block.
        if (action.equals("HTTP_GETGUESTDETAIL")) {
            ReturnBean returnBean = DataUtils.parseReturnDataObj(json);
            HashMap<String, String> attributes = DataUtils.parseKeyDatas(returnBean.getAttributes());
            nameText.setText(attributes.get("receivePeople"));
            phoneText.setText(attributes.get("receivePhone"));
            timeText.setText(attributes.get("reservationTime"));
            addressText.setText(attributes.get("address"));
            contentText.setText(attributes.get("reservationContent"));
            sendText.setText("发送时间：" + attributes.get("createTime"));
            reservationStatus = attributes.get("reservationStatus");
            // Made visible for every status; only cancelStatus "1" hides it again further down.
            resendText.setVisibility(View.VISIBLE);
            // Example: status "1" hides the cancellation block and labels the button for
            // cancelling, which matches the onClick branch that opens cancelDialog.
            if (reservationStatus.equals("0") || reservationStatus.equals("2")) {
                cancel_ll.setVisibility(View.GONE);
                resendText.setText("重发信息");
            } else if (reservationStatus.equals("1")) {
                cancel_ll.setVisibility(View.GONE);
                resendText.setText("取消预约");
            } else if (reservationStatus.equals("3")) {
                cancel_ll.setVisibility(View.VISIBLE);
                cancel_text.setText(attributes.get("cancelContent"));
                cancel_time.setText(attributes.get("cancelTime"));
                cancelStatus = attributes.get("cancelStatus");
                // cancelStatus "0" and "2" share the resend label and color c2 and differ only in
                // the status text. For "1" there is nothing left to resend, so the button is
                // hidden.
                if (cancelStatus.equals("0")) {
                    resendText.setText("重发取消信息");
                    cancel_status.setText("发送中");
                    cancel_status.setTextColor(ContextCompat.getColor(GuestDetailsActivity.this, R.color.c2));
                } else if (cancelStatus.equals("1")) {
                    resendText.setVisibility(View.GONE);
                    cancel_status.setText("发送成功");
                    cancel_status.setTextColor(ContextCompat.getColor(GuestDetailsActivity.this, R.color.c1));
                } else if (cancelStatus.equals("2")) {
                    resendText.setText("重发取消信息");
                    cancel_status.setText("发送失败");
                    cancel_status.setTextColor(ContextCompat.getColor(GuestDetailsActivity.this, R.color.c2));
                }
            }
        }
        // This is not chained to the detail branch with else, but the tags differ, so at most one
        // branch handles a given response. Type 0 follows a resend and type 3 follows a
        // cancellation.
        if (action.equals("HTTP_SETRESENDGUESTS")) {
            tipsDialog.setType(0);
            tipsDialog.show();
        } else if (action.equals("HTTP_CANCELRESERVATION")) {
            tipsDialog.setType(3);
            tipsDialog.show();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Reloads after every tipsDialog close, so the statuses and the button reflect the
        // server's answer to the last action.
        loadData(id);
    }
}
