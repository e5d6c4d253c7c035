/*
 * Creates or edits one group. With no "data" extra the screen starts empty for a new group;
 * otherwise the passed GroupBean's name is prefilled and its members are fetched. originalList is
 * the working member set. The detail reply adds to it, and the list returned from
 * SelectUserActivity replaces it wholesale. Saving checks the name and members, joins user ids
 * with commas and posts HTTP_SETGROUP, adding groupId only when editing. The save reply sets
 * RESULT_OK and finishes, which is what makes GroupActivity reload.
 */
package com.lanlalor.hsc.activity.teacher.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.teltetra.common.utils.SharedPreferenceUtils;
import com.teltetra.common.utils.ToastUtils;
import com.lanlalor.hsc.R;
import com.lanlalor.hsc.activity.teacher.SelectUserActivity;
import com.lanlalor.hsc.adapter.MemberAdapter;
import com.lanlalor.hsc.base.BaseActivity;
import com.lanlalor.hsc.bean.GroupBean;
import com.lanlalor.hsc.bean.UserBean;
import com.lanlalor.hsc.exchange.DataUtils;
import com.lanlalor.hsc.exchange.ReturnBean;
import com.lanlalor.hsc.view.ClearEditText;
import com.lanlalor.hsc.view.TitleView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupInfoActivity extends BaseActivity implements View.OnClickListener {
	private TitleView		myTitleview;
	private ClearEditText	nameEdit;
	private TextView		peopleText;
	private RecyclerView		memberListRv;

	private MemberAdapter	memberAdapter;
	private GroupBean		groupBean;
	/**
	 * Current members: shown by MemberAdapter, sent to SelectUserActivity as the preselection, and
	 * joined into userIds on save.
	 */
	private ArrayList<UserBean> originalList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_group_info);

		myTitleview = (TitleView) findViewById(R.id.my_titleview);
		nameEdit = (ClearEditText) findViewById(R.id.name_edit);
		peopleText = (TextView) findViewById(R.id.people_text);
		memberListRv = (RecyclerView) findViewById(R.id.member_list_rv);

		myTitleview.setLeftBtnClickListener(onBackClickListener);
		myTitleview.setRightBtnClickListener(this);

		originalList = new ArrayList<>();
		memberAdapter = new MemberAdapter(originalList);
		memberListRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).color(ContextCompat.getColor(this, R.color.c6)).sizeResId(R.dimen.line).marginResId(R.dimen.layout_dimen_45, R.dimen
				.layout_dimen_0).build());
		memberListRv.setLayoutManager(new LinearLayoutManager(this));
		memberListRv.setAdapter(memberAdapter);

		// groupBean also acts as the mode flag, null for create and non-null for edit. It is
		// checked again on save to decide the member rule and whether to send groupId.
		groupBean = getIntent().getParcelableExtra("data");
		if (groupBean == null) {
			myTitleview.setTitleText("新增分组");
		} else {
			myTitleview.setTitleText(groupBean.getGroupName());
			nameEdit.setText(groupBean.getGroupName());

			// Only edit mode fetches members, because loadData reads groupBean's id and would fail
			// on null.
			loadData();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.add_member_text:
			Intent intent = new Intent(this, SelectUserActivity.class);
			// The current members go under "list", and the same key is read back in
			// onActivityResult.
			intent.putExtra("selectType", "3");
			intent.putParcelableArrayListExtra("list", originalList);
			startActivityForResult(intent, 1);
			break;
		case R.id.right_rl:
			String groupName = nameEdit.getText().toString();
			// An empty name is rejected before anything else. A whitespace-only name still passes,
			// since TextUtils.isEmpty tests only for null or zero length.
			if (TextUtils.isEmpty(groupName)) {
				ToastUtils.showTextToast(getApplicationContext(), getString(R.string.hint8));
				return;
			}

			// A new group needs at least one member. An edited group may be saved with none, which
			// sends an empty userIds.
			if (groupBean == null && originalList.size() == 0) {
				ToastUtils.showTextToast(getApplicationContext(), "请添加分组成员");
				return;
			}

			String memId = SharedPreferenceUtils.getInstance().getString(getApplicationContext(), "user_info", "memId");
			String token = SharedPreferenceUtils.getInstance().getString(getApplicationContext(), "user_info", "token");

			HashMap<String, String> mHasp = new HashMap<>();
			mHasp.put("memId", memId);
			mHasp.put("token", token);
			mHasp.put("groupName", groupName);

			// Builds a comma list with no trailing separator. For example, ids "a", "b", "c" give
			// "a,b,c", and an empty list gives "".
			String userIds = "";
			for (UserBean bean : originalList) {
				if (TextUtils.isEmpty(userIds)) {
					userIds = bean.getUserId();
				} else {
					userIds = userIds + "," + bean.getUserId();
				}
			}
			mHasp.put("userIds", userIds);

			// The presence of groupId is what distinguishes an update from a create in the
			// request.
			if (groupBean != null) {
				mHasp.put("groupId", groupBean.getGroupId());
			}

			sendHttp("http://school-api.example:8110/homeSchool/teacherInterfaceController.do?setGroup", "HTTP_SETGROUP", mHasp);
			break;
		}
	}

	private void loadData() {
		String memId = SharedPreferenceUtils.getInstance().getString(getApplicationContext(), "user_info", "memId");
		String token = SharedPreferenceUtils.getInstance().getString(getApplicationContext(), "user_info", "token");

		HashMap<String, String> mHasp = new HashMap<>();
		mHasp.put("memId", memId);
		mHasp.put("token", token);
		mHasp.put("groupId", groupBean.getGroupId());

		sendHttp("http://school-api.example:8110/homeSchool/teacherInterfaceController.do?getGroupDetial", "HTTP_GETGROUPDETIAL", mHasp);
	}

	@Override
	public void httpPostBack(String action, String json) {
		super.httpPostBack(action, json);

		if (action.equals("HTTP_SETGROUP")) {
			// The message is shown and the screen closes with RESULT_OK whatever the reply says.
			ReturnBean bean = DataUtils.parseReturnData(json);
			ToastUtils.showTextToast(getApplicationContext(), bean.getMsg());

			setResult(RESULT_OK);
			finish();
		} else if (action.equals("HTTP_GETGROUPDETIAL")) {
			List<UserBean> list = DataUtils.parseUserList(json);
			if (list != null) {
				// Appended without clearing; this is safe here only because the detail is
				// requested once, from onCreate.
				originalList.addAll(list);
			}

			memberAdapter.notifyDataSetChanged();
			// The count label follows the list size, so three members give "(共3人)".
			peopleText.setText("(共" + originalList.size() + "人)");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The null check skips returns that carry no intent. A valid selection replaces the member
		// set entirely rather than merging with it.
		if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
			originalList.clear();
			ArrayList<UserBean> selectList = data.getParcelableArrayListExtra("list");
			originalList.addAll(selectList);
			memberAdapter.notifyDataSetChanged();
			peopleText.setText("(共" + originalList.size() + "人)");
		}
	}
}
