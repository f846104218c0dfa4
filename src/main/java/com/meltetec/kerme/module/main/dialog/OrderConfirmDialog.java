/*
 * Supplies the text and switches of a centred, non-cancellable coin-payment confirmation to
 * CommonConfirmDialog through overrides, with the current balance and the cost built into the
 * message and the passive button hidden.
 */
package com.meltetec.kerme.module.main.dialog;

import android.content.Context;

import com.meltetec.kerme.module.common.dialog.CommonConfirmDialog;
import com.meltetec.kerme.module.common.dialog.ISelectDialogHostProvider;

/**
 * 订单确认弹框
 */
public class OrderConfirmDialog extends CommonConfirmDialog {


    private  int currentCoinNums;
    private int costCoinNums;


    /**
     * Both counts are stored before initDialog() runs, so getContent() sees them if it is read
     * while the dialog is built; a balance of 120 and a cost of 30 give 当前余额 120K 币，确定支付 30K
     * 币进行话题语音互动吗？
     */
    public OrderConfirmDialog(Context context, ISelectDialogHostProvider dialogHostProvider,int currentCoinNums,int costCoinNums) {
        super(context, dialogHostProvider);
        this.currentCoinNums=currentCoinNums;
        this.costCoinNums=costCoinNums;
        initDialog();
    }

    @Override
    protected boolean isCancelAble() {
        return false;
    }


    @Override
    protected boolean isCenter() {
        return true;
    }

    @Override
    protected String getTitle() {
        return "支付";
    }

    @Override
    protected String getContent() {
        return "当前余额 "+currentCoinNums+"K 币，确定支付 "+costCoinNums+"K 币进行话题语音互动吗？";
    }

    @Override
    protected boolean isShowPassive() {
        return false;
    }

}
