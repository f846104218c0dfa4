/*
 * Tells the user that a topic was made public, with wording that depends on which side sent the
 * invitation. It reuses the shared dialog_confirm_layout with only its positive button wired. The
 * constructor records the side, builds the dialog and fills in the title, content and button text.
 * Tapping the button closes the dialog and calls onConfirm on the host.
 */
package com.meltetec.kerme.module.chat.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.meltetec.kerme.R;
import com.meltetec.kerme.module.common.dialog.IConfirmDialogHostProvider;
import com.meltetec.kerme.uitemplate.widget.CustemAppDialog;

public class TopicPublishReceiveDialog implements View.OnClickListener {

    private Context mContext;
    private CustemAppDialog mCustemAppDialog;
    private IConfirmDialogHostProvider mDialogHostProvider;
    private TextView mDialogPositiveBtn;
    private TextView mDialogContentTv;
    private TextView mDialogTitleTv;
    /**
     * True when this user sent the invitation. It is read once, while the text is filled in.
     */
    private boolean isMyActiveApply;

    public TopicPublishReceiveDialog(Context context, IConfirmDialogHostProvider hostProvider,
        boolean isActive) {
        mContext = context;
        mDialogHostProvider = hostProvider;
        // Must be set before initDialog, because initDialogView reads it to choose the content
        // text.
        isMyActiveApply = isActive;
        initDialog();
    }

    public boolean isShowing() {
        // Delegates to the CustemAppDialog that the constructor creates, so it is usable right
        // after construction.
        return mCustemAppDialog.isShow();
    }

    private void initDialog() {
        mCustemAppDialog = new CustemAppDialog(mContext, R.layout.dialog_confirm_layout, true);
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
        mDialogTitleTv = (TextView) findViewById(R.id.dialog_confirm_title);
        mDialogContentTv = (TextView) findViewById(R.id.dialog_confirm_content);
        mDialogPositiveBtn = (TextView) findViewById(R.id.dialog_positive_btn);

        mDialogTitleTv.setText("话题公开成功");
        // For example, isActive true says the other side accepted your invitation, while false
        // says you accepted theirs.
        mDialogContentTv.setText(isMyActiveApply ? "对方已经同意了您的邀请" : "您已经同意了对方的邀请");
        mDialogPositiveBtn.setText("知道了");

        mDialogPositiveBtn.setOnClickListener(this);
    }

    @Override public void onClick(View v) {
        // Only the positive button is wired, and clicks from any other view id are ignored.
        if(v.getId() == R.id.dialog_positive_btn) {
            mCustemAppDialog.dismiss();
            // The host is told after the dialog is dismissed, and only when a host was supplied.
            if(mDialogHostProvider != null) {
                mDialogHostProvider.onConfirm();
            }
        }
    }

    private void releaseDialog() {

    }
}
