/*
 * Only inflates the share-assistance layout into a dialog wrapper when constructed; no text, data
 * or click handling is set up here.
 */
package com.meltetec.kerme.module.main.dialog;

import android.content.Context;

import com.meltetec.kerme.R;
import com.meltetec.kerme.uitemplate.widget.CustemAppDialog;

public class HomeShareAssistanceDialog {

    private Context mContext;
    private CustemAppDialog mCustemAppDialog;

    public HomeShareAssistanceDialog(Context context) {
        mContext = context;
        initDialog();
    }

    private void initDialog() {
        mCustemAppDialog = new CustemAppDialog(mContext, R.layout.dialog_share_assistance, true);
    }
}
