/*
 * Checks the gate account's screens against appointments the teacher books through the server: the
 * four-tab home, the keypad code check, the camera QR scan, the waiting and let-in lists with
 * refresh, load-more and search, and the in, out and fail sequence of one code. appointment()
 * books one and reads back, as the parent, the code and receId of the newest inbox entry; KEYS
 * maps each digit to its keypad view.
 */
package com.lanlalor.hsc.security;

import android.Manifest;
import android.app.Activity;
import android.hardware.Camera;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lanlalor.hsc.HscTest;
import com.lanlalor.hsc.R;
import com.lanlalor.hsc.activity.security.AllowDetailsActivity;
import com.lanlalor.hsc.activity.security.AllowFragment;
import com.lanlalor.hsc.activity.security.NotDetailsActivity;
import com.lanlalor.hsc.activity.security.NotFragment;
import com.lanlalor.hsc.activity.security.NumberActivity;
import com.lanlalor.hsc.activity.security.ScanningResutActivity;
import com.lanlalor.hsc.activity.security.SecurityMainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The gate checks the codes that the teacher's appointments gave the parents. */
public class GateTest extends HscTest {

    /**
     * Indexed by digit value, so KEYS[c - '0'] is the key for character c.
     */
    private static final int[] KEYS = {R.id.zero_text, R.id.one_text, R.id.two_text, R.id.three_text, R.id.four_text,
            R.id.five_text, R.id.six_text, R.id.seven_text, R.id.eight_text, R.id.nine_text};

    static void appoint(String userIds) throws Exception {
        postAs(TEACHER, "teacherInterfaceController.do?setReservation", "userIds=" + userIds + "&classIds=&reasonId=6001"
                + "&reservationTime=2030-03-01 10:00:00&address=学校正门&reservationContent=学习情况沟通");
    }

    /** The teacher books 张伟 (张小明's parent) in; returns the 4-digit code and the receId (the QR) his inbox holds. */
    static String[] appointment() throws Exception {
        appoint("3001");
        // informationType 2 with teacher id 1001 reads that teacher's appointments; entry 0 is
        // taken as the one just booked.
        JSONObject newest = postAs(PARENT, "parentsInterfaceController.do?getInformationDetail",
                "informationType=2&teacId=1001").getJSONArray("obj").getJSONObject(0);
        return new String[] {newest.getString("codes"), newest.getString("receId")};
    }

    static void type(Activity number, String digits) {
        for (char c : digits.toCharArray()) {
            // Any character other than a digit gives an index outside KEYS and throws.
            view(number, KEYS[c - '0']).performClick();
        }
    }

    static String digits(Activity number) {
        String shown = "";
        for (int id : new int[] {R.id.number1, R.id.number2, R.id.number3, R.id.number4}) {
            // The four display cells are read in order and joined, so a partly typed code gives a
            // shorter string, such as "12".
            shown += ((TextView) view(number, id)).getText();
        }
        return shown;
    }

    /** The view of one tab's screen (the tabs' screens share view ids). */
    static View tab(Activity main, Class<?> type) {
        // The tabs share view ids, so a lookup on the activity could hit another tab; the
        // fragment's own view is searched instead.
        for (Fragment fragment : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        // Fails when no fragment of that class is attached, as when its tab was never opened.
        throw new AssertionError(type);
    }

    /** Searches a tab's list for the text, expects that many rows and opens the first. */
    static Activity searchAndOpen(Activity main, View tab, String text, int rows) {
        // The search screen opens from the tab; its results load after the title bar's right
        // button is tapped.
        tab.findViewById(R.id.search_text).performClick();
        Activity search = next(main);
        ((EditText) view(search, R.id.search_edit)).setText(text);
        view(search, R.id.right_rl).performClick();
        RecyclerView found = view(search, R.id.search_list_rv);
        // The row count must match exactly, since waitForRows compares with ==.
        waitForRows(found, rows);
        tapRow(found, 0);
        return next(search);
    }

    @Test
    public void homeSwitchesBetweenItsFourTabs() {
        Activity main = login(GATE);
        assertEquals(SecurityMainActivity.class, main.getClass());
        // The verification tab is the one shown first.
        waitShown(main, R.id.number_text);
        int[] tabs = {R.id.allow_btn, R.id.not_btn, R.id.set_btn, R.id.verification_btn};
        int[] shown = {R.id.allow_list_rv, R.id.not_list_rv, R.id.password_ll, R.id.number_text};
        for (int i = 0; i < tabs.length; i++) {
            view(main, tabs[i]).performClick();
            waitShown(main, shown[i]);
            for (int j = 0; j < shown.length; j++) {
                View other = main.findViewById(shown[j]);
                // Each other tab's marker view is either absent or not shown.
                assertTrue(j == i || other == null || !other.isShown());
            }
        }
        view(main, R.id.set_btn).performClick();
        waitShown(main, R.id.update_img);
        // The settings tab is chosen before the rebuild, and only one tab fragment may be visible
        // after it.
        assertEquals(1, tabsShownAfterRecreate(SecurityMainActivity.class));
    }

    /** With a mistyped digit taken back. */
    @Test
    public void numberCheckPassesAWaitingCode() throws Exception {
        String code = appointment()[0];
        Activity main = login(GATE);
        view(main, R.id.number_text).performClick();
        Activity number = next(main);
        assertEquals(NumberActivity.class, number.getClass());
        // Types the first two digits and then a third one larger by one, with 9 wrapping to 0, so
        // it is always wrong: code 4719 gives "472".
        type(number, code.substring(0, 2) + (char) ('0' + (code.charAt(2) - '0' + 1) % 10));
        // Backspace removes only the last digit.
        view(number, R.id.backspace_rl).performClick();
        assertEquals(code.substring(0, 2), digits(number));
        type(number, code.substring(2));
        // The fourth digit starts the check.
        waitForText(number, "你好，" + code + "验证通过");

        view(number, R.id.clear_text).performClick();
        assertEquals("", digits(number));
        // Clear empties the cells and brings back the hint in place of the result.
        assertTrue(view(number, R.id.tips_text).isShown());
        assertFalse(view(number, R.id.result_ll).isShown());
    }

    /** With a frame that shows no code first. */
    @Test
    public void scannedQrOfAWaitingEntryPasses() throws Exception {
        String receId = appointment()[1];
        Activity main = login(GATE);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        view(main, R.id.scanning_text).performClick();
        Activity scanner = next(main);
        Camera camera = ReflectionHelpers.getField(scanner, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Sized as a YUV preview frame: width*height luminance bytes followed by half as many
        // chroma bytes, so 640x480 gives 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // A flat grey frame holds no code, so the scanner must start no screen.
        Arrays.fill(frame, (byte) 128);
        shadowOf(camera).invokePreviewCallback(frame);
        shadowOf(getMainLooper()).idle();
        assertNull(shadowOf(scanner).peekNextStartedActivity());

        // Encodes the receId at the full preview size and writes it into the luminance plane only,
        // dark modules as 0 and light as 255; the chroma bytes stay 128.
        BitMatrix qr = new QRCodeWriter().encode(receId, BarcodeFormat.QR_CODE, size.width, size.height);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                frame[y * size.width + x] = qr.get(x, y) ? 0 : (byte) 255;
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        // The frame with the code opens the result screen.
        Activity result = next(scanner);
        assertEquals(ScanningResutActivity.class, result.getClass());
        waitForText(result, "你好，验证通过！");
    }

    /** The waiting list (status "1") and the let-in list (status "2"). */
    @Test
    public void waitingAndLetInListsCountRefreshLoadMoreSearchAndOpen() throws Exception {
        for (int i = 0; i < 6; i++) {
            // Six appointments for two students each give 12 waiting entries.
            appoint("3001,3002");
        }
        // One more appointment's code is let in at once, so it lands in the let-in list and the
        // waiting count stays at 12.
        postAs(GATE, "securityInterfaceController.do?reservVerification", "code=" + appointment()[0]);
        Activity main = login(GATE);
        view(main, R.id.not_btn).performClick();
        waitForText(main, "未入(12)");
        View waitingTab = tab(main, NotFragment.class);
        RecyclerView waiting = waitingTab.findViewById(R.id.not_list_rv);
        // The first page holds 10 of the 12 entries.
        waitForRows(waiting, 10);

        // Booked after the list has loaded, so only a refresh brings it in.
        appoint("3002");
        View frame = waitingTab.findViewById(R.id.recycler_view_frame);
        long t = SystemClock.uptimeMillis();
        // A pull-down on the frame: down at y 50, moves to 150 and 300, up at 300; it reloads and
        // the count becomes 13.
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 150, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, 100, 300, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 100, 300, 0));
        waitForText(main, "未入(13)");
        // Scrolling to the end loads the next page, bringing the rows to 13.
        scrollDown(waiting);
        waitForRows(waiting, 13);

        // Seven matches: six from the loop plus the one booked before the refresh.
        Activity details = searchAndOpen(main, waitingTab, "王芳", 7);
        assertEquals(NotDetailsActivity.class, details.getClass());
        waitForText(details, "一年级(1)班");
        assertTrue(texts(details).contains("王芳"));

        view(main, R.id.allow_btn).performClick();
        waitForText(main, "准入(1)");
        // The let-in list holds the single entry let in above.
        details = searchAndOpen(main, tab(main, AllowFragment.class), "张伟", 1);
        assertEquals(AllowDetailsActivity.class, details.getClass());
        // The entry has only come in, so its leave time shows as not yet recorded.
        waitForText(details, "暂未记录");
    }

    /** One code: the first pass lets in, the second lets out, the third fails; cleared keys between. */
    @Test
    public void oneCodeLetsInThenOutThenFails() throws Exception {
        String code = appointment()[0];
        Activity main = login(GATE);
        // Opened directly rather than from the home, so the home stays free for the list check
        // below.
        Activity number = launch(NumberActivity.class);
        // Backspace with no digits typed is tapped before the first pass.
        view(number, R.id.backspace_rl).performClick();
        // The first pass lets in, the second lets out and the third fails.
        for (String outcome : new String[] {"验证通过", "验证通过", "验证失败"}) {
            view(number, R.id.clear_text).performClick();
            type(number, code);
            waitForText(number, "你好，" + code + outcome);
        }
        waitForToast("验证失败，验证码无效或已使用");
        // A fifth digit is ignored once four are shown.
        type(number, "1");
        assertEquals(code, digits(number));

        view(main, R.id.allow_btn).performClick();
        waitForText(main, "准入(1)");
        // After the out pass the let-in row shows a leave time in place of the not-yet-recorded
        // text.
        assertTrue(texts(main).contains("离校："));
        assertFalse(texts(main).contains("暂未记录"));
    }
}
