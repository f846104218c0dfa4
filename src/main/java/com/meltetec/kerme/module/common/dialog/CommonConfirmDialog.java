/*
 * Base for simple title-and-message confirm dialogs. Subclasses supply the text and flags through
 * the abstract and overridable hooks, and initDialog builds the view from them. The constructor
 * only stores the context and provider, so a subclass must call initDialog before the dialog is
 * used; until then mCustemAppDialog is null. Both buttons dismiss the dialog first and then report
 * onPositive or onPassive to the provider, if one was given.
 */
package com.meltetec.kerme.module.common.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meltetec.kerme.R;
import com.meltetec.kerme.uitemplate.widget.CustemAppDialog;

public abstract class CommonConfirmDialog {

    protected Context mContext;

    protected ISelectDialogHostProvider mProvider;

    protected CustemAppDialog mCustemAppDialog;

    public CommonConfirmDialog(Context context, ISelectDialogHostProvider provider) {
        mProvider = provider;
        mContext = context;
    }

    protected void initDialog() {
        // isCenter is read once here, so overriding it only matters for dialogs built through this
        // method.
        mCustemAppDialog = new CustemAppDialog(mContext, R.layout.dialog_common_layout, isCenter());
        // The single isCancelAble flag controls both back-key cancel and cancel by touching
        // outside.
        mCustemAppDialog.setCancelable(isCancelAble());
        mCustemAppDialog.setCanceledOnTouchOutside(isCancelAble());
        TextView titleView = (TextView) findViewById(R.id.dialog_confirm_title);
        TextView contentView = (TextView) findViewById(R.id.dialog_confirm_content);
        TextView passiveView = (TextView) findViewById(R.id.dialog_passive_btn);
        TextView positiveView = (TextView) findViewById(R.id.dialog_positive_btn);
        // A null or empty title hides the title view instead of showing blank space.
        if (TextUtils.isEmpty(getTitle())) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(getTitle());
        }
        contentView.setText(getContent());

        // When the passive button is hidden it still gets its text and click listener.
        if (!isShowPassive()) {
            passiveView.setVisibility(View.GONE);
        }
        passiveView.setText(getPassiveText());
        passiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCustemAppDialog.dismiss();
                if (mProvider != null) {
                    mProvider.onPassive();
                }
            }
        });

        positiveView.setText(getPositiveText());
        positiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCustemAppDialog.dismiss();
                if (mProvider != null) {
                    mProvider.onPositive();
                }
            }
        });

    }

    private View findViewById(int id) {
        return mCustemAppDialog.findViewById(id);
    }

    protected boolean isCenter() {
        return true;
    }

    protected abstract String getTitle();

    protected abstract String getContent();

    protected abstract boolean isShowPassive();

    /**
     * Defaults: the dialog is cancelable, and the buttons read 取消 (cancel) and 确定 (OK).
     */
    protected boolean isCancelAble(){
        return true;
    }
    protected String getPassiveText() {
        return "取消";
    }

    protected String getPositiveText() {
        return "确定";
    }


}
