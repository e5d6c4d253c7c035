package com.lanlalor.hsc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlalor.hsc.activity.LoginActivity;
import com.teltetra.common.utils.SharedPreferenceUtils;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import schoolserver.SchoolServer;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app under Robolectric against the school server stand-in of stubs/server. */
@RunWith(RobolectricTestRunner.class)
public abstract class HscTest {

    /** Accounts of stubs/server/seed.json; every password is 123456. */
    protected static final String TEACHER = "13800000001", PARENT = "13800000002", GATE = "13800000004";

    @BeforeClass
    public static void startServer() {
        SchoolServer.start();
    }

    @Before
    public void resetServer() {
        SchoolServer.reset();
    }

    /** Lets the main looper run, its clock keeping pace, until the condition holds; requests run on their own threads. */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
                if (System.currentTimeMillis() > end) {
                    fail("timed out");
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(getMainLooper()).idle();
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent());
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        intent.setClassName("com.lanlalor.hsc", type.getName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the tabbed screen, rebuilds it from its saved state as the system does after a rotation, and counts the tabs it shows. */
    protected static int tabsShownAfterRecreate(Class<? extends FragmentActivity> type) {
        Intent intent = new Intent();
        intent.setClassName("com.lanlalor.hsc", type.getName());
        ActivityController<? extends FragmentActivity> screen = Robolectric.buildActivity(type, intent).setup().recreate();
        shadowOf(getMainLooper()).idle();
        int shown = 0;
        for (Fragment fragment : screen.get().getSupportFragmentManager().getFragments()) {
            if (fragment != null && fragment.isAdded() && !fragment.isHidden()) {
                shown++;
            }
        }
        return shown;
    }

    /** Binds one new row to item 0, then reuses it for item 1 as a scrolling list does; returns the year and day it shows each time. */
    protected static List<String> datesOfOneRow(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            adapter.onBindViewHolder(row, i);
            shown.add(((TextView) row.itemView.findViewById(R.id.year_text)).getText() + " "
                    + ((TextView) row.itemView.findViewById(R.id.day_text)).getText());
        }
        return shown;
    }

    /** Logs in through the login screen and returns the screen it opens. */
    protected static Activity login(String mobile) {
        LoginActivity login = launch(LoginActivity.class);
        ((EditText) view(login, R.id.phone_edit)).setText(mobile);
        ((EditText) view(login, R.id.password_edit)).setText("123456");
        view(login, R.id.login_text).performClick();
        return next(login);
    }

    /** Opens the screen that the given one started last, as the system would. */
    protected static Activity next(final Activity from) {
        final Intent[] started = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Intents without a component (the permission request) are not screens of the app.
                Intent intent = shadowOf(from).getNextStartedActivity();
                if (intent != null && intent.getComponent() != null) {
                    started[0] = intent;
                }
                return started[0] != null;
            }
        });
        Intent intent = copy(started[0]);
        try {
            @SuppressWarnings("unchecked")
            Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A copy of the intent made through a Parcel, as the system hands intents from screen to screen. */
    protected static Intent copy(Intent intent) {
        if (intent == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    protected static void waitForToast(final String text) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** The texts that the screen shows, in layout order. */
    protected static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text.length() > 0) {
                out.append(text).append('\n');
            } else if (hint != null) {
                out.append('[').append(hint).append("]\n");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Waits until the screen shows the text (see texts). */
    protected static void waitForText(final Activity activity, final String text) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return texts(activity).contains(text);
            }
        });
    }

    /** Waits until the screen shows the view with this id (a tab's fragment is added after the tap). */
    protected static void waitShown(final Activity activity, final int id) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                View view = activity.findViewById(id);
                return view != null && view.isShown();
            }
        });
    }

    /** Waits until the list holds n rows. */
    protected static void waitForRows(final RecyclerView list, final int n) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() == n;
            }
        });
    }

    /** Lays the list out on a 480x800 screen and taps row i. */
    protected static void tapRow(RecyclerView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(i).itemView.performClick();
    }

    /** Lays the list out on a 480x800 screen and scrolls it down as far as it goes, as a finger would. */
    protected static void scrollDown(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.scrollBy(0, 100000);
    }

    /** Taps the row titled name in SelectUserActivity's sticky list, as a finger would. */
    protected static void pickStudent(Activity users, String name) {
        ListView list = ((StickyListHeadersListView) view(users, R.id.object_list)).getWrappedList();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.item_title);
            if (title != null && title.getText().toString().equals(name)) {
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
                return;
            }
        }
        fail(name + " is not in the list");
    }

    /** Hands the result of a screen that has finished back to the screen that opened it. */
    protected static void returnResult(Activity from, Activity to) {
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), copy(shadowOf(from).getResultIntent()));
    }

    /** Posts "k=v&..." to a server call (e.g. "teacherInterfaceController.do?setGuestsBooking") in the saved session; returns the reply. */
    protected static String post(String call, String params) throws IOException {
        Context c = RuntimeEnvironment.getApplication();
        SharedPreferenceUtils prefs = SharedPreferenceUtils.getInstance();
        return send(call, "memId=" + prefs.getString(c, "user_info", "memId") + "&token="
                + prefs.getString(c, "user_info", "token") + "&" + params);
    }

    /** Logs mobile in straight at the server stand-in, as another phone would, then posts "k=v&..." to the call; returns the reply. */
    protected static JSONObject postAs(String mobile, String call, String params) throws Exception {
        JSONObject a = new JSONObject(send("memInterfaceController.do?tmlogin", "memMobile=" + mobile + "&memPwd=123456"))
                .getJSONObject("attributes");
        return new JSONObject(send(call, "memId=" + a.getString("memId") + "&token=" + a.getString("token") + "&" + params));
    }

    private static String send(String call, String body) throws IOException {
        HttpURLConnection http = (HttpURLConnection) new URL("http://school.example:8110/homeSchool/" + call).openConnection();
        http.setDoOutput(true);
        http.getOutputStream().write(body.getBytes("UTF-8"));
        return new String(http.getInputStream().readAllBytes(), "UTF-8");
    }

    protected static <T extends View> T view(Activity activity, int id) {
        T view = activity.findViewById(id);
        assertNotNull(view);
        return view;
    }
}
