/*
 * Sends real UserApi requests and records what AbstractHttpRxCallback hands to its two overridden
 * methods. The data of a code-zero envelope arrives through onSuccess as JSON text, and any other
 * code arrives through onError with its code and message. A 401 additionally logs the account out
 * and notifies the registered ILoginStateListener. Reply sets done after its other fields, so once
 * a waitFor poll sees done, those fields are already filled.
 */
package com.meltetec.kerme.network.observer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.meltetec.kerme.AppTest;
import com.meltetec.kerme.application.BaseApplication;
import com.meltetec.kerme.module.account.AccountManager;
import com.meltetec.kerme.module.account.AccountStateDispatcher;
import com.meltetec.kerme.module.account.ILoginStateListener;
import com.meltetec.kerme.request.UserApi;
import com.meltetec.kerme.store.sp.MainSharePref;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicInteger;

/** The envelope split every request rests on, through real requests to the stand-in backend. */
public class AbstractHttpRxCallbackTest extends AppTest {

    @Test
    public void codeZeroGivesTheDataAsJsonText() {
        login("13800000001");
        Reply reply = new Reply();
        new UserApi().getUserWalletInfo(null, reply);
        waitFor("wallet", () -> reply.done);
        // code stays null, which proves onError was never called on the success path.
        assertNull(reply.code);
        assertEquals("{\"p\":500}", reply.data);
    }

    @Test
    public void otherCodesGiveCodeAndMessage() {
        Reply refused = new Reply();
        // No login happens before this call. The request asks for a user id that has no account,
        // so the expected answer is a refusal with a message rather than an auth failure.
        new UserApi().getUserInfo(null, refused, "99999");
        waitFor("refusal", () -> refused.done);
        assertEquals("10000000", refused.code);
        assertEquals("用户不存在", refused.message);
    }

    @Test
    public void invalidTokenLogsOutAndTellsTheListeners() {
        login("13800000001");
        // The stored token is replaced with one that was never issued. The account still looks
        // logged in, but the next request is expected to come back as 401.
        AccountManager.getInstance().setToken("stale-token");
        AtomicInteger expired = new AtomicInteger();
        ILoginStateListener listener = new ILoginStateListener() {
            @Override
            public void onLogin() {
            }

            @Override
            public void onLogOut() {
            }

            @Override
            public void onTokenExpired() {
                expired.incrementAndGet();
            }
        };
        AccountStateDispatcher.getInstance().addLoginListener(listener);
        try {
            Reply reply = new Reply();
            new UserApi().getUserWalletInfo(null, reply);
            waitFor("token invalid", () -> reply.done);
            assertEquals("401", reply.code);
            // Exactly one onTokenExpired call is expected for the single failed request.
            assertEquals(1, expired.get());
            assertFalse(AccountManager.getInstance().isLogining());
            assertNull(BaseApplication.getInstance().getToken());
            assertNull(MainSharePref.getUserInfo());
        } finally {
            // The listener is removed in finally because AccountStateDispatcher is a shared
            // singleton. A listener left behind would keep counting in later tests.
            AccountStateDispatcher.getInstance().removeLoginListener(listener);
        }
    }

    private static class Reply extends AbstractHttpRxCallback {
        /**
         * done is volatile so that a write from whichever thread runs the callback is seen by the
         * test thread polling it.
         */
        volatile boolean done;
        String data, code, message;

        @Override
        public void onSuccess(String data) {
            this.data = data;
            done = true;
        }

        @Override
        public void onError(String code, String message) {
            this.code = code;
            this.message = message;
            done = true;
        }
    }
}
