/*
 * Builds the dialog as soon as it is constructed. The rating bar shows the order's rank as
 * selected stars, and the text view shows its comment. The positive button closes the dialog and
 * then calls the host's onConfirm. If no host provider is given, the button only closes the
 * dialog.
 */
package com.meltetec.kerme.module.common.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.hr.xz.hratingbar.HrRatingBar;
import com.meltetec.kerme.R;
import com.meltetec.kerme.request.bean.JokerOrder;
import com.meltetec.kerme.uitemplate.widget.CustemAppDialog;

/**
 * Shows the comment of a commented order: its stars and its text.
 */
public class ViewCommentOrderDialog {

    private Context mContext;
    private CustemAppDialog mCustemAppDialog;
    private IConfirmDialogHostProvider mDialogHostProvider;
    private JokerOrder mOrder;

    public ViewCommentOrderDialog(Context context, IConfirmDialogHostProvider dialogHostProvider, JokerOrder order) {
        mContext = context;
        mDialogHostProvider = dialogHostProvider;
        mOrder = order;
        initDialog();
    }

    private void initDialog() {
        // The dialog must exist before any lookup, since findViewById below searches only inside
        // it.
        mCustemAppDialog = new CustemAppDialog(mContext, R.layout.dialog_view_comment_order, true);
        ((HrRatingBar) findViewById(R.id.comment_raingBar)).setStarSelectedNum(mOrder.getRank());
        ((TextView) findViewById(R.id.comment_content_tv)).setText(mOrder.getComment());
        findViewById(R.id.dialog_positive_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the host's onConfirm runs with the dialog already closed.
                mCustemAppDialog.dismiss();
                if (mDialogHostProvider != null) {
                    mDialogHostProvider.onConfirm();
                }
            }
        });
    }

    private View findViewById(int id) {
        return mCustemAppDialog.findViewById(id);
    }
}
