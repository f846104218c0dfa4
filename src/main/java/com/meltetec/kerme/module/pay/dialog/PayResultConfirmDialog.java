/*
 * Shows whether a recharge succeeded or failed, using the flag passed to the constructor to choose
 * both the title and the content text. The single button dismisses the dialog. Every dismissal,
 * whether from the button or otherwise, calls the host's onConfirm when a host was given, because
 * that call is wired to the dismiss listener and not to the button.
 */
package com.meltetec.kerme.module.pay.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.meltetec.kerme.R;
import com.meltetec.kerme.module.common.dialog.IConfirmDialogHostProvider;
import com.meltetec.kerme.uitemplate.widget.CustemAppDialog;

public class PayResultConfirmDialog {

    private CustemAppDialog mCustemAppDialog;
    private Context mContext;
    private IConfirmDialogHostProvider mIConfirmDialogHostProvider;

    public PayResultConfirmDialog(Context context, boolean success,  IConfirmDialogHostProvider iConfirmDialogHostProvider){
        this.mContext = context;
        this.mIConfirmDialogHostProvider = iConfirmDialogHostProvider;
        initDialog(success);
    }

    private void initDialog(boolean success){
        mCustemAppDialog = new CustemAppDialog(mContext, R.layout.dialog_confirm_layout, true);

        // Attaching onConfirm to dismissal means that closing the dialog any way at all, not only
        // through the button, notifies the host; a null host is skipped.
        mCustemAppDialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (mIConfirmDialogHostProvider != null){
                    mIConfirmDialogHostProvider.onConfirm();
                }
            }
        });

        TextView titieTv = (TextView) findViewById(R.id.dialog_confirm_title);
        TextView contentTv = (TextView) findViewById(R.id.dialog_confirm_content);
        TextView positiveBtnTv = (TextView) findViewById(R.id.dialog_positive_btn);

        // A success value of false selects the failure title and the retry-later text.
        titieTv.setText(success ? "充值成功" : "充值失败");
        contentTv.setText(success ? "您已成功完成购买" : "请稍后再次尝试");

        positiveBtnTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing here runs the dismiss listener above, which is how the button reaches
                // onConfirm.
                mCustemAppDialog.dismiss();
            }
        });
    }


    /**
     * Looks views up within this dialog's layout.
     */
    private View findViewById(int resId){
        return mCustemAppDialog.findViewById(resId);
    }

}
