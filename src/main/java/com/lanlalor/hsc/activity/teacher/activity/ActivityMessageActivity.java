/*
 * Shows the teacher's reservation activities as a paged list with pull-to-refresh and load-more.
 * The page field is shared state: a refresh resets it to 1, a load-more increments it, and
 * loadData sends it with a fixed page size of 10. httpPostBack replaces the list on page 1,
 * appends on later pages, and turns load-more off once a page comes back short. Tapping a row
 * opens ActivityDetailsActivity, and the other item callback opens AddActActivity. Both use
 * request code 1, and a RESULT_OK from either triggers a fresh refresh from page 1.
 */
package com.lanlalor.hsc.activity.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.teltetra.common.utils.SharedPreferenceUtils;
import com.teltetra.exchange.ExchangeBean;
import com.lanlalor.hsc.Interface.OnRecyclerItemListener;
import com.lanlalor.hsc.R;
import com.lanlalor.hsc.adapter.ActivityAdapter;
import com.lanlalor.hsc.base.BaseActivity;
import com.lanlalor.hsc.bean.ActivityBean;
import com.lanlalor.hsc.exchange.DataUtils;
import com.lanlalor.hsc.view.TitleView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 预约消息
 */
public class ActivityMessageActivity extends BaseActivity implements OnRecyclerItemListener, RecyclerAdapterWithHF.OnItemClickListener {

    /**
     * 标题布局
     */
    private TitleView myTitleview;
    /**
     * 列表
     */
    private RecyclerView activityListRv;
    /**
     * 刷新
     */
    private PtrClassicFrameLayout recyclerViewFrame;


    /**
     * 为空
     */
    private RelativeLayout layoutEmpty;
    /**
     * 适配器
     */
    private RecyclerAdapterWithHF mAdapter;
    /**
     * 预约活动列表
     */
    private ArrayList<ActivityBean> activityBeanArrayList;
    /**
     * 适配器
     */
    private ActivityAdapter activityAdapter;
    /**
     * 请求页码
     */
    private int page = 1;
    /**
     * 请求条数
     */
    private int size = 10;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_message);


        //title
        myTitleview = (TitleView) findViewById(R.id.my_titleview);
        activityListRv = (RecyclerView) findViewById(R.id.activity_list_rv);
        recyclerViewFrame = (PtrClassicFrameLayout) findViewById(R.id.recycler_view_frame);
        layoutEmpty = (RelativeLayout) findViewById(R.id.layout_empty);
        setDialogIsShow(false);
        myTitleview.setLeftBtnClickListener(onBackClickListener);

        /***
         * 活动列表
         */
        activityBeanArrayList = new ArrayList<ActivityBean>();
        activityAdapter = new ActivityAdapter(this, activityBeanArrayList);
        // ActivityAdapter is wrapped in RecyclerAdapterWithHF. Row clicks reach this activity
        // through the wrapper's listener, and notifyDataSetChanged is called on the wrapper, not
        // the inner adapter.
        mAdapter = new RecyclerAdapterWithHF(activityAdapter);
        mAdapter.setOnItemClickListener(this);
        activityListRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).color(ContextCompat.getColor(this, android.R.color.transparent)).sizeResId(R.dimen.layout_dimen_30).build());
        activityListRv.setLayoutManager(new LinearLayoutManager(this));
        activityListRv.setAdapter(mAdapter);

        //初始化刷新
        initRefresh();
        // The first load is started through the refresh layout itself after a 150 ms delay. This
        // runs onRefreshBegin, which resets the page to 1, and the refresh spinner is shown while
        // it loads.
        recyclerViewFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerViewFrame.autoRefresh(true);
            }
        }, 150);
    }

    private void initRefresh() {
        recyclerViewFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                //刷新操作
                page = 1;
                loadData();
            }
        });


        recyclerViewFrame.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                //加载更多
                page++;
                loadData();
            }
        });


    }

    @Override
    public void onItemClick(View view, int position) {
        // Opens the invitation screen for this row's activity with a slide-up animation; its
        // RESULT_OK under request 1 refreshes this list.
        ActivityBean activityBean = activityBeanArrayList.get(position);
        Intent inviteIntent = new Intent(this, AddActActivity.class);
        inviteIntent.putExtra("data", activityBean);
        startActivityForResult(inviteIntent, 1);
        overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_none);
    }

    @Override
    public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {
        // A row click on the wrapper opens the details screen, and position is used directly as
        // the index into activityBeanArrayList.
        ActivityBean activityBean = activityBeanArrayList.get(position);
        Intent inviteIntent = new Intent(this, ActivityDetailsActivity.class);
        inviteIntent.putExtra("data", activityBean);
        startActivityForResult(inviteIntent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both child screens report RESULT_OK under request code 1; the list reloads from page 1
        // through the same delayed autoRefresh used at startup.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            recyclerViewFrame.postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyclerViewFrame.autoRefresh(true);
                }
            },150);
        }
    }

    private void loadData() {
        // Each list request sends the stored credentials, an empty search text, the current page
        // and the page size, all as strings.
        String memId = SharedPreferenceUtils.getInstance().getString(getApplicationContext(), "user_info", "memId");
        String token = SharedPreferenceUtils.getInstance().getString(getApplicationContext(), "user_info", "token");
        HashMap<String, String> mHasp = new HashMap<String, String>();
        mHasp.put("memId", memId);
        mHasp.put("token", token);
        mHasp.put("searchContent", "");
        mHasp.put("page", String.valueOf(page));
        mHasp.put("size", String.valueOf(size));
        sendHttp("http://school.example:8110/homeSchool/teacherInterfaceController.do?getActivitiesList", "HTTP_GETACTIVITIESLIST", mHasp);
    }

    @Override
    public void onAfterUIRun(ExchangeBean exchangeBean) {
        super.onAfterUIRun(exchangeBean);
        // Stops whichever indicator is running after an exchange. Refresh is checked first, so
        // each call completes at most one of the two.
        if (recyclerViewFrame.isRefreshing()) {
            recyclerViewFrame.refreshComplete();
        } else if (recyclerViewFrame.isLoadingMore()) {
            recyclerViewFrame.loadMoreComplete(true);
        }

    }


    @Override
    public void httpPostBack(String action, String json) {
        super.httpPostBack(action, json);
        if (action.equals("HTTP_GETACTIVITIESLIST")) {
            List<ActivityBean> _datas = DataUtils.parseActivityList(json);
            // Page 1 replaces the contents; any later page is appended to what is already shown.
            if (page == 1) {
                activityBeanArrayList.clear();
            }
            if (_datas != null) {
                activityBeanArrayList.addAll(_datas);
                // With size 10, a page of 7 rows disables load-more, while a full page of 10 keeps
                // it on, so one more request is made even if the next page is empty. A null parse
                // result leaves the load-more state unchanged.
                if (_datas.size() < size) {
                    recyclerViewFrame.setLoadMoreEnable(false);
                } else {
                    recyclerViewFrame.setLoadMoreEnable(true);
                }
            }

            mAdapter.notifyDataSetChanged();
            // The empty view is shown only when no rows remain after the merge.
            layoutEmpty.setVisibility(activityBeanArrayList.size() == 0 ? View.VISIBLE : View.GONE);
        }
    }
}
