/*
 * Launches the splash screen and follows the screen it starts, once with no saved session and once
 * after a gate login has saved one.
 */
package com.lanlalor.hsc;

import android.app.Activity;

import com.lanlalor.hsc.activity.LoginActivity;
import com.lanlalor.hsc.activity.WelcomeActivity;
import com.lanlalor.hsc.activity.security.SecurityMainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The README's start command: the launcher screen routes to the screen the session calls for. */
public class StartTest extends HscTest {

    @Test
    public void withoutSessionTheSplashOpensLogin() {
        Activity screen = next(launch(WelcomeActivity.class));
        // Prints the login screen's texts to the test output.
        System.out.println("== " + screen.getClass().getSimpleName() + "\n" + texts(screen));
        assertEquals(LoginActivity.class, screen.getClass());
        assertTrue(view(screen, R.id.phone_edit).isShown());
        assertTrue(view(screen, R.id.password_edit).isShown());
    }

    @Test
    public void savedSessionOpensTheSavedRolesMainScreen() {
        // Logging in saves the session; finishing the home screen leaves only the saved
        // preferences for the splash to read.
        login(GATE).finish();
        Activity screen = next(launch(WelcomeActivity.class));
        assertEquals(SecurityMainActivity.class, screen.getClass());
        // The four tab labels of the gate's home, in layout order.
        assertTrue(texts(screen).contains("验证\n准入\n未入\n设置"));
    }
}
