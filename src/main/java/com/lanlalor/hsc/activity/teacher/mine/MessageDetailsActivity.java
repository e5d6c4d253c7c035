/*
 * Shows one conversation's messages, identified by the teacId of the MessageBean passed as "data".
 * It lets the user delete a single message or the whole conversation. Both deletes share one
 * TipsDialog. The title's right button clears deleteBean before showing the dialog, a row tap sets
 * deleteBean to that row, and confirming sends the delete with flag 2. Replies are routed in
 * httpPostBack by action tag, and after a delete the list is fetched again with flag 1.
 */
package com.lanlalor.hsc.activity.teacher.mine;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.teltetra.common.utils.SharedPreferenceUtils;
import com.teltetra.common.utils.ToastUtils;
import com.lanlalor.hsc.Interface.OnRecyclerItemListener;
import com.lanlalor.hsc.R;
import com.lanlalor.hsc.adapter.MessageDetailsAdapter;
import com.lanlalor.hsc.base.BaseActivity;
import com.lanlalor.hsc.bean.MessageBean;
import com.lanlalor.hsc.exchange.DataUtils;
import com.lanlalor.hsc.exchange.ReturnBean;
import com.lanlalor.hsc.view.TitleView;
import com.lanlalor.hsc.window.TipsDialog;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessageDetailsActivity extends BaseActivity implements OnRecyclerItemListener, View.OnClickListener {
	private TitleView				myTitleview;
	private RecyclerView				messageListRv;

	private TipsDialog				tipsDialog;
	/**
	 * Pending delete target, where null means the whole conversation. It is set just before the
	 * dialog opens and read when confirm builds the request.
	 */
	private MessageBean				deleteBean;
	private MessageBean				messageBean;
	private MessageDetailsAdapter		messageDetailsAdapter;
	private ArrayList<MessageBean>	messageBeanArrayList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_message_details);

		myTitleview = (TitleView) findViewById(R.id.my_titleview);
		messageListRv = (RecyclerView) findViewById(R.id.message_list_rv);

		myTitleview.setLeftBtnClickListener(onBackClickListener);
		myTitleview.setRightBtnClickListener(this);

		messageBeanArrayList = new ArrayList<>();
		messageDetailsAdapter = new MessageDetailsAdapter(this, messageBeanArrayList);
		// Transparent dividers of layout_dimen_45 act as vertical spacing between rows, including
		// after the last one.
		messageListRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).color(ContextCompat.getColor(this, android.R.color.transparent)).sizeResId(R.dimen.layout_dimen_45)
				.showLastDivider().build());
		messageListRv.setLayoutManager(new LinearLayoutManager(this));
		messageListRv.setAdapter(messageDetailsAdapter);

		tipsDialog = new TipsDialog(this);
		// The activity listens to the dialog, so the dialog's confirm button arrives in onClick as
		// R.id.confirm.
		tipsDialog.setOnClickListener(this);

		messageBean = getIntent().getParcelableExtra("data");

		myTitleview.setTitleText(messageBean.getUserName());

		loadData(1);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.right_rl:
			deleteBean = null;
			// Type 2 marks the dialog as the delete prompt. Confirm only sends a request while the
			// type is still 2.
			tipsDialog.setType(2);
			tipsDialog.show();
			break;
		case R.id.confirm:
			if (tipsDialog.getType() == 2) {
				loadData(2);
			}

			// The dialog is dismissed on confirm whether or not a request was sent.
			tipsDialog.dismiss();
			break;
		}
	}

	@Override
	public void onItemClick(View view, int position) {
		// Any row tap prompts to delete that single message.
		deleteBean = messageBeanArrayList.get(position);

		tipsDialog.setType(2);
		tipsDialog.show();
	}

	/**
	 * flag 1 fetches and flag 2 deletes; any other value sends nothing. Both requests use
	 * informationType "1" and the conversation's teacId.
	 */
	private void loadData(int flag) {
		String memId = SharedPreferenceUtils.getInstance().getString(getApplicationContext(), "user_info", "memId");
		String token = SharedPreferenceUtils.getInstance().getString(getApplicationContext(), "user_info", "token");

		if (flag == 1) {
			HashMap<String, String> mHasp = new HashMap<>();
			mHasp.put("memId", memId);
			mHasp.put("token", token);
			mHasp.put("informationType", "1");
			mHasp.put("teacId", messageBean.getTeacId());

			sendHttp("http://school-api.example:8110/homeSchool/parentsInterfaceController.do?getInformationDetail", "HTTP_GETINFORMATIONDETAIL", mHasp);
		} else if (flag == 2) {
			HashMap<String, String> mHasp = new HashMap<>();
			mHasp.put("memId", memId);
			mHasp.put("token", token);
			mHasp.put("informationType", "1");
			mHasp.put("teacId", messageBean.getTeacId());
			// An empty informationId deletes the whole conversation
			if (deleteBean == null) {
				mHasp.put("informationId", "");
			} else {
				// A single-message delete identifies the message by its receId.
				mHasp.put("informationId", deleteBean.getReceId());
			}

			sendHttp("http://school-api.example:8110/homeSchool/parentsInterfaceController.do?deleteInformation", "HTTP_DELETEINFORMATION", mHasp);
		}
	}

	@Override
	public void httpPostBack(String action, String json) {
		super.httpPostBack(action, json);

		if (action.equals("HTTP_GETINFORMATIONDETAIL")) {
			// Cleared before refilling so that deleted messages disappear; a null parse result
			// leaves the list empty.
			messageBeanArrayList.clear();

			List<MessageBean> list = DataUtils.parseMessageList(json);
			if (list != null) {
				messageBeanArrayList.addAll(list);
			}

			messageDetailsAdapter.notifyDataSetChanged();
		} else if (action.equals("HTTP_DELETEINFORMATION")) {
			ReturnBean returnBean = DataUtils.parseReturnDataObj(json);
			ToastUtils.showTextToast(getApplicationContext(), returnBean.getMsg());
			// Refetches after every delete reply, whatever its message.
			loadData(1);
		}
	}
}
