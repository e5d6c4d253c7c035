/*
 * Shows a paged list of verification records requested with verificationStatus "1", with
 * pull-to-refresh and load-more. A refresh resets page to 1 and a load-more advances it, and both
 * then call loadData, which reads memId and token from the "user_info" preferences and sends the
 * request tagged HTTP_GETVERIFICATIONLIST. httpPostBack parses the reply. It replaces or extends
 * the shared backing list, turns load-more on or off depending on whether a full page came back,
 * and shows the empty layout when nothing is left. onAfterUIRun stops whichever indicator is
 * running, tapping a row opens NotDetailsActivity with that record, and the search box opens
 * SearchActivity with type 1.
 */
package com.lanlalor.hsc.activity.security;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.lanlalor.hsc.adapter.NotAdapter;
import com.lanlalor.hsc.base.BaseFragment;
import com.lanlalor.hsc.bean.VerifyBean;
import com.lanlalor.hsc.exchange.DataUtils;
import com.lanlalor.hsc.exchange.ReturnBean;
import com.lanlalor.hsc.view.TitleView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NotFragment extends BaseFragment implements View.OnClickListener, RecyclerAdapterWithHF.OnItemClickListener {
    private TitleView myTitleview;
    private RecyclerView notListRv;
    private TextView searchText;
    private PtrClassicFrameLayout recyclerViewFrame;
    private RelativeLayout layoutEmpty;

    private NotAdapter notAdapter;
    private RecyclerAdapterWithHF mAdapter;

    /**
     * The same list instance is handed to NotAdapter, so httpPostBack changes it in place and
     * notifies the wrapper; reassigning this field after setup would leave the adapter showing the
     * old list.
     */
    private ArrayList<VerifyBean> verifyBeanArrayList;

    /**
     * One-based page number sent with each request: onRefreshBegin sets it to 1 and loadMore adds
     * 1 before loadData reads it.
     */
    private int page = 1;
    /**
     * Page size sent to the server and also the full-page threshold in httpPostBack: a reply with
     * fewer than 10 items is treated as the last page.
     */
    private int size = 10;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the layout root's own layout_* attributes are not
        // resolved against a container.
        return  inflater.inflate(R.layout.fragment_not,null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        myTitleview = (TitleView) view.findViewById(R.id.my_titleview);
        notListRv = (RecyclerView) view.findViewById(R.id.not_list_rv);
        searchText = (TextView) view.findViewById(R.id.search_text);
        recyclerViewFrame = (PtrClassicFrameLayout) view.findViewById(R.id.recycler_view_frame);
        layoutEmpty = (RelativeLayout) view. findViewById(R.id.layout_empty);
        setDialogIsShow(false);

        searchText.setOnClickListener(this);

        verifyBeanArrayList = new ArrayList<>();
        notAdapter = new NotAdapter(verifyBeanArrayList);
        // The header/footer wrapper is the adapter actually set on the RecyclerView and the one
        // holding the click listener, so change notifications go to mAdapter rather than
        // notAdapter.
        mAdapter = new RecyclerAdapterWithHF(notAdapter);
        mAdapter.setOnItemClickListener(this);

        // A transparent divider of layout_dimen_30 serves only as vertical spacing between rows.
        notListRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).color(ContextCompat.getColor(getContext(), android.R.color.transparent)).sizeResId(R.dimen.layout_dimen_30).build());
        notListRv.setLayoutManager(new LinearLayoutManager(getContext()));
        notListRv.setAdapter(mAdapter);

        // The refresh and load-more handlers must be installed before autoRefresh fires, otherwise
        // the first refresh would load nothing.
        initRefresh();
        // The first load is posted 150 ms later instead of run inline; autoRefresh ends in
        // onRefreshBegin, which loads page 1.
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
                // Resetting to 1 before loading makes httpPostBack clear the list instead of
                // appending to it.
                page = 1;
                loadData();
            }
        });

        recyclerViewFrame.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // The page is advanced before the request, so after the first page a load-more
                // asks for page 2, then 3, and so on.
                page += 1;
                loadData();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_text:
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {
        // The position is used directly as an index into the backing list.
        VerifyBean bean = verifyBeanArrayList.get(position);

        Intent intent = new Intent(getActivity(), NotDetailsActivity.class);
        // putExtra only accepts such an object if VerifyBean is Serializable or Parcelable, so it
        // must stay one of them.
        intent.putExtra("data", bean);
        startActivity(intent);
    }

    private void loadData() {
        // Credentials are read fresh on every request rather than cached in fields.
        String memId = SharedPreferenceUtils.getInstance().getString(getContext(),"user_info","memId");
        String token = SharedPreferenceUtils.getInstance().getString(getContext(),"user_info","token");

        HashMap<String, String> mHasp = new HashMap<>();
        mHasp.put("memId", memId);
        mHasp.put("token", token);
        mHasp.put("verificationStatus", "1");
        mHasp.put("searchContent", "");
        mHasp.put("page", String.valueOf(page));
        mHasp.put("size", String.valueOf(size));

        sendHttp("http://www.school-service.example:8110/homeSchool/securityInterfaceController.do?getVerificationList", "HTTP_GETVERIFICATIONLIST", mHasp);
    }

    @Override
    public void onAfterUIRun(ExchangeBean exchangeBean) {
        super.onAfterUIRun(exchangeBean);
        // Only one indicator is expected to be active; whichever is running is stopped, and if
        // neither is, nothing happens.
        if (recyclerViewFrame.isRefreshing()) {    //刷新
            recyclerViewFrame.refreshComplete();
        } else if (recyclerViewFrame.isLoadingMore()) {   //加载更多
            recyclerViewFrame.loadMoreComplete(true);
        }
    }

    @Override
    public void httpPostBack(String action, String json) {
        super.httpPostBack(action, json);
        if (action.equals("HTTP_GETVERIFICATIONLIST")) {
            ReturnBean returnBean = DataUtils.parseReturnDataObj(json);
            HashMap<String, String> att = DataUtils.parseKeyDatas(returnBean.getAttributes());
            // The title count changes only when the reply's attributes carry a non-empty "size";
            // for example "12" gives the title 未入(12), and otherwise the previous title stays.
            if (!TextUtils.isEmpty(att.get("size"))) {
                myTitleview.setTitleText("未入(" + att.get("size") + ")");
            }

            List<VerifyBean> list = DataUtils.parseVerifyList(json);
            // Page 1 replaces the contents, while later pages append to what is already shown.
            if (page == 1) {
                verifyBeanArrayList.clear();
            }
            // A null parse result adds nothing and leaves load-more as it was; on page 1 the list
            // has already been cleared, so the empty layout appears.
            if (list != null) {
                verifyBeanArrayList.addAll(list);
                // With size 10, a reply of 10 items keeps load-more on and a reply of 7 turns it
                // off.
                if (list.size() < size) {
                    recyclerViewFrame.setLoadMoreEnable(false);
                } else {
                    recyclerViewFrame.setLoadMoreEnable(true);
                }
            }
            mAdapter.notifyDataSetChanged();
            // The empty placeholder depends on the whole accumulated list, not on the last reply,
            // so an empty later page keeps earlier rows visible.
            layoutEmpty.setVisibility(verifyBeanArrayList.size() == 0 ? View.VISIBLE : View.GONE);
        }
    }
}
