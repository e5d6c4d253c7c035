/*
 * Collects a guest reservation (name, phone, time, address and content) and either submits it to
 * the server or opens a preview of it. onCreate binds the views and builds the date-time dialog
 * once. The dialog's pickers write into the year-to-minute fields, and only its confirm button
 * turns them into the time label that the submit and preview branches read. Address and content
 * can each be picked in SelectAddressAndContentActivity, whose result fills the matching edit box.
 * The reply to a submit closes the screen with RESULT_OK so the guest list can reload.
 */
package com.lanlalor.hsc.activity.teacher.guest;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.teltetra.common.utils.SharedPreferenceUtils;
import com.teltetra.common.utils.ToastUtils;
import com.lanlalor.hsc.R;
import com.lanlalor.hsc.activity.teacher.PreviewActivity;
import com.lanlalor.hsc.activity.teacher.SelectAddressAndContentActivity;
import com.lanlalor.hsc.base.BaseActivity;
import com.lanlalor.hsc.bean.AddressBean;
import com.lanlalor.hsc.exchange.DataUtils;
import com.lanlalor.hsc.exchange.ReturnBean;
import com.lanlalor.hsc.utilis.Utilis;
import com.lanlalor.hsc.view.TitleView;

import java.util.Calendar;
import java.util.HashMap;

/**
 * 发送嘉宾预约
 **/
public class AddGuestActivity extends BaseActivity implements View.OnClickListener {

    private TitleView myTitleview;
    private LinearLayout timeLl;
    private TextView selectTimeText;
    private LinearLayout addressLl;
    private ImageView addressAddImg;
    private LinearLayout contentLl;
    private ImageView contentAddImg;
    private TextView sendText;
    /*---DateDialog---*/
    private Dialog dialog;  //创建一个dialog
    /**
     * Pending date and time, with month stored 1-based (1–12). They are seeded with the current
     * time in DateDialogDateAndTime and overwritten by the picker listeners, so confirming without
     * touching the pickers yields the moment the dialog was built.
     */
    private int year, month, day, hour, minute;
    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText addressEdit;
    private EditText contentEdit;
    /**
     * Last bean chosen in the selector, sent back to it as the "data" extra on the next visit;
     * selectCon plays the same role for content.
     */
    private AddressBean selectAdd;
    private AddressBean selectCon;
    private LinearLayout phoneLl;
    private LinearLayout peopleLl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_guest);
        myTitleview = (TitleView) findViewById(R.id.my_titleview);
        timeLl = (LinearLayout) findViewById(R.id.time_ll);
        selectTimeText = (TextView) findViewById(R.id.select_time_text);
        addressLl = (LinearLayout) findViewById(R.id.address_ll);
        addressAddImg = (ImageView) findViewById(R.id.address_add_img);
        contentLl = (LinearLayout) findViewById(R.id.content_ll);
        contentAddImg = (ImageView) findViewById(R.id.content_add_img);
        sendText = (TextView) findViewById(R.id.send_text);
        nameEdit = (EditText) findViewById(R.id.name_edit);
        phoneEdit = (EditText) findViewById(R.id.phone_edit);
        addressEdit = (EditText) findViewById(R.id.address_edit);
        contentEdit = (EditText) findViewById(R.id.content_edit);

        myTitleview.setLeftBtnClickListener(onBackClickListener);
        // The right title button is routed to onClick, where its branch opens a preview instead of
        // submitting.
        myTitleview.setRightBtnClickListener(this);
        DateDialogDateAndTime();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.time_ll:
                // dialog is created in onCreate by DateDialogDateAndTime, so it is non-null by the
                // time this click can arrive.
                dialog.show();
                break;
            case R.id.send_text: {
                String name = nameEdit.getText().toString().trim();
                String phone = phoneEdit.getText().toString().trim();
                // The time label stays empty until the dialog's confirm button has been pressed at
                // least once, so this check catches a time that was never chosen.
                String time = selectTimeText.getText().toString().trim();
                String address = addressEdit.getText().toString().trim();
                String content = contentEdit.getText().toString().trim();

                // Checks run in form order and stop at the first empty field, so each tap shows at
                // most one toast.
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showTextToast(AddGuestActivity.this, "请输入嘉宾名称");
                    break;
                }
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showTextToast(AddGuestActivity.this, "请输入嘉宾电话号码");
                    break;
                }
                if (TextUtils.isEmpty(time)) {
                    ToastUtils.showTextToast(AddGuestActivity.this, "请选择预约时间");
                    break;
                }
                if (TextUtils.isEmpty(address)) {
                    ToastUtils.showTextToast(AddGuestActivity.this, "请输入地址");
                    break;
                }
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showTextToast(AddGuestActivity.this, "请输入内容");
                    break;
                }

                // memId and token are read from the "user_info" preferences and sent with the
                // request alongside the form values.
                String memId = SharedPreferenceUtils.getInstance().getString(getApplicationContext(), "user_info", "memId");
                String token = SharedPreferenceUtils.getInstance().getString(getApplicationContext(), "user_info", "token");

                // Keys are the server's parameter names; the action tag "HTTP_SETGUESTSBOOKING"
                // passed with them is what httpPostBack matches to recognise the reply.
                HashMap<String, String> mHasp = new HashMap<>();
                mHasp.put("memId", memId);
                mHasp.put("token", token);
                mHasp.put("receivePhone", phone);
                mHasp.put("receivePeople", name);
                mHasp.put("reservationTime", time);
                mHasp.put("address", address);
                mHasp.put("reservationContent", content);

                //发送http请求
                sendHttp("http://www.homeschool.example:8110/homeSchool/teacherInterfaceController.do?setGuestsBooking",
                        "HTTP_SETGUESTSBOOKING", mHasp);
                break;
            }
            case R.id.address_add_img: {
                Intent intent = new Intent(this, SelectAddressAndContentActivity.class);
                // flag 0 selects addresses and request code 2 routes the result to the first
                // branch of onActivityResult; content uses flag 2 and code 3.
                intent.putExtra("flag", 0);
                intent.putExtra("data", selectAdd);
                startActivityForResult(intent, 2);
                break;
            }
            case R.id.content_add_img: {
                Intent intent = new Intent(this, SelectAddressAndContentActivity.class);
                intent.putExtra("flag", 2);
                intent.putExtra("data", selectCon);
                startActivityForResult(intent, 3);
                break;
            }
            case R.id.right_rl: {
                // The preview checks the same fields as submit except the phone, which is neither
                // required nor passed to PreviewActivity.
                String name = nameEdit.getText().toString().trim();
                String time = selectTimeText.getText().toString().trim();
                String address = addressEdit.getText().toString().trim();
                String content = contentEdit.getText().toString().trim();

                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showTextToast(AddGuestActivity.this, "请输入嘉宾名称");
                    break;
                }
                if (TextUtils.isEmpty(time)) {
                    ToastUtils.showTextToast(AddGuestActivity.this, "请选择预约时间");
                    break;
                }
                if (TextUtils.isEmpty(address)) {
                    ToastUtils.showTextToast(AddGuestActivity.this, "请输入地址");
                    break;
                }
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showTextToast(AddGuestActivity.this, "请输入内容");
                    break;
                }

                Intent intent = new Intent(this, PreviewActivity.class);
                intent.putExtra("userName", name);
                intent.putExtra("reservationTime", time);
                intent.putExtra("address", address);
                intent.putExtra("reservationContent", content);
                intent.putExtra("modelType", "2");
                startActivity(intent);

                break;
            }
        }
    }

    @Override
    public void httpPostBack(String action, String json) {
        super.httpPostBack(action, json);
        // Only the booking reply is handled. The parsed reply's message is shown, then RESULT_OK
        // makes GuestActivity (request code 1) reload its list before this screen closes.
        if (action.equals("HTTP_SETGUESTSBOOKING")) {
            ReturnBean data = DataUtils.parseReturnData(json);
            ToastUtils.showTextToast(getApplicationContext(), data.getMsg());
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches ignore cancelled results and null intents, so any earlier text and
        // selection stay as they were.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            if (data != null) {
                selectAdd = data.getParcelableExtra("data");
                addressEdit.setText(selectAdd.getAddress());
                // Moves the cursor to the end of the inserted text so typing continues after it;
                // for example, a 12-character address puts the cursor at index 12.
                addressEdit.setSelection(selectAdd.getAddress().length());
                addressEdit.requestFocus();
            }
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            if (data != null) {
                selectCon = data.getParcelableExtra("data");
                // The content text is read through getAddress as well, because the same
                // AddressBean type carries both kinds of selection.
                contentEdit.setText(selectCon.getAddress());
                contentEdit.setSelection(selectCon.getAddress().length());
                contentEdit.requestFocus();
            }
        }
    }

    /**
     * 自定义日期时间{@link Dialog}
     */
    private void DateDialogDateAndTime() {

        // Builds the dialog once from window_date_time. The pickers update the fields as they
        // change, and the positive button formats the fields into selectTimeText.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.window_date_time, null);
        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
        final TimePicker timePicker = (TimePicker) view.findViewById(R.id.timepicker);
        builder.setView(view);

        Calendar ca = Calendar.getInstance();
        //获取系统时间
        //年
        year = ca.get(Calendar.YEAR);
        //月
        month = ca.get(Calendar.MONTH) + 1;
        //日
        day = ca.get(Calendar.DAY_OF_MONTH);
        //小时（时）
        hour = ca.get(Calendar.HOUR_OF_DAY);
        //分钟（分）
        minute = ca.get(Calendar.MINUTE);

        // DatePicker takes the 0-based Calendar month, while the field keeps it 1-based. In March,
        // Calendar.MONTH is 2, so the picker gets 2 and month holds 3.
        datePicker.init(ca.get(Calendar.YEAR), ca.get(Calendar.MONTH),
                ca.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear,
                                              int dayOfMonth) {

                        AddGuestActivity.this.year = year;
                        // monthOfYear is also 0-based, hence the +1 before storing, to match the
                        // value set at startup.
                        AddGuestActivity.this.month = monthOfYear + 1;
                        AddGuestActivity.this.day = dayOfMonth;

                    }
                });

        // 24-hour mode keeps hour in 0–23, the same range as the HOUR_OF_DAY value used as the
        // initial hour.
        timePicker.setIs24HourView(true);
        //setOnTimeChangedListener监听
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                AddGuestActivity.this.hour = hourOfDay;
                AddGuestActivity.this.minute = minute;
            }
        });

        builder.setPositiveButton("确  定", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Produces year-month-day, two spaces, then hour:minute, with each part after the
                // year passed through Utilis.getInt. This text, trimmed, is what submit sends as
                // reservationTime and preview shows.
                selectTimeText.setText(year + "-"
                        + Utilis.getInt(month) + "-" + Utilis.getInt(day)
                        + "  " + Utilis.getInt(hour) + ":"
                        + Utilis.getInt(minute));
            }
        });
        // Created only here; the time_ll branch just shows it again, so the pickers keep the last
        // choice between openings.
        dialog = builder.create();
    }

    @Override
    public void finish() {
        super.finish();
        // The slide-down exit matches the slide-up entry GuestActivity uses to open this screen,
        // and it also runs when the booking reply closes the screen.
        overridePendingTransition(R.anim.slide_down_none,
                R.anim.slide_down_out);
    }
}
