/*
 * Drives the phone-and-SMS login from the login screen through the code screen, reading the sent
 * code back from the test backend to type it in, and checks what gets stored and what each screen
 * reports. openVerify ticks the agreement, enters the phone, taps the button and follows the
 * started screen. It keeps that screen's intent in verifyIntent so a test can later hand the code
 * screen's result back to the login screen by hand. One test swaps the backend for a stub HTTP
 * server on the same port and starts a fresh Backend afterwards.
 */
package com.meltetec.kerme.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.meltetec.kerme.AppTest;
import com.meltetec.kerme.R;
import com.meltetec.kerme.Screen;
import com.meltetec.kerme.backend.Backend;
import com.meltetec.kerme.module.account.AccountManager;
import com.meltetec.kerme.module.base.WebViewActivity;
import com.meltetec.kerme.store.sp.MainSharePref;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** Phone + SMS login and the agreement pages linked from the login screen. */
public class LoginTest extends AppTest {

    /**
     * Eleven digits starting with 1; the refused numbers further down differ from it by a missing
     * digit or a leading 2.
     */
    private static final String PHONE = "13800000001";

    /**
     * Set by openVerify and null until it runs; only the SMS login test reads it, to answer the
     * login screen's request.
     */
    private Intent verifyIntent;

    @Test
    public void smsLoginStoresTheAccountAndClosesBothScreens() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        VerifyActivity verify = openVerify(login, PHONE);
        assertTrue(Screen.visibleTexts(verify).contains("验证码已发送到： +86 " + PHONE));
        // The code is not there at once, so the test polls the backend until one is recorded for
        // this phone before reading it.
        waitFor("the SMS", () -> backend.smsCode(PHONE) != null);

        // No button is tapped: entering the code alone is expected to start the login, which the
        // wait on isFinishing then observes.
        type(verify, backend.smsCode(PHONE));
        waitFor("the login", verify::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
        assertEquals("10001", AccountManager.getInstance().getUserId());
        assertEquals("10001", MainSharePref.getUserInfo().getUserId());
        assertTrue(AccountManager.getInstance().isLogining());

        // Robolectric does not carry the code screen's result back by itself, so the result is
        // delivered to the login screen with the intent captured in openVerify.
        shadowOf(login).receiveResult(verifyIntent, Activity.RESULT_OK, null);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void agreementLinksOpenTheirPages() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        TextView hint = login.findViewById(R.id.agreement_hint_tv);
        ClickableSpan[] links = ((Spanned) hint.getText()).getSpans(0, hint.length(), ClickableSpan.class);
        // Exactly two clickable spans are expected, in text order, matching the two titles below
        // by index.
        assertEquals(2, links.length);
        String[] titles = {"用户协议", "隐私权协议"};
        for (int i = 0; i < links.length; i++) {
            links[i].onClick(hint);
            WebViewActivity page = follow(login);
            assertTrue(Screen.visibleTexts(page).contains(titles[i]));
            WebView web = page.findViewById(R.id.web_view);
            // Both links are expected to load the same address; only the page title tells them
            // apart.
            assertEquals("https://app.example/growth/privacy/", shadowOf(web).getLastLoadedUrl());
        }
    }

    @Test
    public void unTickedAgreementOrBadPhoneOpensNoVerifyScreen() {
        LoginActivity login = launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_phone)).setText(PHONE);
        // The agreement box starts unticked, so this tap is refused even with a valid number.
        tap(login.findViewById(R.id.verify_btn));
        assertEquals("请阅读并同意用户协议和隐私协议", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());

        tap(login.findViewById(R.id.cb_agreement));
        // Cases: empty, ten digits, and eleven digits starting with 2; each must give the same
        // toast and start nothing.
        for (String bad : new String[]{"", "1380000000", "23800000001"}) {
            ((EditText) login.findViewById(R.id.et_phone)).setText(bad);
            tap(login.findViewById(R.id.verify_btn));
            assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(login).getNextStartedActivity());
        }
    }

    @Test
    public void wrongCodeIsRefusedAndTheScreenStays() throws Exception {
        VerifyActivity verify = openVerify(launch(LoginActivity.class), PHONE);
        waitFor("the SMS", () -> backend.smsCode(PHONE) != null);
        String code = backend.smsCode(PHONE);
        // Replaces the sixth character with the next digit modulo 10, so the code keeps its length
        // but surely differs, e.g. 482719 becomes 482710. Assumes a code of at least six
        // characters whose sixth is a digit.
        String wrong = code.substring(0, 5) + (char) ('0' + (code.charAt(5) - '0' + 1) % 10);

        type(verify, wrong);
        waitFor("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(verify.isFinishing());
        // A refused code must leave no login behind and no dialog open.
        assertFalse(AccountManager.getInstance().isLogining());
        assertTrue(Screen.dialogs().isEmpty());
    }

    @Test
    public void resendWaitsForTheCountdownThenSendsANewCode() throws Exception {
        VerifyActivity verify = openVerify(launch(LoginActivity.class), PHONE);
        TextView resend = verify.findViewById(R.id.verify_btn);
        waitFor("the SMS", () -> backend.smsCode(PHONE) != null);
        String first = backend.smsCode(PHONE);
        // Right after sending, the countdown shows 50 to 60 seconds left, depending on how long
        // the SMS wait took.
        assertTrue(resend.getText().toString().matches("重新获取 \\(5\\d\\)|重新获取 \\(60\\)"));
        assertFalse(resend.isClickable());

        // Idling the main looper moves the countdown on without real waiting: after 58 s it shows
        // 0 to 2, and 3 s more (61 in all) ends it and makes the button clickable again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(58));
        assertTrue(resend.getText().toString().matches("重新获取 \\([0-2]\\)"));
        assertFalse(resend.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("重新获取", resend.getText().toString());
        assertTrue(resend.isClickable());

        tap(resend);
        // The tap restarts the countdown at once, so the button is unclickable before the new code
        // arrives.
        assertFalse(resend.isClickable());
        // first was read before the resend; waiting for a different value proves a new code was
        // issued.
        waitFor("a new code", () -> !first.equals(backend.smsCode(PHONE)));
        type(verify, backend.smsCode(PHONE));
        waitFor("the login", verify::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
    }

    /** A success reply without an account is a failed login: no "登录成功", the screens stay. */
    @Test
    public void loginReplyWithoutAnAccountIsNoSuccess() throws Exception {
        // The backend is stopped to free port 18080 for a stub that answers every path with code 0
        // and no account data.
        backend.stop();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18080), 0);
        server.createContext("/", ex -> {
            byte[] body = "{\"code\":\"0\",\"message\":\"success\"}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        try {
            VerifyActivity verify = openVerify(launch(LoginActivity.class), PHONE);
            // Any code works here, as the stub ignores the request.
            type(verify, "123456");
            waitFor("the failure", () -> "登录失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(verify.isFinishing());
            assertFalse(AccountManager.getInstance().isLogining());
        } finally {
            // The stub must stop before the new Backend binds the same port; the field then points
            // at a running backend again.
            server.stop(0);
            backend = new Backend();
            backend.start(18080, 8899);
        }
    }

    /**
     * Precondition: the agreement box is unticked, since the tap must leave it ticked.
     * peekNextStartedActivity leaves the intent queued for follow to open.
     */
    private VerifyActivity openVerify(LoginActivity login, String phone) throws Exception {
        tap(login.findViewById(R.id.cb_agreement));
        assertTrue(((CheckBox) login.findViewById(R.id.cb_agreement)).isChecked());
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        tap(login.findViewById(R.id.verify_btn));
        verifyIntent = shadowOf(login).peekNextStartedActivity();
        return follow(login);
    }

    /**
     * Only sets the text; callers then wait for the screen to react, as no button is pressed.
     */
    private void type(VerifyActivity verify, String code) {
        ((EditText) verify.findViewById(R.id.et_verify_code)).setText(code);
    }
}
