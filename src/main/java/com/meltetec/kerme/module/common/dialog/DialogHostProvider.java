/*
 * Lets a dialog ask its host to show or hide loading.
 */
package com.meltetec.kerme.module.common.dialog;

public interface DialogHostProvider {

    void hostShowLoading(boolean loading);
}
