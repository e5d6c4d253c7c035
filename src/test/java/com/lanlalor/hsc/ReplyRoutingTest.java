/*
 * Checks how screens handle server replies: a failure code shows its message, an unreachable
 * server shows the no-answer toast, and a stale session sends the user back to login. Each test
 * stops the HTTP server part way through by reflection and starts it again in a finally block, so
 * later steps and the reset before each test still find it running.
 */
package com.lanlalor.hsc;

import android.app.Activity;
import android.widget.TextView;

import com.lanlalor.hsc.activity.LoginActivity;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import schoolserver.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** BaseActivity/BaseFragment reply routing: "1" to the screen, "-4" to login, other codes and no answer to a toast. */
public class ReplyRoutingTest extends HscTest {

    /**
     * Toast text expected when a request gets no answer.
     */
    static final String NO_ANSWER = "当前网络不给力,请检查网络后重试";

    /** Takes the stand-in off the port; SchoolServer.start() brings it back with its data. */
    static void serverDown() throws Exception {
        // Stops the HttpServer held in SchoolServer's private static field and clears the field;
        // the callers' finally blocks call start() afterwards.
        Field server = SchoolServer.class.getDeclaredField("server");
        server.setAccessible(true);
        ((HttpServer) server.get(null)).stop(0);
        server.set(null, null);
    }

    /**
     * Clicks each keypad view in order, one tap per id.
     */
    static void type(Activity screen, int... keys) {
        for (int key : keys) {
            view(screen, key).performClick();
        }
    }

    @Test
    public void activityShowsFailureOrNoAnswer() throws Exception {
        Activity gate = login(GATE);
        view(gate, R.id.number_text).performClick();
        Activity number = next(gate);
        // Taken down only after the gate screens are open, so the code check below is the request
        // that meets the closed port.
        serverDown();
        try {
            type(number, R.id.one_text, R.id.two_text, R.id.three_text, R.id.four_text);
            // Four digits are typed with no other tap, and the check runs on its own.
            waitForToast(NO_ANSWER);
        } finally {
            SchoolServer.start();
        }
        // With no answer the result panel stays hidden; the failure reply below does show it.
        assertFalse(view(number, R.id.result_ll).isShown());
        view(number, R.id.clear_text).performClick();
        type(number, R.id.zero_text, R.id.zero_text, R.id.zero_text, R.id.zero_text);
        // 0000 matches no booked appointment, so the server answers with a failure and the screen
        // shows both the toast and a result line.
        waitForToast("验证失败，验证码无效或已使用");
        assertTrue(view(number, R.id.result_ll).isShown());
        assertEquals("你好，0000验证失败", ((TextView) view(number, R.id.result_text)).getText().toString());
    }

    @Test
    public void fragmentShowsNoAnswerAndEndsSession() throws Exception {
        Activity gate = login(GATE);
        // The tap on the waiting tab happens while the port is closed, so that fragment's request
        // gets no answer.
        serverDown();
        try {
            view(gate, R.id.not_btn).performClick();
            waitForToast(NO_ANSWER);
        } finally {
            SchoolServer.start();
        }
        // Logging the same account in straight at the server, as another phone, leaves the token
        // the app saved no longer accepted, so the next tab's request gets the session-ended
        // reply.
        postAs(GATE, "securityInterfaceController.do?getVerificationList", "verificationStatus=2&searchContent=&page=1&size=10");
        view(gate, R.id.allow_btn).performClick();
        // The session-ended reply starts the login screen and finishes the home screen.
        assertEquals(LoginActivity.class, next(gate).getClass());
        assertTrue(gate.isFinishing());
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }
}
