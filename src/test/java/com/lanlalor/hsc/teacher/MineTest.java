/*
 * Covers the teacher's own area reached through my_rl: the head picture, groups, saved content
 * templates, addresses and school messages. open(item) logs in, enters the area and, for a nonzero
 * view id, clicks that entry and returns the screen it opens; 0 returns the area itself.
 * members(group) opens the member picker from a group screen and waits until a student is listed.
 * Group tests start from one group, 班干部, with two members, and check counts and texts after
 * saving, editing or deleting.
 */
package com.lanlalor.hsc.teacher;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.lanlalor.hsc.HscTest;
import com.lanlalor.hsc.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.straw.library.slide.support.SlideSupportLayout;
import com.teltetra.common.utils.SharedPreferenceUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The teacher's own area, MineActivity and the screens it opens. */
public class MineTest extends HscTest {

    /**
     * item is a view id with 0 meaning stay in the area; this works because generated resource ids
     * are never 0.
     */
    private static Activity open(int item) {
        Activity main = login(TEACHER);
        view(main, R.id.my_rl).performClick();
        Activity mine = next(main);
        if (item == 0) {
            return mine;
        }
        view(mine, item).performClick();
        return next(mine);
    }

    /** Opens the member picker. */
    private static Activity members(Activity group) {
        view(group, R.id.add_member_text).performClick();
        Activity users = next(group);
        // Waiting for 王小红 means the class lists are loaded before any student is picked.
        waitForText(users, "王小红");
        return users;
    }

    @Test
    public void pickedPictureIsUploadedAndShown() throws Exception {
        // A 7×5 PNG is written to the public pictures folder so the file picker has an entry and
        // its size can be checked after upload.
        File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "me.png");
        picture.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", picture);
        // Write storage is granted beforehand so no permission request stands between the click
        // and the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity mine = open(0);
        view(mine, R.id.mine_img).performClick();
        Activity picker = next(mine);
        // The picker's file ListView is the first child of its content view; item 0 is the picture
        // written above.
        ListView files = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        shadowOf(files).performItemClick(0);
        returnResult(picker, mine);
        waitForToast("头像修改成功");
        String url = SharedPreferenceUtils.getInstance().getString(mine, "user_info", "headPic");
        // The saved headPic URL is expected under the upload path for user 1001.
        assertTrue(url, url.startsWith("http://school.example:8110/homeSchool/upload/head_1001_"));
        final ImageView head = view(mine, R.id.mine_img);
        // Polls until the rounded drawable is set, so the bitmap is in the ImageLoader memory
        // cache for the size check.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return head.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable;
            }
        });
        List<Bitmap> shown = MemoryCacheUtils.findCachedBitmapsForImageUri(url, ImageLoader.getInstance().getMemoryCache());
        // A width of 7 and a height of 5 match the written file, showing it is that image being
        // displayed.
        assertEquals(7, shown.get(0).getWidth());
        assertEquals(5, shown.get(0).getHeight());
    }

    @Test
    public void newGroupWithMembersPickedFromTheClasses() {
        Activity groups = open(R.id.group_ll);
        RecyclerView rows = view(groups, R.id.guoup_list_rv);
        waitForRows(rows, 1);
        view(groups, R.id.add_group_rl).performClick();
        Activity group = next(groups);
        ((EditText) view(group, R.id.name_edit)).setText("家委会");
        // Saving with a name but no members is refused with this toast.
        view(group, R.id.right_rl).performClick();
        assertEquals("请添加分组成员", ShadowToast.getTextOfLatestToast());
        Activity users = members(group);
        pickStudent(users, "张小明");
        pickStudent(users, "王小红");
        view(users, R.id.confirm_text).performClick();
        returnResult(users, group);
        // Both picked students are listed numbered with their class, and the header counts 2.
        waitForText(group, "(共2人)\n+ 添加成员\n1\n张小明\n一年级(1)班\n2\n王小红\n一年级(1)班");
        view(group, R.id.right_rl).performClick();
        waitForToast("保存成功");
        returnResult(group, groups);
        waitForRows(rows, 2);
        tapRow(rows, 1);
        // The new group is the second row, numbered 2, with its two members.
        assertTrue(texts(groups).contains("2\n家委会\n2人"));
    }

    @Test
    public void contentTemplateAddedThenEdited() {
        Activity contents = open(R.id.content_ll);
        RecyclerView rows = view(contents, R.id.content_list_rv);
        waitForRows(rows, 2);
        view(contents, R.id.add_content_rl).performClick();
        Activity add = next(contents);
        view(add, R.id.right_rl).performClick();
        assertEquals("请输入常用话术", ShadowToast.getTextOfLatestToast());
        ((EditText) view(add, R.id.common_edit)).setText("明天放假一天。");
        view(add, R.id.right_rl).performClick();
        waitForToast("保存成功");
        returnResult(add, contents);
        waitForRows(rows, 3);
        tapRow(rows, 2);
        Activity edit = next(contents);
        EditText text = view(edit, R.id.common_edit);
        assertEquals("明天放假一天。", text.getText().toString());
        text.setText("明天放假两天。");
        // Clearing toasts keeps the wait below from matching the 保存成功 left from the first save.
        ShadowToast.reset();
        view(edit, R.id.right_rl).performClick();
        waitForToast("保存成功");
        returnResult(edit, contents);
        waitForText(contents, "3\n明天放假两天。");
        // Still three rows: the edit replaced template 3 rather than adding one.
        assertEquals(3, rows.getAdapter().getItemCount());
    }

    @Test
    public void ownAddressesOnlyAndANewOne() {
        Activity addresses = open(R.id.address_ll);
        RecyclerView rows = view(addresses, R.id.address_list_rv);
        waitForRows(rows, 1);
        tapRow(rows, 0);
        // Only the teacher's own address is listed; 学校正门 must not appear.
        assertTrue(texts(addresses).contains("1\n三楼教师办公室\n"));
        assertFalse(texts(addresses).contains("学校正门"));
        Activity edit = next(addresses);
        // The edit screen opened by the tap is closed unchanged so the add entry can be used from
        // the list.
        edit.finish();
        view(addresses, R.id.add_address_rl).performClick();
        Activity add = next(addresses);
        ((EditText) view(add, R.id.common_edit)).setText("操场东门");
        view(add, R.id.right_rl).performClick();
        waitForToast("保存成功");
        returnResult(add, addresses);
        waitForText(addresses, "2\n操场东门");
    }

    @Test
    public void messageFromTheSchoolReadAndDeleted() {
        Activity messages = open(R.id.message_rl);
        RecyclerView rows = view(messages, R.id.message_list_rv);
        waitForRows(rows, 1);
        tapRow(rows, 0);
        assertTrue(texts(messages).contains("学校办公室\n2025-01-06\n本周五下午三点召开全体教师会议，请准时参加。"));
        Activity details = next(messages);
        RecyclerView list = view(details, R.id.message_list_rv);
        waitForRows(list, 1);
        tapRow(list, 0);
        // Delete first asks through a dialog; the row goes only after confirm is clicked.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete_text).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        waitForToast("删除成功");
        waitForRows(list, 0);
    }

    @Test
    public void clearAllMessagesOnlyAfterConfirming() {
        Activity messages = open(R.id.message_rl);
        RecyclerView rows = view(messages, R.id.message_list_rv);
        waitForRows(rows, 1);
        tapRow(rows, 0);
        Activity details = next(messages);
        RecyclerView list = view(details, R.id.message_list_rv);
        waitForRows(list, 1);
        view(details, R.id.right_rl).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // Cancel only closes the question; the second right_rl tap asks again, and confirming
        // there empties the list.
        ask.findViewById(R.id.cancel).performClick();
        assertFalse(ask.isShowing());
        view(details, R.id.right_rl).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        waitForToast("删除成功");
        waitForRows(list, 0);
    }

    @Test
    public void groupRowSlidLeftShowsDeleteWhichRemovesIt() {
        Activity groups = open(R.id.group_ll);
        RecyclerView rows = view(groups, R.id.guoup_list_rv);
        waitForRows(rows, 1);
        tapRow(rows, 0);
        // The group screen opened by the tap is closed so the swipe acts on the list.
        next(groups).finish();
        SlideSupportLayout row = (SlideSupportLayout) rows.getChildAt(0);
        assertFalse(row.isOpen());
        long t = SystemClock.uptimeMillis();
        float y = row.getHeight() / 2f;
        // Four events 50 ms apart at half the row height: down at x 400, moves to 250 and 100, up
        // at 100, a 300 px drag to the left.
        float[] xs = {400, 250, 100, 100};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < xs.length; i++) {
            // Events are dispatched through the RecyclerView, as a real touch would arrive, rather
            // than straight to the row.
            rows.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, actions[i], xs[i], y, 0));
        }
        assertTrue(row.isOpen());
        row.findViewById(R.id.delete_item).performClick();
        waitForToast("删除成功");
        waitForRows(rows, 0);
        // With no group left, the empty layout is shown instead of the list.
        assertTrue(view(groups, R.id.layout_empty).isShown());
    }

    @Test
    public void editedGroupKeepsItsMembersAndAddsTheNewOne() {
        Activity groups = open(R.id.group_ll);
        RecyclerView rows = view(groups, R.id.guoup_list_rv);
        waitForRows(rows, 1);
        tapRow(rows, 0);
        Activity group = next(groups);
        waitForText(group, "(共2人)");
        Activity users = members(group);
        // The picker opens with the group's two current members already chosen, counted in 确定(2).
        assertTrue(texts(users).contains("确定(2)"));
        // 王小红 is added as a third; after saving, the list row reads 班干部 with 3人.
        pickStudent(users, "王小红");
        view(users, R.id.confirm_text).performClick();
        returnResult(users, group);
        assertTrue(texts(group).contains("(共3人)"));
        view(group, R.id.right_rl).performClick();
        waitForToast("保存成功");
        returnResult(group, groups);
        waitForText(groups, "班干部\n3人");
    }
}
