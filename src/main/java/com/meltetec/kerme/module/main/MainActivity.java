/*
 * Hosts the main screen: a home tab and a "mine" tab backed by fragments, plus a share button.
 * Startup waits on the privacy dialog: after consent it refreshes the saved token, adds the home
 * fragment, runs a chain of one-time permission requests and starts the SDKs; a refusal exits the
 * app. A successful token refresh may fetch an invitation-award notice, at most once per 24 hours.
 * The mine tab and sharing require login: otherwise LoginActivity opens for a result, and a
 * successful return resumes the action. Logout or token expiry returns to home and discards the
 * mine fragment.
 */
package com.meltetec.kerme.module.main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import cn.jiguang.api.utils.JCollectionAuth;

import com.baidu.mobads.action.BaiduAction;
import com.meltetec.kerme.R;
import com.meltetec.kerme.application.AppUtil;
import com.meltetec.kerme.application.BaseApplication;
import com.meltetec.kerme.common.util.JsonUtils;
import com.meltetec.kerme.common.util.LogUtils;
import com.meltetec.kerme.common.util.style.toast.ToastUtil;
import com.meltetec.kerme.module.account.AccountInfo;
import com.meltetec.kerme.module.account.AccountManager;
import com.meltetec.kerme.module.account.AccountStateDispatcher;
import com.meltetec.kerme.module.account.ILoginStateListener;
import com.meltetec.kerme.module.account.RefreshTokenCallback;
import com.meltetec.kerme.module.analytics.AnalyticHelper;
import com.meltetec.kerme.module.analytics.KermeAnalyticCountEvent;
import com.meltetec.kerme.module.base.BaseFragmentActivity;
import com.meltetec.kerme.module.base.PermissionManager;
import com.meltetec.kerme.module.common.dialog.DialogHostProvider;
import com.meltetec.kerme.module.common.dialog.ISelectDialogHostProvider;
import com.meltetec.kerme.module.common.dialog.PrivacyDialog;
import com.meltetec.kerme.module.login.LoginActivity;
import com.meltetec.kerme.module.main.dialog.HomeShareJokerAwardDialog;
import com.meltetec.kerme.module.main.dialog.HomeShareUserAwardDialog;
import com.meltetec.kerme.module.main.fragment.HomeFragment;
import com.meltetec.kerme.module.mine.MineFragment;
import com.meltetec.kerme.module.share.HomeShareDialog;
import com.meltetec.kerme.network.observer.AbstractHttpRxCallback;
import com.meltetec.kerme.request.LoginApi;
import com.meltetec.kerme.request.ShareApi;
import com.meltetec.kerme.request.bean.ResultShareBoostCoinNotify;
import com.meltetec.kerme.request.bean.ResultShareContent;
import com.meltetec.kerme.store.sp.MainSharePref;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends BaseFragmentActivity implements CompoundButton.OnCheckedChangeListener,
        ILoginStateListener, View.OnClickListener , DialogHostProvider, EasyPermissions.PermissionCallbacks {

    private final static String     TAG                          = "MainActivity";
    private static final int        PERMISSION_REQUEST_CODE      = 101;
    /**
     * The three request codes below chain the permission steps through onRequestPermissionsResult.
     */
    private static final int        PERMISSION_REQUEST_CODE_READ_PHONE      = 102;
    private static final int        PERMISSION_REQUEST_CODE_STORAGE      = 103;
    private static final int        PERMISSION_REQUEST_CODE_LOCATION      = 104;
    final String[]                  PERMISSIONS                           = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    @BindView(R.id.view_status_bar)
    View      viewStatusBar;

    /**
     * These two codes tell onActivityResult whether a login was started from the mine tab or from
     * the share button.
     */
    private static final int REQUEST_LOGIN_FOR_MINE = 201;
    private static final int REQUEST_LOGIN_FOR_SHARE = 202;
    @BindView(R.id.rbtn_home)
    RadioButton     mBtnHome;
    @BindView(R.id.rbtn_share)
    RadioButton     mBtnShare;
    @BindView(R.id.rbtn_mine)
    RadioButton     mBtnMine;
    @BindView(R.id.permission_layout)
    LinearLayout    mPermissionLayout;
    @BindView(R.id.permission_des_tv)
    TextView        mPermissionDescTv;

    /**
     * Fragment now shown in the container; switchFragment hides it before showing the next.
     */
    private Fragment                mFragment;
    private HomeFragment            mHomeFragment;
    /**
     * Set to null on logout or token expiry, so the next visit to the tab builds a fresh instance.
     */
    private MineFragment            mMineFragment;

    /**
     * The share-content request in flight, or null. It is cancelled before a new one starts and in
     * onDestroy, and cleared when it completes.
     */
    private AbstractHttpRxCallback  mGetShareContentRequest;


    @Override
    protected int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected void setHeadTitle() {

    }

    @Override
    protected void initBundleData() {

    }

    /**
     * The login listener is registered here and removed in onDestroy. No fragment is added until
     * the privacy dialog is settled.
     */
    @Override
    protected void init() {
        loadStatusBarHeight();
        initView();

        AccountStateDispatcher.getInstance().addLoginListener(this);
        checkAndShowPrivacyDialog();
    }

    private void initFragment() {
        mHomeFragment = new HomeFragment();
        mMineFragment = new MineFragment();
        // The home fragment is the first one added, in place of any page restored after the screen
        // was recreated; switchFragment relies on mFragment being set here before any tab switch.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, mHomeFragment).commit();
        mFragment = mHomeFragment;
    }

    /**
     * Home and mine react to check state. Share uses a plain click listener, so each tap runs the
     * share flow again.
     */
    private void initView() {
        mBtnHome.setOnCheckedChangeListener(this);
        mBtnShare.setOnClickListener(this);
        mBtnMine.setOnCheckedChangeListener(this);
    }


    @Override
    protected View getStatusBarView() {
        return viewStatusBar;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Below Android M, permissions are granted at install, so BaiduAction is told read-phone is
     * granted and the chain is skipped.
     */
    private void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkReadPhonePermission();
        } else {
            //通知百度权限结果
            BaiduAction.onRequestPermissionsResult(PERMISSION_REQUEST_CODE_READ_PHONE, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});

        }

    }

    /**
     * Asks at most once per install: the shown flag is stored before the request, so a denial is
     * never asked again. When read-phone needs nothing, the flow moves on to storage.
     */
    private void checkReadPhonePermission(){
        if(!PermissionManager.hasPermission(this, Manifest.permission.READ_PHONE_STATE) && !MainSharePref.hasShowedPermissionReadPhone()){
            showReadPhonePermissionLayout();
            MainSharePref.setHasShowedPermissionReadPhone(true);
            PermissionManager.requestPermission(this,"请授予应用权限，否则部分功能将不可用", PERMISSION_REQUEST_CODE_READ_PHONE,Manifest.permission.READ_PHONE_STATE);
        }else{
            checkStoragePermission();
        }
    }

    /**
     * Same rule as the read-phone step: the flag is saved before the request, so each step runs at
     * most once per install. Otherwise it moves on to location.
     */
    private void checkStoragePermission(){
        String storagePermission[] = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};
        if(!PermissionManager.hasPermission(this,storagePermission) && !MainSharePref.hasShowedPermissionStorage()){
            MainSharePref.setHasShowedPermissionStorage(true);
            showStoragePermissionLayout();
            PermissionManager.requestPermission(this,"请授予应用权限，否则部分功能将不可用", PERMISSION_REQUEST_CODE_STORAGE,storagePermission);
        }else{
            checkLocationPermission();
        }
    }
    /**
     * Last step of the chain; when nothing needs asking it hides the banner that explains the
     * request.
     */
    private void checkLocationPermission(){
        if(!PermissionManager.hasPermission(this,Manifest.permission.ACCESS_COARSE_LOCATION) && !MainSharePref.hasShowedPermissionLocation()){
            MainSharePref.setHasShowedPermissionLocation(true);
            showLocationPermissionLayout();
            PermissionManager.requestPermission(this,"请授予应用权限，否则部分功能将不可用", PERMISSION_REQUEST_CODE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION);
        }else{
            dismissPermissionLayout();
        }
    }


    /**
     * The banner stays visible while the system dialog is up, and its text says why the permission
     * is needed.
     */
    private void showReadPhonePermissionLayout(){
        mPermissionLayout.setVisibility(View.VISIBLE);
        mPermissionDescTv.setText(R.string.permission_desc_read_phone);
    }

    private void showStoragePermissionLayout(){
        mPermissionLayout.setVisibility(View.VISIBLE);
        mPermissionDescTv.setText(R.string.permission_desc_storage);

    }

    private void showLocationPermissionLayout(){
        mPermissionLayout.setVisibility(View.VISIBLE);
        mPermissionDescTv.setText(R.string.permission_desc_location);

    }

    private void dismissPermissionLayout(){
        mPermissionLayout.setVisibility(View.GONE);
    }

    @AfterPermissionGranted(PERMISSION_REQUEST_CODE)
    public void allNeedPermissionCheck() {

    }

    /**
     * The request codes lead on: the read-phone result triggers the storage check, the storage
     * result the location check, and the location result hides the explanation banner.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passing the result to EasyPermissions is what triggers onPermissionsGranted or
        // onPermissionsDenied.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d(TAG, "onRequestPermissionsResult:" + permissions + ":" + grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        // The chain advances whether the permission was granted or denied.
        if(requestCode == PERMISSION_REQUEST_CODE_READ_PHONE){
            //通知百度权限结果
            BaiduAction.onRequestPermissionsResult(requestCode, permissions, grantResults);
            checkStoragePermission();
        }else if(requestCode == PERMISSION_REQUEST_CODE_STORAGE){
            checkLocationPermission();
        }else if(requestCode == PERMISSION_REQUEST_CODE_LOCATION){
            dismissPermissionLayout();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.d(TAG, "onPermissionsGranted:" + requestCode + ":" + perms);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.d(TAG, "onPermissionsDenied:" + requestCode + ":" + perms);
    }

    /**
     * Both branches run the same startup steps. On consent the flag is saved first, so later
     * launches take the else branch directly. Refusal turns off JCollectionAuth and exits the app.
     */
    private void checkAndShowPrivacyDialog(){
        if(!MainSharePref.hasShowedPrivacyDialog()){
            new PrivacyDialog(this, new ISelectDialogHostProvider() {
                @Override
                public void onPositive() {
                    MainSharePref.setHasShowedPrivacyDialog(true);
                    refreshToken();
                    initFragment();
                    checkPermission();
                    AppUtil.initAfterAuto();
                    BaiduAction.setPrivacyStatus(1);

                }

                @Override
                public void onPassive() {
                    JCollectionAuth.setAuth(BaseApplication.getInstance().getApplicationContext(), false);
                    BaiduAction.setPrivacyStatus(-1);
                    BaseApplication.getInstance().exitApp();
                }
            });
        }else{
            refreshToken();
            initFragment();
            checkPermission();
            AppUtil.initAfterAuto();
            BaiduAction.setPrivacyStatus(1);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            switch (compoundButton.getId()) {
                case R.id.rbtn_home:
                    AnalyticHelper.onEvent(new KermeAnalyticCountEvent("bottombar_main"));
                    mBtnMine.setChecked(false);
                    switchFragment(mHomeFragment);
                    break;
                case R.id.rbtn_mine:
                    AnalyticHelper.onEvent(new KermeAnalyticCountEvent("bottombar_center"));
                    if (AccountManager.getInstance().isLogining()) {
                        doSwitchToMineFragment();
                    } else {
                        mBtnMine.setChecked(false);
                        startActivityForResult(new Intent(this, LoginActivity.class),REQUEST_LOGIN_FOR_MINE);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * After a login for share succeeds, the share flow starts again, now on the logged-in path.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOGIN_FOR_MINE) {
            if (resultCode == RESULT_OK) {
                mBtnMine.setChecked(true);
            }
        }
        if (requestCode == REQUEST_LOGIN_FOR_SHARE && resultCode == RESULT_OK) {
            onShareClick();
        }
    }

    /**
     * Cancelling stops a late share response from touching a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mGetShareContentRequest != null) {
            mGetShareContentRequest.cancel();
        }
        AccountStateDispatcher.getInstance().removeLoginListener(this);
    }

    /**
     * Unchecks home itself, since the two tabs are kept exclusive in code.
     */
    private void doSwitchToMineFragment() {
        mBtnHome.setChecked(false);
        if (mMineFragment == null) {
            mMineFragment = new MineFragment();
        }
        switchFragment(mMineFragment);
    }

    /**
     * 自动登陆刷新token
     */
    private void refreshToken() {
        // No stored token means no saved session, so there is nothing to refresh and no award
        // check.
        if (TextUtils.isEmpty(BaseApplication.getInstance().getToken())) {
            return;
        }
        LoginApi loginApi = new LoginApi();
        loginApi.refreshToken(this, new RefreshTokenCallback() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                AccountInfo accountInfo =  AccountManager.getInstance().getAccountInfo();
                if (accountInfo == null) {
                    return;
                }
                // isJoker carries the account type so the award dialog can pick the matching
                // layout.
                requestInvitationAwardNotify(accountInfo.isJoker());
            }
        });
    }

    /**
     * 请求邀请奖励提醒
     */
    private void requestInvitationAwardNotify(final boolean isJoker) {
        // Throttled by isNeedShowAwardDialog, so within a day of the last dialog no request is
        // sent.
        if (!isNeedShowAwardDialog()) {
            LogUtils.d("MainActivity #requestInvitationAwardNotify no need show");
            return;
        }
        ShareApi shareApi = new ShareApi();
        shareApi.getShareBoostCoinNotify(this, new AbstractHttpRxCallback() {
            @Override
            public void onSuccess(String data) {
                ResultShareBoostCoinNotify resultShareBoostCoinNotify = JsonUtils.jsonToBean(data, ResultShareBoostCoinNotify.class);
                // A notice that fails to parse, or has zero coins, shows nothing. Errors are
                // ignored without a message.
                if (resultShareBoostCoinNotify != null && resultShareBoostCoinNotify.getBoostCoinNums() > 0) {
                    showShareAwardDialog(resultShareBoostCoinNotify, isJoker);
                }
            }

            @Override
            public void onError(String errNo, String message) {
            }
        });
    }

    private void showShareAwardDialog(ResultShareBoostCoinNotify resultShareBoostCoinNotify, boolean isJoker) {
        // The time is stored when the dialog is shown, which starts the 24-hour wait.
        MainSharePref.setShowAwardDialogTime(System.currentTimeMillis());
        if (isJoker) {
            new HomeShareJokerAwardDialog(this, resultShareBoostCoinNotify);
        } else {
            new HomeShareUserAwardDialog(this, resultShareBoostCoinNotify);
        }
    }

    private boolean isNeedShowAwardDialog() {
        long showTime = MainSharePref.getShowAwardDialogTime();
        long now = System.currentTimeMillis();
        // 24*60*60*1000 = 86,400,000 ms. A dialog shown 23 hours ago gives 82,800,000, which is
        // not greater, so no request is made. The absolute value lets a clock set more than a day
        // back count as expired too.
        return Math.abs(now - showTime) > 24 * 60 * 60 * 1000;
    }

    /**
     * mFragment must already be set by initFragment. A fragment added earlier is only shown again,
     * keeping its state. commitAllowingStateLoss lets a switch after the state is saved, such as
     * one from onActivityResult or a login callback, go through without an exception.
     */
    private void switchFragment(Fragment fragment) {
        if (mFragment != fragment) {
            if (fragment.isAdded()) {
                getSupportFragmentManager().beginTransaction().hide(mFragment).show(fragment).commitAllowingStateLoss();
            } else {
                getSupportFragmentManager().beginTransaction().hide(mFragment).add(R.id.fragment, fragment).commitAllowingStateLoss();
            }
            mFragment = fragment;
        }
    }

    /**
     * A null fragment, or one never added, is left alone.
     */
    private void removeFragment(Fragment fragment) {
        if (fragment != null && fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onLogin() {

    }

    @Override
    public void onLogOut() {
        // Checking home runs onCheckedChanged, so home is shown before the mine fragment is
        // removed.
        mBtnHome.setChecked(true);
        removeFragment(mMineFragment);
        mMineFragment = null;
    }

    @Override
    public void onTokenExpired() {
        mBtnHome.setChecked(true);
        removeFragment(mMineFragment);
        mMineFragment = null;
    }

    /**
     * Cancelling the earlier request first leaves one callback alive, so two taps can't open two
     * dialogs. Both callbacks hide the loading view and clear the field.
     */
    private void onShareClick() {
        if (AccountManager.getInstance().isLogining()) {
            if (mGetShareContentRequest != null) {
                mGetShareContentRequest.cancel();
            }
            showLoading(true);
            mGetShareContentRequest = new AbstractHttpRxCallback() {
                @Override
                public void onSuccess(String data) {
                    showLoading(false);
                    mGetShareContentRequest = null;

                    ResultShareContent resultShareContent = JsonUtils.jsonToBean(data, ResultShareContent.class);
                    if (resultShareContent == null) {
                        // A response that fails to parse gets a retry toast instead of a dialog.
                        ToastUtil.show("获取分享内容失败，请重试");
                        return;
                    }
                    showShareDialog(resultShareContent.getContent());
                }

                @Override
                public void onError(String errNo, String message) {
                    showLoading(false);
                    mGetShareContentRequest = null;
                    ToastUtil.show(message);
                }
            };
            getShareContent(mGetShareContentRequest);

        } else {
            // A successful login goes on with the share.
            startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_LOGIN_FOR_SHARE);
        }
    }


    /**
     * 获取分享文案
     */
    private void getShareContent(AbstractHttpRxCallback callback) {
        ShareApi shareApi = new ShareApi();
        shareApi.getShareContent(this, callback);
    }

    /**
     * 分享弹框
     */
    private void showShareDialog(String shareContent) {
        // The activity itself is passed in, including as its DialogHostProvider, whose
        // hostShowLoading lets the dialog drive this screen's loading view.
        new HomeShareDialog(this, this, this, shareContent);
    }

    @Override
    public void onClick(View view) {
        if (view == mBtnShare) {
            AnalyticHelper.onEvent(new KermeAnalyticCountEvent("bottombar_share"));
            onShareClick();
        }
    }

    @Override
    public void hostShowLoading(boolean isShow) {
        showLoading(isShow);
    }
}
