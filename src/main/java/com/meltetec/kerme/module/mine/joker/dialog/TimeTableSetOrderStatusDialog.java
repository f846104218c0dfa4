/*
 * Asks the user to confirm switching order-taking on or off, with open or close wording chosen by
 * the flag passed in, and reports the answer to the caller. Each button closes the dialog first
 * and then calls onPassive or onPositive on the provider, skipping the call when no provider was
 * given.
 */
package com.meltetec.kerme.module.mine.joker.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.meltetec.kerme.R;
import com.meltetec.kerme.module.common.dialog.DialogHostProvider;
import com.meltetec.kerme.module.common.dialog.ISelectDialogHostProvider;
import com.meltetec.kerme.uitemplate.widget.CustemAppDialog;
import com.trello.rxlifecycle2.LifecycleProvider;

public class TimeTableSetOrderStatusDialog {
    private Context mContext;
    private LifecycleProvider mLifecycleProvider;
    private SetOrderStatusDialogProvider mDialogHostProvider;
    private CustemAppDialog mCustemAppDialog;
    private TextView mDialogPositiveeBtn;
    private TextView mDialogPassiveBtn;
    private TextView mTitleTv;
    private TextView mContentTv;
    private boolean mIsOpen;

    public TimeTableSetOrderStatusDialog(Context context, LifecycleProvider lifecycleProvider, SetOrderStatusDialogProvider dialogHostProvider, boolean isOpen) {
        mContext = context;
        mLifecycleProvider = lifecycleProvider;
        mDialogHostProvider = dialogHostProvider;
        // This must be set before initDialog runs, because initDialog reads it to pick the content
        // string.
        mIsOpen = isOpen;
        initDialog();
    }

    private View findViewById(int id) {
        return mCustemAppDialog.findViewById(id);
    }

    private void initDialog() {
        mCustemAppDialog = new CustemAppDialog(mContext, R.layout.dialog_timetable_set_order_status, true);
        mTitleTv = (TextView) findViewById(R.id.dialog_title_tv);
        mContentTv = (TextView) findViewById(R.id.dialog_confirm_content);
        mDialogPassiveBtn = (TextView) findViewById(R.id.dialog_passive_btn);
        mDialogPositiveeBtn = (TextView) findViewById(R.id.dialog_positive_btn);

        mDialogPassiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCustemAppDialog.dismiss();
                if (mDialogHostProvider != null) {
                    mDialogHostProvider.onPassive();
                }
            }
        });
        // True selects the order_open_content resource, and false selects order_close_content.
        mContentTv.setText(mIsOpen ? R.string.order_open_content : R.string.order_close_content);
        mDialogPositiveeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before notifying means any follow-up work the provider does runs
                // after this dialog has closed.
                mCustemAppDialog.dismiss();
                if (mDialogHostProvider != null) {
                    mDialogHostProvider.onPositive();
                }
            }
        });
    }

    /**
     * Has no members of its own; the onPositive and onPassive methods called above come from the
     * interfaces it extends.
     */
    public interface SetOrderStatusDialogProvider extends  ISelectDialogHostProvider, DialogHostProvider {

    }
}
