/*
 * Single confirm callback that a host implements for confirm dialogs.
 */
package com.meltetec.kerme.module.common.dialog;

public interface IConfirmDialogHostProvider {

    void onConfirm();
}
