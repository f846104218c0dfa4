/*
 * Wraps a CustemAppDialog built from the shared confirm layout and fills its title, body and
 * single button with fixed text saying that making the topic public failed because the other side
 * declined the invitation. The constructor builds the dialog, looks up its views and sets the
 * click listener in one pass, so the object is ready once created. A button tap dismisses the
 * dialog first and then tells the host through onConfirm.
 */
package com.meltetec.kerme.module.chat.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.meltetec.kerme.R;
import com.meltetec.kerme.module.common.dialog.IConfirmDialogHostProvider;
import com.meltetec.kerme.uitemplate.widget.CustemAppDialog;

public class TopicPublishRefuseDialog implements View.OnClickListener {

    private CustemAppDialog mCustemAppDialog;

    //View
    private TextView mDialogTitleTv;
    private TextView mDialogContentTv;
    private TextView mDialogPositiveBtn;

    private Context mContext;
    private IConfirmDialogHostProvider mDialogHostProvider;

    public TopicPublishRefuseDialog(Context context, IConfirmDialogHostProvider dialogHostProvider) {
        this.mContext=context;
        this.mDialogHostProvider=dialogHostProvider;
        initDialog();
    }

    public boolean isShowing(){
        // mCustemAppDialog is assigned in the constructor, so this call has no null case.
        return mCustemAppDialog.isShow();
    }

    /*加载弹出窗*/
    private void initDialog() {
        mCustemAppDialog = new CustemAppDialog(mContext, R.layout.dialog_confirm_layout, true);
        mCustemAppDialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                releaseDialog();
            }
        });
        // Views are looked up through mCustemAppDialog, so this can only run after the dialog
        // object exists.
        initDialogView();
    }

    private void releaseDialog(){

    }

    /*获取view*/
    private View findViewById(int id) {
        return mCustemAppDialog.findViewById(id);
    }

    /*初始化弹出窗View*/
    private void initDialogView() {
        mDialogTitleTv = (TextView) findViewById(R.id.dialog_confirm_title);
        mDialogContentTv = (TextView) findViewById(R.id.dialog_confirm_content);
        mDialogPositiveBtn = (TextView) findViewById(R.id.dialog_positive_btn);

        mDialogTitleTv.setText("话题公开失败");
        mDialogContentTv.setText("对方拒绝了您的邀请");
        mDialogPositiveBtn.setText("知道了");

        mDialogPositiveBtn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Only the positive button is registered with this listener; taps on any other id fall
            // through and do nothing.
            case R.id.dialog_positive_btn:
                mCustemAppDialog.dismiss();
                // The constructor accepts a null host, and in that case a tap only closes the
                // dialog.
                if(mDialogHostProvider!=null){
                    mDialogHostProvider.onConfirm();
                }
                break;
        }
    }
}
