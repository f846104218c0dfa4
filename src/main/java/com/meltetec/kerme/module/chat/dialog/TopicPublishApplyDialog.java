/*
 * Shows a two-button dialog from the dialog_topic_publish layout and reports only a confirmation
 * to the host. The constructor builds the dialog and sets this class as the click listener for
 * both buttons. The passive button just closes the dialog, while the positive button closes it and
 * then calls onConfirm.
 */
package com.meltetec.kerme.module.chat.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.meltetec.kerme.R;
import com.meltetec.kerme.module.common.dialog.IConfirmDialogHostProvider;
import com.meltetec.kerme.uitemplate.widget.CustemAppDialog;

public class TopicPublishApplyDialog implements View.OnClickListener {

    private Context mContext;
    private CustemAppDialog mCustemAppDialog;
    private IConfirmDialogHostProvider mDialogHostProvider;
    private View mDialogPositiveBtn;
    private View mDialogPassiveBtn;

    public TopicPublishApplyDialog(Context context, IConfirmDialogHostProvider hostProvider) {
        mContext = context;
        mDialogHostProvider = hostProvider;
        initDialog();
    }

    private void initDialog() {
        mCustemAppDialog = new CustemAppDialog(mContext, R.layout.dialog_topic_publish, true);
        // Any dismissal, whether by either button or otherwise, runs releaseDialog.
        mCustemAppDialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override public void onDismiss(DialogInterface dialog) {
                releaseDialog();
            }
        });

        initDialogView();
    }

    private View findViewById(int viewId) {
        return mCustemAppDialog.findViewById(viewId);
    }

    private void initDialogView(){
        mDialogPositiveBtn = findViewById(R.id.dialog_positive_btn);
        mDialogPassiveBtn = findViewById(R.id.dialog_passive_btn);

        mDialogPassiveBtn.setOnClickListener(this);
        mDialogPositiveBtn.setOnClickListener(this);
    }

    @Override public void onClick(View v) {
        // The two buttons are told apart by view id; clicks from any other view are ignored.
        switch (v.getId()) {
            case R.id.dialog_passive_btn :
                mCustemAppDialog.dismiss();
                break;
            case R.id.dialog_positive_btn :
                // The dialog is dismissed first, and the host is told only when one was supplied.
                mCustemAppDialog.dismiss();
                if(mDialogHostProvider != null) {
                    mDialogHostProvider.onConfirm();
                }
                break;
        }
    }

    /**
     * Called from the dismiss listener, so it runs however the dialog closes.
     */
    private void releaseDialog() {

    }
}
