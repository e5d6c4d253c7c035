/*
 * Runs a keyword search over one of five list kinds, chosen by the integer "type" extra: 0 and 1
 * query verification records with different status values, 2 reservations, 3 guests and 4 notices.
 * onCreate finds the views and then calls initList and initRefresh. initList builds the matching
 * adapter and backing list, and initRefresh turns off pull-to-refresh but leaves paged load-more
 * available. A tap on the search button resets page to 1 and calls loadData, which posts the
 * session values, the current text, page and size. httpPostBack parses the reply by its action
 * name and fills the backing list that initList created. The type, the page counter and the
 * backing lists are shared by all these steps.
 */
package com.lanlalor.hsc.activity.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.teltetra.common.utils.SharedPreferenceUtils;
import com.teltetra.common.utils.ToastUtils;
import com.teltetra.exchange.ExchangeBean;
import com.lanlalor.hsc.R;
import com.lanlalor.hsc.activity.security.AllowDetailsActivity;
import com.lanlalor.hsc.activity.security.NotDetailsActivity;
import com.lanlalor.hsc.activity.teacher.guest.GuestDetailsActivity;
import com.lanlalor.hsc.activity.teacher.notice.NoticeDetailsActivity;
import com.lanlalor.hsc.activity.teacher.parents.ParentsDetailsActivity;
import com.lanlalor.hsc.adapter.AllowAdapter;
import com.lanlalor.hsc.adapter.GuestAdapter;
import com.lanlalor.hsc.adapter.NotAdapter;
import com.lanlalor.hsc.adapter.NoticeAdapter;
import com.lanlalor.hsc.adapter.ParentsAdapter;
import com.lanlalor.hsc.base.BaseActivity;
import com.lanlalor.hsc.bean.GuestBean;
import com.lanlalor.hsc.bean.NoticeBean;
import com.lanlalor.hsc.bean.ParentBean;
import com.lanlalor.hsc.bean.VerifyBean;
import com.lanlalor.hsc.exchange.DataUtils;
import com.lanlalor.hsc.view.ClearEditText;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 搜索
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {

    // 头部
    private RelativeLayout leftRl;
    private ClearEditText searchEdit;
    private RelativeLayout rightRl;

    private RecyclerView searchListRv;
    private PtrClassicFrameLayout recyclerViewFrame;
    private RelativeLayout layoutEmpty;

    /**
     * Header/footer wrapper around whichever inner adapter initList chose; the item click
     * listeners and every notifyDataSetChanged call go through it.
     */
    private RecyclerAdapterWithHF mAdapter;

    private AllowAdapter allowAdapter;
    /**
     * Only the list and adapter for the current type are created, and the others stay null. Types
     * 0 and 1 both use verifyBeanArrayList because their replies share one action name.
     */
    private ArrayList<VerifyBean> verifyBeanArrayList;
    private NotAdapter notAdapter;
    private ParentsAdapter parentsAdapter;
    private ArrayList<ParentBean> parentBeanArrayList;
    private GuestAdapter guestAdapter;
    private ArrayList<GuestBean> guestBeanArrayList;
    private NoticeAdapter noticeAdapter;
    private ArrayList<NoticeBean> noticeBeanArrayList;

    /**
     * 1-based page number sent to the server. Each new search sets it back to 1, and each
     * load-more raises it by one.
     */
    private int page = 1;
    /**
     * Page size sent with every request. httpPostBack compares it with the reply length to decide
     * whether another page may exist.
     */
    private int size = 10;

    /**
     * List kind taken from the launching intent, or -1 when the extra is absent. Any value outside
     * 0 to 4 builds no adapter and sends no request.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        leftRl = (RelativeLayout) findViewById(R.id.left_rl);
        searchEdit = (ClearEditText) findViewById(R.id.search_edit);
        rightRl = (RelativeLayout) findViewById(R.id.right_rl);

        searchListRv = (RecyclerView) findViewById(R.id.search_list_rv);
        recyclerViewFrame = (PtrClassicFrameLayout) findViewById(R.id.recycler_view_frame);
        layoutEmpty = (RelativeLayout) findViewById(R.id.layout_empty);

        leftRl.setOnClickListener(onBackClickListener);
        rightRl.setOnClickListener(this);

        type = getIntent().getIntExtra("type", -1);

        // initList must run before any search, because httpPostBack writes into the lists it
        // creates.
        initList(type);
        initRefresh();
    }

    /**
     * 初始化适配器
     */
    private void initList(int type) {
        // 已放行
        if (type == 0) {
            // The list and AllowAdapter share one ArrayList instance, so httpPostBack can change
            // it in place and only has to notify the wrapper.
            verifyBeanArrayList = new ArrayList<>();
            allowAdapter = new AllowAdapter(verifyBeanArrayList);
            mAdapter = new RecyclerAdapterWithHF(allowAdapter);
            mAdapter.setOnItemClickListener(new RecyclerAdapterWithHF.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {
                    // The click position is used directly as an index into the backing list, and
                    // the whole bean is passed to the details screen under "data".
                    VerifyBean bean = verifyBeanArrayList.get(position);
                    Intent intent = new Intent(SearchActivity.this, AllowDetailsActivity.class);
                    intent.putExtra("data", bean);
                    startActivity(intent);
                }
            });
            // A transparent divider sized by layout_dimen_30 only adds vertical space between
            // rows. initList runs once, so the divider is added once.
            searchListRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).color(ContextCompat.getColor(this, android.R.color.transparent)).
                    sizeResId(R.dimen.layout_dimen_30).build());
            searchListRv.setLayoutManager(new LinearLayoutManager(this));
            searchListRv.setAdapter(mAdapter);
        } else if (type == 1) {
            // Type 1 reuses verifyBeanArrayList with NotAdapter. It differs from type 0 in the
            // adapter, the details screen and the status value sent by loadData.
            verifyBeanArrayList = new ArrayList<>();
            notAdapter = new NotAdapter(verifyBeanArrayList);
            mAdapter = new RecyclerAdapterWithHF(notAdapter);
            mAdapter.setOnItemClickListener(new RecyclerAdapterWithHF.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {
                    VerifyBean bean = verifyBeanArrayList.get(position);
                    Intent intent = new Intent(SearchActivity.this, NotDetailsActivity.class);
                    intent.putExtra("data", bean);
                    startActivity(intent);
                }
            });
            searchListRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).color(ContextCompat.getColor(this, android.R.color.transparent)).
                    sizeResId(R.dimen.layout_dimen_30).build());
            searchListRv.setLayoutManager(new LinearLayoutManager(this));
            searchListRv.setAdapter(mAdapter);
        } else if (type == 2) {
            parentBeanArrayList = new ArrayList<>();
            parentsAdapter = new ParentsAdapter(parentBeanArrayList);
            mAdapter = new RecyclerAdapterWithHF(parentsAdapter);
            mAdapter.setOnItemClickListener(new RecyclerAdapterWithHF.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {
                    ParentBean bean = parentBeanArrayList.get(position);
                    Intent intent = new Intent(SearchActivity.this, ParentsDetailsActivity.class);
                    // Parents and notices pass only their count id under "id", while guests pass
                    // the guest id.
                    intent.putExtra("id", bean.getCountId());
                    startActivity(intent);
                }
            });
            searchListRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).color(ContextCompat.getColor(this, android.R.color.transparent)).
                    sizeResId(R.dimen.layout_dimen_30).build());
            searchListRv.setLayoutManager(new LinearLayoutManager(this));
            searchListRv.setAdapter(mAdapter);
        } else if (type == 3) {
            guestBeanArrayList = new ArrayList<>();
            guestAdapter = new GuestAdapter(guestBeanArrayList);
            mAdapter = new RecyclerAdapterWithHF(guestAdapter);
            mAdapter.setOnItemClickListener(new RecyclerAdapterWithHF.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {
                    GuestBean bean = guestBeanArrayList.get(position);
                    Intent intent = new Intent(SearchActivity.this, GuestDetailsActivity.class);
                    intent.putExtra("id", bean.getGuestsId());
                    startActivity(intent);
                }
            });
            searchListRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).color(ContextCompat.getColor(this, android.R.color.transparent)).
                    sizeResId(R.dimen.layout_dimen_30).build());
            searchListRv.setLayoutManager(new LinearLayoutManager(this));
            searchListRv.setAdapter(mAdapter);
        } else if (type == 4) {
            noticeBeanArrayList = new ArrayList<>();
            noticeAdapter = new NoticeAdapter(noticeBeanArrayList);
            mAdapter = new RecyclerAdapterWithHF(noticeAdapter);
            mAdapter.setOnItemClickListener(new RecyclerAdapterWithHF.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {
                    NoticeBean bean = noticeBeanArrayList.get(position);
                    Intent intent = new Intent(SearchActivity.this, NoticeDetailsActivity.class);
                    intent.putExtra("id", bean.getCountId());
                    startActivity(intent);
                }
            });
            searchListRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).color(ContextCompat.getColor(this, android.R.color.transparent)).
                    sizeResId(R.dimen.layout_dimen_30).build());
            searchListRv.setLayoutManager(new LinearLayoutManager(this));
            searchListRv.setAdapter(mAdapter);
        }
    }

    private void initRefresh() {
        // Load-more stays off until a reply returns a full page.
        recyclerViewFrame.setLoadMoreEnable(false);

        recyclerViewFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Returning false blocks the pull gesture, so onRefreshBegin is never reached and
                // can stay empty.
                return false;
            }
        });

        recyclerViewFrame.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Because page is no longer 1, the reply is appended. For example, after page 1
                // returns 10 rows, scrolling to the end sends page 2.
                page++;
                loadData();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right_rl:
                String searchStr = searchEdit.getText().toString();
                // Empty text shows a toast and sends nothing, leaving the current rows and page
                // unchanged.
                if (TextUtils.isEmpty(searchStr)) {
                    ToastUtils.showTextToast(this, "请输入搜索关键字");
                    return;
                }
                // 新的搜索从第一页开始
                page = 1;
                loadData();
                break;
        }
    }

    private void loadData() {
        // The text is read again on every call, so a load-more sends whatever is in the box at
        // that moment.
        String searchStr = searchEdit.getText().toString();
        // Both session values come from the "user_info" preferences and are sent with every
        // request.
        String memId = SharedPreferenceUtils.getInstance().getString(this, "user_info", "memId");
        String token = SharedPreferenceUtils.getInstance().getString(this, "user_info", "token");

        if (type == 0) {
            HashMap<String, String> mHasp;
            mHasp = new HashMap<String, String>();
            mHasp.put("memId", memId);
            mHasp.put("token", token);
            // Types 0 and 1 call the same endpoint under the same action name; only
            // verificationStatus differs ("2" here, "1" for type 1).
            mHasp.put("verificationStatus", "2");
            mHasp.put("searchContent", searchStr);
            mHasp.put("page", String.valueOf(page));
            mHasp.put("size", String.valueOf(size));
            sendHttp("http://api.example:8110/homeSchool/securityInterfaceController.do?getVerificationList", "HTTP_GETVERIFICATIONLIST", mHasp);
        } else if (type == 1) {
            HashMap<String, String> mHasp;
            mHasp = new HashMap<String, String>();
            mHasp.put("memId", memId);
            mHasp.put("token", token);
            mHasp.put("verificationStatus", "1");
            mHasp.put("searchContent", searchStr);
            mHasp.put("page", String.valueOf(page));
            mHasp.put("size", String.valueOf(size));
            sendHttp("http://api.example:8110/homeSchool/securityInterfaceController.do?getVerificationList", "HTTP_GETVERIFICATIONLIST", mHasp);
        } else if (type == 2) {
            HashMap<String, String> mHasp;
            mHasp = new HashMap<String, String>();
            mHasp.put("memId", memId);
            mHasp.put("token", token);
            mHasp.put("searchContent", searchStr);
            mHasp.put("page", String.valueOf(page));
            mHasp.put("size", String.valueOf(size));
            // Reservations are fetched for type 2 and parsed into ParentBean rows.
            sendHttp("http://api.example:8110/homeSchool/teacherInterfaceController.do?getReservationList", "HTTP_GETRESERVATIONLIST", mHasp);
        } else if (type == 3) {
            HashMap<String, String> mHasp;
            mHasp = new HashMap<String, String>();
            mHasp.put("memId", memId);
            mHasp.put("token", token);
            mHasp.put("searchContent", searchStr);
            mHasp.put("page", String.valueOf(page));
            mHasp.put("size", String.valueOf(size));
            sendHttp("http://api.example:8110/homeSchool/teacherInterfaceController.do?getGuestsList", "HTTP_GETGUESTSLIST", mHasp);
        } else if (type == 4) {
            HashMap<String, String> mHasp;
            mHasp = new HashMap<String, String>();
            mHasp.put("memId", memId);
            mHasp.put("token", token);
            mHasp.put("searchContent", searchStr);
            mHasp.put("page", String.valueOf(page));
            mHasp.put("size", String.valueOf(size));
            sendHttp("http://api.example:8110/homeSchool/teacherInterfaceController.do?getNoticeList", "HTTP_GETNOTICELIST", mHasp);
        }
    }

    @Override
    public void onAfterUIRun(ExchangeBean exchangeBean) {
        super.onAfterUIRun(exchangeBean);
        // Ends the load-more footer's loading state for every exchange this method receives,
        // whatever its action.
        recyclerViewFrame.loadMoreComplete(true);
    }

    @Override
    public void httpPostBack(String action, String json) {
        super.httpPostBack(action, json);
        // Each branch follows the same steps: parse, clear on page 1, append, set load-more from
        // the reply size, refresh, then show or hide the empty view.
        if (action.equals("HTTP_GETVERIFICATIONLIST")) {
            List<VerifyBean> list = DataUtils.parseVerifyList(json);
            // Clearing only on page 1 lets a new search replace the old rows while later pages are
            // appended.
            if (page == 1) {
                verifyBeanArrayList.clear();
            }
            // A null parse result adds nothing and leaves the load-more setting as it was, but the
            // list is still refreshed and the empty view updated.
            if (list != null) {
                verifyBeanArrayList.addAll(list);
                // A short reply marks the last page. With size 10, a reply of 7 rows disables
                // load-more, while a reply of exactly 10 enables it even if the next page comes
                // back empty.
                if (list.size() < size) {
                    recyclerViewFrame.setLoadMoreEnable(false);
                } else {
                    recyclerViewFrame.setLoadMoreEnable(true);
                }
            }
            mAdapter.notifyDataSetChanged();
            // The empty layout shows only when the whole list has no rows, not merely when this
            // reply is empty.
            layoutEmpty.setVisibility(verifyBeanArrayList.size() == 0 ? View.VISIBLE : View.GONE);
        } else if (action.equals("HTTP_GETRESERVATIONLIST")) {
            // This reply fills parentBeanArrayList, which only type 2 creates.
            List<ParentBean> list = DataUtils.parseParentsList(json);
            if (page == 1) {
                parentBeanArrayList.clear();
            }
            if (list != null) {
                parentBeanArrayList.addAll(list);
                if (list.size() < size) {
                    recyclerViewFrame.setLoadMoreEnable(false);
                } else {
                    recyclerViewFrame.setLoadMoreEnable(true);
                }
            }
            mAdapter.notifyDataSetChanged();
            layoutEmpty.setVisibility(parentBeanArrayList.size() == 0 ? View.VISIBLE : View.GONE);
        } else if (action.equals("HTTP_GETGUESTSLIST")) {
            // This reply fills guestBeanArrayList, which only type 3 creates.
            List<GuestBean> list = DataUtils.parseGuestList(json);
            if (page == 1) {
                guestBeanArrayList.clear();
            }
            if (list != null) {
                guestBeanArrayList.addAll(list);
                if (list.size() < size) {
                    recyclerViewFrame.setLoadMoreEnable(false);
                } else {
                    recyclerViewFrame.setLoadMoreEnable(true);
                }
            }
            mAdapter.notifyDataSetChanged();
            layoutEmpty.setVisibility(guestBeanArrayList.size() == 0 ? View.VISIBLE : View.GONE);
        } else if (action.equals("HTTP_GETNOTICELIST")) {
            // This reply fills noticeBeanArrayList, which only type 4 creates.
            List<NoticeBean> list = DataUtils.parseNoticeList(json);
            if (page == 1) {
                noticeBeanArrayList.clear();
            }
            if (list != null) {
                noticeBeanArrayList.addAll(list);
                if (list.size() < size) {
                    recyclerViewFrame.setLoadMoreEnable(false);
                } else {
                    recyclerViewFrame.setLoadMoreEnable(true);
                }
            }
            mAdapter.notifyDataSetChanged();
            layoutEmpty.setVisibility(noticeBeanArrayList.size() == 0 ? View.VISIBLE : View.GONE);
        }
    }
}
