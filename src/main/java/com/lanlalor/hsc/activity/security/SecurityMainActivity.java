/*
 * Hosts the four security tabs in one container, switched by a bottom RadioGroup. Each fragment is
 * created on first selection, added once, and after that only shown or hidden, while currentIndex
 * records which one is visible. Back needs a second press within two seconds: the first press sets
 * isExit and a delayed handler message clears it.
 */
package com.lanlalor.hsc.activity.security;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.RadioGroup;

import com.teltetra.common.utils.ToastUtils;
import com.lanlalor.hsc.R;
import com.lanlalor.hsc.base.BaseActivity;
import com.lanlalor.hsc.base.BaseFragment;

public class SecurityMainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    private RadioGroup bottomGroup;
    /**
     * Indexed by tab position 0 to 3; the runtime array is BaseFragment[], so only BaseFragment
     * subclasses can be stored without an ArrayStoreException.
     */
    private Fragment[] fragmentList;//fragment集合

    /**
     * -1 means no tab is shown yet, which makes the first switch skip hiding a previous fragment.
     */
    private int currentIndex = -1;

    /**
     * True only during the two seconds after the first back press.
     */
    private boolean isExit;//保证能再次点击退出
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 不恢复旧的fragment，setFootItemSelect会重新添加，否则新旧fragment叠在一起
        super.onCreate(null);
        setContentView(R.layout.activity_security_main);

        bottomGroup = (RadioGroup) findViewById(R.id.bottom_group);

        bottomGroup.setOnCheckedChangeListener(this);

        fragmentList = new BaseFragment[4];
        // The first tab is shown directly and no radio button is checked here, so onCheckedChanged
        // does not fire for it.
        setFootItemSelect(0);

    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        switch (i) {
            case R.id.verification_btn:
                setFootItemSelect(0);
                break;
            case R.id.allow_btn:
                setFootItemSelect(1);
                break;
            case R.id.not_btn:
                setFootItemSelect(2);
                break;
            case R.id.set_btn:
                setFootItemSelect(3);
                break;
        }
    }

    /**
     * @param position 底部位置
     */
    public void setFootItemSelect(int position) {
        // 避免在底部menu中重复切换相同的fragment
        Fragment fragment = getSupportFragmentManager()
                .findFragmentById(R.id.content_fragment);
        // A switch is skipped only when the container already holds a fragment and the same tab is
        // chosen; for example, choosing tab 2 while on tab 2 does nothing.
        if (fragment == null || position != currentIndex) {

            FragmentTransaction ft = getSupportFragmentManager()
                    .beginTransaction();

            // Each fragment is added only on first use; later switches reuse the same instance, so
            // its state and loaded data survive.
            if (fragmentList[position] == null) {
                switch (position) {
                    case 0:
                        fragmentList[position] = new VerificationFragment();
                        break;
                    case 1:
                        fragmentList[position] = new AllowFragment();
                        break;
                    case 2:
                        fragmentList[position] = new NotFragment();
                        break;
                    case 3:
                        fragmentList[position] = new SettingFragment();
                        break;
                }
                ft.add(R.id.content_fragment, fragmentList[position]);
            }

            fragment = fragmentList[position];

            // The previous tab is hidden rather than removed, and its user-visible hint is cleared
            // to match.
            if (currentIndex != -1) {
                ft.hide(fragmentList[currentIndex]);
                fragmentList[currentIndex].setUserVisibleHint(false);

            }
            ft.show(fragment);
            fragment.setUserVisibleHint(true);
            // commit schedules the transaction, so the fragment change takes effect shortly after
            // this call, not at once.
            ft.commit();

            // 再次赋值
            currentIndex = position;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isBack = true;
        // Only the first back event of a press is handled here; the key's repeat events go to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            exit();
            return false;
        } else {
            isBack = super.onKeyDown(keyCode, event);
        }
        return isBack;
    }

    public void exit() {
        if (!isExit) {
            isExit = true;
            ToastUtils.showTextToast(this, "再按一次退出程序");
            // For example, a second press 1.5 s after the first finishes the activity, while one
            // at 2.5 s only shows the toast again.
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            finish();
        }
    }
}
