/*
 * Settings screen that routes taps on its rows to logout, account deletion, two web pages and an
 * upgrade check. The generated view binding fills the row fields before init() makes this activity
 * their single click listener, and onClick dispatches by view identity. Logout and deletion each
 * first show a confirmation dialog whose positive callback sends a UserApi request. Each request
 * callback is kept in a field so a repeat request cancels the previous one. Success closes the
 * screen, and failure shows the server message as a toast.
 */
package com.meltetec.kerme.module.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.meltetec.kerme.R;
import com.meltetec.kerme.common.util.AppVersionUtil;
import com.meltetec.kerme.common.util.style.toast.ToastUtil;
import com.meltetec.kerme.module.account.LogOffRequestCallack;
import com.meltetec.kerme.module.account.LogoutRequestCallack;
import com.meltetec.kerme.module.base.BaseFragmentActivity;
import com.meltetec.kerme.module.base.WebViewActivity;
import com.meltetec.kerme.module.common.dialog.ISelectDialogHostProvider;
import com.meltetec.kerme.module.common.dialog.LogoutDialog;
import com.meltetec.kerme.module.settings.dialog.DeleteAccountDialog;
import com.meltetec.kerme.request.UserApi;
import com.meltetec.kerme.uitemplate.title.HeadSetting;
import com.meltetec.kerme.uitemplate.title.IHeadTitleListener;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;

/**
 * @Description: 设置
 */
public class SettingsActivity extends BaseFragmentActivity implements View.OnClickListener,
        IHeadTitleListener{

    @BindView(R.id.logout_layout) View mLogoutLayout;
    @BindView(R.id.view_status_bar) View viewStatusBar;
    @BindView(R.id.user_agreement_layout) View mUserAgreementLayout;
    @BindView(R.id.user_privacy_layout) View mUserPrivacyLayout;
    @BindView(R.id.user_delete_account_layout) View mDeleteAccountLayout;
    @BindView(R.id.app_version_tv) TextView mVersionTv;
    @BindView(R.id.version_layout) View mVersionLayout;

    /**
     * Callback of the latest logout request, or null before the first one; kept so it can be
     * cancelled by a newer logout or in onDestroy.
     */
    private LogoutRequestCallack mLogoutRequestCallack;
    /**
     * Callback of the latest account-deletion request; in the code here it is cancelled only when
     * a newer deletion request replaces it.
     */
    private LogOffRequestCallack mLogOffRequestCallack;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_settings;
    }

    /**
     * The screen reads no intent extras.
     */
    @Override
    protected void initBundleData() {

    }

    @Override
    protected View getStatusBarView() {
        return viewStatusBar;
    }

    @Override
    protected void init() {
        loadStatusBarHeight();
        mLogoutLayout.setOnClickListener(this);
        mUserAgreementLayout.setOnClickListener(this);
        mUserPrivacyLayout.setOnClickListener(this);
        mDeleteAccountLayout.setOnClickListener(this);
        mVersionLayout.setOnClickListener(this);

        // The version row shows the version name returned by AppVersionUtil for this context.
        mVersionTv.setText(AppVersionUtil.getVersionName(this));
    }

    @Override
    protected void setHeadTitle() {
        // This activity is passed as the IHeadTitleListener; getHeadSetting and doLeftOnClick
        // below implement that interface.
        headTitle.setHeadTitle("设置", this);
        headTitle.setTitleTextSize(16);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the logout request is cancelled here; a pending log-off request, bound to this
        // screen's lifecycle like every request here, already ended when the screen paused.
        if(null != mLogoutRequestCallack)
            mLogoutRequestCallack.cancel();
    }

    /**
     * 点击退出登录
     */
    private void onClickLogout() {
        // The dialog is built, wired and shown in its constructor.
        new LogoutDialog(this, new ISelectDialogHostProvider(){

            @Override
            public void onPositive() {
                doLogout();
            }

            // Declining the dialog does nothing further.
            @Override
            public void onPassive() {

            }
        });

    }

    /**
     * 退出登录
     */
    private void doLogout() {
        // Cancel any earlier logout request before the field is overwritten, so the reference to a
        // still-pending one is not lost.
        if(null != mLogoutRequestCallack)
            mLogoutRequestCallack.cancel();
        mLogoutRequestCallack = new LogoutRequestCallack() {
            @Override
            public void onSuccess(String data) {
                // The base callback runs before the screen closes.
                super.onSuccess(data);
                finish();
            }

            @Override
            public void onError(String code, String msg) {
                // The base handler runs first, then the server message is toasted and the screen
                // stays open.
                super.onError(code, msg);
                ToastUtil.show(msg);
            }
        };
        UserApi userApi = new UserApi();
        userApi.logout(this, mLogoutRequestCallack);
    }


    /**
     * 点击注销账号
     */
    private void onDeleteAccountLayoutClick() {
        // As with logout, the dialog shows itself when it is constructed.
        new DeleteAccountDialog(this, new ISelectDialogHostProvider(){

            @Override
            public void onPositive() {
                doLogOff();
            }

            @Override
            public void onPassive() {

            }
        });
    }

    /**
     * 注销
     */
    private void doLogOff() {
        // Same guard as for logout: an earlier deletion request is cancelled before its callback
        // is replaced.
        if(null != mLogOffRequestCallack)
            mLogOffRequestCallack.cancel();
        mLogOffRequestCallack = new LogOffRequestCallack() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                finish();
            }

            @Override
            public void onError(String code, String msg) {
                super.onError(code, msg);
                ToastUtil.show(msg);
            }
        };
        UserApi userApi = new UserApi();
        // Account deletion reuses updateUserInfo, passing two empty strings and "1" as its last
        // three arguments.
        userApi.updateUserInfo(this, mLogOffRequestCallack, "", "", "1");
    }


    /**
     * 查询版本更新
     */
    private void checkUpgrade() {
        // When Bugly Beta holds no upgrade info, the user is told they already have the latest
        // version; otherwise Beta.checkUpgrade() starts Beta's own upgrade check.
        UpgradeInfo upgradeInfo = Beta.getUpgradeInfo();
        if(null == upgradeInfo){
            ToastUtil.show("您已经是最新版本了");
        }else{
            Beta.checkUpgrade();
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatch compares view references, so only the five rows registered in init() are
        // handled and any other view is ignored.
        if(view == mLogoutLayout){
            onClickLogout();
        }else if(view == mUserAgreementLayout){
            // Web pages open in WebViewActivity, whose intent factory takes the page title and
            // address.
            startActivity(WebViewActivity.newIntentExtra(mContext, "用户协议", "https://app.example/growth/privacy/"));
        }else if(view == mUserPrivacyLayout){
            startActivity(WebViewActivity.newIntentExtra(mContext, "隐私政策", "https://app.example/growth/privacy/"));
        }else if(view == mDeleteAccountLayout){
            onDeleteAccountLayoutClick();
        }else if(view == mVersionLayout){
            checkUpgrade();
        }
    }

    @Override
    public HeadSetting getHeadSetting() {
        // Only a left back icon is configured, which is why doRightOnClick stays empty.
        HeadSetting headSetting = new HeadSetting();
        headSetting.setLeftIcon(R.drawable.icon_title_layout_back);
        return headSetting;
    }

    @Override
    public void doLeftOnClick() {
        // The back icon closes the screen, the same as a successful logout or deletion.
        finish();
    }

    @Override
    public void doRightOnClick() {

    }
}
