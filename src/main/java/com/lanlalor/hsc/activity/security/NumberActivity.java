/*
 * Implements a four-digit keypad: each digit tap writes into the next of four TextView slots, and
 * index counts how many are filled. When the fourth slot fills, the digits are joined into a code
 * and sent with memId and token under HTTP_RESERVVERIFICATION. Backspace removes the last digit,
 * clear empties every slot, and each edit hides the previous result and shows the tip text again.
 * The success and failure callbacks rebuild the code from the slots and show it with a pass or
 * fail icon and message.
 */
package com.lanlalor.hsc.activity.security;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltetra.common.utils.SharedPreferenceUtils;
import com.lanlalor.hsc.R;
import com.lanlalor.hsc.base.BaseActivity;
import com.lanlalor.hsc.view.TitleView;

import java.util.HashMap;

public class NumberActivity extends BaseActivity implements View.OnClickListener{
    private TitleView myTitleview;
    private LinearLayout resultLl;
    private ImageView resultImg;
    private TextView resultText;
    private TextView tipsText;

    /**
     * The four digit slots, filled left to right in array order.
     */
    private TextView[] numbers;

    /**
     * Number of filled slots, from 0 to 4, which is also the array position the next digit is
     * written to.
     */
    private int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_number);

        myTitleview = (TitleView) findViewById(R.id.my_titleview);

        // On Lollipop and later the status bar is made translucent so content draws under it, and
        // the title is pushed down by getStatusBarHeight; this assumes the title's parent is a
        // RelativeLayout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Creating new params replaces any margins the title had in XML.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, getStatusBarHeight(this), 0, 0);
            myTitleview.setLayoutParams(lp);
        }

        resultLl = (LinearLayout) findViewById(R.id.result_ll);
        resultImg = (ImageView) findViewById(R.id.result_img);
        resultText = (TextView) findViewById(R.id.result_text);
        tipsText = (TextView) findViewById(R.id.tips_text);

        myTitleview.setLeftBtnClickListener(onBackClickListener);

        numbers = new TextView[4];
        numbers[0] = (TextView) findViewById(R.id.number1);
        numbers[1] = (TextView) findViewById(R.id.number2);
        numbers[2] = (TextView) findViewById(R.id.number3);
        numbers[3] = (TextView) findViewById(R.id.number4);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.one_text:
                setNumber(1);
                break;
            case R.id.two_text:
                setNumber(2);
                break;
            case R.id.three_text:
                setNumber(3);
                break;
            case R.id.four_text:
                setNumber(4);
                break;
            case R.id.five_text:
                setNumber(5);
                break;
            case R.id.six_text:
                setNumber(6);
                break;
            case R.id.seven_text:
                setNumber(7);
                break;
            case R.id.eight_text:
                setNumber(8);
                break;
            case R.id.nine_text:
                setNumber(9);
                break;
            case R.id.backspace_rl:
                // The guard keeps index from going below 0; for example, with index 3 the slot at
                // position 2 is emptied and index becomes 2.
                if (index > 0) {
                    tipsText.setVisibility(View.VISIBLE);
                    resultLl.setVisibility(View.GONE);
                    index -= 1;
                    numbers[index].setText("");
                    numbers[index].setSelected(false);
                }
                break;
            case R.id.zero_text:
                setNumber(0);
                break;
            // Unlike backspace, clearing runs even when nothing has been entered yet.
            case R.id.clear_text:
                tipsText.setVisibility(View.VISIBLE);
                resultLl.setVisibility(View.GONE);
                clearAll();
                break;
        }
    }

    /**
     * Empties and deselects every slot and rewinds index so the next digit goes into the first
     * slot.
     */
    private void clearAll() {
        for (int i = 0; i < numbers.length; i++) {
            numbers[i].setText("");
            numbers[i].setSelected(false);
        }

        index = 0;
    }

    private void setNumber(int number) {
        // Once four digits are entered, further digit taps are ignored until backspace or clear,
        // so the same code is not sent twice.
        if (index != 4) {
            tipsText.setVisibility(View.VISIBLE);
            resultLl.setVisibility(View.GONE);
            numbers[index].setText(String.valueOf(number));
            numbers[index].setSelected(true);
            index += 1;

            // The request goes out only at the moment the fourth slot fills; for example, taps 1,
            // 2, 3, 4 send the code "1234".
            if (index == 4) {
                String code = "";
                for (int i = 0; i < numbers.length; i++) {
                    code = code + numbers[i].getText().toString();
                }

                String memId = SharedPreferenceUtils.getInstance().getString(getApplicationContext(),"user_info","memId");
                String token = SharedPreferenceUtils.getInstance().getString(getApplicationContext(),"user_info","token");

                HashMap<String, String> mHasp = new HashMap<>();
                mHasp.put("memId", memId);
                mHasp.put("token", token);
                mHasp.put("code", code);

                sendHttp("http://www.school-service.example:8110/homeSchool/securityInterfaceController.do?reservVerification", "HTTP_RESERVVERIFICATION", mHasp);
            }
        }
    }

    /**
     * Every call to finish, including from the title's back button, closes with the slide-down
     * animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_down_none, R.anim.slide_down_out);
    }

    @Override
    public void httpPostBack(String action, String json) {
        super.httpPostBack(action, json);
        tipsText.setVisibility(View.GONE);
        resultLl.setVisibility(View.VISIBLE);
        resultImg.setImageResource(R.mipmap.prompt_yes);
        // The code shown is read back from the slots when the reply arrives, so it reflects
        // whatever is on screen at that moment.
        String code = "";
        for (int i = 0; i < numbers.length; i++) {
            code = code + numbers[i].getText().toString();
        }
        resultText.setText("你好，" + code + "验证通过");
    }

    @Override
    public void validationErrorBack(String action, String json) {
        super.validationErrorBack(action, json);
        tipsText.setVisibility(View.GONE);
        resultLl.setVisibility(View.VISIBLE);
        resultImg.setImageResource(R.mipmap.prompt_wrong);
        // Same rebuild as the success case, so a failure message also shows the current digits.
        String code = "";
        for (int i = 0; i < numbers.length; i++) {
            code = code + numbers[i].getText().toString();
        }
        resultText.setText("你好，" + code + "验证失败");
    }
}
