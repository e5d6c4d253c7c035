/*
 * Lets the user pick people from class lists fetched from the server, and hands the picks back to
 * the caller as a parcelable list under "list". On create it reads any earlier picks and a
 * selectType from the intent and requests the data. httpPostBack adds one tab per class, and
 * selecting a tab copies that class's users into userlist, the list the adapter shows, marking
 * those already in selectList. selectList is the one running selection, shared by row taps, the
 * select-all toggle, group chips and the search screen, and every change refreshes the confirm
 * text's count and enabled state. Each ClassBean's total counts its picked users, and select-all
 * is highlighted when that count equals the class size.
 */
package com.lanlalor.hsc.activity.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lankton.flowlayout.FlowLayout;

import com.teltetra.common.utils.SharedPreferenceUtils;
import com.lanlalor.hsc.R;
import com.lanlalor.hsc.adapter.SelectUserAdapter;
import com.lanlalor.hsc.base.BaseActivity;
import com.lanlalor.hsc.bean.ClassBean;
import com.lanlalor.hsc.bean.UserBean;
import com.lanlalor.hsc.exchange.DataUtils;
import com.lanlalor.hsc.view.MySideBar;
import com.lanlalor.hsc.view.TitleView;

import java.util.ArrayList;
import java.util.HashMap;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;

public class SelectUserActivity extends BaseActivity implements TabLayout.OnTabSelectedListener, MySideBar.OnTouchingLetterChangedListener, View.OnClickListener, AdapterView.OnItemClickListener {

    private TitleView myTitleview;
    private TabLayout tabs;
    private RelativeLayout selectRl;
    private TextView confirmText;
    private ExpandableStickyListHeadersListView object_list;
    private MySideBar slidebar;
    /**
     * One entry per tab, in tab order, so the selected tab position indexes this list.
     */
    private ArrayList<ClassBean> classList;
    /**
     * Distinct first letters of the current class, in order of first appearance, handed to the
     * side bar.
     */
    private ArrayList<String> letters;
    /**
     * userlist holds the rows for the current tab, selectList is the growing selection returned to
     * the caller, and grouplist holds the chips shown only for selectType "1"; contains/remove on
     * selectList rely on UserBean equality.
     */
    private ArrayList<UserBean> userlist,selectList,grouplist;
    private TextView allCheck;
    private SelectUserAdapter selectUserAdapter;
    private FlowLayout flowlayout;
    /**
     * Read once from the intent and compared with equals in several places, so the caller must
     * supply it.
     */
    private String selectType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_user);

        myTitleview = (TitleView) findViewById(R.id.my_titleview);
        tabs = (TabLayout) findViewById(R.id.tabs);
        selectRl = (RelativeLayout) findViewById(R.id.select_rl);
        confirmText = (TextView) findViewById(R.id.confirm_text);
        object_list = (ExpandableStickyListHeadersListView) findViewById(R.id.object_list);
        slidebar = (MySideBar) findViewById(R.id.slidebar);
        allCheck = (TextView) findViewById(R.id.all_check);

        myTitleview.setLeftBtnClickListener(onBackClickListener);
        myTitleview.setRightBtnClickListener(this);
        allCheck.setOnClickListener(this);
        slidebar.setOnTouchingLetterChangedListener(this);
        tabs.addOnTabSelectedListener(this);
        object_list.setOnItemClickListener(this);

        // Earlier picks from the caller, so reopening the screen keeps them checked; null becomes
        // an empty list so the later add, remove and contains calls work.
        selectList = getIntent().getParcelableArrayListExtra("list");
        if (selectList==null){
            selectList = new ArrayList<>();
        }
        selectType = getIntent().getStringExtra("selectType");
        classList = new ArrayList<>();
        letters = new ArrayList<>();
        grouplist = new ArrayList<>();
        userlist = new ArrayList<>();
        // userlist is only emptied and refilled in place after this, never reassigned, so the
        // adapter is built over the same list that later holds each tab's users.
        selectUserAdapter = new SelectUserAdapter(userlist);
        object_list.setAdapter(selectUserAdapter);

        // Only type "1" gets the group header, and it is added before loadData so flowlayout
        // exists when initGroup runs; for other types flowlayout stays null and initGroup is never
        // called. The header also shifts list positions, which the side-bar jump accounts for.
        if (selectType.equals("1")){
            View groupView = View.inflate(this, R.layout.layout_select_group, null);
            flowlayout = (FlowLayout) groupView.findViewById(R.id.flowlayout);
            object_list.addHeaderView(groupView);
        }
        loadData();
    }

    private void loadData() {
        // Credentials saved under the "user_info" preferences are sent with the request.
        String memId = SharedPreferenceUtils.getInstance().getString(getApplicationContext(), "user_info", "memId");
        String token = SharedPreferenceUtils.getInstance().getString(getApplicationContext(), "user_info", "token");

        HashMap<String, String> mHasp = new HashMap<String, String>();
        mHasp.put("memId", memId);
        mHasp.put("token", token);
        // Type "3" is sent to the server as "1" (its own list layout still differs, since only "1"
        // shows groups); any other type is passed through unchanged.
        if (selectType.equals("3")){
            mHasp.put("selectType", "1");
        }else {
            mHasp.put("selectType", selectType);
        }

        // The reply arrives later through httpPostBack, tagged with "HTTP_GETUSERTOLIST".
        sendHttp("http://api.school-app.example:8110/homeSchool/teacherInterfaceController.do?getUserToList", "HTTP_GETUSERTOLIST", mHasp);
    }

    @Override
    public void httpPostBack(String action, String json) {
        super.httpPostBack(action, json);
        if (action.equals("HTTP_GETUSERTOLIST")) {
            // Each tab carries its ClassBean as its tag, so onTabSelected reads the users straight
            // from the tab; adding the first tab to an empty TabLayout selects it, which fills the
            // list for the first class.
            classList = DataUtils.parseClassList(json);
            for (ClassBean classBean : classList) {
                tabs.addTab(tabs.newTab()
                        .setText(classBean.getClassName())
                        .setTag(classBean));
            }
            if (selectType.equals("1")){
                // Groups are marked by membership in selectList so chips picked earlier show as
                // checked.
                ArrayList<UserBean> list = DataUtils.parseClassGroupList(json);
                grouplist.addAll(list);
                for (UserBean userBean : grouplist) {
                    userBean.setCheck(selectList.contains(userBean));
                }
            }
            //只有类型为1时显示分组
            if (selectType.equals("1")){
                initGroup(grouplist);
            }
            selectUserAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.right_rl://搜索
                // Search opens only once classes have loaded; it gets the classes and the current
                // selection, and its reply comes back under request code 1.
                if (classList!=null && classList.size()>0) {
                    Intent intent = new Intent(this,SearchUserActivity.class);
                    intent.putParcelableArrayListExtra("list",classList);
                    intent.putParcelableArrayListExtra("select",selectList);
                    startActivityForResult(intent,1);
                }
                break;
            case R.id.confirm_text://确定
                // Confirm returns selectList as it stands, including picks from other tabs and
                // groups.
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("list",selectList);
                setResult(RESULT_OK,intent);
                finish();
                break;
            case R.id.all_check://全选
                // Flips the select-all state, which applies to the current tab's users only.
                boolean isCheck = allCheck.isSelected()?false:true;
                allCheck.setSelected(isCheck);
                for (UserBean userBean : userlist) {
                    userBean.setCheck(isCheck);
                }
                selectUserAdapter.notifyDataSetChanged();
                // Removing before adding keeps each user of this class in selectList once: with 2
                // of 5 already picked, select-all removes those 2 and adds all 5, giving 5 entries
                // rather than 7.
                selectList.removeAll(userlist);
                if (isCheck){
                    selectList.addAll(userlist);
                }
                // The tab's total becomes the full class size or zero, matching the flags just
                // set.
                classList.get(tabs.getSelectedTabPosition()).setTotal(isCheck?userlist.size():0);
                if (selectList.size() > 0){
                    confirmText.setEnabled(true);
                    confirmText.setText("确定("+selectList.size()+")");
                }else {
                    confirmText.setEnabled(false);
                    confirmText.setText("确定");
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header views report id -1, so taps on the group header are ignored here.
        if (id==-1){
            return;
        }
        // The item id, not the list position, is used as the index into userlist.
        int readPosition = (int) id;
        UserBean userBean = userlist.get(readPosition);
        int index = tabs.getSelectedTabPosition();
        // A tap toggles one user and moves the class total by one; unchecking always clears
        // select-all, while checking sets it once the total reaches the class size, e.g. with 4 of
        // 5 picked, tapping the fifth makes total 5 equal to size 5.
        if (userBean.isCheck()) {
            userBean.setCheck(false);
            selectList.remove(userBean);
            classList.get(index).setTotal(classList.get(index).getTotal()-1);
            allCheck.setSelected(false);
        } else {
            userBean.setCheck(true);
            selectList.add(userBean);
            classList.get(index).setTotal(classList.get(index).getTotal()+1);
            if (classList.get(index).getTotal() > 0 && classList.get(index).getTotal() == userlist.size()){
                allCheck.setSelected(true);
            }
        }
        selectUserAdapter.notifyDataSetChanged();
        if (selectList.size() > 0){
            confirmText.setEnabled(true);
            confirmText.setText("确定("+selectList.size()+")");
        }else {
            confirmText.setEnabled(false);
            confirmText.setText("确定");
        }
    }

    /**
     * A confirmed search result replaces the whole selection and is passed straight back to this
     * screen's caller, closing both screens; a cancelled search leaves this screen open and
     * unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    if (data != null){
                        selectList = data.getParcelableArrayListExtra("list");
                        Intent intent = new Intent();
                        intent.putParcelableArrayListExtra("list",selectList);
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onTouchingLetterChanged(int position) {
        // Jumps to the first user whose first letter matches the touched one; the header count is
        // added because list positions include the group header. If no user matches, the list does
        // not move.
        String s =slidebar.getLetters().get(position);
        for (int i = 0; i < userlist.size(); i++) {
            UserBean userBean = userlist.get(i);
            if (userBean.getFirstLetter().equals(s)){
                object_list.setSelection(i + object_list.getHeaderViewsCount());
                break;
            }
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Select-all is reset here and set again below only if the whole class turns out to be
        // picked.
        allCheck.setSelected(false);
        ClassBean classBean = (ClassBean) tab.getTag();
        letters.clear();
        int total = 0;
        // Check flags are rewritten only while selectList is non-empty; with an empty selection
        // the loop just collects letters and total stays 0.
        for (UserBean userBean : classBean.getUserlist()) {
            if (!letters.contains(userBean.getFirstLetter())){
                letters.add(userBean.getFirstLetter());
            }

            if (selectList.size()> 0){
                if (selectList.contains(userBean)){
                    total++;
                    userBean.setCheck(true);
                }else {
                    userBean.setCheck(false);
                }
            }
        }
        // The total is recomputed from selectList on each tab switch, so it matches whatever other
        // screens or tabs changed.
        classBean.setTotal(total);
        slidebar.setLetters(letters);
        userlist.clear();
        userlist.addAll(classBean.getUserlist());
        selectUserAdapter.notifyDataSetChanged();
        // Each tab switch scrolls back to the top.
        object_list.setSelection(0);
        if (selectList.size() > 0){
            confirmText.setEnabled(true);
            confirmText.setText("确定("+selectList.size()+")");
            if (classBean.getTotal() > 0 && classBean.getTotal() == userlist.size()){
                allCheck.setSelected(true);
            }
        }else {
            confirmText.setEnabled(false);
            confirmText.setText("确定");
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Builds one chip per group; a tap toggles that group in selectList and swaps its icon, but
     * leaves class totals and select-all untouched, updating only the confirm text.
     */
    private void initGroup(ArrayList<UserBean> grouplist) {
        flowlayout.removeAllViews();
        for (int i = 0; i < grouplist.size(); i++) {
            final UserBean userBean = grouplist.get(i);
            View itemView = LayoutInflater.from(this).inflate(R.layout.item_select_group, null, false);
            final TextView selectText = (TextView) itemView.findViewById(R.id.select_text);
            TextView itemTitle = (TextView) itemView.findViewById(R.id.item_title);
            itemTitle.setText(userBean.getUserName());
            if (userBean.isCheck()){
                selectText.setBackgroundResource(R.mipmap.icon_multiselect_white_m_on);
            }else {
                selectText.setBackgroundResource(R.mipmap.icon_multiselect_white_m_off);
            }
            // The selected state mirrors the check flag alongside the icon chosen above.
            selectText.setSelected(userBean.isCheck());

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userBean.isCheck()) {
                        userBean.setCheck(false);
                        selectList.remove(userBean);
                    } else {
                        userBean.setCheck(true);
                        selectList.add(userBean);
                    }
                    if (userBean.isCheck()){
                        selectText.setBackgroundResource(R.mipmap.icon_multiselect_white_m_on);
                    }else {
                        selectText.setBackgroundResource(R.mipmap.icon_multiselect_white_m_off);
                    }

                    if (selectList.size() > 0){
                        confirmText.setEnabled(true);
                        confirmText.setText("确定("+selectList.size()+")");
                    }else {
                        confirmText.setEnabled(false);
                        confirmText.setText("确定");
                    }
                }
            });
            flowlayout.addView(itemView);
        }
    }
}
