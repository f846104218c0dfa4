/*
 * A CountDownTimer that drives a resend TextView. On every tick it disables the view and labels it
 * with the remaining seconds; when time runs out it restores the plain label and re-enables
 * clicks.
 */
package com.meltetec.kerme.module.login;

import android.os.CountDownTimer;
import android.widget.TextView;

public class VerifyCodeCountDownTimerUtils extends CountDownTimer {
    private TextView mTextView;

    public VerifyCodeCountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false);
        mTextView.setText("重新获取 (" + millisUntilFinished / 1000 + ")");
    }

    @Override
    public void onFinish() {
        mTextView.setText("重新获取");
        mTextView.setClickable(true);//重新获得点击
    }
}
