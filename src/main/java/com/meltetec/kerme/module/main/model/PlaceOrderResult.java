package com.meltetec.kerme.module.main.model;

/**
 * The order and room created by placing an order; 0 means none was created.
 */
public class PlaceOrderResult {
    /**
     * Both ids stay 0 when the reply leaves them out, which reads as "none created".
     */
    private long orderId;
    private long roomId;

    public long getOrderId() {
        return orderId;
    }

    public long getRoomId() {
        return roomId;
    }
}
