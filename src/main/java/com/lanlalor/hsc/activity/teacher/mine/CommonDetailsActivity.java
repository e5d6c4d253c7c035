/*
 * Edits one line of text, either an address (flag 0) or a reservation reason template (flag 1),
 * and saves it to the server. The caller passes the flag and, when editing, the AddressBean; its
 * id goes with the save, while a new entry sends an empty id. Any save response shows the server
 * message, returns RESULT_OK and closes the screen, which makes the calling list reload.
 */
package com.lanlalor.hsc.activity.teacher.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.teltetra.common.utils.SharedPreferenceUtils;
import com.teltetra.common.utils.ToastUtils;
import com.lanlalor.hsc.R;
import com.lanlalor.hsc.base.BaseActivity;
import com.lanlalor.hsc.bean.AddressBean;
import com.lanlalor.hsc.exchange.DataUtils;
import com.lanlalor.hsc.exchange.ReturnBean;
import com.lanlalor.hsc.view.ClearEditText;
import com.lanlalor.hsc.view.TitleView;

import java.util.HashMap;

public class CommonDetailsActivity extends BaseActivity implements View.OnClickListener {

    private TitleView myTitleview;
    private ClearEditText commonEdit;

    private AddressBean addressBean;
    /**
     * Stays empty for a new entry, and that empty string is sent as addressId or reasonId.
     */
    private String id = "";
    /**
     * Defaults to 0, address mode, when the extra is absent. Any value other than 0 or 1 keeps the
     * layout's default title and hint, and the save then sends nothing.
     */
    private int flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_details);
        myTitleview = (TitleView) findViewById(R.id.my_titleview);
        commonEdit = (ClearEditText) findViewById(R.id.common_edit);

        myTitleview.setLeftBtnClickListener(onBackClickListener);
        // The title's right button is the save action, handled in onClick.
        myTitleview.setRightBtnClickListener(this);

        flag = getIntent().getIntExtra("flag", 0);
        if (flag == 0) {
            myTitleview.setTitleText(getString(R.string.text48));
            commonEdit.setHint(R.string.hint9);
        } else if (flag == 1) {
            myTitleview.setTitleText(getString(R.string.text49));
            commonEdit.setHint(R.string.hint10);
        }

        addressBean = getIntent().getParcelableExtra("data");
        if (addressBean != null) {
            id = addressBean.getAddressId();
            commonEdit.setText(addressBean.getAddress());
        }
    }

    @Override
    public void onClick(View v) {
        String content = commonEdit.getText().toString();
        // Empty text is rejected: the hint for the current mode appears as a toast and no request
        // is sent.
        if (TextUtils.isEmpty(content)) {
            if (flag == 0) {
                ToastUtils.showTextToast(getApplicationContext(), getString(R.string.hint9));
            } else if (flag == 1) {
                ToastUtils.showTextToast(getApplicationContext(), getString(R.string.hint10));
            }
        } else {
            String memId = SharedPreferenceUtils.getInstance().getString(getApplicationContext(), "user_info", "memId");
            String token = SharedPreferenceUtils.getInstance().getString(getApplicationContext(), "user_info", "token");
            if (flag == 0) {
                HashMap<String, String> mHasp = new HashMap<String, String>();
                mHasp.put("memId", memId);
                mHasp.put("token", token);
                mHasp.put("address", content);
                mHasp.put("addressId", id);
                sendHttp("http://api.school-server.example:8110/homeSchool/teacherInterfaceController.do?setAddress",
                        "HTTP_SETADDRESS", mHasp);
            } else if (flag == 1) {
                HashMap<String, String> mHasp = new HashMap<String, String>();
                mHasp.put("memId", memId);
                mHasp.put("token", token);
                mHasp.put("reasonTemplate", content);
                mHasp.put("reasonId", id);
                sendHttp("http://api.school-server.example:8110/homeSchool/teacherInterfaceController.do?addReservation",
                        "HTTP_ADDRESERVATION", mHasp);
            }
        }
    }

    @Override
    public void httpPostBack(String action, String json) {
        super.httpPostBack(action, json);
        // Every response, whatever its outcome, ends the screen with RESULT_OK, so the caller
        // always reloads and the typed text is not kept.
        ReturnBean returnBean = DataUtils.parseReturnDataObj(json);
        ToastUtils.showTextToast(getApplicationContext(), returnBean.getMsg());
        setResult(RESULT_OK);
        finish();
    }
}
