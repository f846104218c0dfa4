/*
 * Holds one titled section of a schedule: a time bucket plus the slot wrappers shown under it,
 * filled through setters and read back through getters.
 */
package com.meltetec.kerme.module.mine.joker.model;

import com.meltetec.kerme.module.main.model.JokerOrderTime;

import java.util.List;

/**
 * 封装时间表
 *
 */
public class TimeTableWrapper {

    private String title;
    private JokerOrderTime timeBucket;
    /**
     * Set as a whole by the setter; the list is neither copied nor checked, so null stays null.
     */
    private List<TimerItemWrapper> timeItems;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public JokerOrderTime getTimeBucket() {
        return timeBucket;
    }

    public void setTimeBucket(JokerOrderTime timeBucket) {
        this.timeBucket = timeBucket;
    }

    public List<TimerItemWrapper> getTimeItems() {
        return timeItems;
    }

    public void setTimeItems(List<TimerItemWrapper> timeItems) {
        this.timeItems = timeItems;
    }
}
