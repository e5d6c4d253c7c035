/*
 * Fragment with two verification entries: one opens NumberActivity and the other opens the QR
 * scanner, and both slide the new screen up. The scanner path needs the camera permission. If it
 * is missing, the fragment shows a toast and requests it with code 4, and the result callback
 * launches the scanner once the permission is granted. The launch steps therefore appear in two
 * places and must stay alike.
 */
package com.lanlalor.hsc.activity.security;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lanlalor.hsc.R;
import com.lanlalor.hsc.base.BaseFragment;
import com.lanlalor.hsc.qr.activity.QrScannerActivity;

public class VerificationFragment extends BaseFragment implements View.OnClickListener {
	private TextView scanningText, numberText;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_verification,null);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		numberText = (TextView) view.findViewById(R.id.number_text);
		scanningText = (TextView) view.findViewById(R.id.scanning_text);

		numberText.setOnClickListener(this);
		scanningText.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.number_text:
				Intent intent = new Intent(getActivity(),NumberActivity.class);
				startActivity(intent);
				// overridePendingTransition must follow startActivity for the slide-up animation
				// to apply to that launch.
				getActivity().overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_none);
				break;
			case R.id.scanning_text:

				//判断有没有权限
				if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
					Toast.makeText(getContext(), "没有开启 摄像头 的权限，请到相应设置开启", Toast.LENGTH_LONG).show();
					requestPermissions(new String[]{Manifest.permission.CAMERA},4);
				}else {
					Intent intent1 = new Intent(getActivity(), QrScannerActivity.class);
					startActivity(intent1);
					getActivity().overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_none);
				}
				break;
		}
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case 4:
				// Only the first result is checked because just one permission was requested, and
				// an empty array means the request was interrupted.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
					Intent intent1 = new Intent(getActivity(), QrScannerActivity.class);
					startActivity(intent1);
					getActivity().overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_none);
				}
				break;
		}
	}
}
