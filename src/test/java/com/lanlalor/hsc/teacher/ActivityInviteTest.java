/*
 * Drives the teacher's activity screens in a logged-in session and checks what the activity list,
 * its detail and the invite form show after each step. Most tests reach the list through
 * activities(), which logs in as TEACHER, opens the activity entry and waits for two rows. Two
 * tests first post a reservation to INVITE so that one activity already has invitees when its
 * screens open. The last test skips the screens and binds two parsed activities into an
 * ActivityAdapter to check the date a reused row shows.
 */
package com.lanlalor.hsc.teacher;

import android.app.Activity;
import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanlalor.hsc.HscTest;
import com.lanlalor.hsc.R;
import com.lanlalor.hsc.adapter.ActivityAdapter;
import com.lanlalor.hsc.bean.ActivityBean;
import com.lanlalor.hsc.exchange.DataUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The teacher's activities, their invitations and cancels. */
public class ActivityInviteTest extends HscTest {

    /**
     * Reservation request path; the tests post userIds, activityId, time, address and content to
     * it directly to create invitees before opening any screen.
     */
    private static final String INVITE = "teacherInterfaceController.do?setReservation";

    private static Activity activities() {
        Activity main = login(TEACHER);
        view(main, R.id.activity_rl).performClick();
        Activity list = next(main);
        // Waiting for both rows lets callers tap row 0 or 1 without racing the list load.
        waitForRows((RecyclerView) view(list, R.id.activity_list_rv), 2);
        return list;
    }

    @Test
    public void detailInvitesTheStudentsChosenFromAClassTab() {
        Activity list = activities();
        // Tapping row 0 binds the text checked next and starts the detail that next(list) picks
        // up.
        tapRow((RecyclerView) view(list, R.id.activity_list_rv), 0);
        assertTrue(texts(list).contains("亲子运动会\n活动说明：家长和孩子一起参加的运动会\n活动任务：邀请2人/已邀请0人"));
        Activity detail = next(list);
        waitForText(detail, "共0人");
        view(detail, R.id.invite_text).performClick();
        Activity add = next(detail);
        view(add, R.id.send_text).performClick();
        // Sending with no recipient chosen is refused with this toast, and the form stays open for
        // the steps below.
        assertEquals("请选择预约对象", ShadowToast.getTextOfLatestToast());

        view(add, R.id.people_ll).performClick();
        Activity users = next(add);
        waitForText(users, "二年级(2)班");
        ((TabLayout) view(users, R.id.tabs)).getTabAt(1).select();
        pickStudent(users, "王小军");
        view(users, R.id.confirm_text).performClick();
        returnResult(users, add);
        assertEquals("王小军", ((TextView) view(add, R.id.select_people_text)).getText().toString());
        // The preview joins the teacher's name with the time, place and content the form already
        // holds for this activity.
        view(add, R.id.right_rl).performClick();
        waitForText(next(add), "*家长您好，李明老师邀请您于2030-06-01 08:30:00在学校操场参加活动：诚邀您参加亲子运动会。");
        view(add, R.id.send_text).performClick();
        waitForToast("邀请已发送");
        // Handing the result back to the detail makes it show the new invitee, so the task line
        // goes from 0 to 1 of 2.
        returnResult(add, detail);
        waitForText(detail, "邀请2人/已邀请1人");
        assertTrue(texts(detail).contains("共1人\n王小军/王芳\n取消"));
    }

    @Test
    public void detailCancelsOneInviteeThenAllWithAReason() throws Exception {
        login(TEACHER);
        // Three invitees are created for activity 7001, which the test then opens from row 1 and
        // expects to list three rows.
        post(INVITE, "userIds=3001,3002,3003&activityId=7001&reservationTime=2030-05-20 09:00:00&address=学校正门&reservationContent=诚邀您参加校园开放日。");
        Activity list = activities();
        tapRow((RecyclerView) view(list, R.id.activity_list_rv), 1);
        Activity detail = next(list);
        RecyclerView invitees = view(detail, R.id.object_list_rv);
        waitForRows(invitees, 3);
        tapRow(invitees, 0);
        // select_text on the first invitee opens the reason dialog; the same Dialog object is used
        // again below for the all-cancel, so it is fetched only once.
        invitees.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.select_text).performClick();
        Dialog cancel = ShadowDialog.getLatestDialog();
        ((EditText) cancel.findViewById(R.id.reason_edit)).setText("时间有变");
        cancel.findViewById(R.id.send_text).performClick();
        // Row 0 now shows the typed reason under the names, and 全部取消 stays because two invitees
        // remain.
        waitForText(detail, "张小明/张伟\n时间有变");
        assertTrue(texts(detail).contains("全部取消"));

        tapRow(invitees, 1);
        invitees.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.select_text).performClick();
        cancel.findViewById(R.id.close_text).performClick();  // closed unsent: 全部取消 must still reach every row
        // right_rl is the cancel-all entry; it reopens the dialog held in cancel, now aimed at
        // every remaining invitee.
        view(detail, R.id.right_rl).performClick();
        cancel.findViewById(R.id.send_text).performClick();
        // An empty reason is refused by toast, leaving the dialog open for the saved-reason
        // picker.
        assertEquals("请输入取消的理由", ShadowToast.getTextOfLatestToast());
        // The picker's row 0 is returned to the detail and fills the reason, so the next send goes
        // through.
        cancel.findViewById(R.id.select_reason).performClick();
        Activity reasons = next(detail);
        RecyclerView rows = view(reasons, R.id.select_list_rv);
        waitForRows(rows, 2);
        tapRow(rows, 0);
        returnResult(reasons, detail);
        cancel.findViewById(R.id.send_text).performClick();
        // Only the two still-invited rows get the picked reason; row 0 keeps its own, and 全部取消
        // disappears once none remain.
        waitForText(detail, "王小红/王芳\n请您准时到校，谢谢配合。");
        assertTrue(texts(detail).contains("张小明/张伟\n时间有变"));
        assertTrue(texts(detail).contains("张小华/张伟\n请您准时到校，谢谢配合。"));
        assertFalse(texts(detail).contains("全部取消"));
    }

    @Test
    public void inviteButtonsFollowTheActivitysTask() throws Exception {
        login(TEACHER);
        // Two users match activity 7002's task of two, so that activity should read as completed.
        post(INVITE, "userIds=3001,3002&activityId=7002&reservationTime=2030-06-01 08:30:00&address=学校操场&reservationContent=诚邀您参加亲子运动会。");
        Activity list = activities();
        RecyclerView rows = view(list, R.id.activity_list_rv);
        tapRow(rows, 0);
        View done = rows.findViewHolderForAdapterPosition(0).itemView;
        // A completed activity shows 已完成 and hides its invite button, both in the row and on the
        // detail.
        assertEquals("已完成", ((TextView) done.findViewById(R.id.item_status)).getText().toString());
        assertFalse(done.findViewById(R.id.invite_text).isShown());
        Activity detail = next(list);
        waitForText(detail, "共2人");
        assertFalse(view(detail, R.id.invite_text).isShown());

        // Row 1 still has an open task, so its row button opens the invite form directly, showing
        // the task of 4 and the activity's preset place and content.
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.invite_text).performClick();
        Activity add = next(list);
        assertTrue(texts(add).contains("温馨提示：您的邀请任务是4人\n地点\n学校正门\n内容\n诚邀您参加校园开放日。"));
    }

    @Test
    public void aReusedRowShowsNoDateForAnActivityWithoutOne() {
        ArrayList<ActivityBean> activities = new ArrayList<>(DataUtils.parseActivityList("{\"obj\":["
                + "{\"activityName\":\"亲子运动会\",\"createTime\":\"2030-05-01 09:00:00\",\"isUnread\":\"0\",\"isCompletion\":\"0\"},"
                + "{\"activityName\":\"校园开放日\",\"createTime\":\"\",\"isUnread\":\"0\",\"isCompletion\":\"0\"}]}"));
        // The second activity has an empty createTime and must show a single space instead of the
        // date left from the first binding, which formats 2030-05-01 09:00:00 as 2030年 5月1日 09:00.
        assertEquals(Arrays.asList("2030年 5月1日 09:00", " "), datesOfOneRow(new ActivityAdapter(null, activities)));
    }
}
