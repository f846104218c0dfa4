/*
 * Shows a centered single-button notice that the login has expired. All of its text is fixed in
 * the getter overrides, and isCancelAble returns false, so the dialog opts out of cancelling.
 */
package com.meltetec.kerme.module.chat.dialog;

import android.content.Context;

import com.meltetec.kerme.module.common.dialog.CommonConfirmDialog;
import com.meltetec.kerme.module.common.dialog.ISelectDialogHostProvider;

public class ChatTokenInvalidDialog extends CommonConfirmDialog {

    public ChatTokenInvalidDialog(Context context,
        ISelectDialogHostProvider hostProvider) {
        super(context, hostProvider);
        initDialog();
    }

    @Override protected String getTitle() {
        return "登录过期";
    }

    @Override protected String getContent() {
        return "您的登录状态已经过期，请重新登录";
    }

    @Override protected boolean isShowPassive() {
        return false;
    }

    @Override
    protected boolean isCenter() {
        return true;
    }

    @Override protected boolean isCancelAble() {
        return false;
    }

}
