/*
 * Login entry screen: the user accepts the agreements, enters a phone number, and is handed to
 * VerifyActivity, whose result this screen passes back to its own caller. init wires the click
 * listener and builds the agreement hint with two tappable, coloured title ranges that open
 * WebViewActivity. A verify tap checks the agreement box and then the number format before
 * starting VerifyActivity for a result under REQUEST_CODE_VERIFY_CODE. When that returns RESULT_OK
 * this screen toasts, sets RESULT_OK and finishes, while the back icon finishes with
 * RESULT_CANCELED. The switch text shows or hides an optional invite-code field.
 */
package com.meltetec.kerme.module.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.meltetec.kerme.R;
import com.meltetec.kerme.common.util.DataCheckUtils;
import com.meltetec.kerme.common.util.EditTextUtils;
import com.meltetec.kerme.common.util.style.toast.ToastUtil;
import com.meltetec.kerme.module.analytics.AnalyticHelper;
import com.meltetec.kerme.module.analytics.KermeAnalyticCountEvent;
import com.meltetec.kerme.module.base.BaseActivity;
import com.meltetec.kerme.module.base.WebViewActivity;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Used by both VerifyActivity.naviVerifyActivity in onClickVerify and the check in
     * onActivityResult, so the two must agree on this value.
     */
    private static final int REQUEST_CODE_VERIFY_CODE = 100;
    @BindView(R.id.agreement_hint_tv)
    TextView agreementHintTtv;
    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.view_status_bar)
    View statusBarView;
    @BindView(R.id.et_phone)
    EditText phoneEtView;
    @BindView(R.id.et_invite_code)
    EditText inviteCodeEtView;
    @BindView(R.id.verify_btn)
    TextView verifyBtn;
    @BindView(R.id.switch_verify_tv)
    TextView switchVerifyTv;
    @BindView(R.id.cb_agreement)
    CheckBox agreementCBView;


    /**
     * Builds the agreement hint and routes the three tap targets to onClick. It logs an analytics
     * count only when the agreement box becomes checked; unchecking sends nothing.
     */
    @Override
    protected void init() {
        setPrivacy();
        switchVerifyTv.setOnClickListener(this);
        verifyBtn.setOnClickListener(this);
        backIv.setOnClickListener(this);
        agreementCBView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (checked) {
                    AnalyticHelper.onEvent(new KermeAnalyticCountEvent("login_aggree"));
                }
            }
        });
    }

    @Override
    protected View getStatusBarView() {
        return statusBarView;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_login;
    }

    /**
     * Turns the hint string resource into a SpannableString. Each agreement title gets a
     * ClickableSpan that opens WebViewActivity with that title, plus a ForegroundColorSpan in the
     * same colour.
     */
    private void setPrivacy() {
        SpannableString privacyString = new SpannableString(getString(R.string.login_privacy_hint));

        ClickableSpan yhxyCs = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(WebViewActivity.newIntentExtra(LoginActivity.this, "用户协议", "https://app.example/growth/privacy/"));
            }

            // Left empty so ClickableSpan's default link styling (link colour and underline) is
            // not applied; the colour comes from the ForegroundColorSpan over the same range
            // instead.
            @Override
            public void updateDrawState(TextPaint ds) {

            }
        };
        ClickableSpan ysxyCs = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(WebViewActivity.newIntentExtra(LoginActivity.this, "隐私权协议", "https://app.example/growth/privacy/"));
            }

            // Empty for the same reason as the first span: no underline, and the colour comes from
            // ysxyFcs.
            @Override
            public void updateDrawState(TextPaint ds) {

            }
        };

        // Two separate colour span objects are needed because setting one span instance again on
        // the same Spannable moves it rather than adding a second range.
        ForegroundColorSpan yhxyFcs = new ForegroundColorSpan(Color.parseColor("#3470D5"));
        ForegroundColorSpan ysxyFcs = new ForegroundColorSpan(Color.parseColor("#3470D5"));


        // Character ranges of the two agreement titles inside the hint text
        privacyString.setSpan(yhxyCs, 7, 15, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // The offsets are hard-coded, so changing login_privacy_hint means recounting them; a
        // string shorter than 25 characters makes setSpan throw IndexOutOfBoundsException.
        privacyString.setSpan(yhxyFcs, 7, 15, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        privacyString.setSpan(ysxyCs, 16, 25, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        privacyString.setSpan(ysxyFcs, 16, 25, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        // A transparent highlight stops the TextView from painting a coloured box over a title
        // while it is pressed.
        agreementHintTtv.setHighlightColor(Color.TRANSPARENT);
        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpans, so
        // the titles would open nothing.
        agreementHintTtv.setMovementMethod(LinkMovementMethod.getInstance());


        agreementHintTtv.setText(privacyString);
    }

    /**
     * The tap is logged before validation, so the count includes rejected taps. The agreement
     * check runs first, so an unchecked box is reported even when the number is also wrong. Only a
     * number that passes DataCheckUtils.isMobileSimple reaches VerifyActivity, which requests the
     * SMS itself.
     */
    private void onClickVerify() {
        AnalyticHelper.onEvent(new KermeAnalyticCountEvent("login_get_code"));

        if (!agreementCBView.isChecked()) {
            ToastUtil.show("请阅读并同意用户协议和隐私协议");
            return;
        }

        String phoneStr = EditTextUtils.getString(phoneEtView);

        if (!DataCheckUtils.isMobileSimple(phoneStr)) {
            ToastUtil.show("请输入正确的手机号码");
            return;
        }
        VerifyActivity.naviVerifyActivity(this, phoneStr, REQUEST_CODE_VERIFY_CODE);
    }

    /**
     * Only the verify screen's RESULT_OK is acted on: it toasts success, reports RESULT_OK to this
     * screen's caller and finishes, so a successful login closes both screens. A cancelled verify
     * screen leaves this one open for another try.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_VERIFY_CODE && resultCode == Activity.RESULT_OK) {
            if (resultCode == Activity.RESULT_OK) {
                ToastUtil.show("登录成功");
                setResult(Activity.RESULT_OK);
            } else {
                setResult(Activity.RESULT_CANCELED);
            }
            finish();
        }
    }

    /**
     * Dispatches by view id for the three views given this listener in init; any other id does
     * nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                // Leaving by the back icon tells the caller that the login was abandoned.
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
            case R.id.verify_btn:
                onClickVerify();
                break;
            case R.id.switch_verify_tv:
                // Hiding keeps whatever was typed, but showing clears the field first, so a
                // reopened field always starts empty.
                if (inviteCodeEtView.getVisibility() == View.VISIBLE) {
                    inviteCodeEtView.setVisibility(View.GONE);
                } else {
                    inviteCodeEtView.setText(null);
                    inviteCodeEtView.setVisibility(View.VISIBLE);
                }
                // Logged on every toggle, whichever way it goes.
                AnalyticHelper.onEvent(new KermeAnalyticCountEvent("login_have_invitecode"));
                break;
            default:
                break;
        }
    }

}
