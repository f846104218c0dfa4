/*
 * Asks the user for storage access, for picking an avatar from the local photo album, by giving
 * CommonConfirmDialog a fixed title and body text and returning true from isShowPassive. The
 * constructor hands context and host to the superclass and then calls initDialog.
 */
package com.meltetec.kerme.module.mine.user.dialog;

import android.content.Context;

import com.meltetec.kerme.module.common.dialog.CommonConfirmDialog;
import com.meltetec.kerme.module.common.dialog.ISelectDialogHostProvider;

public class PermissionStoreDialog extends CommonConfirmDialog {

    public PermissionStoreDialog(Context context, ISelectDialogHostProvider iSelectDialogHostProvider) {
        super(context, iSelectDialogHostProvider);
        // Called only after the superclass constructor returns, so the overridden getters below
        // are ready when the dialog is built.
        initDialog();
    }

    @Override
    protected String getContent() {
        return "当您使用APP时，从本地相册选择照片作为头像时访问存储权限。不授权上述权限，不影响APP其他功能使用。\n是否允许“嗑迷”访问您设备上的照片和媒体内容?";
    }

    @Override
    protected String getTitle() {
        return "存储权限申请";
    }

    @Override
    protected boolean isShowPassive() {
        return true;
    }
}
