package com.meltetec.kerme.request.bean;

import com.meltetec.kerme.module.main.model.JokerOrderTime;

/**
 * The chat room of an order: who is in it, the booked time and the topic set so far.
 */
public class ResultRoomInfo {
    /**
     * A number here, while JokerOrder carries the room id as text.
     */
    private long roomId;
    private String jokerId;
    // 下单用户
    private String userId;
    private JokerOrderTime orderTime;
    private CurrentTopic currentTopic;
    // 等待接单剩余时间，毫秒
    private long countDown;

    public long getRoomId() {
        return roomId;
    }

    public String getJokerId() {
        return jokerId;
    }

    public String getUserId() {
        return userId;
    }

    public JokerOrderTime getOrderTime() {
        return orderTime;
    }

    public CurrentTopic getCurrentTopic() {
        return currentTopic;
    }

    /**
     * Milliseconds, unlike JokerOrder.countDownTime, which is in seconds. Convert before comparing
     * them.
     */
    public long getCountDown() {
        return countDown;
    }

    public static class CurrentTopic {
        // 话题内容，"0"表示未设置
        private String content;
        // 是否已公开
        private boolean ifPublic;

        public String getContent() {
            return content;
        }

        /**
         * Gson fills ifPublic by field name. The getter's name plays no part in parsing.
         */
        public boolean isIfPublic() {
            return ifPublic;
        }
    }
}
