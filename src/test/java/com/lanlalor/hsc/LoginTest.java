/*
 * Drives the login screen through an empty password, a wrong password and the right one for the
 * teacher account, then checks what a successful login leaves behind. The checks read the saved
 * "user_info" preferences and the push library's alias, and a second launch of the login screen
 * shows the mobile number it kept.
 */
package com.lanlalor.hsc;

import android.Manifest;
import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.lanlalor.hsc.activity.LoginActivity;
import com.lanlalor.hsc.activity.teacher.TeacherMainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging in saves the session, sets the push alias and opens the role's main screen. */
public class LoginTest extends HscTest {

    @Test
    public void loginSavesSessionAndOpensMainScreen() {
        LoginActivity login = launch(LoginActivity.class);
        // The permission request has already been made by the end of setup, before any field is
        // touched, so it is checked first.
        assertTrue(Arrays.asList(shadowOf(login).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        EditText phone = view(login, R.id.phone_edit), password = view(login, R.id.password_edit);
        phone.setText(TEACHER);
        view(login, R.id.login_text).performClick();
        // Only the mobile number is set at this point, so the expected toast is the one for an
        // empty password.
        waitForToast("请输入密码");
        password.setText("654321");
        view(login, R.id.login_text).performClick();
        waitForToast("密码错误");
        // A rejected password keeps the login screen open, so the same fields are reused for the
        // next try.
        assertFalse(login.isFinishing());

        password.setText("123456");
        view(login, R.id.login_text).performClick();
        // next waits for the intent the login screen started and builds the screen it names, so
        // the class shows the role's routing.
        Activity main = next(login);
        assertEquals(TeacherMainActivity.class, main.getClass());
        waitForToast("登录成功");
        // Mode 0 opens the private "user_info" file, the same one HscTest.post reads memId and
        // token from.
        SharedPreferences user = RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0);
        assertEquals("1001", user.getString("memId", ""));
        assertFalse(user.getString("token", "").isEmpty());
        assertFalse(JPushInterface.getAlias().isEmpty());
        // The saved pushtag must equal the alias set on the push library.
        assertEquals(user.getString("pushtag", ""), JPushInterface.getAlias());

        LoginActivity again = launch(LoginActivity.class);
        // A fresh login screen fills the phone field from what the last login saved.
        assertEquals(TEACHER, ((EditText) view(again, R.id.phone_edit)).getText().toString());
    }
}
