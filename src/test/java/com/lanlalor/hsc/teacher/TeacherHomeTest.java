/*
 * Checks the teacher's home screen through Robolectric after a teacher login from the HscTest
 * base. The checks cover the unread badges for activities and messages, the five tiles that each
 * open one area, the two-step back exit, and badges that follow the server when the screen returns
 * from a detail. Badges are polled with waitForBadge, and a return to the screen is imitated by
 * pausing and resuming the home activity directly.
 */
package com.lanlalor.hsc.teacher;

import android.app.Activity;
import android.app.Instrumentation;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lanlalor.hsc.HscTest;
import com.lanlalor.hsc.R;
import com.lanlalor.hsc.activity.teacher.TeacherMainActivity;
import com.lanlalor.hsc.activity.teacher.activity.ActivityMessageActivity;
import com.lanlalor.hsc.activity.teacher.guest.GuestActivity;
import com.lanlalor.hsc.activity.teacher.mine.MineActivity;
import com.lanlalor.hsc.activity.teacher.notice.NoticeActivity;
import com.lanlalor.hsc.activity.teacher.parents.ParentsActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The teacher's home screen. */
public class TeacherHomeTest extends HscTest {

    @Test
    public void homeShowsUnreadCountsOpensTheFiveAreasAndExitsOnASecondQuickBack() {
        Activity home = login(TEACHER);
        assertEquals(TeacherMainActivity.class, home.getClass());
        // the seed: two unread activities of the teacher, one unread message from the school
        waitForBadge(home, R.id.activity_num_text, "2");
        waitForBadge(home, R.id.my_num_text, "1");

        int[] tiles = {R.id.parents_rl, R.id.guest_rl, R.id.notice_rl, R.id.activity_rl, R.id.my_rl};
        Class<?>[] areas = {ParentsActivity.class, GuestActivity.class, NoticeActivity.class,
                ActivityMessageActivity.class, MineActivity.class};
        // getNextStartedActivity takes each started intent off Robolectric's queue, so every pass
        // of the loop sees only the intent its own tile started.
        for (int i = 0; i < tiles.length; i++) {
            view(home, tiles[i]).performClick();
            assertEquals(areas[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }

        // The first back only warns.
        back(home);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // Advances the main looper by 2100 ms, past the two-second window, so the next back counts
        // as a first one again.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2100));
        back(home);
        assertFalse("a second back after two seconds only warns again", home.isFinishing());
        // A back right after the warning, with no time passed, finishes the activity.
        back(home);
        assertTrue(home.isFinishing());
    }

    @Test
    public void badgesFollowTheServerOnReturnAndHideAtZero() {
        Activity home = login(TEACHER);
        waitForBadge(home, R.id.activity_num_text, "2");
        view(home, R.id.activity_rl).performClick();
        Activity activities = next(home);
        RecyclerView rows = view(activities, R.id.activity_list_rv);
        waitForRows(rows, 2);
        tapRow(rows, 0);
        // Opening the detail of row 0 marks that activity read on the server.
        waitForText(next(activities), "亲子运动会");  // the detail, which marks the activity read
        comeBack(home);
        // The badge only changes after the home screen resumes, going from 2 to 1.
        waitForBadge(home, R.id.activity_num_text, "1");

        tapRow(rows, 1);
        waitForText(next(activities), "校园开放日");
        comeBack(home);
        // With both activities read the count is zero, and the badge is then gone rather than
        // showing 0; the message badge is unaffected.
        final View badge = view(home, R.id.activity_num_text);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return badge.getVisibility() == View.GONE;
            }
        });
        assertEquals(View.VISIBLE, view(home, R.id.my_num_text).getVisibility());
    }

    private static void waitForBadge(Activity home, int id, final String count) {
        final TextView badge = view(home, id);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Requiring visibility keeps a hidden badge whose old text happens to match from
                // passing.
                return badge.getVisibility() == View.VISIBLE && badge.getText().toString().equals(count);
            }
        });
    }

    /** The home screen goes to the background and comes back, as when an opened screen closes. */
    private static void comeBack(Activity home) {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Only pause and then resume are called, in that order; the activity is never stopped.
        instrumentation.callActivityOnPause(home);
        instrumentation.callActivityOnResume(home);
    }

    private static void back(Activity activity) {
        // Only a key-down is sent, and the assertions after each call show that the home screen
        // reacts to it without a matching key-up.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}
