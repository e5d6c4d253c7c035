/*
 * Drives the teacher's notice screens through Robolectric, each test starting from a teacher login
 * given by the HscTest base class and moving from screen to screen with its helpers. One test
 * builds a notice in the UI. It checks the add screen's validation toasts, picks recipients and a
 * template, and follows the sent notice into the list and its detail. The others seed notices by
 * posting straight to the server, then check search, the read marks in the detail, and the
 * alphabetical student picker started on its own. Each screen is reached from the one before it,
 * so the steps within a test must keep their order.
 */
package com.lanlalor.hsc.teacher;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lanlalor.hsc.HscTest;
import com.lanlalor.hsc.R;
import com.lanlalor.hsc.activity.teacher.SelectObjectActivity;
import com.lanlalor.hsc.bean.UserBean;
import com.lanlalor.hsc.view.MySideBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import cn.lankton.flowlayout.FlowLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The teacher's notices, and the alphabetical picker SelectObjectActivity. */
public class NoticeTest extends HscTest {

    @Test
    public void newNoticeToAGroupAndAStudentShowsInTheListAndItsDetail() {
        Activity main = login(TEACHER);
        view(main, R.id.notice_rl).performClick();
        Activity list = next(main);
        view(list, R.id.add_btn).performClick();
        Activity add = next(list);
        // With nothing written yet, right_rl must toast that content is needed; the send check
        // below then toasts for the missing recipients.
        view(add, R.id.right_rl).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        view(add, R.id.send_text).performClick();
        assertEquals("请选择预约对象", ShadowToast.getTextOfLatestToast());
        // Neither failed check may open another screen.
        assertNull(shadowOf(add).getNextStartedActivity());

        view(add, R.id.people_ll).performClick();
        Activity users = next(add);
        // Waits for the group tag to load; the first flow-layout child is then tapped as a group,
        // which the recipients text shows by its group name beside the single picked student.
        waitForText(users, "班干部");
        ((FlowLayout) view(users, R.id.flowlayout)).getChildAt(0).performClick();
        pickStudent(users, "王小红");
        view(users, R.id.confirm_text).performClick();
        returnResult(users, add);
        assertEquals("班干部、王小红", ((TextView) view(add, R.id.select_people_text)).getText().toString());
        view(add, R.id.content_add_img).performClick();
        Activity templates = next(add);
        RecyclerView rows = view(templates, R.id.select_list_rv);
        // The template list loads two rows; row 1 is the template whose text the preview and the
        // detail must show.
        waitForRows(rows, 2);
        tapRow(rows, 1);
        returnResult(templates, add);
        // With content now set, right_rl opens a preview screen instead of toasting.
        view(add, R.id.right_rl).performClick();
        assertTrue(texts(next(add)).contains("请带上孩子的作业本。"));
        view(add, R.id.send_text).performClick();
        waitForToast("通知已发送");

        // Coming back to the list after sending must reload it with the new notice as its only
        // row.
        returnResult(add, list);
        RecyclerView notices = view(list, R.id.notice_list_rv);
        waitForRows(notices, 1);
        tapRow(notices, 0);
        // The list names students rather than the group: the group and the picked student come
        // back as three names, with the picked student appearing once.
        assertTrue(texts(list).contains("王小红、张小明、王小军\n通知内容\n请带上孩子的作业本。"));
        // The detail ends with the recipient count and one student/parent line per recipient, in
        // the same order as the list.
        waitForText(next(list), "请带上孩子的作业本。\n展开\n共3人\n王小红/王芳\n张小明/张伟\n王小军/王芳");
    }

    @Test
    public void searchFindsNoticesByTheirText() throws Exception {
        Activity main = login(TEACHER);
        // Seeds one notice for a whole class and one for a single user, so each keyword below
        // matches a known number of notices.
        post("teacherInterfaceController.do?setNotice", "classIds=2001&noticeContent=周五开家长会");
        post("teacherInterfaceController.do?setNotice", "userIds=3003&noticeContent=运动会报名");
        view(main, R.id.notice_rl).performClick();
        Activity list = next(main);
        view(list, R.id.search_text).performClick();
        Activity search = next(list);
        view(search, R.id.right_rl).performClick();
        // An empty keyword only toasts.
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        EditText keyword = view(search, R.id.search_edit);
        keyword.setText("家长会");
        view(search, R.id.right_rl).performClick();
        RecyclerView rows = view(search, R.id.search_list_rv);
        waitForRows(rows, 1);
        keyword.setText("春游");
        view(search, R.id.right_rl).performClick();
        // A keyword that matches nothing leaves zero rows, and the empty layout must then be
        // shown.
        waitForRows(rows, 0);
        assertTrue(view(search, R.id.layout_empty).isShown());
        keyword.setText("报名");
        view(search, R.id.right_rl).performClick();
        waitForRows(rows, 1);
        tapRow(rows, 0);
        // The notice seeded for one user has a one-person detail.
        waitForText(next(search), "运动会报名\n展开\n共1人\n张小华/张伟");
    }

    @Test
    public void detailMarksTheRecipientsWhoseParentsRead() throws Exception {
        Activity main = login(TEACHER);
        // Sends one notice to two students, then requests the information detail for teacher 1001
        // as the PARENT account; the checks below expect exactly one of the two recipients to be
        // marked read after that.
        post("teacherInterfaceController.do?setNotice", "userIds=3001,3002&noticeContent=明天春游");
        postAs(PARENT, "parentsInterfaceController.do?getInformationDetail", "informationType=1&teacId=1001");
        view(main, R.id.notice_rl).performClick();
        Activity list = next(main);
        RecyclerView notices = view(list, R.id.notice_list_rv);
        waitForRows(notices, 1);
        tapRow(notices, 0);
        RecyclerView people = view(next(list), R.id.object_list_rv);
        waitForRows(people, 2);
        // Measures and lays the list out at 480 by 800 pixels so that both rows become attached
        // children, because getChildAt only sees attached rows.
        people.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        people.layout(0, 0, 480, 800);
        // Row 0 must carry the read label and row 1 the unread one, compared through the resource
        // each background drawable was created from.
        assertEquals("张小明/张伟", label(people, 0, R.id.item_title));
        assertEquals(R.mipmap.label_read, shadowOf(people.getChildAt(0).findViewById(R.id.number_text).getBackground()).getCreatedFromResId());
        assertEquals("王小红/王芳", label(people, 1, R.id.item_title));
        assertEquals(R.mipmap.label_notread_, shadowOf(people.getChildAt(1).findViewById(R.id.number_text).getBackground()).getCreatedFromResId());
    }

    @Test
    public void alphabeticalPickerReturnsTheChosenStudent() {
        login(TEACHER);
        Intent intent = new Intent();
        // The picker is started here with selectType "1" and the group flag, and with these extras
        // it loads four student rows.
        intent.putExtra("selectType", "1");
        intent.putExtra("group", true);
        Activity picker = launch(SelectObjectActivity.class, intent);
        RecyclerView rows = view(picker, R.id.object_list_rv);
        waitForRows(rows, 4);
        // Four rows give only two side-bar letters, so the bar holds one letter per initial
        // present, in alphabetical order.
        assertEquals(Arrays.asList("W", "Z"), ((MySideBar) view(picker, R.id.slidebar)).getLetters());
        // Selects the row-1 student before filtering; this choice must survive the search below.
        tapRow(rows, 1);
        assertEquals("王小军", label(rows, 1, R.id.item_title));
        ((EditText) view(picker, R.id.search_edit)).setText("张");
        // Filtering by the keyword leaves two rows, neither of them the earlier pick.
        view(picker, R.id.search_text).performClick();
        waitForRows(rows, 2);
        CheckBox all = view(picker, R.id.all_check);
        TextView confirm = view(picker, R.id.confirm_text);
        // Checking all counts the two shown rows plus the earlier pick, 2 + 1 = 3; unchecking
        // removes only the shown rows, which brings the count back to 1.
        all.setChecked(true);
        assertEquals("确定(3)", confirm.getText().toString());
        all.setChecked(false);
        assertEquals("确定(1)", confirm.getText().toString());
        confirm.performClick();
        // The result's list extra carries only the earlier pick, user 3004.
        ArrayList<UserBean> chosen = shadowOf(picker).getResultIntent().getParcelableArrayListExtra("list");
        assertEquals(1, chosen.size());
        assertEquals("3004", chosen.get(0).getUserId());
    }

    /**
     * getChildAt counts attached row views, which match adapter positions only while the list sits
     * at its top.
     */
    private static String label(RecyclerView rows, int row, int id) {
        return ((TextView) rows.getChildAt(row).findViewById(id)).getText().toString();
    }
}
