/*
 * Filters users from the class lists passed in, lets the user pick some of them, and returns the
 * picks. onCreate reads the "list" classes and the "select" picks from the intent and sets the
 * confirm label from the current pick count. The search button rebuilds userlist from every user
 * whose name contains the typed text. The all-check button and row taps flip isCheck on those
 * beans and keep selectList and the all-check state in step. Confirm sends selectList back under
 * "list" with RESULT_OK.
 */
package com.lanlalor.hsc.activity.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltetra.common.utils.ToastUtils;
import com.lanlalor.hsc.Interface.OnRecyclerItemListener;
import com.lanlalor.hsc.R;
import com.lanlalor.hsc.adapter.SelectObjectAdapter;
import com.lanlalor.hsc.base.BaseActivity;
import com.lanlalor.hsc.bean.ClassBean;
import com.lanlalor.hsc.bean.UserBean;
import com.lanlalor.hsc.view.ClearEditText;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;

/**
 * 搜索用户
 */
public class SearchUserActivity extends BaseActivity implements View.OnClickListener, OnRecyclerItemListener {

    private RelativeLayout titleRl;
    private RelativeLayout leftRl;
    private ClearEditText searchEdit;
    private RelativeLayout rightRl;

    private RecyclerView searchListRv;
    private SelectObjectAdapter selectObjectAdapter;
    private RelativeLayout layoutEmpty;
    private TextView allCheck, confirmText;

    /**
     * Classes whose user lists are searched. They are read once from the intent and not reassigned
     * here.
     */
    private ArrayList<ClassBean> classList;
    /**
     * userlist holds the search hits shown by the adapter. selectList holds every pick, including
     * users outside the current hits, and is what confirm returns.
     */
    private ArrayList<UserBean> userlist, selectList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_user);

        titleRl = (RelativeLayout) findViewById(R.id.title_rl);
        leftRl = (RelativeLayout) findViewById(R.id.left_rl);
        searchEdit = (ClearEditText) findViewById(R.id.search_edit);
        rightRl = (RelativeLayout) findViewById(R.id.right_rl);
        searchListRv = (RecyclerView) findViewById(R.id.search_list_rv);
        layoutEmpty = (RelativeLayout) findViewById(R.id.layout_empty);
        confirmText = (TextView) findViewById(R.id.confirm_text);
        allCheck = (TextView) findViewById(R.id.all_check);

        classList = getIntent().getParcelableArrayListExtra("list");
        selectList = getIntent().getParcelableArrayListExtra("select");
        // Confirm is enabled only when there is at least one pick, and its label shows the count;
        // for example, 3 picks give "确定(3)". The same block runs again after each change.
        if (selectList.size() > 0) {
            confirmText.setEnabled(true);
            confirmText.setText("确定(" + selectList.size() + ")");
        } else {
            confirmText.setEnabled(false);
            confirmText.setText("确定");
        }

        userlist = new ArrayList<>();
        // The adapter reads userlist directly, so a search clears and refills that same instance
        // rather than replacing it.
        selectObjectAdapter = new SelectObjectAdapter(SearchUserActivity.this, userlist);
        searchListRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(SearchUserActivity.this).color(ContextCompat.getColor(SearchUserActivity.this, R.color.c6)).
                sizeResId(R.dimen.line).marginResId(R.dimen.layout_dimen_135, R.dimen.layout_dimen_0).
                build());
        searchListRv.setLayoutManager(new LinearLayoutManager(SearchUserActivity.this));
        searchListRv.setAdapter(selectObjectAdapter);

        leftRl.setOnClickListener(onBackClickListener);
        rightRl.setOnClickListener(this);
        allCheck.setOnClickListener(this);
        confirmText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right_rl:
                String searchStr = searchEdit.getText().toString();
                if (TextUtils.isEmpty(searchStr)) {
                    ToastUtils.showTextToast(SearchUserActivity.this, "请输入搜索名字");
                    return;
                }
                // All-check is reset before filtering and selected again only if there are hits.
                allCheck.setSelected(false);
                userlist.clear();
                for (ClassBean classBean : classList) {
                    for (UserBean userBean : classBean.getUserlist()) {
                        // Matching is a case-sensitive substring test on each user name, across
                        // every class in order.
                        if (userBean.getUserName().contains(searchStr)) {
                            userlist.add(userBean);
                        }
                    }
                }
                selectObjectAdapter.notifyDataSetChanged();
                if (userlist.size() > 0) {
                    // All-check is selected only when every hit is already checked, so earlier
                    // picks can make a fresh search show as fully selected.
                    boolean isall = true;
                    for (UserBean userBean : userlist) {
                        if (!userBean.isCheck()) {
                            isall = false;
                        }
                    }
                    allCheck.setSelected(isall);
                }
                layoutEmpty.setVisibility(userlist.size() == 0 ? View.VISIBLE : View.GONE);

                // The keyboard is hidden only when the window's decor view exists, using the token
                // of the clicked button.
                View v = getWindow().peekDecorView();
                if (v != null) {
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                break;
            case R.id.confirm_text:
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("list", selectList);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.all_check:
                boolean isCheck;
                if (!allCheck.isSelected()) {
                    isCheck = true;
                } else {
                    isCheck = false;
                }
                allCheck.setSelected(isCheck);
                for (UserBean userBean : userlist) {
                    userBean.setCheck(isCheck);
                }
                selectObjectAdapter.notifyDataSetChanged();
                // Removing the hits first stops an already picked hit from being added twice; both
                // calls rely on UserBean equality.
                selectList.removeAll(userlist);
                if (isCheck) {
                    selectList.addAll(userlist);
                }
                if (selectList.size() > 0) {
                    confirmText.setEnabled(true);
                    confirmText.setText("确定(" + selectList.size() + ")");
                } else {
                    confirmText.setEnabled(false);
                    confirmText.setText("确定");
                }
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position indexes userlist directly, and one tap flips that user's check and its
        // membership in selectList.
        UserBean userBean = userlist.get(position);
        if (userBean.isCheck()) {
            userBean.setCheck(false);
            selectList.remove(userBean);
            // After any hit is unchecked, not all hits are checked.
            allCheck.setSelected(false);
        } else {
            userBean.setCheck(true);
            selectList.add(userBean);
            if (userlist.size() > 0) {
                boolean isall = true;
                for (UserBean userBean1 : userlist) {
                    if (!userBean1.isCheck()) {
                        isall = false;
                    }
                }
                allCheck.setSelected(isall);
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
    }
}
