/*
 * Shows the teacher's notices as a paged list with pull-to-refresh and load-more, plus links to
 * search, to adding a notice and to each notice's details. A refresh sets page back to 1 and
 * load-more increments it; both then call loadData, which posts page and size. httpPostBack clears
 * the list on page 1, appends the parsed items, and turns load-more on or off depending on whether
 * a full page came back. onAfterUIRun ends whichever refresh or load-more indicator is running. A
 * first-visit hint overlay is shown until the teacher taps it away.
 */
package com.lanlalor.hsc.activity.teacher.notice;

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
import com.lanlalor.hsc.adapter.NoticeAdapter;
import com.lanlalor.hsc.base.BaseActivity;
import com.lanlalor.hsc.bean.NoticeBean;
import com.lanlalor.hsc.exchange.DataUtils;
import com.lanlalor.hsc.view.TitleView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NoticeActivity extends BaseActivity implements View.OnClickListener, RecyclerAdapterWithHF.OnItemClickListener {
    private TitleView myTitleview;
    private ViewStub stub;
    private RecyclerView noticeListRv;
    private NoticeAdapter noticeAdapter;
    private ArrayList<NoticeBean> noticeBeanArrayList;
    private RecyclerAdapterWithHF mAdapter;
    private PtrClassicFrameLayout recyclerViewFrame;
    private RelativeLayout layoutEmpty;

    /**
     * 1-based page number that loadData sends. Refresh resets it to 1, and each load-more
     * increments it before the request is sent.
     */
    private int page = 1;
    /**
     * Page size, sent to the server and also used as the full-page threshold that decides whether
     * load-more stays enabled.
     */
    private int size =10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        myTitleview =(TitleView)findViewById(R.id.my_titleview);
        noticeListRv = (RecyclerView)findViewById(R.id.notice_list_rv);
        recyclerViewFrame = (PtrClassicFrameLayout) findViewById(R.id.recycler_view_frame);
        layoutEmpty = (RelativeLayout) findViewById(R.id.layout_empty);

        // An empty "FIRST_NoticeActivity" flag means the hint has never been dismissed. know_text
        // only gets its listener when the stub is inflated here, so stub is non-null whenever that
        // click arrives.
        String firstInto = SharedPreferenceUtils.getInstance().getString(NoticeActivity.this,"system_info","FIRST_NoticeActivity");
        if (TextUtils.isEmpty(firstInto)) {
            stub = (ViewStub) findViewById(R.id.stub_hint);
            stub.inflate();

            TextView know_text =  (TextView) findViewById(R.id.know_text);
            know_text.setOnClickListener(this);
        }

        setDialogIsShow(false);

        myTitleview.setLeftBtnClickListener(onBackClickListener);

        noticeBeanArrayList=new ArrayList<>();
        noticeAdapter = new NoticeAdapter(noticeBeanArrayList);
        mAdapter = new RecyclerAdapterWithHF(noticeAdapter);
        mAdapter.setOnItemClickListener(this);
        noticeListRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).color(ContextCompat.getColor(this, android.R.color.transparent)).sizeResId(R.dimen.layout_dimen_30).build());
        noticeListRv.setLayoutManager(new LinearLayoutManager(this));
        noticeListRv.setAdapter(mAdapter);

        initRefresh();

        // The first load goes through autoRefresh, which shows the refresh header and fires
        // onRefreshBegin, which sets page to 1.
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
                page = 1;
                loadData();
            }
        });
        recyclerViewFrame.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                page++;
                loadData();
            }
        });
    }
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.search_text:
                Intent intent = new Intent(NoticeActivity.this, SearchActivity.class);
                intent.putExtra("type",4);
                startActivity(intent);
                break;
            case R.id.add_btn:
                Intent intentAdd = new Intent(NoticeActivity.this,AddNoticeActivity.class);
                startActivityForResult(intentAdd,1);
                overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_none);
                break;
            case R.id.know_text:
                // Storing "1" makes the flag non-empty, so later visits skip the hint. After
                // inflation, setVisibility on the ViewStub is applied to the inflated layout.
                SharedPreferenceUtils.getInstance().put(NoticeActivity.this,"system_info","FIRST_NoticeActivity","1");
                stub.setVisibility(View.GONE);
                break;
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // AddNoticeActivity returns RESULT_OK only after a send reply. The list is then reloaded
        // from page 1 so the new notice appears.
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
    public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {
        NoticeBean noticeBean=noticeBeanArrayList.get(position);
        Intent intent = new Intent(NoticeActivity.this, NoticeDetailsActivity.class);
        // countId is passed as "id"; NoticeDetailsActivity sends it back to the server as countId.
        intent.putExtra("id",noticeBean.getCountId());
        startActivity(intent);
    }

    private void loadData() {
        String memId = SharedPreferenceUtils.getInstance().getString(getApplicationContext(), "user_info", "memId");
        String token = SharedPreferenceUtils.getInstance().getString(getApplicationContext(), "user_info", "token");

        HashMap<String, String> mHasp = new HashMap<>();
        mHasp.put("memId", memId);
        mHasp.put("token", token);
        // An empty searchContent requests the unfiltered list; searching is left to
        // SearchActivity.
        mHasp.put("searchContent", "");
        mHasp.put("page", String.valueOf(page));
        mHasp.put("size", String.valueOf(size));

        sendHttp("http://api.campus.example:8110/homeSchool/teacherInterfaceController.do?getNoticeList", "HTTP_GETNOTICELIST",mHasp);
    }

    @Override
    public void onAfterUIRun(ExchangeBean exchangeBean) {
        super.onAfterUIRun(exchangeBean);
        // Only one indicator is stopped per reply: refresh takes precedence over load-more.
        if (recyclerViewFrame.isRefreshing()) {
            recyclerViewFrame.refreshComplete();
        }else if (recyclerViewFrame.isLoadingMore()) {
            recyclerViewFrame.loadMoreComplete(true);
        }
    }

    public void httpPostBack(String posttype, String resultstr) {
        super.httpPostBack(posttype, resultstr);
        if(posttype.equals("HTTP_GETNOTICELIST")){
            List<NoticeBean> noticeBeanList=DataUtils.parseNoticeList(resultstr);
            // Page 1 comes from a refresh, so old rows are dropped even when the new reply parses
            // to null.
            if (page == 1) {
                noticeBeanArrayList.clear();// 下拉刷新 需要把之前的老数据清空
            }
            if (noticeBeanList != null) {
                noticeBeanArrayList.addAll(noticeBeanList);
                // With size 10, a reply of 7 items disables load-more and a reply of 10 keeps it
                // enabled. A null parse leaves the load-more setting unchanged.
                if(noticeBeanList.size() < size) {
                    recyclerViewFrame.setLoadMoreEnable(false);
                }else {
                    recyclerViewFrame.setLoadMoreEnable(true);
                }
            }

            mAdapter.notifyDataSetChanged();

            // The empty view depends on the whole accumulated list, not on the last page alone.
            layoutEmpty.setVisibility(noticeBeanArrayList.size() == 0 ? View.VISIBLE : View.GONE);
        }
    }

}
