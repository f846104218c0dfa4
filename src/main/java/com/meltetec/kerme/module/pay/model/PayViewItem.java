/*
 * Plain holder that pairs a coin count with a price, both ints, read and written through getters
 * and setters.
 */
package com.meltetec.kerme.module.pay.model;

public class PayViewItem {
    /**
     * 金币数量
     */
    private int coinNum;
    /**
     * 价格
     */
    private int price;

    public int getCoinNum() {
        return coinNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
