/*
 * Shows a fixed, one-button notice dialog about an order timeout, with a title and body text set
 * in code. The positive button is hidden and the passive button acts as the only acknowledgement.
 * Tapping it closes the dialog and then calls onConfirm on the host provider, if one was given.
 */
package com.meltetec.kerme.module.mine.joker.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.meltetec.kerme.R;
import com.meltetec.kerme.module.common.dialog.IConfirmDialogHostProvider;
import com.meltetec.kerme.uitemplate.widget.CustemAppDialog;

public class TimeOutOrderDialog {
    private CustemAppDialog mCustemAppDialog;
    private Context mContext;
    private TextView mDialogPositiveBtn;
    private TextView mDialogPassiveBtn;
    private IConfirmDialogHostProvider mDialogHostProvider;

    public TimeOutOrderDialog(Context mContext, IConfirmDialogHostProvider dialogHostProvider) {
        this.mContext = mContext;
        this.mDialogHostProvider = dialogHostProvider;
        initDialog();
    }

    private void initDialog() {
        mCustemAppDialog = new CustemAppDialog(mContext, R.layout.dialog_common_layout, true);
        initDialogView();
    }

    private View findViewById(int viewId) {
        return mCustemAppDialog.findViewById(viewId);
    }

    private void initDialogView() {
        // Title and content views are only needed here, so they stay local instead of becoming
        // fields.
        TextView dialogTitleTv = (TextView) findViewById(R.id.dialog_confirm_title);
        TextView dialogContentTv = (TextView) findViewById(R.id.dialog_confirm_content);
        mDialogPositiveBtn = (TextView) findViewById(R.id.dialog_positive_btn);
        mDialogPassiveBtn = (TextView) findViewById(R.id.dialog_passive_btn);

        dialogTitleTv.setText("订单超时");
        dialogContentTv.setText("\u7531\u4e8e\u4f60\u672a\u80fd\u6309\u65f6\u63a5\u5355\uff0c\u8ba2\u5355\u5df2\u7ecf\u81ea\u52a8\u53d6\u6d88\uff0c\u5e73\u53f0\u4f1a\u6263\u9664\u76f8\u5e94\u7684\u6210\u957f\u503c");

        // GONE removes the positive button from the layout, leaving a single action.
        mDialogPositiveBtn.setVisibility(View.GONE);
        mDialogPassiveBtn.setText("知道了");

        mDialogPassiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the host's onConfirm runs. A null provider just
                // closes it.
                mCustemAppDialog.dismiss();
                if (mDialogHostProvider != null) {
                    mDialogHostProvider.onConfirm();
                }
            }
        });
    }

}
