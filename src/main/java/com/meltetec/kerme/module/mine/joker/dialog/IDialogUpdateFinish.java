/*
 * Callback interface a host implements so a dialog can tell it that its data and UI have been
 * updated.
 */
package com.meltetec.kerme.module.mine.joker.dialog;

/**
 * Dialog更新数据后UI的回调
 */

public interface IDialogUpdateFinish {
    void onDialogUpdate();
}
