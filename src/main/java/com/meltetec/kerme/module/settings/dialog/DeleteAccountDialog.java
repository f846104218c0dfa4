/*
 * Confirmation dialog for deleting the account, built on the shared common dialog layout. The
 * constructor stores the context and callback host, then initDialog() creates the CustemAppDialog,
 * sets its title and message, and wires its two buttons. Each button first dismisses the dialog
 * and then reports onPassive or onPositive to the host, if one was given. Because the host
 * callback runs after dismissal, the host can start a request or close its screen without the
 * dialog still showing.
 */
package com.meltetec.kerme.module.settings.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.meltetec.kerme.R;
import com.meltetec.kerme.module.common.dialog.ISelectDialogHostProvider;
import com.meltetec.kerme.uitemplate.widget.CustemAppDialog;

/**
 * @Description: 注销账号警告框
 */
public class DeleteAccountDialog {
    private Context mContext;
    private ISelectDialogHostProvider mISelectDialogHostProvider;
    private CustemAppDialog mCustemAppDialog;

    public DeleteAccountDialog(Context mContext, ISelectDialogHostProvider mISelectDialogHostProvider) {
        this.mContext = mContext;
        this.mISelectDialogHostProvider = mISelectDialogHostProvider;
        initDialog();
    }

    private void initDialog() {
        mCustemAppDialog = new CustemAppDialog(mContext, R.layout.dialog_common_layout, true);
        // Lookups go through the helper below, so mCustemAppDialog must be assigned first or every
        // lookup would dereference null.
        TextView titleTv = (TextView)findViewById(R.id.dialog_confirm_title);
        TextView contentTv = (TextView)findViewById(R.id.dialog_confirm_content);
        titleTv.setText("注销账号");
        contentTv.setText("确认是否要注销账号？");

        findViewById(R.id.dialog_passive_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCustemAppDialog.dismiss();
                // A null host is allowed; the button then only closes the dialog.
                if(null != mISelectDialogHostProvider)
                    mISelectDialogHostProvider.onPassive();
            }
        });
        findViewById(R.id.dialog_positive_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing before the callback runs keeps the same order as the passive button,
                // so both paths close the dialog first.
                mCustemAppDialog.dismiss();
                if(null != mISelectDialogHostProvider)
                    mISelectDialogHostProvider.onPositive();
            }
        });
    }

    /**
     * Views live in the dialog's inflated layout, not in any activity, hence this wrapper.
     */
    private View findViewById(int id){
        return mCustemAppDialog.findViewById(id);
    }
}
