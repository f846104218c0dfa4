/*
 * Host callbacks for a dialog's positive and passive buttons.
 */
package com.meltetec.kerme.module.common.dialog;

public interface ISelectDialogHostProvider {

    void onPositive();

    void onPassive();
}
