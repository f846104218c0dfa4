/*
 * Second login step: receives a phone number from naviVerifyActivity, requests an SMS code for it
 * on open, and logs in as soon as six characters are typed. init checks the number again and
 * closes the screen if it fails. Each send starts a 60-second VerifyCodeCountDownTimerUtils on the
 * resend button, and onDestroy cancels that timer. A successful login ends the screen with
 * RESULT_OK for LoginActivity's onActivityResult; the back icon ends it with RESULT_CANCELED.
 */
package com.meltetec.kerme.module.login;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.meltetec.kerme.R;
import com.meltetec.kerme.common.util.DataCheckUtils;
import com.meltetec.kerme.common.util.EditTextUtils;
import com.meltetec.kerme.common.util.style.toast.ToastUtil;
import com.meltetec.kerme.module.account.AccountManager;
import com.meltetec.kerme.module.account.LoginRequestCallack;
import com.meltetec.kerme.module.analytics.AnalyticHelper;
import com.meltetec.kerme.module.analytics.KermeAnalyticCountEvent;
import com.meltetec.kerme.module.base.BaseActivity;
import com.meltetec.kerme.network.observer.AbstractHttpRxCallback;
import com.meltetec.kerme.request.LoginApi;
import com.qmuiteam.qmui.util.QMUIKeyboardHelper;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

public class VerifyActivity extends BaseActivity {

    /**
     * Intent extra key written by naviVerifyActivity and read back in init.
     */
    private static final String EXTRA_PHONE_NUMBER = "custom_phoneNum";

    private String mPhoneNum;
    private LoginApi mLoginApi;
    /**
     * Created in init only after the number passes the check, so it stays null when the screen
     * closes early.
     */
    private VerifyCodeCountDownTimerUtils mVerifyCodeCountDownTimerUtils;

    @BindView(R.id.et_verify_code)
    EditText verifyCodeEtView;
    @BindView(R.id.view_status_bar)
    View statusBarView;
    @BindView(R.id.verify_phone_tv)
    TextView verifyPhonTv;
    @BindView(R.id.verify_btn)
    TextView verifyBtn;
    @BindView(R.id.back_iv)
    ImageView backIv;

    /**
     * Starts the screen for a result, so the caller's onActivityResult receives the requestCode
     * passed here.
     */
    public static void naviVerifyActivity(Activity activity, String phoneNum, int requestCode) {
        Intent verifyIntent = new Intent(activity, VerifyActivity.class);
        verifyIntent.putExtra(EXTRA_PHONE_NUMBER, phoneNum);
        activity.startActivityForResult(verifyIntent, requestCode);
    }

    @Override
    protected int getContentViewId() {
        // Sets light status-bar mode as a side effect of returning the layout id.
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        return R.layout.activity_verify;
    }

    @Override
    protected View getStatusBarView() {
        return statusBarView;
    }

    @Override
    protected void init() {
        mLoginApi = new LoginApi();

        mPhoneNum = getIntent().getStringExtra(EXTRA_PHONE_NUMBER);

        // A missing or malformed extra toasts and finishes before any listener, timer or SMS
        // request is set up.
        if (!DataCheckUtils.isMobileSimple(mPhoneNum)) {
            ToastUtil.show("不正确的手机号码");
            finish();
            return;
        }
        // 60000 ms in total with a 1000 ms tick: the button counts down the remaining seconds
        // before it is re-enabled.
        mVerifyCodeCountDownTimerUtils = new VerifyCodeCountDownTimerUtils(verifyBtn, 60000, 1000);
        verifyPhonTv.setText("验证码已发送到： +86 " + mPhoneNum);

        verifyCodeEtView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Fires whenever the text length becomes exactly 6. Deleting back to 5 and typing
                // again sends another login; longer text does not trigger it.
                if (editable.length() == 6) {
                    startLogin();
                }
            }
        });

        verifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticHelper.onEvent(new KermeAnalyticCountEvent("login_resend_code"));
                sendVerifyCode();
            }
        });

        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });

        // The first code is requested here automatically; the button only serves resends once the
        // countdown has ended.
        sendVerifyCode();
        QMUIKeyboardHelper.showKeyboard(verifyCodeEtView, 300);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when init finished early on a bad number. Cancelling stops further ticks from
        // touching the button after the screen is gone.
        if (mVerifyCodeCountDownTimerUtils != null) {
            mVerifyCodeCountDownTimerUtils.cancel();
        }
    }

    /**
     * The countdown starts before the request and regardless of its outcome. Success and failure
     * only produce analytics events, and a failure records the server's errorCode and message as
     * the reason.
     */
    private void sendVerifyCode() {
        mVerifyCodeCountDownTimerUtils.start();

        mLoginApi.sendSms(this, mPhoneNum, new AbstractHttpRxCallback() {
            @Override
            public void onSuccess(String response) {
                AnalyticHelper.onEvent(new KermeAnalyticCountEvent("login_get_code_success"));
            }

            @Override
            public void onError(String errorCode, String msg) {
                KermeAnalyticCountEvent event = new KermeAnalyticCountEvent("login_get_code_fail");
                event.addKeyValue("reason", "接口errorCode:" + errorCode + ",msg:" + msg);
                AnalyticHelper.onEvent(event);
            }
        });
    }

    private void startLogin() {
        // The loading state is cleared in onError or after a confirmed login.
        showLoading(true);

        String verifyCodeStr = EditTextUtils.getString(verifyCodeEtView);

        mLoginApi.login(this, mPhoneNum, verifyCodeStr, new LoginRequestCallack() {
            @Override
            public void onSuccess(String response) {
                // The super call runs LoginRequestCallack's own success handling before this
                // screen reports the result and closes; a reply it could not read as an account
                // has gone to onError instead, and the screen stays.
                super.onSuccess(response);
                // Continues only when AccountManager reports the logged-in state after the super
                // call; otherwise the screen is left as it is.
                if (!AccountManager.getInstance().isLogining()) {
                    return;
                }
                AnalyticHelper.onEvent(new KermeAnalyticCountEvent("login_success"));
                AnalyticHelper.onBaiduEvent("REGISTER");
                showLoading(false);
                // RESULT_OK is what LoginActivity's onActivityResult checks before it closes too.
                setResult(Activity.RESULT_OK);
                finish();
            }

            // The typed code stays in the field, so a retry needs an edit that brings the length
            // back to 6.
            @Override
            public void onError(String errorCode, String msg) {
                KermeAnalyticCountEvent event = new KermeAnalyticCountEvent("login_fail");
                event.addKeyValue("reason", "服务接口 errCode:" + errorCode + ",msg:" + msg);
                AnalyticHelper.onEvent(event);
                showLoading(false);
                ToastUtil.show(msg);
            }
        });

    }

}
