/*
 * Shows the teacher's groups in a slide-capable list fetched from the server, using the member id
 * and token stored under "user_info". Each request carries an action tag, and httpPostBack
 * branches on that tag. A list response replaces the contents of groupBeanArrayList. A delete
 * response shows the server message and triggers a fresh fetch. Tapping a row opens
 * GroupInfoActivity for that group, and the add control opens it with no group; in both cases a
 * RESULT_OK return under request code 1 reloads the list.
 */
package com.lanlalor.hsc.activity.teacher.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.straw.library.slide.widget.SlideSupportRecyclerView;
import com.teltetra.common.utils.SharedPreferenceUtils;
import com.teltetra.common.utils.ToastUtils;
import com.lanlalor.hsc.Interface.OnRecyclerItemListener;
import com.lanlalor.hsc.R;
import com.lanlalor.hsc.adapter.GroupAdapter;
import com.lanlalor.hsc.base.BaseActivity;
import com.lanlalor.hsc.bean.GroupBean;
import com.lanlalor.hsc.exchange.DataUtils;
import com.lanlalor.hsc.exchange.ReturnBean;
import com.lanlalor.hsc.view.TitleView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupActivity extends BaseActivity implements View.OnClickListener, OnRecyclerItemListener {
	private TitleView				myTitleview;
	private SlideSupportRecyclerView	guoupListRv;
	private RelativeLayout			layoutEmpty;

	private GroupAdapter			groupAdapter;
	/**
	 * Cleared and refilled in place rather than reassigned, so it stays the same instance that was
	 * passed to GroupAdapter.
	 */
	private ArrayList<GroupBean>		groupBeanArrayList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_group);

		myTitleview = (TitleView) findViewById(R.id.my_titleview);
		guoupListRv = (SlideSupportRecyclerView) findViewById(R.id.guoup_list_rv);
		layoutEmpty = (RelativeLayout) findViewById(R.id.layout_empty);

		myTitleview.setLeftBtnClickListener(onBackClickListener);

		groupBeanArrayList = new ArrayList<>();
		groupAdapter = new GroupAdapter(this, groupBeanArrayList);
		// Row dividers are inset by layout_dimen_135 on the left and layout_dimen_0 on the right.
		guoupListRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).color(ContextCompat.getColor(this, R.color.c6)).sizeResId(R.dimen.line).marginResId(R.dimen.layout_dimen_135, R.dimen
				.layout_dimen_0).build());
		guoupListRv.setLayoutManager(new LinearLayoutManager(this));
		guoupListRv.setAdapter(groupAdapter);

		loadData();
	}

	/**
	 * Both credentials are read again on every call, and the reply is handled in the
	 * HTTP_GETGRGOUPLIST branch of httpPostBack.
	 */
	private void loadData() {
		String memId = SharedPreferenceUtils.getInstance().getString(getApplicationContext(), "user_info", "memId");
		String token = SharedPreferenceUtils.getInstance().getString(getApplicationContext(), "user_info", "token");

		HashMap<String, String> mHasp = new HashMap<>();
		mHasp.put("memId", memId);
		mHasp.put("token", token);

		sendHttp("http://school-api.example:8110/homeSchool/teacherInterfaceController.do?getGrgoupList", "HTTP_GETGRGOUPLIST", mHasp);
	}

	@Override
	public void onItemClick(View view, int position) {
		// The bean is looked up before the switch, so position must index groupBeanArrayList as it
		// stood after the last refresh.
		GroupBean bean = groupBeanArrayList.get(position);

		switch (view.getId()) {
		// The row's delete control sends only that group's id. The row stays visible until the
		// delete reply arrives and the list is fetched again.
		case R.id.delete_item:
			String memId = SharedPreferenceUtils.getInstance().getString(getApplicationContext(), "user_info", "memId");
			String token = SharedPreferenceUtils.getInstance().getString(getApplicationContext(), "user_info", "token");

			HashMap<String, String> mHasp = new HashMap<>();
			mHasp.put("memId", memId);
			mHasp.put("token", token);
			mHasp.put("groupId", bean.getGroupId());

			sendHttp("http://school-api.example:8110/homeSchool/teacherInterfaceController.do?deleteGroup", "HTTP_DELETEGROUP", mHasp);
			break;
		// Any other view in the row opens the group for editing. The bean goes under the "data"
		// key, which GroupInfoActivity reads with getParcelableExtra to choose edit mode.
		default:
			Intent intent = new Intent(this, GroupInfoActivity.class);
			intent.putExtra("data", bean);
			startActivityForResult(intent, 1);
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.add_group_rl:
			Intent intent = new Intent(this, GroupInfoActivity.class);
			startActivityForResult(intent, 1);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK return reloads. GroupInfoActivity sets that only after its save reply,
		// so a back press leaves the list untouched.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			loadData();
		}
	}

	@Override
	public void httpPostBack(String action, String json) {
		super.httpPostBack(action, json);

		if (action.equals("HTTP_GETGRGOUPLIST")) {
			// Cleared before parsing, so a null parse result leaves the list empty and shows the
			// empty layout instead of stale rows.
			groupBeanArrayList.clear();

			List<GroupBean> list = DataUtils.parseGroupList(json);
			if (list != null) {
				groupBeanArrayList.addAll(list);
			}

			groupAdapter.notifyDataSetChanged();
			// For example, a reply with zero groups gives size 0, which makes layoutEmpty VISIBLE;
			// three groups hide it with GONE.
			layoutEmpty.setVisibility(groupBeanArrayList.size() == 0 ? View.VISIBLE : View.GONE);
		} else if (action.equals("HTTP_DELETEGROUP")) {
			ReturnBean returnBean = DataUtils.parseReturnDataObj(json);
			ToastUtils.showTextToast(getApplicationContext(), returnBean.getMsg());
			// Refetches rather than removing the row locally, and does so whatever message the
			// server returned.
			loadData();
		}
	}
}
