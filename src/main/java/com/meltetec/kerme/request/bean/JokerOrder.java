package com.meltetec.kerme.request.bean;

import android.os.SystemClock;

import com.meltetec.kerme.module.main.model.JokerOrderTime;

import java.util.List;

/**
 * One order in the order lists. status is one of notAccepted, accepted, inProgress, canceled,
 * exceptionTerminated, notComment, commented, done; the times are display texts.
 */
public class JokerOrder {
    private long id;
    private String status;
    /**
     * Text here, while TimeOrderBean and ResultRoomInfo carry the room id as a number.
     */
    private String roomId;
    // 下单用户
    private UserBean user;
    private List<TopicBean> topicList;
    private List<JokerOrderTime> orderTimeList;
    // 价格
    private int price;
    // 接单倒计时，秒
    private long countDownTime;
    // When this order was read (SystemClock.elapsedRealtime()), the time countDownTime counts from;
    // not part of the JSON.
    private transient long readTime = SystemClock.elapsedRealtime();
    private String payTime;
    private String acceptTime;
    private String canceledTime;
    private String exceptionTerminatedTime;
    // 评价分数 1-5
    private int rank;
    // 评价内容
    private String comment;

    public long getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public UserBean getUser() {
        return user;
    }

    public List<TopicBean> getTopicList() {
        return topicList;
    }

    public List<JokerOrderTime> getOrderTimeList() {
        return orderTimeList;
    }

    public int getPrice() {
        return price;
    }

    /**
     * Seconds left at readTime. The remaining time is this minus the seconds elapsed since
     * readTime, e.g. 60 read 15 s ago leaves 45.
     */
    public long getCountDownTime() {
        return countDownTime;
    }

    /**
     * Uses elapsedRealtime, so compare it only with that same clock. It is unaffected by
     * wall-clock changes.
     */
    public long getReadTime() {
        return readTime;
    }

    /**
     * Display text as sent. Null when the reply leaves it out.
     */
    public String getPayTime() {
        return payTime;
    }

    public String getAcceptTime() {
        return acceptTime;
    }

    public String getCanceledTime() {
        return canceledTime;
    }

    public String getExceptionTerminatedTime() {
        return exceptionTerminatedTime;
    }

    /**
     * 0 when the reply leaves it out, which is outside the 1-5 scale.
     */
    public int getRank() {
        return rank;
    }

    public String getComment() {
        return comment;
    }
}
