/*
 * Logout confirmation built on the dialog_logout layout. The positive button is relabelled 退出
 * (exit) and the passive button keeps the layout's text. Each button dismisses the dialog before
 * calling onPositive or onPassive on the provider, if one was given. This dialog registers no
 * dismiss listener and holds no request to cancel.
 */
package com.meltetec.kerme.module.common.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.meltetec.kerme.R;
import com.meltetec.kerme.uitemplate.widget.CustemAppDialog;

public class LogoutDialog {

    private Context mContext;

    private CustemAppDialog mCustemAppDialog;

    private ISelectDialogHostProvider mISelectDialogHostProvider;

    public LogoutDialog(Context context, ISelectDialogHostProvider iSelectDialogHostProvider ){
        mContext = context;
        mISelectDialogHostProvider = iSelectDialogHostProvider;
        initDialog();
    }

    private void initDialog(){
        mCustemAppDialog = new CustemAppDialog(mContext, R.layout.dialog_logout, true);
        TextView positiveBtn = (TextView) findViewById(R.id.dialog_positive_btn);
        // Setting the text in code replaces whatever label the layout gives this button.
        positiveBtn.setText("退出");
        positiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCustemAppDialog.dismiss();
                if (mISelectDialogHostProvider !=null){
                    mISelectDialogHostProvider.onPositive();
                }
            }
        });

        TextView passiveBtn = (TextView) findViewById(R.id.dialog_passive_btn);
        passiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCustemAppDialog.dismiss();
                if (mISelectDialogHostProvider !=null){
                    mISelectDialogHostProvider.onPassive();
                }
            }
        });
    }

    private View findViewById(int id) {
        return mCustemAppDialog.findViewById(id);
    }

}
