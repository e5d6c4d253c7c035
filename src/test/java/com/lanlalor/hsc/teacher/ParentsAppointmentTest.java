/*
 * Drives the teacher's parent-appointment screens through Robolectric, each test logging in as the
 * teacher through the HscTest base. The first test builds an appointment in the UI. A type picked
 * from a list opens the add screen, recipients come from per-class tabs, and then a time from a
 * dialog, an address and a template are added. The sent appointment is then followed into the list
 * and its detail. The others seed appointments by posting straight to the server and then check
 * three things: cancelling recipients singly and all at once, paging and search in the list, and
 * the preview built from recipients found by name with an address picked from a list. Screens are
 * reached in sequence, so the steps keep their order.
 */
package com.lanlalor.hsc.teacher;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.lanlalor.hsc.HscTest;
import com.lanlalor.hsc.R;
import com.lanlalor.hsc.activity.teacher.parents.AddParentsActivity;
import com.lanlalor.hsc.activity.teacher.parents.ParentsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A teacher's appointments with parents. */
public class ParentsAppointmentTest extends HscTest {

    @Test
    public void newAppointmentForStudentsChosenByClassTabReachesTheListAndTheDetail() {
        Activity home = login(TEACHER);
        view(home, R.id.parents_rl).performClick();
        Activity list = next(home);
        view(list, R.id.add_btn).performClick();
        Activity types = next(list);
        RecyclerView typeRows = view(types, R.id.type_list_rv);
        waitForRows(typeRows, 2);
        tapRow(typeRows, 1);
        // Returning the chosen type to the list makes the list open the add screen next.
        returnResult(types, list);
        Activity add = next(list);
        assertEquals(AddParentsActivity.class, add.getClass());
        view(add, R.id.send_text).performClick();
        assertEquals("请选择预约对象", ShadowToast.getTextOfLatestToast());

        view(add, R.id.people_ll).performClick();
        Activity users = next(add);
        // The class tabs load asynchronously, so the picking waits until both tabs exist.
        final TabLayout tabs = view(users, R.id.tabs);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return tabs.getTabCount() == 2;
            }
        });
        assertEquals("一年级(1)班", tabs.getTabAt(0).getText().toString());
        pickStudent(users, "张小明");
        // A pick on the second tab adds to the one on the first, so the confirm count covers both
        // tabs: 1 + 1 = 2.
        tabs.getTabAt(1).select();
        pickStudent(users, "张小华");
        assertEquals("确定(2)", ((TextView) view(users, R.id.confirm_text)).getText().toString());
        view(users, R.id.confirm_text).performClick();
        returnResult(users, add);
        assertEquals("张小明、张小华", ((TextView) view(add, R.id.select_people_text)).getText().toString());

        view(add, R.id.time_ll).performClick();
        // Accepts the time the dialog presets, using its positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ((EditText) view(add, R.id.address_edit)).setText("教学楼一楼会议室");
        view(add, R.id.content_add_img).performClick();
        Activity templates = next(add);
        RecyclerView templateRows = view(templates, R.id.select_list_rv);
        waitForRows(templateRows, 2);
        tapRow(templateRows, 0);
        returnResult(templates, add);
        view(add, R.id.send_text).performClick();
        waitForToast("预约已发送");
        returnResult(add, list);

        RecyclerView rows = view(list, R.id.parents_list_rv);
        waitForRows(rows, 1);
        // The new list row must name both picked students.
        waitForText(list, "张小明、张小华");
        tapRow(rows, 0);
        Activity detail = next(list);
        // Waits for the recipient count, then reads the whole detail text once for the checks
        // below.
        waitForText(detail, "共2人");
        String shown = texts(detail);
        assertTrue(shown, shown.contains("教学楼一楼会议室") && shown.contains("请您准时到校，谢谢配合。"));
        assertTrue(shown, shown.contains("张小明/张伟") && shown.contains("张小华/张伟"));
    }

    @Test
    public void cancellingOneRecipientKeepsTheOthersAndCancelAllEndsTheRest() throws Exception {
        login(TEACHER);
        // Seeds one appointment for a class plus one extra user, with reason 6001; its detail
        // lists three people.
        post("teacherInterfaceController.do?setReservation", "classIds=2001&userIds=3003&reasonId=6001"
                + "&reservationTime=2030-01-08  09:00&address=学校正门&reservationContent=期中总结");
        Activity list = launch(ParentsActivity.class);
        RecyclerView rows = view(list, R.id.parents_list_rv);
        waitForRows(rows, 1);
        tapRow(rows, 0);
        Activity detail = next(list);
        RecyclerView people = view(detail, R.id.object_list_rv);
        waitForRows(people, 3);
        tapRow(people, 0);  // lays the rows out
        // select_text on a recipient row opens a dialog that cancels that one recipient.
        people.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.select_text).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.send_text).performClick();
        // Sending without a reason only toasts and keeps the dialog open for the steps below.
        assertEquals("请输入取消的理由", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.select_reason).performClick();
        // The reason picker returns row 1's text into the dialog, and that text then shows in the
        // detail.
        Activity reasons = next(detail);
        RecyclerView reasonRows = view(reasons, R.id.select_list_rv);
        waitForRows(reasonRows, 2);
        tapRow(reasonRows, 1);
        returnResult(reasons, detail);
        dialog.findViewById(R.id.send_text).performClick();
        waitForText(detail, "请带上孩子的作业本。");
        String shown = texts(detail);
        // Splitting on the unread mark gives one more piece than there are marks, so this counts
        // the marks: one after a single cancel, three after cancelling all.
        assertEquals(shown, 1, shown.split("未阅").length - 1);
        // Cancel-all stays offered while recipients remain.
        assertTrue(shown, shown.contains("全部取消"));

        tapRow(people, 1);
        people.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.select_text).performClick();
        dialog.findViewById(R.id.close_text).performClick();  // closed unsent: 全部取消 must still reach every row
        // right_rl opens the cancel-all dialog, where the reason is typed rather than picked.
        view(detail, R.id.right_rl).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.reason_edit)).setText("考试安排有变");
        dialog.findViewById(R.id.send_text).performClick();
        waitForText(detail, "考试安排有变");
        shown = texts(detail);
        assertEquals(shown, 3, shown.split("未阅").length - 1);
        // The earlier single cancel keeps its own reason, and the cancel-all button is gone.
        assertTrue(shown, shown.contains("请带上孩子的作业本。") && !shown.contains("全部取消"));
    }

    @Test
    public void listShowsTheHintOnceLoadsTenMoreAtATimeAndSearchFindsOne() throws Exception {
        login(TEACHER);
        // Twelve appointments, numbered 1 to 12 in their content, fill one page of ten and part of
        // a second.
        for (int i = 1; i <= 12; i++) {
            post("teacherInterfaceController.do?setReservation", "userIds=3001&classIds=&reasonId=6001"
                    + "&reservationTime=2030-01-08  09:00&address=学校正门&reservationContent=第" + i + "次沟通");
        }
        Activity list = launch(ParentsActivity.class);
        // Dismissing the hint hides it at once; the fresh launch below checks that it does not
        // come back.
        view(list, R.id.know_text).performClick();
        assertFalse(view(list, R.id.know_text).isShown());
        RecyclerView rows = view(list, R.id.parents_list_rv);
        waitForRows(rows, 10);
        scrollDown(rows);  // its last row shown asks for the next page
        // The second page brings the list to 10 + 2 = 12 rows.
        waitForRows(rows, 12);
        // Scrolls again so that position 11 is bound, because findViewHolderForAdapterPosition
        // gives null for a row that has no view.
        scrollDown(rows);
        // The last position holds the first appointment seeded, so the list runs newest first.
        assertEquals("第1次沟通", ((TextView) rows.findViewHolderForAdapterPosition(11).itemView
                .findViewById(R.id.item_content)).getText().toString());
        // Once the hint has been dismissed, a fresh launch of the list has no hint view at all.
        assertNull(launch(ParentsActivity.class).findViewById(R.id.know_text));

        view(list, R.id.search_text).performClick();
        Activity search = next(list);
        view(search, R.id.right_rl).performClick();
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        ((EditText) view(search, R.id.search_edit)).setText("第7次");
        // Only the seventh appointment's content contains this keyword, so exactly one row is
        // expected.
        view(search, R.id.right_rl).performClick();
        RecyclerView found = view(search, R.id.search_list_rv);
        waitForRows(found, 1);
        tapRow(found, 0);
        waitForText(next(search), "第7次沟通");
    }

    @Test
    public void recipientsFoundByNameAndTheAddressBookMakeThePreviewTheServerFills() {
        login(TEACHER);
        // Starts the add screen directly with the reason the type picker would pass, which skips
        // the list and type steps.
        Activity add = launch(AddParentsActivity.class, new Intent().putExtra("reasonId", "6001"));
        view(add, R.id.people_ll).performClick();
        Activity users = next(add);
        final TabLayout tabs = view(users, R.id.tabs);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return tabs.getTabCount() == 2;
            }
        });
        // right_rl on the recipient screen opens a by-name search; its result goes back through
        // the recipient screen to reach the add screen.
        view(users, R.id.right_rl).performClick();
        Activity byName = next(users);
        ((EditText) view(byName, R.id.search_edit)).setText("张");
        view(byName, R.id.right_rl).performClick();
        // Checking all selects both students who match the keyword.
        view(byName, R.id.all_check).performClick();
        view(byName, R.id.confirm_text).performClick();
        returnResult(byName, users);
        returnResult(users, add);
        assertEquals("张小明、张小华", ((TextView) view(add, R.id.select_people_text)).getText().toString());

        view(add, R.id.right_rl).performClick();
        // The preview needs a time first, even when recipients are already chosen.
        assertEquals("请选择预约时间", ShadowToast.getTextOfLatestToast());
        view(add, R.id.time_ll).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        view(add, R.id.address_add_img).performClick();
        Activity addresses = next(add);
        RecyclerView addressRows = view(addresses, R.id.select_list_rv);
        // The address book holds three entries; the address in row 2 is the one the preview names.
        waitForRows(addressRows, 3);
        tapRow(addressRows, 2);
        returnResult(addresses, add);
        ((EditText) view(add, R.id.content_edit)).setText("期末沟通");
        view(add, R.id.right_rl).performClick();
        // Reads the time back from the screen, so the expected preview follows whatever time the
        // dialog preset.
        String time = ((TextView) view(add, R.id.select_time_text)).getText().toString();
        // The preview text is filled by the server from the teacher's name, the chosen time, the
        // picked address and the typed content.
        waitForText(next(add), "*家长您好，李明老师约您于" + time + "在三楼教师办公室面谈：期末沟通");
    }
}
