/*
 * Shows a reward dialog for inviting friends to help, with the number of friends invited and the
 * boost coins earned, both read from a ResultShareBoostCoinNotify. Everything is set up in the
 * constructor, and the accept button just closes the dialog.
 */
package com.meltetec.kerme.module.main.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.meltetec.kerme.R;
import com.meltetec.kerme.request.bean.ResultShareBoostCoinNotify;
import com.meltetec.kerme.uitemplate.widget.CustemAppDialog;

import java.text.DecimalFormat;

public class HomeShareUserAwardDialog {

    private Context mContext;

    private TextView shareAwardDescTv;
    private TextView shareAwardCoinNumTv;
    private TextView acceptBtn;

    private ResultShareBoostCoinNotify mBoostCoinNotify;
    private CustemAppDialog mCustemAppDialog;

    public HomeShareUserAwardDialog(Context context, ResultShareBoostCoinNotify boostCoinNotify) {
        mContext = context;
        mBoostCoinNotify = boostCoinNotify;
        initDialog();
    }

    private void initDialog() {
        mCustemAppDialog = new CustemAppDialog(mContext, R.layout.dialog_share_user_award, true);
        shareAwardDescTv = (TextView) findViewById(R.id.share_award_desc_tv);
        shareAwardCoinNumTv = (TextView) findViewById(R.id.share_award_coin_tv);
        acceptBtn = (TextView) findViewById(R.id.accept_btn);

        // The invite count is inlined as a plain number between the fixed words; a count of 3
        // appears as the digit 3.
        shareAwardDescTv.setText("你成功邀请" + mBoostCoinNotify.getInviteUserNums() + "位好友为你助力");
        DecimalFormat decimalFormat = new DecimalFormat(",###");
        // The coin count uses thousands grouping with no decimals, so 1500 shows as 1,500 where
        // the locale groups with a comma.
        shareAwardCoinNumTv.setText(decimalFormat.format(mBoostCoinNotify.getBoostCoinNums()));
        acceptBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCustemAppDialog.dismiss();
            }
        });
    }

    /**
     * Valid only after mCustemAppDialog is created at the top of initDialog.
     */
    private View findViewById(int resId) {
        return mCustemAppDialog.findViewById(resId);
    }
}
