/*
 * A plain holder that HeadTitle.setHeadTitle reads. Both values are drawable resource ids and
 * start at 0, so any icon not set is hidden.
 */
package com.meltetec.kerme.uitemplate.title;

/**
 * Icons of a head title; 0 hides the icon.
 */
public class HeadSetting {
    private int leftIcon;
    private int rightIcon;

    public int getLeftIcon() {
        return leftIcon;
    }

    public void setLeftIcon(int leftIcon) {
        this.leftIcon = leftIcon;
    }

    public int getRightIcon() {
        return rightIcon;
    }

    public void setRightIcon(int rightIcon) {
        this.rightIcon = rightIcon;
    }
}
