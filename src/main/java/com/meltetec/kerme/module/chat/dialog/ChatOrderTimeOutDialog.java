/*
 * Shows a one-button notice from dialog_timeout_cancel_order; tapping the button dismisses it and
 * then calls onDialogConfirm on the host. Unlike the other chat dialogs it uses the two-argument
 * CustemAppDialog constructor and sets no cancel rules itself.
 */
package com.meltetec.kerme.module.chat.dialog;

import android.content.Context;
import android.view.View;

import com.meltetec.kerme.R;
import com.meltetec.kerme.uitemplate.widget.CustemAppDialog;
import com.trello.rxlifecycle2.LifecycleProvider;

public class ChatOrderTimeOutDialog {

    private Context mContext;
    private DialogConfirm mDialogHostProvider;
    private LifecycleProvider mLifecycleProvider;
    private CustemAppDialog mCustemAppDialog;
    private View mPositiveBtn;

    /**
     * Host hook run after the dialog has been dismissed by its button.
     */
    public interface DialogConfirm {
        void onDialogConfirm();
    }

    public ChatOrderTimeOutDialog(Context context, LifecycleProvider lifecycleProvider, DialogConfirm dialogHostProvider) {
        this.mContext = context;
        this.mLifecycleProvider = lifecycleProvider;
        this.mDialogHostProvider = dialogHostProvider;
        initDialog();
    }

    private View findViewById(int id) {
        return mCustemAppDialog.findViewById(id);
    }

    private void initDialog() {
        // Cancelability is whatever CustemAppDialog sets by default; nothing here changes it, so
        // the host may not hear about a dismissal by other means.
        mCustemAppDialog = new CustemAppDialog(mContext, R.layout.dialog_timeout_cancel_order);
        mPositiveBtn = findViewById(R.id.dialog_positive_btn);
        mPositiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissed before notifying the host, matching the other chat dialogs.
                mCustemAppDialog.dismiss();
                if (mDialogHostProvider != null) {
                    mDialogHostProvider.onDialogConfirm();
                }
            }
        });
    }
}
