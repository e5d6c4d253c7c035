/*
 * Sets up data by posting to the server as the teacher before the parent logs in, then checks the
 * parent's home: unread counts on both tabs, the notices tab and its detail screen, the
 * appointments tab with its codes and QR images, and the badge cap. Helpers lay lists out at a
 * fixed 480x800 size so that rows exist before they are read or tapped.
 */
package com.lanlalor.hsc.parent;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lanlalor.hsc.HscTest;
import com.lanlalor.hsc.R;
import com.lanlalor.hsc.activity.parent.NoticeDetailsActivity;
import com.lanlalor.hsc.activity.parent.ParentMainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The parent's home, notices tab and appointments tab, fed by what the teacher sent. */
public class ParentTest extends HscTest {

    /** The teacher books an appointment with the parents of the students: 张小明 3001 and 张小华 3003 are PARENT's. */
    static void appoint(String userIds) throws Exception {
        // The same time, place, reason and content are sent on each call; only the student ids
        // change between tests.
        postAs(TEACHER, "teacherInterfaceController.do?setReservation", "userIds=" + userIds + "&classIds=&reasonId=6001"
                + "&reservationTime=2030-03-01 10:00:00&address=学校正门&reservationContent=学习情况沟通");
    }

    /** The teacher sends a notice to 张小明 and 张小华: two notices for PARENT. */
    static void notice(String content) throws Exception {
        // The content is placed into the form body as it is, with no URL encoding.
        postAs(TEACHER, "teacherInterfaceController.do?setNotice", "userIds=3001,3003&classIds=&groupIds=&noticeContent=" + content);
    }

    /**
     * Measuring and laying out first makes the RecyclerView create its visible rows; without it
     * findViewHolderForAdapterPosition returns null for a row never laid out.
     */
    static View row(RecyclerView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * Reads the text of the TextView with that id inside a row or the window's decor view.
     */
    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Sends only a key-down event for back.
     */
    static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void homeShowsUnreadBadgesPerTabAndBackTwiceExits() throws Exception {
        // One notice for two students gives two notices, and one appointment for one student gives
        // one, so the badges read 2 and 1.
        notice("明天放假一天");
        appoint("3001");
        Activity main = login(PARENT);
        assertEquals(ParentMainActivity.class, main.getClass());
        waitShown(main, R.id.notice_img);
        assertEquals("2", text(main.getWindow().getDecorView(), R.id.notice_img));
        assertEquals("1", text(main.getWindow().getDecorView(), R.id.about_img));

        assertTrue(view(main, R.id.notice_list_rv).isShown());
        view(main, R.id.about_btn).performClick();
        waitShown(main, R.id.about_list_rv);
        assertFalse(view(main, R.id.notice_list_rv).isShown());
        // After recreate only one tab fragment may be visible; tabsShownAfterRecreate counts those
        // added and not hidden.
        assertEquals(1, tabsShownAfterRecreate(ParentMainActivity.class));

        back(main);
        // The first back only shows the hint and keeps the screen open.
        waitForToast("再按一次退出程序");
        assertFalse(main.isFinishing());
        // Moving the main looper's clock on 2.1 seconds lets the double-press window lapse, so the
        // next back counts as a first press again and only the third press exits.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2100));
        back(main);
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void noticeTabOpensTheTeachersMessagesToDeleteTextOrCall() throws Exception {
        notice("周五开家长会");
        Activity main = login(PARENT);
        RecyclerView senders = view(main, R.id.notice_list_rv);
        // Notices are grouped by sender, so two notices from the one teacher make one row with a
        // count of 2.
        waitForRows(senders, 1);
        View sender = row(senders, 0);
        assertEquals("李明", text(sender, R.id.item_title));
        assertEquals("2", text(sender, R.id.new_text));
        sender.performClick();
        Activity details = next(main);
        assertEquals(NoticeDetailsActivity.class, details.getClass());
        RecyclerView messages = view(details, R.id.notice_list_rv);
        waitForRows(messages, 2);
        // Both messages carry the same content, one per student.
        assertEquals("周五开家长会", text(row(messages, 0), R.id.content_text));

        view(details, R.id.message_rl).performClick();
        // getNextStartedActivity consumes each intent, so the call check below reads the dial
        // intent and not the message one.
        assertEquals("smsto:13800000001", shadowOf(details).getNextStartedActivity().getDataString());
        view(details, R.id.call_rl).performClick();
        Intent dial = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:13800000001", dial.getAction() + " " + dial.getDataString());

        // Deleting a row asks for confirmation in a dialog first.
        row(messages, 0).findViewById(R.id.delete_text).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        waitForToast("删除成功");
        waitForRows(messages, 1);
        // The title bar's right button removes the remaining messages, also after a confirmation.
        view(details, R.id.right_rl).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        waitForRows(messages, 0);

        details.finish();
        // Handing the finished details' result back to the home makes its list read as empty.
        returnResult(details, main);
        waitShown(main, R.id.layout_empty);
        assertEquals(0, senders.getAdapter().getItemCount());
    }

    @Test
    public void appointmentsTabShowsEachCodeWithItsQrAndMarksCancelledOnes() throws Exception {
        appoint("3001");
        // Takes the countId of the first listed appointment so it can be cancelled with a reason.
        String countId = postAs(TEACHER, "teacherInterfaceController.do?getReservationList", "page=1&size=10")
                .getJSONArray("obj").getJSONObject(0).getString("countId");
        postAs(TEACHER, "teacherInterfaceController.do?cancelReservation",
                "parentsId=&countId=" + countId + "&reservationContent=老师临时出差");
        // A second appointment booked after the cancellation, so the sender's row lists two: one
        // open, one cancelled.
        appoint("3001");
        Activity main = login(PARENT);
        view(main, R.id.about_btn).performClick();
        waitShown(main, R.id.about_list_rv);
        RecyclerView senders = view(main, R.id.about_list_rv);
        waitForRows(senders, 1);
        row(senders, 0).performClick();
        Activity details = next(main);
        RecyclerView appointments = view(details, R.id.notice_list_rv);
        // Row 0 is the open appointment and row 1 the cancelled one.
        waitForRows(appointments, 2);

        View open = row(appointments, 0);
        String code = text(open, R.id.code_text);
        assertTrue(code.matches("\\d{4}"));
        // The QR is read back from the ImageView's bitmap pixels and decoded with ZXing's QR
        // reader.
        Bitmap qr = ((BitmapDrawable) ((ImageView) open.findViewById(R.id.qr_img)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String receId = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        // The QR holds the receId, which differs from the four-digit code shown beside it.
        assertNotEquals(code, receId);
        // what the QR holds is what lets the parent in at the gate
        assertEquals("验证通过，准许进入", postAs(GATE, "securityInterfaceController.do?reservVerification",
                "code=" + receId).getString("msg"));

        // A cancelled appointment shows its reason and hides both the code and the QR.
        View cancelled = row(appointments, 1);
        assertEquals(View.VISIBLE, cancelled.findViewById(R.id.cancel_ll).getVisibility());
        assertEquals("老师临时出差", text(cancelled, R.id.cancel_text));
        assertEquals(View.GONE, cancelled.findViewById(R.id.code_ll).getVisibility());
        assertEquals(View.GONE, cancelled.findViewById(R.id.qr_img).getVisibility());
    }

    /** The unread badges on the tabs and on a sender's row show up to 99, then "99+". */
    @Test
    public void badgesCapAtNinetyNine() throws Exception {
        // Fifty notices for two students give 100 unread notices.
        for (int i = 0; i < 50; i++) {
            notice("第" + i + "条通知");
        }
        for (int i = 0; i < 49; i++) {
            // Forty-nine appointments for two students plus one for a single student give 99,
            // exactly the cap, which still shows as a number.
            appoint("3001,3003");
        }
        appoint("3001");
        Activity main = login(PARENT);
        waitShown(main, R.id.notice_img);
        // 100 is above 99 and shows as "99+", while 99 shows as it is.
        assertEquals("99+", text(main.getWindow().getDecorView(), R.id.notice_img));
        assertEquals("99", text(main.getWindow().getDecorView(), R.id.about_img));
        RecyclerView senders = view(main, R.id.notice_list_rv);
        waitForRows(senders, 1);
        // The sender row's badge follows the same cap.
        assertEquals("99+", text(row(senders, 0), R.id.new_text));
        view(main, R.id.about_btn).performClick();
        waitShown(main, R.id.about_list_rv);
        senders = view(main, R.id.about_list_rv);
        waitForRows(senders, 1);
        assertEquals("99", text(row(senders, 0), R.id.new_text));
    }
}
