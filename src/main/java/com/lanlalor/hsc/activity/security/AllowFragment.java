/*
 * Lists verification records with status "2" in a pull-to-refresh view that loads ten records per
 * page. A refresh resets to page 1 and replaces the list; load more asks for the next page and
 * appends to it. Each reply also updates the title count, the load-more switch and the empty view.
 * Tapping an item opens AllowDetailsActivity with that record, and the search text opens
 * SearchActivity with type 0.
 */
package com.lanlalor.hsc.activity.security;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.lanlalor.hsc.adapter.AllowAdapter;
import com.lanlalor.hsc.base.BaseFragment;
import com.lanlalor.hsc.bean.VerifyBean;
import com.lanlalor.hsc.exchange.DataUtils;
import com.lanlalor.hsc.exchange.ReturnBean;
import com.lanlalor.hsc.view.TitleView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AllowFragment extends BaseFragment implements View.OnClickListener, RecyclerAdapterWithHF.OnItemClickListener {
    private TitleView myTitleview;
    private RecyclerView allowListRv;
    private TextView searchText;
    private PtrClassicFrameLayout recyclerViewFrame;
    private ArrayList<VerifyBean> verifyBeanArrayList;
    private AllowAdapter allowAdapter;
    private RecyclerAdapterWithHF mAdapter;
    /**
     * Page numbers start at 1, and size is both the requested page length and the threshold for
     * turning load-more off.
     */
    private int page = 1;
    private int size = 10;
    private RelativeLayout layoutEmpty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_allow, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        myTitleview = (TitleView) view.findViewById(R.id.my_titleview);
        allowListRv = (RecyclerView) view.findViewById(R.id.allow_list_rv);
        searchText = (TextView) view.findViewById(R.id.search_text);
        recyclerViewFrame = (PtrClassicFrameLayout) view.findViewById(R.id.recycler_view_frame);
        layoutEmpty = (RelativeLayout) view.findViewById(R.id.layout_empty);
        setDialogIsShow(false);

        searchText.setOnClickListener(this);

        verifyBeanArrayList = new ArrayList<>();
        // The adapter holds this same list, so httpPostBack changes the list in place and then
        // notifies the wrapper.
        allowAdapter = new AllowAdapter(verifyBeanArrayList);
        // The wrapper adds the header and footer support that the frame's load-more footer relies
        // on.
        mAdapter = new RecyclerAdapterWithHF(allowAdapter);

        mAdapter.setOnItemClickListener(this);
        allowListRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).color(ContextCompat.getColor(getContext(), android.R.color.transparent)).sizeResId(R.dimen.layout_dimen_30).build());
        allowListRv.setLayoutManager(new LinearLayoutManager(getContext()));
        allowListRv.setAdapter(mAdapter);

        initRefresh();

        // The first load goes through autoRefresh after 150 ms, which calls onRefreshBegin, so it
        // shows the usual pull-down animation.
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
                // Resetting to page 1 makes httpPostBack clear the old rows before adding new
                // ones.
                page = 1;
                loadData();
            }
        });

        recyclerViewFrame.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // After pages 1 and 2 have loaded, the next load more asks for page 3.
                page = page + 1;
                loadData();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_text:
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                // Type 0 is passed unchanged to SearchActivity.
                intent.putExtra("type", 0);
                startActivity(intent);
                break;

        }
    }

    @Override
    public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {
        // The position is used directly as an index into the backing list.
        VerifyBean verifyBean = verifyBeanArrayList.get(position);
        Intent intent = new Intent(getActivity(), AllowDetailsActivity.class);
        intent.putExtra("data", verifyBean);
        startActivity(intent);
    }

    private void loadData() {
        String memId = SharedPreferenceUtils.getInstance().getString(getContext(), "user_info", "memId");
        String token = SharedPreferenceUtils.getInstance().getString(getContext(), "user_info", "token");
        HashMap<String, String> mHasp = new HashMap<>();
        mHasp.put("memId", memId);
        mHasp.put("token", token);
        // The status filter is fixed at "2", and the search text is always sent empty.
        mHasp.put("verificationStatus", "2");
        mHasp.put("searchContent", "");
        mHasp.put("page", String.valueOf(page));
        mHasp.put("size", String.valueOf(size));


        sendHttp("http://api.homeschool.example:8110/homeSchool/securityInterfaceController.do?getVerificationList", "HTTP_GETVERIFICATIONLIST", mHasp);
    }


    @Override
    public void onAfterUIRun(ExchangeBean exchangeBean) {
        super.onAfterUIRun(exchangeBean);

        // Stops whichever indicator is running, refresh or load more, so neither stays visible
        // once a request has been handled.
        if (recyclerViewFrame.isRefreshing()) {
            recyclerViewFrame.refreshComplete();
        } else if (recyclerViewFrame.isLoadingMore()) {
            recyclerViewFrame.loadMoreComplete(true);
        }
    }

    @Override
    public void httpPostBack(String action, String json) {
        super.httpPostBack(action, json);

        if (action.equals("HTTP_GETVERIFICATIONLIST")) {
            ReturnBean returnBean = DataUtils.parseReturnDataObj(json);
            HashMap<String, String> att = DataUtils.parseKeyDatas(returnBean.getAttributes());

            // The title shows the server's total only when the attributes carry a non-empty size,
            // for example "准入(12)".
            if (!TextUtils.isEmpty(att.get("size"))) {

                myTitleview.setTitleText("准入(" + att.get("size") + ")");
            }

            List<VerifyBean> list = DataUtils.parseVerifyList(json);

            // Page 1 replaces the list; later pages append to it.
            if (page == 1) {
                verifyBeanArrayList.clear();

            }
            // If parsing yields no list, the load-more setting stays as it was, and a page-1 reply
            // leaves the list empty.
            if (list != null) {
                verifyBeanArrayList.addAll(list);

                // A full page of 10 keeps load-more on; a page of 7 means no further pages, so
                // load-more is turned off.
                if (list.size() < size) {
                    recyclerViewFrame.setLoadMoreEnable(false);
                } else {
                    recyclerViewFrame.setLoadMoreEnable(true);
                }

            }
            mAdapter.notifyDataSetChanged();
            // The empty view is shown only when the list has no rows after this reply.
            layoutEmpty.setVisibility(verifyBeanArrayList.size() == 0 ? View.VISIBLE : View.GONE);

        }
    }
}
