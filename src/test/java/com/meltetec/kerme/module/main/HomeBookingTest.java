/*
 * Runs guest and booking flows from the home cards: a card is swiped into view and a dialog is
 * opened from it. Its buttons are tapped, and the started screen is checked through its captured
 * intent, then built and shown by opens. Results are also read back from the test backend, such as
 * the wallet balance after paying. The backend is changed mid-test through calls made as a joker's
 * phone, to force a refused order or a joker with no topics. openContact is shared and leaves the
 * contact dialog loaded with one time segment, the state the other steps start from.
 */
package com.meltetec.kerme.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meltetec.kerme.AppTest;
import com.meltetec.kerme.R;
import com.meltetec.kerme.Screen;
import com.meltetec.kerme.module.chat.activity.ChatActivity;
import com.meltetec.kerme.module.chat.activity.ChatWaitingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

/**
 * Watching a live room as a guest and booking a joker, from the home cards to the chat
 * screens; the 1..4 time segments, the not-enough-coins path to the pay dialog and a refused order.
 */
public class HomeBookingTest extends AppTest {

    @Test
    public void guestWatchingALiveRoomStartsTheChatRoom() {
        // This account is the one whose wallet is read back after the watch.
        login("13800000001");
        MainActivity activity = home();
        View card = HomeFragmentTest.swipeTo(activity, "老周");
        assertEquals("128", text(card, R.id.room_hot_tv));
        tap(card.findViewById(R.id.room_onlooker_tv));
        Dialog looker = Screen.dialogWith(R.id.onlooker_btn);
        assertEquals("三十岁转行还来得及吗", text(looker, R.id.topic_content_tv));

        tap(looker.findViewById(R.id.onlooker_btn));
        // The dialog closing marks that the order went through; only then is the started intent
        // read.
        waitFor("the chat room", () -> !looker.isShowing());
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals("1000002", chat.getStringExtra(ChatActivity.EXTRA_ORDER_ID));
        assertTrue(chat.getStringExtra(ChatActivity.EXTRA_ROOM_INFO).contains("\"roomId\":500001"));
        // The chat screen gets the order id, room data as JSON and a user signature through
        // extras.
        assertFalse(chat.getStringExtra(ChatActivity.EXTRA_USER_SIGN).isEmpty());
        // Watching costs this account 10 coins: 490 left of the 500 shown in the booking
        // confirmation.
        assertTrue(backend.call("13800000001", "user/wallet/info", null, null).contains("\"p\":490"));
        opens(ChatActivity.class, chat, "老周", "三十岁转行还来得及吗");
    }

    @Test
    public void bookingGoesThroughConfirmAndDiscountToTheWaitingRoom() {
        login("13800000001");
        MainActivity activity = home();
        HomeFragmentTest.swipeTo(activity, "柚子");
        Dialog contact = openContact(activity);
        // The price loads after the dialog shows, so the test waits for it rather than reading it
        // at once.
        waitFor("the price", () -> "¥30".equals(text(contact, R.id.contact_dialog_unit_price_tv)));
        assertTrue(Screen.visibleTexts(null).containsAll(Arrays.asList("柚子", "24岁", "女，上海", "异地恋怎么坚持", "最近在追的剧")));

        tap(contact.findViewById(R.id.dialog_contact_begin_call_ll));
        // Two confirmations follow the call button, the balance check and then the boost discount,
        // each answered with its positive button.
        waitFor("the order confirmation", () -> Screen.visibleTexts(null).contains("当前余额 500K 币，确定支付 30K 币进行话题语音互动吗？"));
        tap(Screen.dialogWith(R.id.dialog_positive_btn).findViewById(R.id.dialog_positive_btn));
        // 100 of the 300 boost coins buy 20% off, so the 30-coin price becomes 24 and the wallet
        // falls from 500 to 476.
        waitFor("the discount notice", () -> Screen.visibleTexts(null)
                .contains("您有300助力币,本单将消耗100助力币，获得8折优惠，本月还剩余3次助力币折扣机会可供提供使用。"));
        tap(Screen.dialogWith(R.id.dialog_positive_btn).findViewById(R.id.dialog_positive_btn));

        waitFor("the waiting room", () -> !contact.isShowing());
        // The waiting room gets the same order id as in the chat test, but room 500002.
        Intent waiting = shadowOf(activity).getNextStartedActivity();
        assertEquals("1000002", waiting.getStringExtra(ChatWaitingActivity.EXTRA_ROOM_ORDER_ID));
        assertTrue(waiting.getStringExtra(ChatWaitingActivity.EXTRA_ROOM_INFO).contains("\"roomId\":500002"));
        // 30 coins at 8/10 with the boost discount
        assertTrue(backend.call("13800000001", "user/wallet/info", null, null).contains("\"p\":476"));
        // opens builds the waiting screen from this intent, as the test does not start it by
        // itself.
        opens(ChatWaitingActivity.class, waiting, "柚子", "等待对方接单");
    }

    @Test
    public void timeSegmentsGoFromOneToFourAndBack() {
        login("13800000001");
        Dialog contact = openContact(home());
        RecyclerView times = contact.findViewById(R.id.dialog_contact_time_rcy);
        View minus = contact.findViewById(R.id.dialog_contact_time_sub_ll);
        View plus = contact.findViewById(R.id.dialog_contact_time_sub_add);
        // With one segment, removing is disabled.
        assertFalse(minus.isClickable());
        for (int count = 2; count <= 4; count++) {
            tap(plus);
            // Copied into an effectively final local, as the lambda cannot capture the changing
            // loop counter.
            int shown = count;
            waitFor(count + " segments", () -> times.getChildCount() == shown);
        }
        // Four is the upper limit; once it is reached, adding is disabled.
        assertFalse(plus.isClickable());
        assertEquals("4", text(times.getChildAt(3), R.id.dialog_contact_time_count_tv));
        // each row shows the start as H:mm
        assertTrue(text(times.getChildAt(0), R.id.contact_dialog_time_start_tv).matches("\\d{1,2}:\\d\\d"));
        for (int count = 3; count >= 1; count--) {
            tap(minus);
            int shown = count;
            waitFor(count + " segments", () -> times.getChildCount() == shown);
        }
        // Back at one, removing is disabled again and adding is enabled.
        assertFalse(minus.isClickable());
        assertTrue(plus.isClickable());
    }

    @Test
    public void notEnoughCoinsToWatchOpensThePayDialog() {
        // This account's coin balance shows as 0 in the pay dialog.
        login("13800000002");
        MainActivity activity = home();
        tap(HomeFragmentTest.swipeTo(activity, "老周").findViewById(R.id.room_onlooker_tv));
        tap(Screen.dialogWith(R.id.onlooker_btn).findViewById(R.id.onlooker_btn));
        // The pay dialog opens instead of the chat room, with a toast asking to top up.
        waitFor("the pay dialog", () -> Screen.dialogWith(R.id.pay_btn) != null);
        assertEquals("K币余额不足，请先充值", ShadowToast.getTextOfLatestToast());
        assertEquals("0", text(Screen.dialogWith(R.id.pay_btn), R.id.all_coin_num_tv));
    }

    @Test
    public void aRefusedOrderClosesTheContactDialog() {
        login("13800000001");
        MainActivity activity = home();
        HomeFragmentTest.swipeTo(activity, "柚子");
        Dialog contact = openContact(activity);
        // the joker stops taking orders meanwhile
        backend.call("13900000001", "joker/setJokerStatus", Collections.singletonMap("isRest", "true"), null);
        // The refusal comes only when the order is placed, after the dialog already showed a
        // bookable segment.
        tap(contact.findViewById(R.id.dialog_contact_begin_call_ll));
        waitFor("the dialog to close", () -> !contact.isShowing());
        assertEquals("所选时间段已不可预约，请重新选择", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bookingAJokerWithoutTopicsStopsAndHidesTheLoading() {
        // 柚子 has deleted all her topic categories
        JsonObject topics = JsonParser.parseString(backend.call("13900000001", "joker/topic/list",
                Collections.singletonMap("jokerId", "20001"), null)).getAsJsonObject().getAsJsonObject("data");
        // Each root topic holds its second-level categories under subTopic; each one is deleted by
        // id as the joker, before the user logs in.
        for (JsonElement root : topics.getAsJsonArray("topicList")) {
            for (JsonElement category : root.getAsJsonObject().getAsJsonArray("subTopic")) {
                backend.call("13900000001", "joker/topic/second/delete",
                        Collections.singletonMap("id", category.getAsJsonObject().get("id").getAsString()), null);
            }
        }
        // Login and launch come after the deletions, so the home page loads the joker without
        // topics.
        login("13800000001");
        MainActivity activity = home();
        HomeFragmentTest.swipeTo(activity, "柚子");
        Dialog contact = openContact(activity);
        tap(contact.findViewById(R.id.dialog_contact_begin_call_ll));
        waitFor("the order confirmation", () -> Screen.visibleTexts(null).contains("当前余额 500K 币，确定支付 30K 币进行话题语音互动吗？"));
        tap(Screen.dialogWith(R.id.dialog_positive_btn).findViewById(R.id.dialog_positive_btn));
        waitFor("the discount notice", () -> Screen.visibleTexts(null).contains("您有300助力币,本单将消耗100助力币，获得8折优惠，本月还剩余3次助力币折扣机会可供提供使用。"));
        tap(Screen.dialogWith(R.id.dialog_positive_btn).findViewById(R.id.dialog_positive_btn));
        // Checked at once after the last tap, with no wait: the toast and the absence of the
        // loading text must already hold.
        assertEquals("请至少选择一个话题", ShadowToast.getTextOfLatestToast());
        assertFalse(Screen.visibleTexts(null).contains("加载中"));
        // The booking stops with the contact dialog still open.
        assertTrue(contact.isShowing());
    }

    private MainActivity home() {
        privacyAccepted();
        return launch(MainActivity.class);
    }

    /** Taps 呼Ta on the card shown; answers the contact dialog once it shows one time segment. */
    public static Dialog openContact(MainActivity activity) {
        RecyclerView cards = activity.findViewById(R.id.card_rcy);
        Screen.waitFor("home cards", () -> cards.getChildCount() > 0);
        activity.findViewById(R.id.home_contact_ll).performClick();
        Dialog contact = Screen.dialogWith(R.id.dialog_contact_begin_call_ll);
        RecyclerView times = contact.findViewById(R.id.dialog_contact_time_rcy);
        // Waiting for the single time segment means the dialog's data has loaded; the segment test
        // counts up from this one.
        Screen.waitFor("one time segment", () -> times.getChildCount() == 1);
        return contact;
    }

    /** The started screen opens and shows the texts; it is closed again. */
    private <T extends Activity> void opens(Class<T> type, Intent intent, String... texts) {
        // The intent must name the expected screen before it is built.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The screen is built and run up to resumed from the captured intent, since the test never
        // starts it.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        waitFor(type.getSimpleName(), () -> Screen.visibleTexts(screen.get()).containsAll(Arrays.asList(texts)));
        // Driving it through pause, stop and destroy closes it so it does not linger into later
        // checks.
        screen.pause().stop().destroy();
    }


    /**
     * Two overloads, as View and Dialog each have findViewById but share no type.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
