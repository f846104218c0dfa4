/*
 * Wraps one slot of a time table with its position, a state code and an optional order record,
 * where the state is meant to be one of the four TYPE constants below.
 */
package com.meltetec.kerme.module.mine.joker.model;

import com.meltetec.kerme.request.bean.TimeOrderBean;

public class TimerItemWrapper  {

    private int index;
    /**
     * Expected to hold TYPE_IDEL, TYPE_OCCUPY, TYPE_DISABLE or TYPE_SELECTED, but neither the
     * constructors nor setType check the range.
     */
    private int type;
    private TimeOrderBean timeOrderBean;

    /**
     * 空闲(是可设置休息时间，)
     */
    public static final int TYPE_IDEL = 0;
    /**
     * 被约(不是可设置休息时间)
     */
    public static final int TYPE_OCCUPY = 1;
    /**
     * 不能约也不能设置休息时间
     */
    public static final int TYPE_DISABLE = 2;

    /**
     * 选中状态
     */
    public static final int TYPE_SELECTED = 3;

    /**
     * Leaves timeOrderBean null, for slots with no order attached.
     */
    public TimerItemWrapper(int index, int type) {
        this.index = index;
        this.type = type;
    }

    /**
     * Use this form when the slot has an order record to carry along.
     */
    public TimerItemWrapper(int index, int type, TimeOrderBean timeOrderBean) {
        this.index = index;
        this.type = type;
        this.timeOrderBean = timeOrderBean;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public TimeOrderBean getTimeOrderBean() {
        return timeOrderBean;
    }

    public void setTimeOrderBean(TimeOrderBean timeOrderBean) {
        this.timeOrderBean = timeOrderBean;
    }
}
