package com.meltetec.kerme.module.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import com.meltetec.kerme.AppTest;
import com.meltetec.kerme.R;
import com.meltetec.kerme.Screen;
import com.meltetec.kerme.common.model.eventbus.WalletInfoRefreshEvent;
import com.meltetec.kerme.module.main.HomeBookingTest;
import com.meltetec.kerme.module.main.MainActivity;
import com.meltetec.kerme.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;

/**
 * Recharge: the pay dialog a booking without enough coins opens, the order handed to WeChat, and
 * WeChat's answer through the pay callback screen (no run pays: the tests answer as WeChat would).
 */
public class PayDialogTest extends AppTest {

    @Test
    public void aPaidOrderShowsSuccessAndTheNewBalance() throws Exception {
        // The helper leaves the pay dialog open: account 13800000004 holds 100 coins and the
        // booking costs 200 a segment, so the booking cannot be paid.
        MainActivity activity = payDialogAfterBookingWithTooFewCoins();
        Dialog pay = Screen.dialogWith(R.id.pay_btn);
        // The balance shows 100 only once the wallet request has answered, so this waits instead
        // of asserting right away.
        waitFor("the balance", () -> "100".equals(text(pay, R.id.all_coin_num_tv)));
        assertTrue(Screen.visibleTexts(null).containsAll(Arrays.asList("33", "66", "88", "108", "388", "588")));

        tap(pay.findViewById(R.id.pay_btn));
        // the recharge order goes to WeChat, which is not installed here
        waitFor("the pay request", () -> ShadowLog.getLogsForTag("Kermi_Pay").size() > 0);

        // Register before WeChat answers, or the refresh event posted on success is missed.
        Wallet wallet = new Wallet();
        EventBus.getDefault().register(wallet);
        try {
            // meanwhile the account spends 10 coins on another phone
            backend.call("13800000004", "order/placeGuestOrderV3", Collections.singletonMap("roomId", "500001"), null);
            weChatAnswers(activity, BaseResp.ErrCode.ERR_OK);
            waitFor("the result", () -> Screen.visibleTexts(null).containsAll(Arrays.asList("充值成功", "您已成功完成购买")));
            waitFor("the new balance", () -> "90".equals(text(pay, R.id.all_coin_num_tv)));
            // the mine page hears of it too
            assertEquals(90, wallet.money);
        } finally {
            // Unregister in finally so this subscriber does not stay on the default bus when the
            // test fails.
            EventBus.getDefault().unregister(wallet);
        }
    }

    @Test
    public void aCancelledPaymentShowsNothingAndAFailedOneSaysSo() throws Exception {
        MainActivity activity = payDialogAfterBookingWithTooFewCoins();
        tap(Screen.dialogWith(R.id.pay_btn).findViewById(R.id.pay_btn));
        weChatAnswers(activity, BaseResp.ErrCode.ERR_USER_CANCEL);
        // A cancel brings nothing to wait for, so the test settles for 300 ms and then checks that
        // no result dialog came up.
        Screen.settle(300);
        assertNull(Screen.dialogWith(R.id.dialog_confirm_title));

        // This second answer goes to the same open pay dialog. Only a non-cancel error should
        // bring the failure notice.
        weChatAnswers(activity, BaseResp.ErrCode.ERR_COMM);
        waitFor("the failure", () -> Screen.visibleTexts(null).containsAll(Arrays.asList("充值失败", "请稍后再次尝试")));
    }

    /** 13800000004 has 100 coins; the first card's joker (大熊) costs 200 a segment. */
    private MainActivity payDialogAfterBookingWithTooFewCoins() {
        login("13800000004");
        privacyAccepted();
        MainActivity activity = launch(MainActivity.class);
        tap(HomeBookingTest.openContact(activity).findViewById(R.id.dialog_contact_begin_call_ll));
        waitFor("the pay dialog", () -> Screen.dialogWith(R.id.pay_btn) != null);
        return activity;
    }

    /** WeChat's answer after a payment, sent the way WeChat sends it: its SDK's message channel to the pay callback screen. */
    private void weChatAnswers(Activity from, int errCode) throws Exception {
        // Only errCode decides the outcome here; every other PayResp field keeps its default.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = from.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = bundle;
        MMessageActV2.send(from, args);
        // After handling the answer, the callback screen must finish itself.
        assertTrue(follow(from).isFinishing());
    }

    public static class Wallet {
        /**
         * -1 means no event arrived, so the check for 90 also fails when the event never came.
         */
        int money = -1;

        @Subscribe
        public void onWalletInfoRefresh(WalletInfoRefreshEvent event) {
            money = event.getMoney();
        }
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
