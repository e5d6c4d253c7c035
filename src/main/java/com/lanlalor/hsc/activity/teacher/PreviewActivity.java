/*
 * Shows a reservation preview built from Intent extras: the time, the signed-in user's stored head
 * picture and the content text. When modelType is "4", the content extra is shown directly and the
 * QR and code views are hidden. For any other type, the extras plus the stored memId and token are
 * posted to the server. httpPostBack then fills the content from the modelComment attribute of the
 * reply.
 */
package com.lanlalor.hsc.activity.teacher;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.teltetra.common.utils.SharedPreferenceUtils;
import com.lanlalor.hsc.HSCApplication;
import com.lanlalor.hsc.R;
import com.lanlalor.hsc.base.BaseActivity;
import com.lanlalor.hsc.exchange.DataUtils;
import com.lanlalor.hsc.exchange.ReturnBean;
import com.lanlalor.hsc.view.TitleView;

import java.util.HashMap;

public class PreviewActivity extends BaseActivity {
	private TitleView myTitleview;
	private TextView timeText,contentText;
	private ImageView headImg,qrImg;
	private LinearLayout content_ll;
	private TextView qrText;
	private LinearLayout codeLl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preview);

		myTitleview = (TitleView) findViewById(R.id.my_titleview);
		timeText = (TextView) findViewById(R.id.time_text);
		contentText = (TextView) findViewById(R.id.content_text);
		headImg = (ImageView) findViewById(R.id.head_img);
		content_ll = (LinearLayout) findViewById(R.id.content_ll);
		qrImg = (ImageView) findViewById(R.id.qr_img);
		qrText = (TextView) findViewById(R.id.qr_text);
		codeLl = (LinearLayout) findViewById(R.id.code_ll);

		myTitleview.setLeftBtnClickListener(onBackClickListener);


		String userName = getIntent().getStringExtra("userName");
		String reservationTime = getIntent().getStringExtra("reservationTime");
		String address = getIntent().getStringExtra("address");
		String reservationContent = getIntent().getStringExtra("reservationContent");
		// modelType must be present, since equals is called on it directly below.
		String modelType = getIntent().getStringExtra("modelType");

		timeText.setText(reservationTime);
		String headPic = SharedPreferenceUtils.getInstance().getString(getApplicationContext(),"user_info","headPic");
		// The picture address comes from saved user info rather than the extras, and it is loaded
		// with the application's rounded display options.
		ImageLoader.getInstance().displayImage(headPic,headImg, HSCApplication.getInstance().getRoundOptions());

		if (modelType.equals("4")){
			headImg.setVisibility(View.VISIBLE);
			content_ll.setVisibility(View.VISIBLE);
			qrImg.setVisibility(View.GONE);
			qrText.setVisibility(View.GONE);
			qrImg.setVisibility(View.GONE);
			codeLl.setVisibility(View.GONE);
			contentText.setText(reservationContent);
		}else {
			// On this path the QR and code views keep their layout visibility, and only the reply
			// handler changes the head and content views.
			String memId = SharedPreferenceUtils.getInstance().getString(getApplicationContext(),"user_info","memId");
			String token = SharedPreferenceUtils.getInstance().getString(getApplicationContext(),"user_info","token");

			HashMap<String,String> mHasp = new HashMap<>();
			mHasp.put("memId",memId);
			mHasp.put("token",token);
			mHasp.put("userName",userName);
			mHasp.put("reservationTime",reservationTime);
			mHasp.put("address",address);
			mHasp.put("reservationContent",reservationContent);
			mHasp.put("modelType",modelType);
			sendHttp("http://api.hsc.example:8110/homeSchool/teacherInterfaceController.do?getModelContent","HTTP_GETMODELCONTENT",mHasp);
		}
	}

	@Override
	public void httpPostBack(String action,String json) {
		super.httpPostBack(action,json);
		if (action.equals("HTTP_GETMODELCONTENT")){
			headImg.setVisibility(View.VISIBLE);
			content_ll.setVisibility(View.VISIBLE);
			// The reply is parsed into a ReturnBean, whose attributes are flattened into a string
			// map before modelComment is read.
			ReturnBean returnBean = DataUtils.parseReturnDataObj(json);
			HashMap<String,String> att = DataUtils.parseKeyDatas(returnBean.getAttributes());
			contentText.setText(att.get("modelComment"));
		}
	}
}
