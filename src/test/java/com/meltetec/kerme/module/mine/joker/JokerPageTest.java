package com.meltetec.kerme.module.mine.joker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meltetec.kerme.AppTest;
import com.meltetec.kerme.R;
import com.meltetec.kerme.Screen;
import com.meltetec.kerme.module.chat.activity.ChatActivity;
import com.meltetec.kerme.module.main.MainActivity;

import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The seeded joker on the mine tab, with helpers to reach the tabs' fragments, list rows and calendar cells. */
@Config(qualifiers = "w360dp-h1600dp") // a tall screen, so the lists lay out enough rows
abstract class JokerPageTest extends AppTest {

    /**
     * The phones the backend knows the seeded joker and user by, passed to call and placeOrder.
     */
    static final String JOKER = "13900000001";
    static final String USER = "13800000001";

    ActivityController<MainActivity> controller;
    MainActivity activity;

    /** Logs the joker in, starts the app and opens the mine tab; waits for the profile header. */
    void openMine() {
        login(JOKER);
        privacyAccepted();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // the app greets the joker with the reward for the seeded apprentice first
        View[] accept = new View[1];
        // A one-element array carries the accept button out of the lambda, which can only capture
        // effectively final locals.
        waitFor("reward notice", () -> Screen.dialogs().stream().anyMatch(dialog -> (accept[0] = dialog.findViewById(R.id.accept_btn)) != null));
        tap(accept[0]);
        showMine();
    }

    /** Taps the mine tab; waits for the profile header. */
    void showMine() {
        tap(activity.findViewById(R.id.rbtn_mine));
        // The null check comes first: the header view may not exist yet, and text() would throw on
        // it.
        waitFor("profile", () -> activity.findViewById(R.id.contact_dialog_joker_name_tv) != null
                && "柚子".equals(text(activity.findViewById(R.id.contact_dialog_joker_name_tv))));
    }

    /** Taps a tab of the mine page and answers the fragment it shows. */
    <T extends Fragment> T openTab(int radioId, Class<T> type) {
        tap(activity.findViewById(radioId));
        // Looked up once, right after the tap. If the fragment isn't attached yet, find answers
        // null and the wait below throws.
        T fragment = find(activity.getSupportFragmentManager(), type);
        waitFor("tab shown", () -> fragment.getView() != null && fragment.getView().isShown());
        return fragment;
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        // Searches depth first through nested fragments. Only added fragments are asked for a
        // child manager, since asking a fragment not attached to a host throws.
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return (T) fragment;
            }
            T child = fragment.isAdded() ? find(fragment.getChildFragmentManager(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** A tap a moment after the last one: the app ignores a second tap within 800 ms. */
    void tapLater(View view) {
        // One second is more than the 800 ms the app ignores a repeat tap for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(view);
    }

    static String text(View view) {
        // The view must be a TextView, or the cast throws.
        return ((TextView) view).getText().toString();
    }

    /** The laid-out rows of a list, each as the texts it shows. */
    static List<List<String>> rows(ViewGroup list) {
        List<List<String>> rows = new ArrayList<>();
        // Only laid-out children: rows scrolled out of view are missing.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(Screen.texts(list.getChildAt(i)));
        }
        return rows;
    }


    /** The seeded user books the joker for 15 minutes from that day's hh:mm (topic 101, the joker's first); answers the order id. */
    String placeOrder(LocalDate day, String hhmm) {
        LocalTime from = LocalTime.parse(hhmm);
        // The slot ends 15 minutes after hh:mm, e.g. "01:00" gives 01:00:00 to 01:15:00. LocalTime
        // prints HH:mm when seconds are zero, hence the ":00" appended. A slot from 23:50 wraps to
        // 00:05 on the same date.
        return data(backend.call(USER, "order/placeOrderV3", null, "{\"jokerId\":\"20001\",\"topicList\":[\"101\"],\"orderTimeList\":[{\"from\":\""
                + day + " " + from + ":00\",\"to\":\"" + day + " " + from.plusMinutes(15) + ":00\"}]}")).get("orderId").getAsString();
    }

    /** The chat screen was started for that order (the chat room itself is the chat area's test). */
    void assertChatStartedFor(String orderId) {
        Intent[] chat = new Intent[1];
        waitFor("chat screen", () -> {
            // screens started meanwhile by others (the app's permission requests) are passed over
            for (Intent next; chat[0] == null && (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
                chat[0] = next.getComponent() != null && next.getComponent().getClassName().equals(ChatActivity.class.getName()) ? next : null;
            }
            return chat[0] != null;
        });
        assertEquals(orderId, chat[0].getStringExtra(ChatActivity.EXTRA_ORDER_ID));
        // The room info is checked as text for the booked joker's id.
        assertTrue(chat[0].getStringExtra(ChatActivity.EXTRA_ROOM_INFO).contains("\"jokerId\":\"20001\""));
    }

    /** Runs one API path as that phone's user; answers the reply's data. */
    JsonObject call(String phone, String path, String... keyValues) {
        Map<String, String> params = new HashMap<>();
        // Arguments go in key, value pairs: an odd count throws, and a repeated key keeps its last
        // value.
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        return data(backend.call(phone, path, params, null));
    }

    static JsonObject data(String envelope) {
        JsonObject reply = JsonParser.parseString(envelope).getAsJsonObject();
        // Any code other than "0" fails the test with the whole reply as the message.
        assertTrue(envelope, reply.get("code").getAsString().equals("0"));
        return reply.getAsJsonObject("data");
    }

    /** The laid-out row of a list that shows the text, or null. */
    static View row(RecyclerView list, String text) {
        List<List<String>> rows = rows(list);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).contains(text)) {
                // rows() was built in child order, so index i is child i.
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The first date of the calendar stand-in's month view: six weeks, Monday first, from the week of the 1st. */
    static LocalDate gridStart() {
        LocalDate month = LocalDate.now().withDayOfMonth(1);
        // Back to that week's Monday: a 1st on a Wednesday (3) goes back 2 days.
        return month.minusDays(month.getDayOfWeek() - 1);
    }

    /** Taps a date cell of the calendar stand-in's month view. */
    static void tapDate(View calendar, LocalDate date) {
        // 42 cells, six rows of seven.
        int index = Days.daysBetween(gridStart(), date).getDays();
        assertTrue("date outside the shown grid", index >= 0 && index < 42);
        // Taps the cell's centre. For example, index 9 lands in column 2, row 1, at 2.5/7 of the
        // width and 1.5/6 of the height.
        float x = (index % 7 + 0.5f) * calendar.getWidth() / 7, y = (index / 7 + 0.5f) * calendar.getHeight() / 6;
        long now = SystemClock.uptimeMillis();
        // Down and up at the same time and place make a tap.
        calendar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        calendar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A date a week away that the month grid shows. */
    static LocalDate otherWeek() {
        LocalDate today = LocalDate.now();
        // A week back falls before the grid only when today is in the grid's first row. A week
        // ahead is then in the second row, so inside the grid.
        return today.minusWeeks(1).isBefore(gridStart()) ? today.plusWeeks(1) : today.minusWeeks(1);
    }
}
