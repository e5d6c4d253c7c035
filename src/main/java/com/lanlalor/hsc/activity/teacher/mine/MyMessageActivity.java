/*
 * Lists the user's messages in a pull-to-refresh RecyclerView with load-more paging. A pull resets
 * page to 1 and a load-more increments it. Both post the same list request, and httpPostBack
 * either replaces or appends the rows depending on page. A page shorter than size turns load-more
 * off. Tapping a row marks it read locally and opens its detail screen with that bean.
 */
package com.lanlalor.hsc.activity.teacher.mine;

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
import com.lanlalor.hsc.R;
import com.lanlalor.hsc.adapter.MessageAdapter;
import com.lanlalor.hsc.base.BaseActivity;
import com.lanlalor.hsc.bean.MessageBean;
import com.lanlalor.hsc.exchange.DataUtils;
import com.lanlalor.hsc.view.TitleView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的消息
 */
public class MyMessageActivity extends BaseActivity implements RecyclerAdapterWithHF.OnItemClickListener {

    private TitleView myTitleview;
    private RecyclerView messageListRv;
    /*内容区*/
    private ArrayList<MessageBean> messageBeanArrayList;
    /**
     * Backed by messageBeanArrayList, which is changed in place; changes are then announced
     * through the wrapper.
     */
    private MessageAdapter messageAdapter;
    /**
     * Wraps messageAdapter so the list can carry a header and footer; notifications go through
     * this wrapper rather than the inner adapter.
     */
    private RecyclerAdapterWithHF mAdapter;
    /*刷新*/
    private PtrClassicFrameLayout recyclerViewFrame;
    private RelativeLayout layoutEmpty;

    //分页
    private int page = 1;
    /**
     * The number of rows requested per page, and also the threshold below which load-more is
     * switched off.
     */
    private int size = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);
        myTitleview = (TitleView) findViewById(R.id.my_titleview);
        messageListRv = (RecyclerView) findViewById(R.id.message_list_rv);
        recyclerViewFrame = (PtrClassicFrameLayout) findViewById(R.id.recycler_view_frame);
        layoutEmpty = (RelativeLayout) findViewById(R.id.layout_empty);

        setDialogIsShow(false);
        myTitleview.setLeftBtnClickListener(onBackClickListener);
        messageBeanArrayList = new ArrayList<>();
        //初始化Adapter
        messageAdapter = new MessageAdapter(messageBeanArrayList);
        mAdapter = new RecyclerAdapterWithHF(messageAdapter);
        mAdapter.setOnItemClickListener(this);

        //初始化RecyclerView及其分割线
        messageListRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(MyMessageActivity.this)
                .color(ContextCompat.getColor(MyMessageActivity.this, R.color.c6))
                .sizeResId(R.dimen.line).build());
        messageListRv.setLayoutManager(new LinearLayoutManager(this));
        messageListRv.setAdapter(mAdapter);

        //初始化刷新控件
        initRefresh();
        // The first load runs through auto-refresh after 150 ms, so it passes through
        // onRefreshBegin and starts with page reset to 1.
        recyclerViewFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerViewFrame.autoRefresh(true);
            }
        }, 150);
    }

    private void initRefresh() {
        //设置刷新事件监听 下拉刷新
        recyclerViewFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting to 1 makes httpPostBack clear the old rows before adding the new ones.
                page = 1;
                loadData();
            }
        });
        //上拉加载更多
        recyclerViewFrame.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // The page is advanced before the request is sent, so the reply is appended as the
                // next page.
                page++;
                loadData();
            }
        });
    }

    @Override
    public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {
        // Clears the new flag on the local bean only and redraws that row. The bean travels in the
        // "data" extra, which requires it to be Parcelable or Serializable.
        MessageBean messageBean = messageBeanArrayList.get(position);
        messageBean.setIsNew(0);
        mAdapter.notifyItemChangedHF(position);
        Intent intent = new Intent(MyMessageActivity.this, MessageDetailsActivity.class);
        intent.putExtra("data", messageBean);
        startActivity(intent);
    }

    //加载网络数据
    private void loadData() {
        String memId = SharedPreferenceUtils.getInstance().getString(getApplicationContext(), "user_info", "memId");
        String token = SharedPreferenceUtils.getInstance().getString(getApplicationContext(), "user_info", "token");

        HashMap<String, String> mHasp = new HashMap<String, String>();
        mHasp.put("memId", memId);
        mHasp.put("token", token);
        mHasp.put("informationType", "1");
        mHasp.put("page", String.valueOf(page));
        mHasp.put("size", String.valueOf(size));
        sendHttp("http://api.homeschool.example:8110/homeSchool/parentsInterfaceController.do?getInformationList", "HTTP_GETINFORMATIONLIST", mHasp);
    }

    @Override
    public void onAfterUIRun(ExchangeBean exchangeBean) {
        super.onAfterUIRun(exchangeBean);
        // Both the refresh and the load-more indicators are stopped after any exchange, whichever
        // one started it.
        recyclerViewFrame.refreshComplete();
        recyclerViewFrame.loadMoreComplete(true);
    }

    @Override
    public void httpPostBack(String action, String json) {
        super.httpPostBack(action, json);
        if (action.equals("HTTP_GETINFORMATIONLIST")) {
            List<MessageBean> dataList = DataUtils.parseMessageList(json);
            // Page 1 replaces the list and later pages append to it. Example: with size 10, page 2
            // returning 4 rows gives 14 rows and disables load-more, while 10 rows keeps it
            // enabled.
            if (page == 1) {
                messageBeanArrayList.clear();
            }
            // A null parse result adds nothing and leaves the load-more state as it was.
            if (dataList != null) {
                messageBeanArrayList.addAll(dataList);
                if (dataList.size() < size) {
                    recyclerViewFrame.setLoadMoreEnable(false);
                } else {
                    recyclerViewFrame.setLoadMoreEnable(true);
                }
            }
            mAdapter.notifyDataSetChanged();
            // The empty view is shown only when no rows remain after the merge.
            layoutEmpty.setVisibility(messageBeanArrayList.size() == 0 ? View.VISIBLE : View.GONE);
        }
    }
}
