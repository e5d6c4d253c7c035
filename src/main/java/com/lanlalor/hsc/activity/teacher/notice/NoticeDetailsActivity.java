/*
 * Shows one notice's time, content and recipient list, fetched in onCreate using the "id" extra
 * from the list screen. A checkbox toggles the content between five lines and unlimited lines.
 * httpPostBack reads time, content and recipient count from the reply's attributes, and the
 * recipients from its obj into the adapter's list. An "HTTP_CANCELRESERVATION" reply triggers the
 * same fetch again.
 */
package com.lanlalor.hsc.activity.teacher.notice;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.teltetra.common.utils.SharedPreferenceUtils;
import com.lanlalor.hsc.Interface.OnRecyclerItemListener;
import com.lanlalor.hsc.R;
import com.lanlalor.hsc.adapter.DetailsObjectAdapter;
import com.lanlalor.hsc.base.BaseActivity;
import com.lanlalor.hsc.bean.ParentCancelBean;
import com.lanlalor.hsc.exchange.DataUtils;
import com.lanlalor.hsc.exchange.ReturnBean;
import com.lanlalor.hsc.view.TitleView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NoticeDetailsActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, OnRecyclerItemListener {
    private TitleView myTitleview;
    private TextView timeText;
    private TextView contentText;
    private CheckBox openMore;//展开 收起
    private RecyclerView objectListRv;
    private TextView objectText;
    private DetailsObjectAdapter detailsObjectAdapter;
    /**
     * Backing list shared with detailsObjectAdapter. It is cleared and refilled in place, never
     * reassigned, so the adapter keeps seeing the same instance.
     */
    private ArrayList<ParentCancelBean> parentCancelBeanArrayList;
    /**
     * Kept so the "HTTP_CANCELRESERVATION" branch can refetch the same notice.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_details);
        myTitleview = (TitleView) findViewById(R.id.my_titleview);
        contentText = (TextView) findViewById(R.id.content_text);
        timeText = (TextView) findViewById(R.id.time_text);
        objectText = (TextView) findViewById(R.id.object_text);
        objectListRv = (RecyclerView) findViewById(R.id.object_list_rv);
        openMore = (CheckBox) findViewById(R.id.open_more);

        myTitleview.setLeftBtnClickListener(onBackClickListener);
        openMore.setOnCheckedChangeListener(this);

        parentCancelBeanArrayList=new ArrayList<>();
        //老师端点击通知
        detailsObjectAdapter = new DetailsObjectAdapter(this, 1, parentCancelBeanArrayList, this);

        objectListRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).color(ContextCompat.getColor(this, R.color.c6)).sizeResId(R.dimen.line).marginResId(R.dimen.layout_dimen_45, R.dimen.layout_dimen_0).build());
        objectListRv.setLayoutManager(new LinearLayoutManager(this));
        objectListRv.setAdapter(detailsObjectAdapter);
        objectListRv.setNestedScrollingEnabled(false);
        objectListRv.setHasFixedSize(false);

        id = getIntent().getStringExtra("id");
        loadData(id);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Checked shows the whole content with label text16; unchecked caps it at 5 lines with
        // label text15.
        if (b){
            contentText.setMaxLines(Integer.MAX_VALUE);
            openMore.setText(R.string.text16);
        }else {
            contentText.setMaxLines(5);
            openMore.setText(R.string.text15);
        }
    }

    @Override
    public void onItemClick(View view, int pos) {

    }

    private void loadData(String countId) {
        String memId = SharedPreferenceUtils.getInstance().getString(getApplicationContext(), "user_info", "memId");
        String token = SharedPreferenceUtils.getInstance().getString(getApplicationContext(), "user_info", "token");

        HashMap<String, String> mHasp = new HashMap<>();
        mHasp.put("memId", memId);
        mHasp.put("token", token);
        mHasp.put("countId", countId);

        sendHttp("http://api.campus.example:8110/homeSchool/teacherInterfaceController.do?getNoticeDetail", "HTTP_GETNOTICEDETAIL", mHasp);
    }

    public void httpPostBack(String posttype, String resultstr) {
        super.httpPostBack(posttype, resultstr);
        if (posttype.equals("HTTP_GETNOTICEDETAIL")) {
            ReturnBean returnBean = DataUtils.parseReturnDataObj(resultstr);
            // The attributes are flattened into a string map. The reservation keys and "size" read
            // below come from this map, and any missing key yields null.
            HashMap<String, String> hashMap = DataUtils.parseKeyDatas(returnBean.getAttributes());

            timeText.setText(hashMap.get("reservationTime"));
            contentText.setText(hashMap.get("reservationContent"));
            // Shows the server's "size" value as the recipient count; for example, "12" displays
            // as 共12人.
            objectText.setText("共" + hashMap.get("size") + "人");

            // Clearing before adding makes each reply replace the rows instead of appending, and a
            // null parse leaves the list empty.
            parentCancelBeanArrayList.clear();
            List<ParentCancelBean> parentCancelBeanList = DataUtils.parseParentsCancelList(returnBean.getObj());
            if (parentCancelBeanList != null) {
                parentCancelBeanArrayList.addAll(parentCancelBeanList);
            }

            detailsObjectAdapter.notifyDataSetChanged();
        } else if (posttype.equals("HTTP_CANCELRESERVATION")) {
            // Refetches the detail using the stored id, so the shown data matches the server after
            // that reply.
            loadData(id);
        }

    }
}
