/*
 * Lets the user pick users or groups from a list fetched from the server. The list can be filtered
 * by name, jumped through with an alphabet side bar, or selected in bulk with a select-all box;
 * the chosen list goes back to the caller. alllist keeps the full reply, userlist is the filtered
 * view the adapter draws, and selectList holds every selection, including entries hidden by the
 * filter. The select-all listener is removed before the box is set from code and added back
 * afterwards. Without that, onCheckedChanged would run and re-check or clear the whole visible
 * list.
 */
package com.lanlalor.hsc.activity.teacher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.teltetra.common.utils.SharedPreferenceUtils;
import com.lanlalor.hsc.Interface.OnRecyclerItemListener;
import com.lanlalor.hsc.R;
import com.lanlalor.hsc.adapter.SelectObjectAdapter;
import com.lanlalor.hsc.base.BaseActivity;
import com.lanlalor.hsc.bean.UserBean;
import com.lanlalor.hsc.exchange.DataUtils;
import com.lanlalor.hsc.view.ClearEditText;
import com.lanlalor.hsc.view.MySideBar;
import com.lanlalor.hsc.view.TitleView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择用户或者群
 */

public class SelectObjectActivity extends BaseActivity implements MySideBar.OnTouchingLetterChangedListener, View.OnClickListener, OnRecyclerItemListener, CompoundButton.OnCheckedChangeListener {

    private TitleView myTitleview;
    private RecyclerView objectListRv;
    private MySideBar slidebar;
    private TextView confirmText;
    private CheckBox allCheck;
    /**
     * Distinct first letters of non-group entries, in the order they first appear; this list feeds
     * the side bar.
     */
    private ArrayList<String> letters;
    private ArrayList<UserBean> userlist;
    /**
     * Search rebuilds userlist from this list, and both lists hold the same bean objects.
     */
    private ArrayList<UserBean> alllist;//保存没改变前的所有人数
    private ClearEditText searchEdit;
    private RelativeLayout layoutEmpty;
    private SelectObjectAdapter selectObjectAdapter;
    private String selectType;//接口类型
    /**
     * Prefilled from the "list" extra. It is kept apart from userlist, so selections survive
     * filtering.
     */
    private ArrayList<UserBean> selectList;
    /**
     * Read from the "group" extra, default false; when true the reply is parsed with
     * parseObjectNotGroupList.
     */
    private boolean isgroup;//为true时解析不含群的列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_object);
        myTitleview = (TitleView) findViewById(R.id.my_titleview);
        objectListRv = (RecyclerView) findViewById(R.id.object_list_rv);
        slidebar = (MySideBar) findViewById(R.id.slidebar);
        confirmText = (TextView) findViewById(R.id.confirm_text);
        allCheck = (CheckBox) findViewById(R.id.all_check);
        searchEdit = (ClearEditText) findViewById(R.id.search_edit);
        layoutEmpty = (RelativeLayout) findViewById(R.id.layout_empty);
        myTitleview.setLeftBtnClickListener(onBackClickListener);
        allCheck.setOnCheckedChangeListener(this);
        slidebar.setOnTouchingLetterChangedListener(this);
        selectList = getIntent().getParcelableArrayListExtra("list");
        // Without the "list" extra this is null, and the size and contains calls below need a
        // list.
        if (selectList == null) {
            selectList = new ArrayList<UserBean>();
        }
        alllist = new ArrayList<UserBean>();
        letters = new ArrayList<String>();
        userlist = new ArrayList<UserBean>();
        // The adapter draws userlist, so filtering userlist in place changes what is shown.
        selectObjectAdapter = new SelectObjectAdapter(this, userlist);
        objectListRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(ContextCompat.getColor(this, R.color.c6))
                .sizeResId(R.dimen.line).marginResId(R.dimen.layout_dimen_135, R.dimen.layout_dimen_0).build());
        objectListRv.setLayoutManager(new LinearLayoutManager(this));
        objectListRv.setAdapter(selectObjectAdapter);
        // Sticky section headers are supplied by the same adapter.
        objectListRv.addItemDecoration(new StickyRecyclerHeadersDecoration(selectObjectAdapter));
        // Passed to the server unchanged as the selectType parameter.
        selectType = getIntent().getStringExtra("selectType");
        isgroup = getIntent().getBooleanExtra("group", false);
        loadData();
    }

    /**
     * 加载（查看）数据
     */
    private void loadData() {
        String id = SharedPreferenceUtils.getInstance().getString(getApplicationContext(), "user_info", "memId");
        String token = SharedPreferenceUtils.getInstance().getString(getApplicationContext(), "user_info", "token");
        HashMap<String, String> mHasp = new HashMap<String, String>();
        mHasp.put("memId", id);
        mHasp.put("token", token);
        mHasp.put("selectType", selectType);
        sendHttp("http://api.school-host.example:8110/homeSchool/teacherInterfaceController.do?getUserList",
                "HTTP_GETUSERLIST", mHasp);
    }

    @Override
    public void httpPostBack(String action, String json) {
        super.httpPostBack(action, json);
        if (action.equals("HTTP_GETUSERLIST")) {
            List<UserBean> list;
            if (isgroup) {
                list = DataUtils.parseObjectNotGroupList(json);
            } else {
                list = DataUtils.parseObjectList(json);
            }
            // Both lists receive the same bean instances, so setCheck on a bean shows in either
            // list.
            alllist.addAll(list);
            userlist.addAll(list);
            for (UserBean bean : list) {
                // Groups add no letter to the side bar.
                if (!bean.isGroup() && !letters.contains(bean.getFirstLetter())) {
                    letters.add(bean.getFirstLetter());
                }
                // Preselection uses UserBean.equals, since parsed beans are new objects rather
                // than the passed-in ones; with an empty selectList the parsed check state is left
                // as is.
                if (selectList.size() > 0) {
                    bean.setCheck(selectList.contains(bean));
                }
            }
            slidebar.setLetters(letters);
            if (selectList.size() > 0) {
                confirmText.setEnabled(true);
                confirmText.setText("确定(" + selectList.size() + ")");
                // For example, 3 passed-in selections and 3 loaded entries tick the box.
                if (selectList.size() == userlist.size()) {
                    // Removed so setChecked does not run onCheckedChanged and rebuild selectList.
                    allCheck.setOnCheckedChangeListener(null);
                    allCheck.setChecked(true);
                }
                // Added back in both cases, whether or not the box was set.
                allCheck.setOnCheckedChangeListener(this);
            } else {
                confirmText.setEnabled(false);
                confirmText.setText("确定");
            }
            selectObjectAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_text:
                String str = searchEdit.getText().toString();
                // Empty search text does nothing, and the current view stays as it is.
                if (!TextUtils.isEmpty(str)) {
                    // The listener is still attached here. If the box was ticked,
                    // onCheckedChanged(false) runs on the previous view, unchecks those entries
                    // and drops them from selectList.
                    allCheck.setChecked(false);
                    userlist.clear();
                    letters.clear();
                    for (UserBean bean : alllist) {
                        // A case-sensitive substring match on the user name, checked against the
                        // full list.
                        if (bean.getUserName().contains(str)) {
                            userlist.add(bean);
                            if (!bean.isGroup() && !letters.contains(bean.getFirstLetter())) {
                                letters.add(bean.getFirstLetter());
                            }
                        }
                    }
                    slidebar.setLetters(letters);
                    selectObjectAdapter.notifyDataSetChanged();
                    layoutEmpty.setVisibility(userlist.size() == 0 ? View.VISIBLE : View.GONE);
                }
                break;
            case R.id.confirm_text:
                Intent i = new Intent();
                // The result includes selections hidden by the current filter.
                i.putParcelableArrayListExtra("list", selectList);
                setResult(Activity.RESULT_OK, i);
                finish();
                break;
        }
    }

    /**
     * item点击的回调
     */
    @Override
    public void onItemClick(View view, int position) {
        UserBean bean = userlist.get(position);
        if (bean.isCheck()) {
            bean.setCheck(false);
            // remove uses equals, and drops the first matching bean.
            selectList.remove(bean);
            allCheck.setOnCheckedChangeListener(null);
            // Unchecking any row clears the select-all box without running the bulk deselect.
            allCheck.setChecked(false);
        } else {
            bean.setCheck(true);
            selectList.add(bean);
            // Only the two counts are compared, not which beans are in each list.
            if (selectList.size() == userlist.size()) {
                allCheck.setOnCheckedChangeListener(null);
                allCheck.setChecked(true);
            }
        }
        // Only the tapped row is redrawn.
        selectObjectAdapter.notifyItemChanged(position);
        if (selectList.size() > 0) {
            confirmText.setEnabled(true);
            confirmText.setText("确定(" + selectList.size() + ")");
        } else {
            confirmText.setEnabled(false);
            confirmText.setText("确定");
        }
        // Added back after either branch, since both may have removed it.
        allCheck.setOnCheckedChangeListener(this);
    }

    /**
     * 全选
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Affects only the visible, filtered entries.
        for (UserBean bean : userlist) {
            bean.setCheck(isChecked);
        }
        selectObjectAdapter.notifyDataSetChanged();
        // The visible entries are removed first so adding them back cannot duplicate them. For
        // example, with 2 of 5 visible already selected, ticking gives 5.
        selectList.removeAll(userlist);
        if (isChecked) {
            selectList.addAll(userlist);
        }
        if (selectList.size() > 0) {
            confirmText.setEnabled(true);
            confirmText.setText("确定(" + selectList.size() + ")");
        } else {
            confirmText.setEnabled(false);
            confirmText.setText("确定");
        }
    }

    /**
     * 右边栏点击事件
     */
    @Override
    public void onTouchingLetterChanged(int index) {
        // index points into the side bar's letter list, which was set from letters.
        String letter = slidebar.getLetters().get(index);
        for (int i = 0; i < userlist.size(); i++) {
            UserBean bean = userlist.get(i);
            // Scrolls to the first row with that letter and stops; if no row matches, nothing
            // scrolls.
            if (bean.getFirstLetter().equals(letter)) {
                objectListRv.scrollToPosition(i);
                break;
            }
        }
    }

}
