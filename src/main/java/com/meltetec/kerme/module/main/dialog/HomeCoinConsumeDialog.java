/*
 * Builds a non-cancelable confirmation dialog from a ResultDiscountInfo. It says how many boost
 * coins the user holds, how many this order spends, the discount gained and how many discount uses
 * remain this month. The message is built as one string, and four numbers in it are colored by
 * character offsets computed from the lengths of the formatted values. Tapping confirm dismisses
 * the dialog and then calls the host's onConfirm, if a host was given.
 */
package com.meltetec.kerme.module.main.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.meltetec.kerme.R;
import com.meltetec.kerme.module.common.dialog.IConfirmDialogHostProvider;
import com.meltetec.kerme.request.bean.ResultDiscountInfo;
import com.meltetec.kerme.uitemplate.widget.CustemAppDialog;

import java.text.DecimalFormat;

public class HomeCoinConsumeDialog {
    private Context mContext;
    private CustemAppDialog mCustemAppDialog;
    private ResultDiscountInfo mResultDiscountInfo;
    private IConfirmDialogHostProvider mIConfirmDialogHostProvider;

    public HomeCoinConsumeDialog(Context context, IConfirmDialogHostProvider iConfirmDialogHostProvider, ResultDiscountInfo resultDiscountInfo) {
        mContext = context;
        mResultDiscountInfo = resultDiscountInfo;
        mIConfirmDialogHostProvider = iConfirmDialogHostProvider;
        initDialog();
    }

    private void initDialog() {
        mCustemAppDialog = new CustemAppDialog(mContext, R.layout.dialog_home_discount, true);
        // Not cancelable, so the user leaves through the confirm button, which also notifies the
        // host.
        mCustemAppDialog.setCancelable(false);
        TextView dialogTitleTv = (TextView) findViewById(R.id.dialog_confirm_title);
        TextView dialogContentTv = (TextView) findViewById(R.id.dialog_confirm_content);
        TextView confirmBtn = (TextView) findViewById(R.id.dialog_positive_btn);

        dialogTitleTv.setText("助力折扣优惠");
        setContentView(dialogContentTv);

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before notifying, so onConfirm runs with the dialog already closed.
                mCustemAppDialog.dismiss();
                if (mIConfirmDialogHostProvider != null) {
                    mIConfirmDialogHostProvider.onConfirm();
                }
            }
        });
    }

    private void setContentView(TextView dialogCoinCostTv) {
        StringBuilder stringBuilder = new StringBuilder();
        // Grouped by thousands, so 1200 becomes 1,200 where the locale groups with a comma; the
        // other three values are plain String.valueOf text.
        String allCoin = new DecimalFormat(",###").format(mResultDiscountInfo.getAllCoinNum());
        String shouldConsumeCoin = String.valueOf(mResultDiscountInfo.getShouldUseNum());
        String consumeProportion = String.valueOf(mResultDiscountInfo.getDiscountNum());
        String remainDay = String.valueOf(mResultDiscountInfo.getRemainTimes());
        // The highlight offsets below rely on the exact length of each fixed segment of this text,
        // so changing any wording here shifts every colored range.
        stringBuilder.append("您有").append(allCoin).append("助力币,本单将消耗").append(shouldConsumeCoin)
                .append("助力币，获得").append(consumeProportion).append("折优惠，本月还剩余").append(remainDay).append("次助力币折扣机会可供提供使用。");

        SpannableString spannableString = new SpannableString(stringBuilder);
        ForegroundColorSpan allCoinSpan = new ForegroundColorSpan(Color.parseColor("#E3BF00"));
        ForegroundColorSpan consumeSpan = new ForegroundColorSpan(Color.parseColor("#E3BF00"));
        ForegroundColorSpan discountSpan = new ForegroundColorSpan(Color.parseColor("#CA3936"));
        ForegroundColorSpan remainSpan = new ForegroundColorSpan(Color.parseColor("#CA3936"));

        // 各段数字在拼接文案中的起止位置，折扣和剩余次数的高亮各多包含一个后缀字
        int consumeStart = allCoin.length() + 11;
        // Fixed text between numbers is 2 chars before the coin total, 9 after it, 6 after the
        // spend and 8 after the discount's suffix char; with coins "1,200", spend "50", discount
        // "9.5" and remain "3", the ranges are 2–7, 16–18, 24–28 and 36–38, end exclusive.
        int discountStart = consumeStart + shouldConsumeCoin.length() + 6;
        int discountEnd = discountStart + consumeProportion.length() + 1;
        int remainStart = discountEnd + 8;
        int remainEnd = remainStart + remainDay.length() + 1;
        // The coin total and the spend share the first color; the discount and the remaining uses
        // share the second.
        spannableString.setSpan(allCoinSpan, 2, 2 + allCoin.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(consumeSpan, consumeStart, consumeStart + shouldConsumeCoin.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(discountSpan, discountStart, discountEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(remainSpan, remainStart, remainEnd,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        dialogCoinCostTv.setHighlightColor(Color.TRANSPARENT);
        dialogCoinCostTv.setMovementMethod(LinkMovementMethod.getInstance());
        dialogCoinCostTv.setText(spannableString);
    }

    /**
     * Looks views up in the dialog wrapper, so it works only after initDialog has created
     * mCustemAppDialog.
     */
    private View findViewById(int resId) {
        return mCustemAppDialog.findViewById(resId);
    }
}
