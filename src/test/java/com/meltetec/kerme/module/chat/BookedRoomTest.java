package com.meltetec.kerme.module.chat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meltetec.kerme.AppTest;
import com.meltetec.kerme.common.util.JsonUtils;
import com.meltetec.kerme.module.chat.activity.ChatWaitingActivity;
import com.meltetec.kerme.request.bean.ResultRoomInfo;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.time.LocalDate;
import java.util.Map;

/**
 * Helpers of the waiting-room and chat-room tests: the seeded user books the seeded joker 20001 for
 * tomorrow 10:00-10:15, and the waiting room is opened with the intent the app builds after booking.
 */
abstract class BookedRoomTest extends AppTest {

    static final String USER = "13800000001", JOKER = "13900000001";

    String orderId, sign;
    JsonObject roomInfo;

    /** Places the order as HomeJokerContactDialog does, then asks for the sign and the room as it does. */
    void book() {
        login(USER);
        JsonObject topics = data(backend.call(USER, "joker/topic/list", Map.of("jokerId", "20001"), null));
        // The topic id sits three levels down: the first topic, its first sub-topic, and that
        // sub-topic's first sub-topic.
        String topicId = topics.getAsJsonArray("topicList").get(0).getAsJsonObject().getAsJsonArray("subTopic").get(0)
                .getAsJsonObject().getAsJsonArray("subTopic").get(0).getAsJsonObject().get("id").getAsString();
        // Tomorrow keeps the slot in the future at any time of day. LocalDate prints as
        // yyyy-MM-dd, the date part the order times use.
        LocalDate day = LocalDate.now().plusDays(1);
        JsonObject order = data(backend.call(USER, "order/placeOrderV3", null, "{\"jokerId\":\"20001\",\"topicList\":[\"" + topicId
                + "\"],\"orderTimeList\":[{\"from\":\"" + day + " 10:00:00\",\"to\":\"" + day + " 10:15:00\"}]}"));
        orderId = order.get("orderId").getAsString();
        // The sign is the "s" member of the reply's data.
        sign = data(backend.call(USER, "room/rtc/sg", Map.of("orderId", orderId), null)).get("s").getAsString();
        roomInfo = data(backend.call(USER, "room/info", Map.of("roomId", order.get("roomId").getAsString()), null));
    }

    /** The intent ChatWaitingActivity.jumpChatWaitingActivity builds for the booked room (from the booking screen). */
    Intent waitingIntent() {
        // A plain activity stands in for the booking screen; only the intent it starts is used.
        Activity booking = Robolectric.buildActivity(Activity.class).create().get();
        ChatWaitingActivity.jumpChatWaitingActivity(booking, JsonUtils.jsonToBean(roomInfo.toString(), ResultRoomInfo.class), sign, orderId);
        return shadowOf(booking).getNextStartedActivity();
    }

    /**
     * Waits until the server's SC_ENTER_ROOM reached the presenter of that tag: the socket is a process-wide
     * singleton, so its connected flag may still tell of an earlier test's backend.
     */
    void waitEntered(String presenterTag) {
        // Any SC_ENTER_ROOM line logged under this tag during this test counts.
        waitFor("room entered (" + presenterTag + ")", () -> ShadowLog.getLogsForTag(presenterTag).stream()
                .anyMatch(log -> log.msg.contains("SC_ENTER_ROOM")));
    }

    String orderStatus() {
        for (var order : data(backend.call(USER, "order/user/list", Map.of("status", "all"), null)).getAsJsonArray("content")) {
            if (order.getAsJsonObject().get("id").getAsString().equals(orderId)) {
                return order.getAsJsonObject().get("status").getAsString();
            }
        }
        // Null when the order is not in the buyer's list.
        return null;
    }

    static JsonObject data(String envelope) {
        // Only the data member is returned; the reply's code is not checked here.
        return JsonParser.parseString(envelope).getAsJsonObject().getAsJsonObject("data");
    }
}
