package com.meltetec.kerme.uitemplate.title;

/**
 * The page that owns a HeadTitle: it says which icons to show and handles their clicks.
 */
public interface IHeadTitleListener {

    HeadSetting getHeadSetting();

    /**
     * Called on a tap on the left icon; doRightOnClick is called for the right one.
     */
    void doLeftOnClick();

    void doRightOnClick();
}
