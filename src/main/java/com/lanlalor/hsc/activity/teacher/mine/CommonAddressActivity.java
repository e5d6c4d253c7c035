/*
 * Lists the teacher's saved addresses from the getAddressList request and lets each one be deleted
 * or opened for editing. Responses arrive in httpPostBack keyed by their action tag. A list
 * response refills addressBeanArrayList, which CommonAdapter displays, and a delete response
 * triggers a fresh load. Adding and editing happen in CommonDetailsActivity with flag 0, and its
 * RESULT_OK return under request code 1 triggers another load.
 */
package com.lanlalor.hsc.activity.teacher.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.straw.library.slide.widget.SlideSupportRecyclerView;
import com.teltetra.common.utils.SharedPreferenceUtils;
import com.teltetra.common.utils.ToastUtils;
import com.lanlalor.hsc.Interface.OnRecyclerItemListener;
import com.lanlalor.hsc.R;
import com.lanlalor.hsc.adapter.CommonAdapter;
import com.lanlalor.hsc.base.BaseActivity;
import com.lanlalor.hsc.bean.AddressBean;
import com.lanlalor.hsc.exchange.DataUtils;
import com.lanlalor.hsc.exchange.ReturnBean;
import com.lanlalor.hsc.view.TitleView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommonAddressActivity extends BaseActivity implements View.OnClickListener, OnRecyclerItemListener {

    private TitleView myTitleview;
    private SlideSupportRecyclerView addressListRv;
    private RelativeLayout layoutEmpty;

    /**
     * The same list instance the adapter was built with. It is cleared and refilled in place and
     * never replaced, so the adapter always reads the current entries.
     */
    private ArrayList<AddressBean> addressBeanArrayList;
    private CommonAdapter commonAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_address);
        myTitleview = (TitleView) findViewById(R.id.my_titleview);
        addressListRv = (SlideSupportRecyclerView) findViewById(R.id.address_list_rv);
        layoutEmpty = (RelativeLayout) findViewById(R.id.layout_empty);

        myTitleview.setLeftBtnClickListener(onBackClickListener);

        addressBeanArrayList = new ArrayList();
        commonAdapter = new CommonAdapter(this, addressBeanArrayList);
        // Divider color, thickness and left and right margins all come from resources.
        addressListRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(ContextCompat.getColor(CommonAddressActivity.this, R.color.c6))
                .sizeResId(R.dimen.line)
                .marginResId(R.dimen.layout_dimen_135,R.dimen.layout_dimen_0)
                .build());
        addressListRv.setLayoutManager(new LinearLayoutManager(this));
        addressListRv.setAdapter(commonAdapter);

        loadData();
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes addressBeanArrayList directly, and that list holds only the filtered
        // entries the adapter shows.
        AddressBean addressBean = addressBeanArrayList.get(position);
        // A tap on the row's delete_item view deletes the entry; a tap on any other view id opens
        // it for editing.
        switch (view.getId()) {
            case R.id.delete_item:
                String memId = SharedPreferenceUtils.getInstance().getString(getApplicationContext(), "user_info", "memId");
                String token = SharedPreferenceUtils.getInstance().getString(getApplicationContext(), "user_info", "token");
                HashMap<String, String> mHasp = new HashMap<String, String>();
                mHasp.put("memId", memId);
                mHasp.put("token", token);
                mHasp.put("addressId", addressBean.getAddressId());
                sendHttp("http://api.school-server.example:8110/homeSchool/teacherInterfaceController.do?deleteAddress",
                        "HTTP_DELETEADDRESS", mHasp);
                break;
            default:
                Intent intent = new Intent(this, CommonDetailsActivity.class);
                // flag 0 puts CommonDetailsActivity in address mode. Passing the bean pre-fills
                // its text and supplies its id, so saving updates this entry instead of adding
                // one.
                intent.putExtra("flag", 0);
                intent.putExtra("data", addressBean);
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_address_rl:
                Intent intent = new Intent(this, CommonDetailsActivity.class);
                // No data extra is passed, so CommonDetailsActivity keeps an empty id and saves a
                // new address.
                intent.putExtra("flag", 0);
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled returns skip the reload, and the list stays as it was.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            loadData();
        }
    }

    private void loadData() {
        String memId = SharedPreferenceUtils.getInstance().getString(getApplicationContext(), "user_info", "memId");
        String token = SharedPreferenceUtils.getInstance().getString(getApplicationContext(), "user_info", "token");
        HashMap<String, String> mHasp = new HashMap<String, String>();
        mHasp.put("memId", memId);
        mHasp.put("token", token);
        sendHttp("http://api.school-server.example:8110/homeSchool/teacherInterfaceController.do?getAddressList",
                "HTTP_GETADDRESSLIST", mHasp);
    }

    @Override
    public void httpPostBack(String action, String json) {
        super.httpPostBack(action, json);
        if (action.equals("HTTP_GETADDRESSLIST")) {
            // Cleared before parsing, so a null parse result leaves the list empty and the empty
            // layout shows.
            addressBeanArrayList.clear();
            List<AddressBean> addressBeans = DataUtils.parseAddressList(json);
            if (addressBeans != null) {
                // only entries whose isBacks flag is "2" are listed here
                for (AddressBean addressBean : addressBeans) {
                    if (addressBean.getIsBacks().equals("2")) {
                        addressBeanArrayList.add(addressBean);
                    }
                }
            }
            commonAdapter.notifyDataSetChanged();
            // The empty view appears whenever no entry passed the filter, even if the server
            // returned entries.
            layoutEmpty.setVisibility(addressBeanArrayList.size() == 0 ? View.VISIBLE : View.GONE);
        } else if (action.equals("HTTP_DELETEADDRESS")) {
            // The server message is shown whatever the outcome, and the list is always reloaded,
            // so a failed delete simply redisplays the same entries.
            ReturnBean returnBean = DataUtils.parseReturnDataObj(json);
            ToastUtils.showTextToast(getApplicationContext(), returnBean.getMsg());
            loadData();
        }
    }
}
