/*
 * Lets a teacher compose and send one reservation to parents. Recipients come back from
 * SelectUserActivity (request 1), address and content text can be filled from
 * SelectAddressAndContentActivity (requests 2 and 3), and the time comes from a date-time dialog
 * built once in onCreate. The send button checks the form, then posts it with the stored memId and
 * token. Its reply arrives in httpPostBack under "HTTP_SETRESERVATION", which shows the server
 * message, sets RESULT_OK and finishes. The preview button runs the same checks and opens
 * PreviewActivity instead. The reasonId extra from the launching intent is passed through
 * unchanged.
 */
package com.lanlalor.hsc.activity.teacher.parents;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.teltetra.common.utils.SharedPreferenceUtils;
import com.teltetra.common.utils.ToastUtils;
import com.lanlalor.hsc.R;
import com.lanlalor.hsc.activity.teacher.PreviewActivity;
import com.lanlalor.hsc.activity.teacher.SelectAddressAndContentActivity;
import com.lanlalor.hsc.activity.teacher.SelectUserActivity;
import com.lanlalor.hsc.base.BaseActivity;
import com.lanlalor.hsc.bean.AddressBean;
import com.lanlalor.hsc.bean.UserBean;
import com.lanlalor.hsc.exchange.DataUtils;
import com.lanlalor.hsc.exchange.ReturnBean;
import com.lanlalor.hsc.utilis.Utilis;
import com.lanlalor.hsc.view.TitleView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 添加家约
 */
public class AddParentsActivity extends BaseActivity implements View.OnClickListener {

    private TitleView myTitleview;
    private TextView selectPeopleText;
    private TextView selectTimeText;
    private EditText addressEdit;
    private EditText contentEdit;
    /**
     * Current recipients, replaced as a whole by each request-1 result; sent back to the picker so
     * earlier choices carry over, and split into class and user ids on send.
     */
    private ArrayList<UserBean> selectList;
    //选中的预约对象
    private String objectStr;
    /**
     * Taken from the launch intent; getStringExtra yields null when the extra is absent.
     */
    private String reasonId;
    /**
     * The picked date and time, seeded with the current moment; month is stored 1-based, so
     * Calendar's 0-based month is shifted by one.
     */
    private int year, month, day, hour, minute;
    /**
     * Created once by DateDialogDateAndTime and reused, so picker values persist between openings.
     */
    private Dialog dialog;
    /**
     * Last address picked from the library, passed back so the picker can show it again.
     */
    private AddressBean selectAdd;
    /**
     * Last content picked from the library; it is the same bean type, so its text is read through
     * getAddress.
     */
    private AddressBean selectCon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_parents);

        myTitleview = (TitleView) findViewById(R.id.my_titleview);
        selectPeopleText = (TextView) findViewById(R.id.select_people_text);
        selectTimeText = (TextView) findViewById(R.id.select_time_text);
        addressEdit = (EditText) findViewById(R.id.address_edit);
        contentEdit = (EditText) findViewById(R.id.content_edit);
        selectList = new ArrayList<>();
        reasonId = getIntent().getStringExtra("reasonId");
        myTitleview.setLeftBtnClickListener(onBackClickListener);
        myTitleview.setRightBtnClickListener(this);
        // Must run before any time_ll click, because that case calls dialog.show() without a null
        // check.
        DateDialogDateAndTime();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.people_ll:
                Intent intent = new Intent(AddParentsActivity.this, SelectUserActivity.class);
                // Passing the current list lets the picker start from the existing selection; the
                // result returns under the same "list" key.
                intent.putExtra("selectType", "2");
                intent.putParcelableArrayListExtra("list", selectList);
                startActivityForResult(intent, 1);
                break;
            case R.id.time_ll:
                dialog.show();
                break;
            case R.id.send_text://发送
                String people = selectPeopleText.getText().toString().trim();
                String time = selectTimeText.getText().toString().trim();
                String address = addressEdit.getText().toString().trim();
                String content = contentEdit.getText().toString().trim();
                // Checks run in order (recipients, time, address, content), and only the first
                // failure is toasted. Recipients are judged by selectList, not by the label text.
                if (selectList.size() == 0) {
                    ToastUtils.showTextToast(this, "请选择预约对象");
                } else if (TextUtils.isEmpty(time)) {
                    ToastUtils.showTextToast(this, "请选择预约时间");
                } else if (TextUtils.isEmpty(address)) {
                    ToastUtils.showTextToast(this, "请输入地址");
                } else if (TextUtils.isEmpty(content)) {
                    ToastUtils.showTextToast(this, "请输入内容");
                } else {
                    // Credentials stored under "user_info"; they go out with every request.
                    String memId = SharedPreferenceUtils.getInstance().getString(getApplicationContext(), "user_info", "memId");
                    String token = SharedPreferenceUtils.getInstance().getString(getApplicationContext(), "user_info", "token");
                    HashMap<String, String> mHasp = new HashMap<>();
                    mHasp.put("memId", memId);
                    mHasp.put("token", token);
                    String classIds = "";
                    String userIds = "";
                    // Group entries supply class ids and the rest supply user ids, each joined by
                    // commas. For example, a group with id 7 plus users 12 and 15 gives classIds
                    // "7" and userIds "12,15"; a kind with no entries stays "".
                    for (UserBean userBean : selectList) {
                        if (userBean.isGroup()) {
                            if (TextUtils.isEmpty(classIds)) {
                                classIds = userBean.getUserId();
                            } else {
                                classIds = classIds + "," + userBean.getUserId();
                            }
                        } else {
                            if (TextUtils.isEmpty(userIds)) {
                                userIds = userBean.getUserId();
                            } else {
                                userIds = userIds + "," + userBean.getUserId();
                            }
                        }
                    }
                    mHasp.put("classIds", classIds);
                    mHasp.put("userIds", userIds);
                    // The time is sent exactly as the dialog's OK handler formatted it on screen.
                    mHasp.put("reservationTime", time);
                    mHasp.put("address", address);
                    mHasp.put("reasonId", reasonId);
                    mHasp.put("reservationContent", content);
                    // The reply comes back through httpPostBack under this action key.
                    sendHttp("http://school-api.example:8110/homeSchool/teacherInterfaceController.do?setReservation",
                            "HTTP_SETRESERVATION", mHasp);
                }
                break;
            case R.id.address_add_img://地址库
                Intent addAddress = new Intent(this, SelectAddressAndContentActivity.class);
                // Flag 0 asks the shared picker for addresses and flag 1 for content; the request
                // code tells the results apart.
                addAddress.putExtra("flag", 0);//地址
                addAddress.putExtra("data", selectAdd);
                startActivityForResult(addAddress, 2);
                break;
            case R.id.content_add_img://话术库
                Intent addContent = new Intent(this, SelectAddressAndContentActivity.class);
                addContent.putExtra("flag", 1);//话术
                addContent.putExtra("data", selectCon);
                startActivityForResult(addContent, 3);
                break;
            case R.id.right_rl://预览
                String people1 = selectPeopleText.getText().toString().trim();
                String time1 = selectTimeText.getText().toString().trim();
                String address1 = addressEdit.getText().toString().trim();
                String content1 = contentEdit.getText().toString().trim();
                if (selectList.size() == 0) {
                    ToastUtils.showTextToast(this, "请选择预约对象");
                } else if (TextUtils.isEmpty(time1)) {
                    ToastUtils.showTextToast(this, "请选择预约时间");
                } else if (TextUtils.isEmpty(address1)) {
                    ToastUtils.showTextToast(this, "请输入地址");
                } else if (TextUtils.isEmpty(content1)) {
                    ToastUtils.showTextToast(this, "请输入内容");
                } else {
                    // The preview shows a fixed recipient label rather than the selected names,
                    // along with the same time, address and content that would be sent.
                    Intent intent1 = new Intent(this, PreviewActivity.class);
                    intent1.putExtra("userName", "*家长");
                    intent1.putExtra("reservationTime", time1);
                    intent1.putExtra("address", address1);
                    intent1.putExtra("reservationContent", content1);
                    intent1.putExtra("modelType", "1");
                    startActivity(intent1);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void httpPostBack(String action, String json) {
        super.httpPostBack(action, json);
        if (action.equals("HTTP_SETRESERVATION")) {
            // Whatever message the response carries is toasted, then RESULT_OK lets
            // ParentsActivity, which started this screen with request 1, reload its list.
            ReturnBean returnBean = DataUtils.parseReturnData(json);
            ToastUtils.showTextToast(getApplicationContext(), returnBean.getMsg());
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null) {
                // The returned list fully replaces the old one, and the label is rebuilt from
                // names joined by "、". For example, names A and B give "A、B"; an empty list gives
                // "".
                selectList = data.getParcelableArrayListExtra("list");
                objectStr = "";
                for (UserBean userBean : selectList) {
                    if (TextUtils.isEmpty(objectStr)) {
                        objectStr = userBean.getUserName();
                    } else {
                        objectStr = objectStr + "、" + userBean.getUserName();
                    }
                }
                selectPeopleText.setText(objectStr);
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            if (data != null) {
                // The address field gets the picked text, with the cursor moved to its end and
                // focus given so it can be edited at once.
                selectAdd = (AddressBean) data.getParcelableExtra("data");
                addressEdit.setText(selectAdd.getAddress());
                addressEdit.setSelection(selectAdd.getAddress().length());
                addressEdit.requestFocus();
            }
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            if (data != null) {
                selectCon = (AddressBean) data.getParcelableExtra("data");
                // Content is filled the same way, with the cursor at the end, but focus is not
                // requested.
                contentEdit.setText(selectCon.getAddress());
                contentEdit.setSelection(selectCon.getAddress().length());
            }
        }
    }

    /**
     * Builds the reusable date-time dialog. The fields start at the current time, the picker
     * listeners update them on every change, and only the OK button writes them into
     * selectTimeText.
     */
    private void DateDialogDateAndTime() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.window_date_time, null);
        DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
        TimePicker timePicker = (TimePicker) view.findViewById(R.id.timepicker);
        builder.setView(view);
        Calendar cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH) + 1;
        day = cal.get(Calendar.DATE);
        hour = cal.get(Calendar.HOUR_OF_DAY);
        minute = cal.get(Calendar.MINUTE);
        // DatePicker takes the 0-based month, so the raw Calendar values are passed here, unlike
        // the shifted field above.
        datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE),
                new DatePicker.OnDateChangedListener() {

                    @Override
                    public void onDateChanged(DatePicker view, int year,
                                              int month, int dayOfMonth) {
                        // The listener's parameters shadow year and month, so the outer fields
                        // need the qualified this; day has no such clash.
                        AddParentsActivity.this.year = year;
                        // Converted back to 1-based so the field matches its starting value.
                        AddParentsActivity.this.month = month + 1;
                        day = dayOfMonth;
                    }
                });
        // In 24-hour mode hourOfDay is 0–23, which the formatted text uses directly.
        timePicker.setIs24HourView(true);
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay,
                                      int minute) {
                hour = hourOfDay;
                AddParentsActivity.this.minute = minute;
            }
        });

        builder.setPositiveButton("确  定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Formats the fields as year-month-day, two spaces, then hour:minute, with month,
                // day, hour and minute passed through Utilis.getInt. Closing the dialog any other
                // way leaves the text as it was.
                selectTimeText.setText(year + "-" + Utilis.getInt(month) + "-" + Utilis.getInt(day) + "  " + Utilis.getInt(hour) + ":"
                        + Utilis.getInt(minute));
            }
        });
        dialog = builder.create();
    }

}
