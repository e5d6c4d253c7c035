/*
 * Shows guests as a paged, pull-to-refresh list. A refresh resets page to 1 and a load-more
 * increments it; both then call loadData. httpPostBack either replaces or extends the shared
 * guestBeanArrayList drawn by the wrapped GuestAdapter, then toggles load-more and the empty view.
 * The list refreshes on open and again when AddGuestActivity returns RESULT_OK. A first-run hint
 * is inflated until the user dismisses it, which stores a flag in preferences.
 */
package com.lanlalor.hsc.activity.teacher.guest;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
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
import com.lanlalor.hsc.adapter.GuestAdapter;
import com.lanlalor.hsc.base.BaseActivity;
import com.lanlalor.hsc.bean.GuestBean;
import com.lanlalor.hsc.exchange.DataUtils;
import com.lanlalor.hsc.view.TitleView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 嘉宾列表
 */
public class GuestActivity extends BaseActivity implements View.OnClickListener,RecyclerAdapterWithHF.OnItemClickListener{


    private TitleView myTitleview;
    private TextView searchText;
    private RecyclerView guestListRv;
    private FloatingActionButton addBtn;
    private PtrClassicFrameLayout recyclerViewFrame;
    private RelativeLayout layoutEmpty;//无数据
    private RecyclerAdapterWithHF mAdapter;
    private GuestAdapter guestAdapter;
    /**
     * Backing list created here and shared by reference with GuestAdapter; it changes only in
     * httpPostBack, which then calls notifyDataSetChanged.
     */
    private ArrayList<GuestBean> guestBeanArrayList;
    /**
     * page is 1-based. size is both the requested page size and the threshold used to decide
     * whether more pages exist.
     */
    private int page = 1;
    private int size = 10;

    private ViewStub stub;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guest);
        myTitleview = (TitleView) findViewById(R.id.my_titleview);
        searchText = (TextView) findViewById(R.id.search_text);
        guestListRv = (RecyclerView) findViewById(R.id.guest_list_rv);
        addBtn = (FloatingActionButton) findViewById(R.id.add_btn);
        recyclerViewFrame = (PtrClassicFrameLayout) findViewById(R.id.recycler_view_frame);
        layoutEmpty = (RelativeLayout) findViewById(R.id.layout_empty);

        // An empty value means the hint was never dismissed. know_text exists only when the stub
        // has been inflated, so stub is non-null when that click arrives.
        String firstInto = SharedPreferenceUtils.getInstance().getString(this, "system_info", "FIRST_GuestActivity");
        if (TextUtils.isEmpty(firstInto)) {
            stub = (ViewStub) findViewById(R.id.stub_hint);
            stub.inflate();
            TextView know_text = (TextView) findViewById(R.id.know_text);
            know_text.setOnClickListener(this);
        }

        setDialogIsShow(false);
        myTitleview.setLeftBtnClickListener(onBackClickListener);
        guestBeanArrayList = new ArrayList<>();
        guestAdapter = new GuestAdapter(guestBeanArrayList);
        // The wrapper delivers item clicks to onItemClick, which uses the position directly as an
        // index into guestBeanArrayList.
        mAdapter = new RecyclerAdapterWithHF(guestAdapter);
        mAdapter.setOnItemClickListener(this);
        guestListRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(GuestActivity.this).color(ContextCompat.getColor(GuestActivity.this, android.R.color.transparent)).sizeResId(R.dimen.layout_dimen_30).build());
        guestListRv.setLayoutManager(new LinearLayoutManager(this));
        guestListRv.setAdapter(mAdapter);
        initRefresh();
        // autoRefresh(true) starts the refresh animation and triggers onRefreshBegin, which loads
        // page 1. The call is posted 150 ms later instead of being made immediately.
        recyclerViewFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerViewFrame.autoRefresh(true);
            }
        }, 150);
    }

    /**
     * 下拉刷新
     */
    private void initRefresh() {
        recyclerViewFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh always restarts at page 1, which tells httpPostBack to clear the list
                // before adding the results.
                page = 1;
                loadData();
            }
        });
        recyclerViewFrame.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // page is advanced before the request, so httpPostBack appends the reply as the
                // next page.
                page++;
                loadData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_text: {
                Intent intent = new Intent(this, SearchActivity.class);
                intent.putExtra("type", 3);
                startActivity(intent);
                break;
            }
            case R.id.add_btn: {
                Intent intent = new Intent(this, AddGuestActivity.class);
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.slide_up_in,
                        R.anim.slide_down_none);
                break;
            }
            case R.id.know_text: {
                // Storing "1" makes the preference non-empty, so onCreate skips the hint on later
                // launches; setVisibility on the stub hides the view it inflated.
                SharedPreferenceUtils.getInstance().put(this, "system_info", "FIRST_GuestActivity", "1");
                stub.setVisibility(View.GONE);
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the add screen, which sets RESULT_OK after its booking reply. The
        // reload uses the same delayed autoRefresh as onCreate.
        if (requestCode == 1 && resultCode == RESULT_OK) {

            recyclerViewFrame.postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyclerViewFrame.autoRefresh(true);
                }
            }, 150);

        }
    }

    @Override
    public void onItemClick(RecyclerAdapterWithHF parent, RecyclerView.ViewHolder holder, int position) {
        GuestBean guestBean = guestBeanArrayList.get(position);
        Intent intent = new Intent(this, GuestDetailsActivity.class);
        intent.putExtra("id", guestBean.getGuestsId());
        startActivity(intent);
    }

    /**
     * 加载列表
     */
    private void loadData() {
        String memId = SharedPreferenceUtils.getInstance().getString(getApplicationContext(), "user_info", "memId");
        String token = SharedPreferenceUtils.getInstance().getString(getApplicationContext(), "user_info", "token");
        HashMap<String, String> mHasp = new HashMap<>();
        mHasp.put("memId", memId);
        mHasp.put("token", token);
        // searchContent is always empty from this screen; page and size are sent as decimal
        // strings.
        mHasp.put("searchContent", "");
        mHasp.put("page", String.valueOf(page));
        mHasp.put("size", String.valueOf(size));
        //发送http请求
        sendHttp("http://www.homeschool.example:8110/homeSchool/teacherInterfaceController.do?getGuestsList",
                "HTTP_GETGUESTSLIST", mHasp);
    }

    @Override
    public void onAfterUIRun(ExchangeBean exchangeBean) {
        super.onAfterUIRun(exchangeBean);
        // Ends whichever indicator is running once the exchange finishes. loadMoreComplete(true)
        // leaves load-more available, and httpPostBack separately switches it off when a page is
        // short.
        if (recyclerViewFrame.isRefreshing()) {
            recyclerViewFrame.refreshComplete();
        } else if (recyclerViewFrame.isLoadingMore()) {
            recyclerViewFrame.loadMoreComplete(true);
        }
    }

    @Override
    public void httpPostBack(final String action, String json) {
        super.httpPostBack(action, json);
        if(action.equals("HTTP_GETGUESTSLIST")){
            List<GuestBean> list = DataUtils.parseGuestList(json);
            // Page 1 replaces the list; clearing before adding keeps a refresh from duplicating
            // rows.
            if (page == 1) {
                guestBeanArrayList.clear();
            }
            if (list != null) {
                guestBeanArrayList.addAll(list);
                // A short page marks the end. With size 10, a reply of 7 disables load-more, while
                // exactly 10 leaves it on until a later, possibly empty, page turns it off. A null
                // list leaves both the rows and the flag unchanged.
                if (list.size() < size) {
                    recyclerViewFrame.setLoadMoreEnable(false);
                } else {
                    recyclerViewFrame.setLoadMoreEnable(true);
                }
            }
            mAdapter.notifyDataSetChanged();
            // The empty view depends on the whole list, so an empty later page still leaves
            // earlier rows showing.
            layoutEmpty.setVisibility(guestBeanArrayList.size() == 0 ? View.VISIBLE : View.GONE);
        }
    }
}
