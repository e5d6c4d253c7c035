/*
 * Exercises the teacher's guest bookings: making one through the form, resending and cancelling
 * from the detail, the message preview, search, and paging of the list. Screens are either reached
 * from the home screen after login or opened with launch, the detail taking the booking id as the
 * "id" extra. Results show up as toasts, as TipsDialog tips confirmed through confirmTip, or as
 * status text on the detail. The last test binds two parsed bookings into a GuestAdapter to check
 * the date a reused row shows.
 */
package com.lanlalor.hsc.teacher;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.lanlalor.hsc.HscTest;
import com.lanlalor.hsc.R;
import com.lanlalor.hsc.adapter.GuestAdapter;
import com.lanlalor.hsc.bean.GuestBean;
import com.lanlalor.hsc.exchange.DataUtils;
import com.lanlalor.hsc.activity.teacher.guest.AddGuestActivity;
import com.lanlalor.hsc.activity.teacher.guest.GuestActivity;
import com.lanlalor.hsc.activity.teacher.guest.GuestDetailsActivity;
import com.lanlalor.hsc.window.TipsDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A teacher's guest bookings (the seed holds two whose text message failed earlier). */
public class GuestTest extends HscTest {

    @Test
    public void newBookingReachesTheListAndTheDetail() {
        Activity home = login(TEACHER);
        view(home, R.id.guest_rl).performClick();
        Activity list = next(home);
        RecyclerView rows = view(list, R.id.guest_list_rv);
        // The list starts with the two bookings named in the class comment; the new one should
        // raise it to three.
        waitForRows(rows, 2);
        view(list, R.id.add_btn).performClick();
        Activity add = next(list);
        ((EditText) view(add, R.id.name_edit)).setText("王先生");
        view(add, R.id.send_text).performClick();
        // A name alone is refused, and the toast names the phone as the missing field.
        assertEquals("请输入嘉宾电话号码", ShadowToast.getTextOfLatestToast());
        ((EditText) view(add, R.id.phone_edit)).setText("13900000009");
        view(add, R.id.time_ll).performClick();
        // The positive button accepts the time already set in the picker, which is enough to fill
        // the time field.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        view(add, R.id.address_add_img).performClick();
        Activity addresses = next(add);
        RecyclerView addressRows = view(addresses, R.id.select_list_rv);
        waitForRows(addressRows, 3);
        // Row 1 of the three saved places is taken; the detail check below expects it to be
        // 教学楼一楼会议室.
        tapRow(addressRows, 1);
        returnResult(addresses, add);
        ((EditText) view(add, R.id.content_edit)).setText("参加家长委员会");
        view(add, R.id.send_text).performClick();
        waitForToast("预约已发送");
        returnResult(add, list);

        waitForRows(rows, 3);
        waitForText(list, "王先生 13900000009");
        // The new booking is expected at position 0, ahead of the two earlier ones.
        tapRow(rows, 0);
        Activity detail = next(list);
        waitForText(detail, "取消预约");
        String shown = texts(detail);
        // The shown text is the failure message, so a mismatch reports what the detail actually
        // held.
        assertTrue(shown, shown.contains("13900000009") && shown.contains("教学楼一楼会议室") && shown.contains("参加家长委员会"));
    }

    @Test
    public void detailResendsAFailedBookingCancelsItAndResendsAFailedCancelNotice() {
        login(TEACHER);
        // Booking 9001 had a failed message, so its detail first offers 重发信息; after a successful
        // resend the same button offers 取消预约.
        Activity detail = launch(GuestDetailsActivity.class, new Intent().putExtra("id", "9001"));
        TextView button = view(detail, R.id.resend_text);
        waitForText(detail, "重发信息");
        button.performClick();
        confirmTip("信息已重新发送");
        waitForText(detail, "取消预约");
        // The same TextView is clicked again, now with its cancel action, which opens the reason
        // dialog.
        button.performClick();
        Dialog cancel = ShadowDialog.getLatestDialog();
        cancel.findViewById(R.id.send_text).performClick();
        // Sending the dialog with no reason is refused with this toast before any text is typed.
        assertEquals("请输入取消的理由", ShadowToast.getTextOfLatestToast());
        ((EditText) cancel.findViewById(R.id.reason_edit)).setText("改天再约");
        cancel.findViewById(R.id.send_text).performClick();
        confirmTip("取消信息已发送");
        waitForText(detail, "发送成功");
        assertTrue(texts(detail).contains("改天再约"));
        // Once the cancel notice is sent the button is hidden, so the detail offers no further
        // action.
        assertFalse(button.isShown());

        // Booking 9002 already has a cancel, reason 行程有变, whose notice failed; its button resends
        // that notice rather than the booking.
        Activity failed = launch(GuestDetailsActivity.class, new Intent().putExtra("id", "9002"));
        waitForText(failed, "发送失败");
        assertTrue(texts(failed).contains("行程有变"));
        view(failed, R.id.resend_text).performClick();  // 重发取消信息
        confirmTip("取消信息已发送");
        waitForText(failed, "发送成功");
    }

    @Test
    public void previewFillsTheGuestTemplateAndAWrongNumberIsKeptButItsResendRefused() {
        login(TEACHER);
        Activity add = launch(AddGuestActivity.class);
        ((EditText) view(add, R.id.name_edit)).setText("赵女士");
        ((EditText) view(add, R.id.phone_edit)).setText("8888");
        view(add, R.id.right_rl).performClick();
        // The preview needs a time first, so opening it now only gives this toast.
        assertEquals("请选择预约时间", ShadowToast.getTextOfLatestToast());
        view(add, R.id.time_ll).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ((EditText) view(add, R.id.address_edit)).setText("操场");
        view(add, R.id.content_add_img).performClick();
        Activity templates = next(add);
        RecyclerView templateRows = view(templates, R.id.select_list_rv);
        waitForRows(templateRows, 2);
        // Template row 0 fills the content, which the preview shows after the colon.
        tapRow(templateRows, 0);
        returnResult(templates, add);
        view(add, R.id.right_rl).performClick();
        // The expected preview is built from whatever time the form shows, so the check does not
        // depend on the picked value.
        String time = ((TextView) view(add, R.id.select_time_text)).getText().toString();
        waitForText(next(add), "赵女士您好，李明老师约您于" + time + "到操场：请您准时到校，谢谢配合。");
        view(add, R.id.send_text).performClick();
        // The booking is stored even though its message fails, which lets the search below find
        // it.
        waitForToast("预约已保存，短信发送失败");

        Activity list = launch(GuestActivity.class);
        // Searching by the number should find just that booking; its resend fails again with a
        // toast pointing at the number.
        view(list, R.id.search_text).performClick();
        Activity search = next(list);
        ((EditText) view(search, R.id.search_edit)).setText("8888");
        view(search, R.id.right_rl).performClick();
        RecyclerView found = view(search, R.id.search_list_rv);
        waitForRows(found, 1);
        tapRow(found, 0);
        Activity detail = next(search);
        waitForText(detail, "重发信息");
        view(detail, R.id.resend_text).performClick();
        waitForToast("短信发送失败，请检查手机号");
    }

    @Test
    public void listShowsTheHintOnceAndLoadsTenMoreAtATime() throws Exception {
        login(TEACHER);
        // Nine bookings plus the two from the start give eleven, one more than the first page of
        // ten.
        for (int i = 1; i <= 9; i++) {
            post("teacherInterfaceController.do?setGuestsBooking", "receivePeople=来宾" + i
                    + "&receivePhone=1390000000" + i + "&reservationTime=2030-03-03  09:00&address=学校正门&reservationContent=参观");
        }
        Activity list = launch(GuestActivity.class);
        // The hint is dismissed here; the last line checks that a new GuestActivity no longer has
        // it.
        view(list, R.id.know_text).performClick();
        assertFalse(view(list, R.id.know_text).isShown());
        RecyclerView rows = view(list, R.id.guest_list_rv);
        waitForRows(rows, 10);
        scrollDown(rows);  // its last row shown asks for the next page
        waitForRows(rows, 11);
        // A second scroll at the end of eleven rows asks for more that do not exist; row 10 must
        // still be 陈先生 13900000001, so nothing was added or moved.
        scrollDown(rows);
        assertEquals("陈先生 13900000001", ((TextView) rows.findViewHolderForAdapterPosition(10).itemView
                .findViewById(R.id.item_title)).getText().toString());
        // A null lookup means the hint view is gone from the layout after the first dismissal, not
        // only hidden.
        assertNull(launch(GuestActivity.class).findViewById(R.id.know_text));
    }

    /** Waits for the tip with the text and taps its confirm, as the teacher does. */
    private static void confirmTip(final String text) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Dialog tip = ShadowDialog.getLatestDialog();
                // Type, showing state and text are checked together, so a dialog left from an
                // earlier step does not match.
                return tip instanceof TipsDialog && tip.isShowing()
                        && text.equals(((TextView) tip.findViewById(R.id.content_text)).getText().toString());
            }
        });
        // The latest dialog is fetched again; once the wait has passed it is the tip with the
        // awaited text.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
    }

    @Test
    public void aReusedRowShowsNoDateForABookingWithoutOne() {
        ArrayList<GuestBean> guests = new ArrayList<>(DataUtils.parseGuestList("{\"obj\":["
                + "{\"receivePeople\":\"王先生\",\"informTime\":\"2030-05-01 09:00:00\",\"isUnread\":\"0\"},"
                + "{\"receivePeople\":\"李女士\",\"informTime\":\"\",\"isUnread\":\"0\"}]}"));
        // The second booking has an empty informTime and must show a single space instead of the
        // first row's date, 2030-05-01 09:00:00 formatted as 2030年 5月1日 09:00.
        assertEquals(Arrays.asList("2030年 5月1日 09:00", " "), datesOfOneRow(new GuestAdapter(guests)));
    }
}
