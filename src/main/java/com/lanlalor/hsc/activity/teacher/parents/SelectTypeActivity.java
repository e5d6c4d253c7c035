/*
 * Lists the cancellation reasons fetched from the server and returns the one the user taps.
 * loadData posts a reason-list request with selectType "1" from onCreate. httpPostBack appends the
 * parsed entries to the list the adapter shows. A row tap sets RESULT_OK with the entry's id as
 * "reasonId" and closes the screen with a slide-down animation.
 */
package com.lanlalor.hsc.activity.teacher.parents;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.teltetra.common.utils.SharedPreferenceUtils;
import com.lanlalor.hsc.Interface.OnRecyclerItemListener;
import com.lanlalor.hsc.R;
import com.lanlalor.hsc.adapter.SelectContentAdapter;
import com.lanlalor.hsc.base.BaseActivity;
import com.lanlalor.hsc.bean.AddressBean;
import com.lanlalor.hsc.exchange.DataUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * selectType为1的时候，取消理由
 */
public class SelectTypeActivity extends BaseActivity implements
        View.OnClickListener, OnRecyclerItemListener {
    private RecyclerView typeListRv;
    /**
     * The adapter holds this instance, so rows are appended to it rather than the list being
     * replaced.
     */
    private ArrayList<AddressBean> addressBeanArrayList;
    private SelectContentAdapter selectContentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_type);
        typeListRv = (RecyclerView) findViewById(R.id.type_list_rv);
        addressBeanArrayList = new ArrayList<>();
        selectContentAdapter = new SelectContentAdapter(this,
                addressBeanArrayList);
        typeListRv
                .addItemDecoration(new HorizontalDividerItemDecoration.Builder(
                        this)
                        .color(ContextCompat.getColor(this, R.color.c6))
                        .sizeResId(R.dimen.line)
                        .marginResId(R.dimen.layout_dimen_135,
                                R.dimen.layout_dimen_0).build());
        typeListRv.setLayoutManager(new LinearLayoutManager(this));
        typeListRv.setAdapter(selectContentAdapter);
        loadData();
    }

    private void loadData() {
        String memId = SharedPreferenceUtils.getInstance()
                .getString(getApplicationContext(), "user_info", "memId");
        String token = SharedPreferenceUtils.getInstance()
                .getString(getApplicationContext(), "user_info", "token");
        HashMap<String, String> mHasp = new HashMap<>();
        mHasp.put("memId", memId);
        mHasp.put("token", token);
        // The value "1" is the only selectType this screen requests, matching the class comment.
        mHasp.put("selectType", "1");
        sendHttp("http://app-server.example:8110/homeSchool/teacherInterfaceController.do?getReasonList",
                "HTTP_GETREASONLIST", mHasp);
    }


    @Override
    public void httpPostBack(String action, String json) {
        super.httpPostBack(action, json);
        if (action.equals("HTTP_GETREASONLIST")) {
            List<AddressBean> list = DataUtils
                    .parseContentList(json);
            // Entries are appended, not swapped, so a second HTTP_GETREASONLIST response would add
            // to the rows already shown.
            addressBeanArrayList.addAll(list);
            selectContentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        finish();
    }

    /**
     * Overriding finish makes every close path, including the row tap and onClick, use the same
     * exit animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_down_none,
                R.anim.slide_down_out);
    }

    @Override
    public void onItemClick(View view, int position) {
        AddressBean addressBean = addressBeanArrayList.get(position);
        Intent intent = new Intent();
        // Only the entry's id is returned, under "reasonId", taken from getAddressId of the tapped
        // AddressBean.
        intent.putExtra("reasonId",addressBean.getAddressId());
        setResult(RESULT_OK,intent);
        finish();

    }
}
