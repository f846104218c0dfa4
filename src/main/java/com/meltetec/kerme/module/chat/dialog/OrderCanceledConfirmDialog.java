/*
 * Shows a centered, non-cancellable, single-button notice that the topic owner cancelled the order
 * and that the amount paid goes back to the user's account. All of its text is fixed in the getter
 * overrides.
 */
package com.meltetec.kerme.module.chat.dialog;

import android.content.Context;

import com.meltetec.kerme.module.common.dialog.CommonConfirmDialog;
import com.meltetec.kerme.module.common.dialog.ISelectDialogHostProvider;

public class OrderCanceledConfirmDialog extends CommonConfirmDialog {

    public OrderCanceledConfirmDialog(Context context,
        ISelectDialogHostProvider hostProvider) {
        super(context, hostProvider);
        initDialog();
    }

    @Override protected String getTitle() {
        return "订单取消";
    }

    @Override protected String getContent() {
        return "话题主已经取消此次订单，下单金额会返回到你的账户中";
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
