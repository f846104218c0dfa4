package com.meltetec.kerme.request.bean;

import com.meltetec.kerme.module.main.model.JokerOrderTime;

/**
 * An order on the joker's time table; status uses the same values as JokerOrder.
 */
public class TimeOrderBean {
    /**
     * Text here, while JokerOrder.id is a long.
     */
    private String orderId;
    /**
     * An int here, but a long in ResultRoomInfo.
     */
    private int roomId;
    private String status;
    private int price;
    private JokerOrderTime orderTime;

    public String getOrderId() {
        return orderId;
    }

    public int getRoomId() {
        return roomId;
    }

    public String getStatus() {
        return status;
    }

    public int getPrice() {
        return price;
    }

    public JokerOrderTime getOrderTime() {
        return orderTime;
    }
}
