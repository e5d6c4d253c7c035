/*
 * Shows the teacher's reservations as a paged list with pull-to-refresh and load-more. A refresh
 * resets page to 1 and load-more increments it; both call loadData. httpPostBack clears the list
 * for page 1, appends the parsed rows, and turns load-more off when a page comes back short.
 * onAfterUIRun stops whichever indicator is running. Adding goes through SelectTypeActivity
 * (request 2), then AddParentsActivity with the returned reasonId (request 1), whose RESULT_OK
 * triggers another automatic refresh. A one-time hint overlay is shown until it is dismissed.
 */
package com.lanlalor.hsc.activity.teacher.parents;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.teltetra.common.utils.SharedPreferenceUtils;
import com.teltetra.exchange.ExchangeBean;
import com.lanlalor.hsc.R;
import com.lanlalor.hsc.activity.teacher.SearchActivity;
import com.lanlalor.hsc.adapter.ParentsAdapter;
import com.lanlalor.hsc.base.BaseActivity;
import com.lanlalor.hsc.bean.ParentBean;
import com.lanlalor.hsc.exchange.DataUtils;
import com.lanlalor.hsc.view.TitleView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 家约的列表
 */
public class ParentsActivity extends BaseActivity implements View.OnClickListener, RecyclerAdapterWithHF.OnItemClickListener {


    private TitleView myTitleview;
    private RecyclerView parentsListRv;
    private PtrClassicFrameLayout recyclerViewFrame;
    /**
     * Backing list shared with ParentsAdapter and changed in place, so the adapters see updates
     * once notified.
     */
    private ArrayList<ParentBean> parentBeanArrayList;
    /**
     * 1-based page number sent to the server.
     */
    private int page = 1;
    /**
     * Page size; a page with fewer rows than this ends loading more.
     */
    private int size =10;
    private ParentsAdapter parentsAdapter;
    /**
     * Wraps parentsAdapter; item clicks and change notifications go through this wrapper.
     */
    private RecyclerAdapterWithHF mAdapter;
    private RelativeLayout layoutEmpty;
    private ViewStub stub;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parents);
        myTitleview = (TitleView) findViewById(R.id.my_titleview);
        parentsListRv = (RecyclerView) findViewById(R.id.parents_list_rv);
        recyclerViewFrame = (PtrClassicFrameLayout) findViewById(R.id.recycler_view_frame);
        layoutEmpty = (RelativeLayout) findViewById(R.id.layout_empty);
         // Stays empty until the hint's know_text is clicked, which stores "1".
         String firstInto = SharedPreferenceUtils.getInstance().getString(ParentsActivity.this, "system_info",
                "FIRST_ParentsActivity");
        if(TextUtils.isEmpty(firstInto)){
            //第一次进入，显示提示图片
            stub = (ViewStub) findViewById(R.id.stub_hint);
            // After inflate, setVisibility on the stub applies to the inflated view, so keeping
            // stub is enough to hide the hint later.
            stub.inflate();
            TextView know_text = (TextView) findViewById(R.id.know_text);
            know_text.setOnClickListener(this);
        }
        setDialogIsShow(false);
        myTitleview.setLeftBtnClickListener(onBackClickListener);
        parentBeanArrayList = new ArrayList<ParentBean>();
        parentsAdapter = new ParentsAdapter(parentBeanArrayList);
        mAdapter = new RecyclerAdapterWithHF(parentsAdapter);
        mAdapter.setOnItemClickListener(ParentsActivity.this);
        parentsListRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(ContextCompat.getColor(this, android.R.color.transparent))
                .sizeResId(R.dimen.layout_dimen_30)
                .build());
        parentsListRv.setLayoutManager(new LinearLayoutManager(this));
        parentsListRv.setAdapter(mAdapter);
        initRefresh();
        // The short delay lets the frame lay out first; autoRefresh then calls onRefreshBegin,
        // which loads page 1.
        recyclerViewFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerViewFrame.autoRefresh(true);
            }
        }, 150);
    }




    private void initRefresh() {
        //刷新
        recyclerViewFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page = 1;
                loadData();
            }
        });
        //加载更多
        recyclerViewFrame.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // The page number is raised before the request, so httpPostBack sees it as a
                // follow-on page and appends.
                page = page + 1;
                loadData();
            }
        });
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_text://搜索
                Intent searchIntent = new Intent(this, SearchActivity.class);
                searchIntent.putExtra("type", 2);//搜索类型
                startActivity(searchIntent);
                break;
            case R.id.add_btn://添加
                Intent addIntent = new Intent(this, SelectTypeActivity.class);
                // Request 2 picks a type; its result starts the add screen.
                startActivityForResult(addIntent, 2);
                overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_none);
                break;
            case R.id.know_text://第一次进入点击知道了图片消失
                SharedPreferenceUtils.getInstance().put(ParentsActivity.this, "system_info",
                            "FIRST_ParentsActivity", "1");
                stub.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {//添加
            recyclerViewFrame.postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyclerViewFrame.autoRefresh(true);
                }
            }, 150);
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            // The reasonId from the type picker is forwarded to AddParentsActivity, which sends it
            // with the reservation.
            String reasonId = data.getStringExtra("reasonId");
            Intent addParentIntent = new Intent(ParentsActivity.this, AddParentsActivity.class);
            addParentIntent.putExtra("reasonId", reasonId);
            startActivityForResult(addParentIntent, 1);
        }
    }

    @Override
    public void onItemClick(RecyclerAdapterWithHF parent, RecyclerView.ViewHolder vh, int position) {
        // Position indexes straight into the backing list, and the row's countId becomes the
        // detail screen's "id" extra.
        ParentBean parentBean = parentBeanArrayList.get(position);
        Intent intent = new Intent(ParentsActivity.this, ParentsDetailsActivity.class);
        intent.putExtra("id", parentBean.getCountId());
        startActivity(intent);

    }

    private void loadData() {
        String memId = SharedPreferenceUtils
                .getInstance().getString(
                        getApplicationContext(), "user_info",
                        "memId");
        String token = SharedPreferenceUtils.getInstance()
                .getString(getApplicationContext(), "user_info",
                        "token");
        HashMap<String, String> mHasp = new HashMap<String, String>();
        mHasp.put("memId", memId);
        mHasp.put("token", token);
        // An empty keyword requests the unfiltered list.
        mHasp.put("searchContent", "");//搜索关键字
        mHasp.put("page", String.valueOf(page));
        mHasp.put("size", String.valueOf(size));
        sendHttp("http://school-api.example:8110/homeSchool/teacherInterfaceController.do?getReservationList",
                "HTTP_GETRESERVATIONLIST", mHasp);
    }

    @Override
    public void onAfterUIRun(ExchangeBean exchangeBean) {
        super.onAfterUIRun(exchangeBean);
        // Runs after each exchange, so the active spinner stops whichever branch httpPostBack
        // takes.
        if (recyclerViewFrame.isRefreshing()) {
            recyclerViewFrame.refreshComplete();
        } else if (recyclerViewFrame.isLoadingMore()) {
            recyclerViewFrame.loadMoreComplete(true);
        }
    }


    @Override
    public void httpPostBack(String actionFlag, String result) {
        super.httpPostBack(actionFlag, result);
        if (actionFlag.equals("HTTP_GETRESERVATIONLIST")) {
            List<ParentBean> list = DataUtils.parseParentsList(result);
            // Clearing only on page 1 makes a refresh replace rows while load-more appends. For
            // example, with size 10, a full first page keeps load-more on, and a second page of 4
            // rows gives 14 rows with load-more off.
            if (page == 1) {
                parentBeanArrayList.clear();
            }
            // A null parse leaves both the rows and the load-more setting unchanged.
            if (list != null) {
                parentBeanArrayList.addAll(list);
                if (list.size() < size) {
                    recyclerViewFrame.setLoadMoreEnable(false);
                } else {
                    recyclerViewFrame.setLoadMoreEnable(true);
                }
            }
            mAdapter.notifyDataSetChanged();
            // The empty view follows the final row count, so it also appears after a refresh that
            // returns nothing.
            layoutEmpty.setVisibility(parentBeanArrayList.size() == 0 ? View.VISIBLE : View.GONE);
        }
    }


}
