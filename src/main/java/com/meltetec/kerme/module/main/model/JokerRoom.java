/*
 * Plain bean for a room's state: its string id, an int hot value, the current topic text and a
 * long remaining time, each with a getter and setter.
 */
package com.meltetec.kerme.module.main.model;

public class JokerRoom {
    private String roomId;
    private int hot;
    private String currentTopic;
    /**
     * Kept as a long; this class does not fix the unit of the remaining time.
     */
    private long leftTime;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public int getHot() {
        return hot;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    public String getCurrentTopic() {
        return currentTopic;
    }

    public void setCurrentTopic(String currentTopic) {
        this.currentTopic = currentTopic;
    }

    public long getLeftTime() {
        return leftTime;
    }

    public void setLeftTime(long leftTime) {
        this.leftTime = leftTime;
    }
}
