/*
 * Robolectric tests driving the app through its screens: changing the password, checking for and
 * installing an update, logging out, being sent back to login after a reply, and push-driven badge
 * refresh. Login, navigation and waiting come from inherited helpers; session reads the stored
 * token to tell whether a login is still saved.
 */
package com.lanlalor.hsc;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import com.lanlalor.hsc.activity.LoginActivity;
import com.lanlalor.hsc.activity.parent.ParentMainActivity;
import com.lanlalor.hsc.service.VersionUpdateService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Change password, settings (update and log out), session end, push. */
public class AccountTest extends HscTest {

    static String session() {
        // "" means no token is saved, since that is the default for a missing key.
        return RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).getString("token", "");
    }

    @Test
    public void changePasswordFromSettingsLogsOut() {
        Activity home = login(PARENT);
        waitShown(home, R.id.layout_empty);
        view(home, R.id.right_rl).performClick();
        Activity settings = next(home);
        view(settings, R.id.password_ll).performClick();
        Activity change = next(settings);
        EditText old = view(change, R.id.old_edit), pwd = view(change, R.id.new_edit), again = view(change, R.id.again_edit);
        old.setText("111111");
        pwd.setText("654321");
        // The confirmation differs by one digit, so submitting must stop at the mismatch toast.
        again.setText("654320");
        view(change, R.id.my_titleview).performClick();
        waitForToast("两次输入的密码不一致");
        again.setText("654321");
        view(change, R.id.my_titleview).performClick();
        // With matching new passwords, the old password "111111" is rejected.
        waitForToast("原密码错误");
        old.setText("123456");
        view(change, R.id.my_titleview).performClick();
        // A correct change must return to the login screen, show the success toast and clear the
        // saved token.
        LoginActivity login = (LoginActivity) next(change);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", session());

        ((EditText) view(login, R.id.password_edit)).setText("654321");
        // Logging in with the new password must now reach the parent home screen.
        view(login, R.id.login_text).performClick();
        assertEquals(ParentMainActivity.class, next(login).getClass());
    }

    @Test
    public void mineShowsNewVersionUpdatesAndLogsOut() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        Activity home = login(TEACHER);
        view(home, R.id.my_rl).performClick();
        Activity mine = next(home);
        waitShown(mine, R.id.update_img);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        view(mine, R.id.update_rl).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("立即更新", ((TextView) dialog.findViewById(R.id.confirm)).getText().toString());
        dialog.findViewById(R.id.confirm).performClick();
        Intent update = shadowOf(app).getNextStartedService();
        assertEquals(VersionUpdateService.class.getName(), update.getComponent().getClassName());
        // Robolectric only records started services, so the test creates the service itself and
        // delivers the recorded intent with start id 1.
        Robolectric.buildService(VersionUpdateService.class, update).create().startCommand(0, 1);
        // One-element array because the anonymous Callable can only capture final locals; it
        // stores the activity intent it finds.
        final Intent[] installer = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return (installer[0] = shadowOf(app).getNextStartedActivity()) != null;
            }
        });
        assertEquals(Intent.ACTION_VIEW, installer[0].getAction());
        assertEquals("application/vnd.android.package-archive", installer[0].getType());
        File apk = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "hsc.apk");
        // The downloaded package lands as hsc.apk in the app's external downloads directory and
        // must match the expected text exactly.
        assertEquals("HSC update package (stand-in)\n", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));

        view(mine, R.id.logout_ll).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        assertEquals(LoginActivity.class, next(mine).getClass());
        assertEquals("", session());
        // Logging out must also clear the push alias.
        assertEquals("", JPushInterface.getAlias());
    }

    @Test
    public void replyWithCodeMinus4ReturnsToLogin() throws Exception {
        Activity home = login(TEACHER);
        waitShown(home, R.id.my_num_text);
        // Posts to getMyAccount as the teacher in between; after it, opening the mine page must
        // finish that page, open login and show the expired-login toast.
        postAs(TEACHER, "memInterfaceController.do?getMyAccount", "versionType=1");
        view(home, R.id.my_rl).performClick();
        Activity mine = next(home);
        assertEquals(LoginActivity.class, next(mine).getClass());
        assertTrue(mine.isFinishing());
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    static void waitText(final TextView view, final String text) {
        // Polls until the text equals the given string exactly; the parameters are final so the
        // anonymous Callable can read them.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return view.getText().toString().equals(text);
            }
        });
    }

    @Test
    public void pushMessageRefreshesParentBadges() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity home = login(PARENT);
        TextView badge = view(home, R.id.notice_img);
        waitShown(home, R.id.layout_empty);
        // The badge must settle at "0" and stay hidden before any notice exists.
        waitText(badge, "0");
        assertFalse(badge.isShown());
        // A teacher notice to user 3001 is posted before the push arrives.
        postAs(TEACHER, "teacherInterfaceController.do?setNotice", "classIds=&groupIds=&userIds=3001&noticeContent=明天放假");
        Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory("com.lanlalor.hsc");
        // The explicit class name sends the broadcast straight to the push receiver.
        push.setClassName(app, "com.lanlalor.hsc.jpush.MyReceiver");
        app.sendBroadcast(push);
        waitText(badge, "1");
        assertTrue(badge.isShown());
    }
}
