/*
 * Tests the normal user's mine page inside MainActivity. openMine logs in, builds the activity
 * through a controller kept in a field so tests can pause and resume it, opens the mine tab, and
 * waits until the nickname and a nonzero balance show. The tests read header texts by id, drive
 * the recharge and invitation dialogs, and compare what is shown with answers fetched from the
 * backend for the same phone. The recharge test plays WeChat's part by launching the app's pay
 * result activity with a built intent. spend places an order outside the UI, so the balance
 * changes without the page knowing.
 */
package com.meltetec.kerme.module.mine.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meltetec.kerme.AppTest;
import com.meltetec.kerme.R;
import com.meltetec.kerme.Screen;
import com.meltetec.kerme.module.main.MainActivity;
import com.meltetec.kerme.module.settings.SettingsActivity;
import com.meltetec.kerme.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** The normal user's mine page header, balance, recharge, invitations and settings. */
public class UserMineTest extends AppTest {

    private static final String USER = "13800000001";

    /**
     * openMine sets this. Pausing and resuming it drives the mine page's refresh on resume.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Test
    public void headerShowsProfileAndBalanceAgainOnResume() {
        openMine();
        assertEquals("阿杰", text(R.id.user_nickname_tv));
        assertEquals("ID 10001", text(R.id.user_id_tv));
        assertEquals("500", text(R.id.user_coin_count_tv));

        // The order is placed on the backend, so the page cannot know yet. Only the pause and
        // resume cycle below can bring the lower balance on screen.
        spend(USER);
        // The expected value is whatever the wallet reports after spending, not a fixed number.
        int left = coins(USER);
        controller.pause().resume();
        waitFor("the new balance", () -> text(R.id.user_coin_count_tv).equals(String.valueOf(left)));
    }

    @Test
    public void rechargeResultRefreshesTheBalance() {
        openMine();
        tap(main.findViewById(R.id.recharge_btn));
        Dialog pay = Screen.dialogWith(R.id.pay_btn);
        assertEquals("500", ((TextView) pay.findViewById(R.id.all_coin_num_tv)).getText().toString());
        RecyclerView packages = pay.findViewById(R.id.pay_rcy);
        // The six packages fill in after a load, so the count is polled.
        waitFor("the packages", () -> packages.getChildCount() == 6);
        // Each package card yields three texts: the amount, the unit and the price.
        assertEquals(List.of("33", "K币", "¥33", "66", "K币", "¥66", "88", "K币", "¥88", "108", "K币", "¥108",
                "388", "K币", "¥388", "588", "K币", "¥588"), texts(packages));
        // Child 1 is the second package, 66, the amount the recharge wait below expects.
        tap(packages.getChildAt(1).findViewById(R.id.pay_item_card_layout));
        tap(pay.findViewById(R.id.pay_btn));

        // WeChat takes the payment, the server is told, then WeChat hands the result to the app
        waitFor("the recharge request", () -> backend.payRecharge(USER) == 66);
        launch(WXPayEntryActivity.class, weChatPayResult(BaseResp.ErrCode.ERR_OK));
        waitFor("the result", () -> Screen.visibleTexts(null).contains("充值成功"));
        // 500 plus the 66 recharged gives 566, shown both in the header and in the pay dialog that
        // is still open.
        waitFor("the new balance", () -> text(R.id.user_coin_count_tv).equals("566"));
        assertEquals("566", ((TextView) pay.findViewById(R.id.all_coin_num_tv)).getText().toString());
    }

    @Test
    public void invitationDialogShowsCodeBoostCoinsDiscountsAndInvitees() {
        openMine();
        tap(main.findViewById(R.id.user_invitation_btn));
        // Waiting for the boost coin text means the invitation info has answered before the dialog
        // is looked up.
        Screen.waitFor("the invitation info", () -> Screen.visibleTexts(null).contains("拥有 300 助力币"));
        Dialog dialog = Screen.dialogWith(R.id.invitation_rcy);
        // The code is fetched from the backend, not fixed, so the assertions hold whatever code
        // the user has.
        String code = data(backend.call(USER, "share/user/info", null, null)).get("invitationCode").getAsString();
        List<String> texts = Screen.visibleTexts(null);
        assertTrue(texts.toString(), texts.contains("邀请码 " + code));
        // The discount text is a single TextView whose two lines are joined by a newline.
        assertTrue(texts.contains("您可以在下单时使用助力币来获得消费折扣\n本月剩余3次折扣使用"));
        RecyclerView invitees = dialog.findViewById(R.id.invitation_rcy);
        waitFor("the invitees", () -> invitees.getChildCount() == 2);
        // 86,400,000 ms is one day, so day is yesterday's date as yyyy-MM-dd in the default time
        // zone.
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86_400_000L));
        // Only 小雨 is checked for commission and invitation time. 木子 is checked only for name and
        // id.
        for (String seen : new String[]{"小雨", "获得¥100佣金", "ID: 10002", "邀请时间：" + day, "木子", "ID: 10003"}) {
            assertTrue(seen + " in " + texts(invitees), texts(invitees).contains(seen));
        }

        tap(dialog.findViewById(R.id.invitation_code_copy_btn));
        assertEquals("已成功复制到粘贴板", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // The first item of the copied clip holds the bare code, without the label shown beside
        // it.
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void settingsOpenFromTheHeaderIcon() {
        openMine();
        // shown returns only a visible match, so a view with the same id in a hidden part of the
        // window is skipped.
        tap(shown(main.getWindow().getDecorView(), R.id.head_title_right_iv));
        // getNextStartedActivity returns the intent the activity asked to start, without running
        // that activity.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
    }

    // ---- helpers

    private void openMine() {
        login(USER);
        privacyAccepted();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        tap(main.findViewById(R.id.rbtn_mine));
        // A balance of 0 counts as not yet loaded, so this wait presumes the user starts with
        // coins.
        waitFor("the profile", () -> text(R.id.user_nickname_tv).length() > 0 && !text(R.id.user_coin_count_tv).equals("0"));
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search that returns the first shown view with the id. A view that is not shown
     * ends the search of its whole subtree, and null means there was no match.
     */
    private static View shown(View view, int id) {
        if (!view.isShown()) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Collects the texts of the list's attached children only, in child order, so rows outside the
     * laid-out area are not included.
     */
    private static List<String> texts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.addAll(Screen.texts(list.getChildAt(i)));
        }
        return texts;
    }



    /** The intent WeChat starts the app's pay result screen with. */
    private Intent weChatPayResult(int errCode) {
        // The response carries only the error code, and toBundle writes it into extras in the
        // SDK's format.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        // Besides the response, the extras give the message content, the SDK version, WeChat's
        // package, a token and a checksum. The command type marks the intent as a pay result.
        String content = "weixin://pay", wechat = "com.tencent.mm";
        return new Intent(main, WXPayEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", wechat)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, wechat))
                .putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_PAY_BY_WX);
    }

    // ---- the other side, through the stand-in backend

    /** The phone's user books the joker's next free 15 minutes elsewhere (another phone of theirs). */
    private void spend(String phone) {
        // Takes the first free slot of joker 20001 for one segment. The slot JSON is sent back
        // unchanged inside the order body.
        JsonObject slot = data(backend.call(phone, "joker/timetable/availableTimeList", Map.of("jokerId", "20001", "segmentCount", "1"), null))
                .getAsJsonArray("orderTimeList").get(0).getAsJsonObject();
        String body = "{\"jokerId\":\"20001\",\"orderTimeList\":[" + slot + "],\"topicList\":[]}";
        // The answer is not checked here. coins then reads whatever balance is left.
        backend.call(phone, "order/placeOrderV3", null, body);
    }

    private int coins(String phone) {
        return data(backend.call(phone, "user/wallet/info", null, null)).get("p").getAsInt();
    }

    private static JsonObject data(String envelope) {
        // Unwraps the data member of a backend answer. This fails if the answer is not a JSON
        // object.
        return JsonParser.parseString(envelope).getAsJsonObject().getAsJsonObject("data");
    }
}
