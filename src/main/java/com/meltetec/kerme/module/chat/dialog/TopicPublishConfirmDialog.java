/*
 * Asks the user to agree to or refuse a topic-publish request and forwards the answer to the host.
 * The layout's two buttons are relabelled at setup, and both report to onClick. onClick closes the
 * dialog, then calls onPositive or onPassive. isShowing exposes whether the dialog is currently on
 * screen.
 */
package com.meltetec.kerme.module.chat.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.meltetec.kerme.R;
import com.meltetec.kerme.module.common.dialog.ISelectDialogHostProvider;
import com.meltetec.kerme.uitemplate.widget.CustemAppDialog;

public class TopicPublishConfirmDialog implements View.OnClickListener {

    private Context mContext;
    private CustemAppDialog mCustemAppDialog;
    private ISelectDialogHostProvider mDialogHostProvider;
    private TextView mDialogPositiveBtn;
    private TextView mDialogPassiveBtn;

    public TopicPublishConfirmDialog(Context context, ISelectDialogHostProvider hostProvider) {
        mContext = context;
        mDialogHostProvider = hostProvider;
        initDialog();
    }

    public boolean isShowing() {
        // Delegates to the CustemAppDialog that the constructor creates through initDialog, so it
        // can be called any time after construction.
        return mCustemAppDialog.isShow();
    }

    private void initDialog() {
        mCustemAppDialog = new CustemAppDialog(mContext, R.layout.dialog_topic_publish_confrim, true);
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
        mDialogPositiveBtn = (TextView) findViewById(R.id.dialog_positive_btn);
        mDialogPassiveBtn = (TextView) findViewById(R.id.dialog_passive_btn);

        // Text set in code replaces whatever the layout defines: the positive button means agree,
        // and the passive button means refuse.
        mDialogPositiveBtn.setText("同意");
        mDialogPassiveBtn.setText("拒绝");

        mDialogPassiveBtn.setOnClickListener(this);
        mDialogPositiveBtn.setOnClickListener(this);
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            // Both branches dismiss before calling the host and skip the callback when no host was
            // given. Refusing is reported through onPassive, while a dismissal by other means
            // triggers no host callback.
            case R.id.dialog_passive_btn :
                mCustemAppDialog.dismiss();
                if(mDialogHostProvider != null) {
                    mDialogHostProvider.onPassive();
                }
                break;
            case R.id.dialog_positive_btn :
                mCustemAppDialog.dismiss();
                if(mDialogHostProvider != null) {
                    mDialogHostProvider.onPositive();
                }
                break;
        }
    }

    private void releaseDialog() {

    }
}
