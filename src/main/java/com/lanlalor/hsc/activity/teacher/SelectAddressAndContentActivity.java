/*
 * Shows a list of places, or of reasons and content items, fetched from the server, and hands the
 * one the user taps back to the caller. onCreate reads the "flag" and "data" extras, sets the
 * title, builds the adapter over addressBeanArrayList and calls loadData. loadData sends a request
 * tagged with an action string. httpPostBack matches that tag, parses the reply into the same
 * list, marks the earlier choice and refreshes the list. onItemClick returns the tapped bean with
 * RESULT_OK and closes the screen.
 */
package com.lanlalor.hsc.activity.teacher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.teltetra.common.utils.SharedPreferenceUtils;
import com.lanlalor.hsc.Interface.OnRecyclerItemListener;
import com.lanlalor.hsc.R;
import com.lanlalor.hsc.adapter.SelectContentAdapter;
import com.lanlalor.hsc.base.BaseActivity;
import com.lanlalor.hsc.bean.AddressBean;
import com.lanlalor.hsc.exchange.DataUtils;
import com.lanlalor.hsc.view.TitleView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 地点，上课内容，离校原因,选择
 */

public class SelectAddressAndContentActivity extends BaseActivity implements OnRecyclerItemListener {

    private TitleView myTitleview;
    private RecyclerView selectListRv;
    private RelativeLayout layoutEmpty;
    /**
     * Read from the "flag" extra: 0 requests the place list, while 1, 2 and 3 each request the
     * reason list with selectType "2".
     */
    private int flag;//0.地点 1、2、3.原因/内容列表
    private SelectContentAdapter selectContentAdapter;
    /**
     * The adapter holds this same list instance, so it must be changed in place and then notified,
     * never replaced.
     */
    private ArrayList<AddressBean> addressBeanArrayList;
    /**
     * The bean the caller chose before, passed under "data"; it is null when none was sent.
     */
    private AddressBean selectBean;//选中的内容

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address_and_content);
        myTitleview = (TitleView) findViewById(R.id.my_titleview);
        selectListRv = (RecyclerView) findViewById(R.id.select_list_rv);
        layoutEmpty = (RelativeLayout) findViewById(R.id.layout_empty);
        // With no "flag" extra the default 0 applies, so the place list is loaded.
        flag = getIntent().getIntExtra("flag", 0);
        if (flag == 0) {
            myTitleview.setTitleText(getString(R.string.text12));
        } else if (flag == 1) {
            myTitleview.setTitleText(getString(R.string.text13));
        } else if (flag == 2) {
            myTitleview.setTitleText(getString(R.string.text13));
        }
        selectBean = getIntent().getParcelableExtra("data");
        myTitleview.setLeftBtnClickListener(onBackClickListener);
        addressBeanArrayList = new ArrayList<>();
        // The adapter draws directly from addressBeanArrayList, so adapter positions and list
        // indexes match.
        selectContentAdapter = new SelectContentAdapter(this, addressBeanArrayList);
        selectListRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(ContextCompat.getColor(this, R.color.c6))
                .sizeResId(R.dimen.line).marginResId(R.dimen.layout_dimen_135, R.dimen.layout_dimen_0).build());
        selectListRv.setLayoutManager(new LinearLayoutManager(this));
        selectListRv.setAdapter(selectContentAdapter);
        // Runs after the adapter is attached, so the reply handler can notify it.
        loadData(flag);
    }

    /**
     * item点击回调
     */
    @Override
    public void onItemClick(View view, int position) {
        // Position indexes addressBeanArrayList, the same list the adapter draws.
        AddressBean addressBean = addressBeanArrayList.get(position);
        Intent i = new Intent();
        i.putExtra("data", addressBean);
        setResult(Activity.RESULT_OK, i);
        finish();
    }

    /**
     * 加载数据
     */
    private void loadData(int loadtype) {
        // memId and token come from the "user_info" preferences and go with every request.
        String id = SharedPreferenceUtils.getInstance().getString(getApplicationContext(), "user_info", "memId");
        String token = SharedPreferenceUtils.getInstance().getString(getApplicationContext(), "user_info", "token");
        if (loadtype == 0) {
            HashMap<String, String> mHasp = new HashMap<String, String>();
            mHasp.put("memId", id);
            mHasp.put("token", token);
            // httpPostBack matches on the "HTTP_GETADDRESSLIST" tag.
            sendHttp("http://api.school-host.example:8110/homeSchool/teacherInterfaceController.do?getAddressList",
                    "HTTP_GETADDRESSLIST", mHasp);
        } else if (loadtype == 1) {
            HashMap<String, String> mHasp = new HashMap<String, String>();
            mHasp.put("memId", id);
            mHasp.put("token", token);
            // Types 1, 2 and 3 build identical requests, and each reply is handled under
            // "HTTP_GETREASONLIST".
            mHasp.put("selectType", "2");
            sendHttp("http://api.school-host.example:8110/homeSchool/teacherInterfaceController.do?getReasonList",
                    "HTTP_GETREASONLIST", mHasp);
        } else if (loadtype == 2) {
            HashMap<String, String> mHasp = new HashMap<String, String>();
            mHasp.put("memId", id);
            mHasp.put("token", token);
            mHasp.put("selectType", "2");
            sendHttp("http://api.school-host.example:8110/homeSchool/teacherInterfaceController.do?getReasonList",
                    "HTTP_GETREASONLIST", mHasp);
        } else if (loadtype == 3) {
            HashMap<String, String> mHasp = new HashMap<String, String>();
            mHasp.put("memId", id);
            mHasp.put("token", token);
            mHasp.put("selectType", "2");
            sendHttp("http://api.school-host.example:8110/homeSchool/teacherInterfaceController.do?getReasonList",
                    "HTTP_GETREASONLIST", mHasp);
        }
    }

    @Override
    public void httpPostBack(String action, String json) {
        // Lets the base activity process the reply before this screen handles it.
        super.httpPostBack(action, json);
        if (action.equals("HTTP_GETADDRESSLIST")) {
            List<AddressBean> list = DataUtils.parseAddressList(json);
            // Parsed items are appended to the list; it starts empty because one request is sent
            // per onCreate.
            addressBeanArrayList.addAll(list);
            // contains and indexOf use AddressBean.equals, so only the first bean equal to the
            // passed-in choice gets checked.
            if (selectBean != null && addressBeanArrayList.contains(selectBean)) {
                addressBeanArrayList.get(addressBeanArrayList.indexOf(selectBean)).setCheck(true);
            }
            selectContentAdapter.notifyDataSetChanged();
            // With zero items the empty layout shows; otherwise it is hidden.
            layoutEmpty.setVisibility(addressBeanArrayList.size() == 0 ? View.VISIBLE : View.GONE);
        } else if (action.equals("HTTP_GETREASONLIST")) {
            // Same steps as the place branch, but parsed with parseContentList.
            List<AddressBean> list = DataUtils.parseContentList(json);
            addressBeanArrayList.addAll(list);
            if (selectBean != null && addressBeanArrayList.contains(selectBean)) {
                addressBeanArrayList.get(addressBeanArrayList.indexOf(selectBean)).setCheck(true);
            }
            selectContentAdapter.notifyDataSetChanged();
            layoutEmpty.setVisibility(addressBeanArrayList.size() == 0 ? View.VISIBLE : View.GONE);
        }
    }

}
