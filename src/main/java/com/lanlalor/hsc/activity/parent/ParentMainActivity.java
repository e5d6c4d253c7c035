/*
 * Hosts the parent's two-tab screen, switching between a NoticeFragment and an AboutFragment that
 * are created lazily and then hidden or shown rather than replaced. Each resume, and each
 * broadcast with action "2", requests the account summary and shows the notice and reservation
 * counts as badges. When the request came from the broadcast, the open tab's fragment is told to
 * refresh if its count is positive. The back key needs two presses within two seconds to finish
 * the activity.
 */
package com.lanlalor.hsc.activity.parent;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.teltetra.common.utils.SharedPreferenceUtils;
import com.teltetra.common.utils.ToastUtils;
import com.lanlalor.hsc.R;
import com.lanlalor.hsc.base.BaseActivity;
import com.lanlalor.hsc.base.BaseFragment;
import com.lanlalor.hsc.view.MyRadioGroup;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ParentMainActivity extends BaseActivity implements MyRadioGroup.OnCheckedChangeListener {
    private MyRadioGroup bottomGroup;
    private TextView noticeImg;
    private TextView aboutImg;
    private Fragment[] fragmentList;
    /**
     * Index of the tab now shown; -1 means none yet, so setFootItemSelect has nothing to hide on
     * its first call.
     */
    private int currentIndex = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Saved fragments are not restored: setFootItemSelect adds fresh ones, which would lie over them.
        super.onCreate(null);

        setContentView(R.layout.activity_parent_main);
        bottomGroup = (MyRadioGroup) findViewById(R.id.bottom_group);
        noticeImg = (TextView) findViewById(R.id.notice_img);
        aboutImg = (TextView) findViewById(R.id.about_img);


        //注册广播接收器
        IntentFilter filter = new IntentFilter();
        // The same action string is checked again in MessageReceiver.onReceive; registration here
        // is paired with the unregister in onDestroy.
        filter.addAction("2");
        mMessageReceiver = new MessageReceiver();
        registerReceiver(mMessageReceiver, filter);

        // Defaults to 0, the notice tab; the value must be 0 or 1, since it indexes the two-slot
        // fragment array.
        int index = getIntent().getIntExtra("index", 0);

        setDialogIsShow(false);
        // 注册切换监听
        bottomGroup.setOnCheckedChangeListener(this);
        // 创建fragment数组，代表分组内容区域


        fragmentList = new BaseFragment[2]; //数组默认为null

        // Checks the matching bottom button so the bar agrees with the tab that setFootItemSelect
        // opens next.
        if (index == 0) {
            bottomGroup.check(R.id.notice_btn);
        } else if (index == 1) {
            bottomGroup.check(R.id.about_btn);
        }
        setFootItemSelect(index);  // 默认页面

    }

    /**
     * Set by MessageReceiver and cleared by the next account response, so only a
     * broadcast-triggered reload forwards a refresh to the open fragment.
     */
    boolean ispush = false;


    @Override
    protected void onResume() {
        super.onResume();

        NotificationManager  manager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears the status-bar notification posted with id 1 whenever this screen comes back to
        // the foreground.
        manager.cancel(1);
        // Reloading on every resume keeps the badges current after returning from other screens.
        loadData();
    }


    @Override
    protected void onDestroy() {
        unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    private void loadData() {
        // Credentials come from the "user_info" preferences and are sent as stored, with no check
        // for missing values.
        String memId = SharedPreferenceUtils.getInstance().getString(getApplicationContext(), "user_info", "memId");
        String token = SharedPreferenceUtils.getInstance().getString(getApplicationContext(), "user_info", "token");

        HashMap<String, String> mHasp = new HashMap<String, String>();
        mHasp.put("memId", memId);
        mHasp.put("token", token);
        mHasp.put("versionType", "1");

        // The reply comes back through httpPostBack, matched by the "HTTP_GETMYACCOUNT" tag.
        sendHttp("http://api.homeschool.example:8110/homeSchool/memInterfaceController.do?getMyAccount", "HTTP_GETMYACCOUNT", mHasp);

    }

    @Override
    public void httpPostBack(String action, String json) {
        super.httpPostBack(action, json);
        if (action.equals("HTTP_GETMYACCOUNT")) {
            try {

                JSONObject obj = new JSONObject(json);
                // The reply must carry an attributes object; counts missing from it default to 0.
                JSONObject attributes = obj.optJSONObject("attributes");
                int reservCount = attributes.optInt("reservCount", 0);
                int noticeCount = attributes.optInt("noticeCount", 0);

                // A zero count hides its badge; text is capped, so 150 shows "99+" and 7 shows
                // "7".
                noticeImg.setVisibility(noticeCount > 0 ? View.VISIBLE : View.GONE);
                aboutImg.setVisibility(reservCount > 0 ? View.VISIBLE : View.GONE);
                if (noticeCount > 99) {

                    noticeImg.setText("99+");
                } else {

                    noticeImg.setText(String.valueOf(noticeCount));
                }


                if (reservCount > 99) {
                    aboutImg.setText("99+");
                } else {

                    aboutImg.setText(String.valueOf(reservCount));
                }


                // Only the fragment of the tab now open is refreshed; for example, new notices
                // while the about tab is open update just the badge.
                if (ispush) {
                    if (noticeCount > 0 && currentIndex == 0) {
                        // The cast holds because setFootItemSelect always puts a NoticeFragment in
                        // slot 0 and an AboutFragment in slot 1.
                        NoticeFragment mainFragment = (NoticeFragment) fragmentList[currentIndex];
                        mainFragment.call(1, null);
                    }

                    if (reservCount > 0 && currentIndex == 1) {
                        AboutFragment mainFragment = (AboutFragment) fragmentList[currentIndex];
                        mainFragment.call(1, null);
                    }
                }
                ispush = false;

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }

    @Override
    public void onCheckedChanged(MyRadioGroup group, int checkedId) {

        // Maps each bottom button to its tab position; other ids are ignored.
        switch (checkedId) {
            case R.id.notice_btn:
                setFootItemSelect(0);
                break;
            case R.id.about_btn:
                setFootItemSelect(1);
                break;

            default:
                break;
        }
    }


    /**
     * Adds a fragment to the container only on its first visit, then hides the previous tab and
     * shows the chosen one in one transaction, updating the user-visible hints so each fragment
     * knows whether it is on screen.
     */
    public void setFootItemSelect(int position) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_fragment);
        // Does nothing when the requested tab is already current and a fragment is in the
        // container.
        if (fragment != null && position == currentIndex) {

            return;
        }

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        // Each fragment is created once and kept in its slot, so its state survives switching
        // tabs.
        if (fragmentList[position] == null) {

            switch (position) {
                case 0:
                    fragmentList[position] = new NoticeFragment();
                    break;
                case 1:
                    fragmentList[position] = new AboutFragment();
                    break;

            }

            ft.add(R.id.content_fragment, fragmentList[position]);
        }

        fragment = fragmentList[position];

        // Moving from tab 0 to tab 1 hides the notice fragment and shows the about fragment.
        if (currentIndex != -1) {
            ft.hide(fragmentList[currentIndex]);
            fragmentList[currentIndex].setUserVisibleHint(false);
        }
        ft.show(fragment);
        fragment.setUserVisibleHint(true);

        ft.commit();

        // Updated last so the next call knows which fragment to hide.
        currentIndex = position;

    }


    // 双击退出
    private boolean isExit;

    /**
     * Receives the delayed message from exit and closes the two-second window for a second back
     * press.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }

    };

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isCallSuper = true;
        // Only the first event of a back press is handled here; key repeats from a held key, and
        // all other keys, go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            exit();
            isCallSuper = false; // 防止事件被传播
        } else {
            isCallSuper = super.onKeyDown(keyCode, event);
        }
        return isCallSuper;
    }

    /**
     * The first press sets isExit, shows a toast and schedules its reset after 2000 ms; a press
     * before the reset finishes the activity.
     */
    public void exit() {
        if (!isExit) {
            isExit = true;

            ToastUtils.showTextToast(this, "再按一次退出程序");
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            finish();
        }
    }


    // 收到推送广播后刷新数据
    private MessageReceiver mMessageReceiver;

    /**
     * On the push action it marks the reload as broadcast-triggered and fetches the counts again.
     */
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("2".equals(intent.getAction())) {

                ispush = true;
                loadData();

            }
        }
    }


}
