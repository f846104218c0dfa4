/*
 * Shows a reward dialog with the number of boost coins earned from sharing, taken from a
 * ResultShareBoostCoinNotify. The dialog and its views are set up once in the constructor, and
 * tapping accept closes it.
 */
package com.meltetec.kerme.module.main.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.meltetec.kerme.R;
import com.meltetec.kerme.request.bean.ResultShareBoostCoinNotify;
import com.meltetec.kerme.uitemplate.widget.CustemAppDialog;

import java.text.DecimalFormat;

public class HomeShareJokerAwardDialog {

    private Context mContext;

    private TextView shareAwardDescTv;
    private TextView shareAwardCoinNumTv;
    private TextView acceptBtn;

    private ResultShareBoostCoinNotify mBoostCoinNotify;
    private CustemAppDialog mCustemAppDialog;

    public HomeShareJokerAwardDialog(Context context, ResultShareBoostCoinNotify boostCoinNotify) {
        mContext = context;
        mBoostCoinNotify = boostCoinNotify;
        initDialog();
    }

    private void initDialog() {
        mCustemAppDialog = new CustemAppDialog(mContext, R.layout.dialog_share_joker_award, true);
        shareAwardDescTv = (TextView) findViewById(R.id.share_award_desc_tv);
        shareAwardCoinNumTv = (TextView) findViewById(R.id.share_award_coin_tv);
        acceptBtn = (TextView) findViewById(R.id.accept_btn);

        // Thousands grouping with no decimal places: 25000 shows as 25,000 where the locale groups
        // with a comma, and any fraction is rounded away.
        DecimalFormat decimalFormat = new DecimalFormat(",###");
        shareAwardCoinNumTv.setText(decimalFormat.format(mBoostCoinNotify.getBoostCoinNums()));
        acceptBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes the dialog; nothing is reported back to the caller.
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
