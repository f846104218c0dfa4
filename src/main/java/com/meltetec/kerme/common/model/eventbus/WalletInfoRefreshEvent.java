package com.meltetec.kerme.common.model.eventbus;

/**
 * Posted with the wallet balance each time it is fetched.
 */
public class WalletInfoRefreshEvent {
    /**
     * Set only by the constructor; the event has no setter.
     */
    private int money;

    public WalletInfoRefreshEvent(int money) {
        this.money = money;
    }

    public int getMoney() {
        return money;
    }
}
