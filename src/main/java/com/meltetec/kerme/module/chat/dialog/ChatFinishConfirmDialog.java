/*
 * Builds a single-button confirmation from dialog_chat_finish_confirm as soon as it is
 * constructed. Back presses and outside touches cannot close it, so the positive button is the
 * only way out; tapping it dismisses the dialog and then calls the host's onConfirm.
 */
package com.meltetec.kerme.module.chat.dialog;

import android.content.Context;
import android.view.View;

import com.meltetec.kerme.R;
import com.meltetec.kerme.module.common.dialog.IConfirmDialogHostProvider;
import com.meltetec.kerme.uitemplate.widget.CustemAppDialog;
import com.trello.rxlifecycle2.LifecycleProvider;

public class ChatFinishConfirmDialog {

    private Context mContext;
    private IConfirmDialogHostProvider mDialogHostProvider;
    private LifecycleProvider mLifecycleProvider;
    private CustemAppDialog mCustemAppDialog;
    private View mDialogPositiveBtn;
    private View mDialogPassiveBtn;

    public ChatFinishConfirmDialog(Context context, LifecycleProvider lifecycleProvider, IConfirmDialogHostProvider dialogHostProvider) {
        this.mContext = context;
        this.mLifecycleProvider = lifecycleProvider;
        this.mDialogHostProvider = dialogHostProvider;
        initDialog();
    }

    private void initDialog() {
        mCustemAppDialog = new CustemAppDialog(mContext, R.layout.dialog_chat_finish_confirm, true);
        // Together with setCancelable(false) this stops the dialog from closing without the host
        // hearing about it.
        mCustemAppDialog.setCanceledOnTouchOutside(false);
        mCustemAppDialog.setCancelable(false);
        initDialogView();
    }

    private View findViewById(int id) {
        return mCustemAppDialog.findViewById(id);
    }

    private void initDialogView() {
        mDialogPositiveBtn = findViewById(R.id.dialog_positive_btn);
        mDialogPassiveBtn = findViewById(R.id.dialog_passive_btn);
        // The shared layout has two buttons; hiding the passive one leaves confirm as the only
        // choice.
        mDialogPassiveBtn.setVisibility(View.GONE);

        mDialogPositiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissed first so the host's onConfirm runs with the dialog already closed.
                mCustemAppDialog.dismiss();
                if (mDialogHostProvider != null) {
                    mDialogHostProvider.onConfirm();
                }
            }
        });

    }

}
