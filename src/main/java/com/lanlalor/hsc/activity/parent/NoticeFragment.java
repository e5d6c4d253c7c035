/*
 * Shows the paged notice list for informationType "1" under a collapsing AppBarLayout. A refresh
 * resets page to 1 and a load-more increments it; both call loadData, and httpPostBack replaces or
 * appends rows under the "HTTP_GETINFORMATIONLIST" tag before onAfterUIRun stops the active
 * indicator. onOffsetChanged runs only between onResume and onPause. It sets the title text and
 * the canRefresh flag that checkCanDoRefresh returns, so a pull refreshes only while the bar is
 * fully expanded. Row taps open NoticeDetailsActivity with request code 1, and a RESULT_OK reply
 * or a call with which 1 queues another refresh.
 */
package com.lanlalor.hsc.activity.parent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.teltetra.common.utils.SharedPreferenceUtils;
import com.teltetra.exchange.ExchangeBean;
import com.lanlalor.hsc.R;
import com.lanlalor.hsc.activity.allpublic.SettingActivity;
import com.lanlalor.hsc.adapter.MessageAdapter;
import com.lanlalor.hsc.base.BaseFragment;
import com.lanlalor.hsc.bean.MessageBean;
import com.lanlalor.hsc.exchange.DataUtils;
import com.lanlalor.hsc.view.TitleView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 通知消息列表页面
 */

public class NoticeFragment extends BaseFragment implements View.OnClickListener, RecyclerAdapterWithHF.OnItemClickListener, AppBarLayout.OnOffsetChangedListener {

    private TitleView myTitleview;

    private RecyclerView noticeListRv;

    /**
     * Backing list for messageAdapter and mAdapter. It is edited in place only and never
     * reassigned after setup.
     */
    private ArrayList<MessageBean> messageBeanArrayList;
    private MessageAdapter messageAdapter;

    private AppBarLayout appbarLayout;

    private int page = 1;
    /**
     * Page size sent to the server, also used as the load-more cutoff in httpPostBack.
     */
    private int size = 10;

    private RecyclerAdapterWithHF mAdapter;

    private PtrClassicFrameLayout recyclerViewFrame;//刷新控件

    private RelativeLayout layoutEmpty;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notice, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        myTitleview = (TitleView) view.findViewById(R.id.my_titleview);
        noticeListRv = (RecyclerView) view.findViewById(R.id.notice_list_rv);
        appbarLayout = (AppBarLayout) view.findViewById(R.id.appbar_layout);
        recyclerViewFrame = (PtrClassicFrameLayout) view.findViewById(R.id.recycler_view_frame);
        layoutEmpty = (RelativeLayout) view.findViewById(R.id.layout_empty);

        setDialogIsShow(false);

        myTitleview.setRightBtnClickListener(this);

        //Adapter初始化
        messageBeanArrayList = new ArrayList<>();
        messageAdapter = new MessageAdapter(messageBeanArrayList);
        // Row clicks are registered on the wrapper, and onItemClick uses its position as an index
        // into messageBeanArrayList.
        mAdapter = new RecyclerAdapterWithHF(messageAdapter);
        mAdapter.setOnItemClickListener(this);
        //数据填充
        noticeListRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .color(ContextCompat.getColor(getContext(), R.color.c6))
                .sizeResId(R.dimen.line).marginResId(R.dimen.layout_dimen_45).build());
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        noticeListRv.setLayoutManager(mLayoutManager);
        noticeListRv.setAdapter(mAdapter);
        //页面刷新
        initRefresh();
        // The first load runs through the refresh handler after a 150 ms delay, so page is set to
        // 1 before loadData is called.
        recyclerViewFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerViewFrame.autoRefresh(true);//自动刷新
            }
        }, 150);
    }


    /**
     * Gate for pull-to-refresh. It starts true and afterwards holds the value from the last offset
     * change, which persists while the listener is removed during pause.
     */
    private boolean canRefresh = true;

    private void initRefresh() {
        recyclerViewFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Returning false here blocks a pull from starting a refresh, so a downward drag
                // while the bar is partly collapsed does not reload the list.
                return canRefresh;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page = 1;
                loadData();
            }
        });
        recyclerViewFrame.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Incremented before the request: after two loaded pages, page becomes 3 and
                // loadData sends page=3.
                page++;
                loadData();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the removal in onPause, so offset changes reach this fragment only while it
        // is resumed.
        appbarLayout.addOnOffsetChangedListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        appbarLayout.removeOnOffsetChangedListener(this);
    }


    @Override
    public void onClick(View view) {
        Intent intent = new Intent(getActivity(), SettingActivity.class);
        startActivity(intent);
    }

    @Override
    public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {
        MessageBean messageBean = messageBeanArrayList.get(position);
        // Clears isNew on the tapped item and redraws just that row before opening the details.
        messageBean.setIsNew(0);
        mAdapter.notifyItemChangedHF(position);

        Intent intent = new Intent(getActivity(), NoticeDetailsActivity.class);
        intent.putExtra("data", messageBean);
        // NoticeDetailsActivity sends "1" as its informationType, and onActivityResult checks
        // request code 1.
        intent.putExtra("type", "1");
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK is set by NoticeDetailsActivity only after a delete reply, and then the list
        // is reloaded from page 1.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            recyclerViewFrame.postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyclerViewFrame.autoRefresh(true);//自动刷新
                }
            }, 150);
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // The offset is zero or negative. The title appears only when the bar is fully collapsed:
        // with a scroll range of 300, an offset of -300 shows the text, while -299 or 0 clears it.
        if (Math.abs(i) == appBarLayout.getTotalScrollRange()) {
            myTitleview.setTitleText(getString(R.string.text8));
        } else {
            myTitleview.setTitleText("");
        }
        // Refresh is allowed only at offset 0, when the bar is fully expanded.
        if (i == 0) {
            canRefresh = true;
        } else {
            canRefresh = false;
        }
    }

    /**
     * 加载消息通知数据
     */
    private void loadData() {
        String token, memId;
        memId = SharedPreferenceUtils.getInstance().getString(getContext(), "user_info", "memId");
        token = SharedPreferenceUtils.getInstance().getString(getContext(), "user_info", "token");
        //请求参数
        HashMap<String, String> mHasp = new HashMap<>();
        mHasp.put("memId", memId);
        mHasp.put("token", token);
        mHasp.put("informationType", "1");
        mHasp.put("page", String.valueOf(page));
        mHasp.put("size", String.valueOf(size));
        // This tag must match the one compared in httpPostBack for the reply to be handled.
        sendHttp("http://school.example:8110/homeSchool/parentsInterfaceController.do?getInformationList",
                "HTTP_GETINFORMATIONLIST", mHasp);
    }

    @Override
    public void onAfterUIRun(ExchangeBean exchangeBean) {
        super.onAfterUIRun(exchangeBean);
        // Stops the refresh header if it is showing, otherwise ends the load-more footer.
        if (recyclerViewFrame.isRefreshing()) {
            recyclerViewFrame.refreshComplete();
        } else if (recyclerViewFrame.isLoadingMore()) {
            recyclerViewFrame.loadMoreComplete(true);
        }
    }

    @Override
    public void httpPostBack(String action, String s) {
        super.httpPostBack(action, s);
        if (action.equals("HTTP_GETINFORMATIONLIST")) {
            List<MessageBean> list = DataUtils.parseMessageList(s);
            // Page 1 clears old rows even when parsing yields null, which leaves the list empty
            // and shows layoutEmpty.
            if (page == 1) {//加载第一页时清空数据
                messageBeanArrayList.clear();
            }
            if (list != null) {
                messageBeanArrayList.addAll(list);
                // With size 10, a reply of 7 items turns load-more off, and a full 10 keeps it on.
                // A null list leaves the setting unchanged.
                if (list.size() < size) {
                    recyclerViewFrame.setLoadMoreEnable(false);
                } else {
                    recyclerViewFrame.setLoadMoreEnable(true);
                }
            }
            mAdapter.notifyDataSetChanged();
            // The empty view depends on the whole accumulated list, not just on the last reply.
            layoutEmpty.setVisibility(messageBeanArrayList.size() == 0 ? View.VISIBLE : View.GONE);
        }

    }

    @Override
    public void call(int which, Object result) {
        super.call(which, result);
        // which 1 queues the same delayed refresh as the first load.
        if (which == 1) {
            recyclerViewFrame.postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyclerViewFrame.autoRefresh(true);//自动刷新
                }
            }, 150);
        }
    }
}
