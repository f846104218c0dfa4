/*
 * Builds the personal center screen: a header with avatar, nickname, ID and coin balance, buttons
 * for recharge and invitations, and three radio tabs that switch between child order lists. Each
 * time the fragment resumes or becomes visible again, refreshView reloads the user info through
 * the presenter and the wallet balance. The balance also updates from WalletInfoRefreshEvent on
 * EventBus, which is registered in onCreateView and unregistered in onDestroyView. The account
 * read once in onCreate supplies the user id for the info request. initView creates all three
 * order tabs and puts the all-orders tab in the container. After that, switchFragment hides the
 * current tab and shows or adds the target, so each tab keeps its state after it is first added.
 */
package com.meltetec.kerme.module.mine.user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.meltetec.kerme.R;
import com.meltetec.kerme.common.model.eventbus.WalletInfoRefreshEvent;
import com.meltetec.kerme.common.util.ImageLoaderUtils;
import com.meltetec.kerme.common.util.JsonUtils;
import com.meltetec.kerme.common.util.PixelUtil;
import com.meltetec.kerme.common.util.style.toast.ToastUtil;
import com.meltetec.kerme.module.account.AccountInfo;
import com.meltetec.kerme.module.account.AccountManager;
import com.meltetec.kerme.module.base.MVPBaseFragment;
import com.meltetec.kerme.module.common.dialog.DialogHostProvider;
import com.meltetec.kerme.module.mine.user.activity.UserInfoModifyActivity;
import com.meltetec.kerme.module.mine.user.dialog.UserInvitationDialog;
import com.meltetec.kerme.module.mine.user.presenter.UserMinePresenter;
import com.meltetec.kerme.module.pay.dialog.PayDialog;
import com.meltetec.kerme.module.settings.SettingsActivity;
import com.meltetec.kerme.network.observer.AbstractHttpRxCallback;
import com.meltetec.kerme.request.bean.ResultUserInfo;
import com.meltetec.kerme.uitemplate.title.HeadSetting;
import com.meltetec.kerme.uitemplate.title.HeadTitle;
import com.meltetec.kerme.uitemplate.title.IHeadTitleListener;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class UserMineFragment extends MVPBaseFragment<UserMineFragment, UserMinePresenter> implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, IHeadTitleListener {

    @BindView(R.id.userinfo_avatar_img)
    QMUIRadiusImageView mUserAvatarIv;
    @BindView(R.id.user_nickname_tv)
    TextView mNickNameTv;
    @BindView(R.id.user_id_tv)
    TextView mUserIdTv;
    @BindView(R.id.user_coin_count_tv)
    TextView mCoinCountTv;
    @BindView(R.id.recharge_btn)
    TextView mRechargeBtn;
    @BindView(R.id.user_invitation_btn)
    TextView mInvitationBtn;

    @BindView(R.id.radio_order_all)
    RadioButton mOrderAllBtn;
    @BindView(R.id.radio_order_new)
    RadioButton mOrderNewBtn;
    @BindView(R.id.radio_order_close)
    RadioButton mOrderCloseBtn;

    /**
     * Returned by ButterKnife.bind and released in onDestroyView, after which the bound views must
     * not be touched.
     */
    private Unbinder unbinder;

    /**
     * Read once in onCreate; refreshUserInfo calls getUserId on it, so a null account here would
     * throw on the first resume.
     */
    private AccountInfo mAccountInfo;
    /**
     * The latest user info that loaded; onClick passes null nickname and avatar to the edit page
     * until the first request succeeds.
     */
    private ResultUserInfo mResultUserInfo;

    /**
     * Kept so that each wallet refresh cancels the previous request before sending a new one.
     */
    private AbstractHttpRxCallback mGetWalletInfoRequest;

    /**
     * The child that is visible now; switchFragment hides this one, so it must always be a
     * fragment already in the container.
     */
    private Fragment mFragment;
    private UserOrderSubFragment mAllUserOrderSubFragment;
    private UserOrderSubFragment mNewUserOrderSubFragment;
    private UserOrderSubFragment mClosedUserOrderSubFragment;

    protected HeadTitle headTitle;

    @Override
    protected UserMinePresenter createPresenter() {
        return new UserMinePresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAccountInfo = AccountManager.getInstance().getAccountInfo();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine_user, container, false);
        // Binding has to happen before initView, which sets listeners on the bound views.
        unbinder = ButterKnife.bind(this, view);
        initView();
        headTitle = new HeadTitle(view);
        headTitle.setHeadTitle("个人中心", this);
        headTitle.setTitleTextSize(16);
        headTitle.setRightIconMargin(PixelUtil.dp2px(15));
        headTitle.setRightIconSize(PixelUtil.dp2px(16), PixelUtil.dp2px(16));
        // Registered only after the views exist, because the event handler writes to mCoinCountTv;
        // this pairs with unregister in onDestroyView.
        EventBus.getDefault().register(this);
        return view;
    }

    private void initView() {
        mOrderAllBtn.setOnCheckedChangeListener(this);
        mOrderNewBtn.setOnCheckedChangeListener(this);
        mOrderCloseBtn.setOnCheckedChangeListener(this);

        mUserAvatarIv.setOnClickListener(this);
        mRechargeBtn.setOnClickListener(this);
        mInvitationBtn.setOnClickListener(this);

        mAllUserOrderSubFragment = UserOrderSubFragment.newInstance(UserOrderSubFragment.TYPE_ALL);
        mNewUserOrderSubFragment = UserOrderSubFragment.newInstance(UserOrderSubFragment.TYPE_NEW);
        mClosedUserOrderSubFragment = UserOrderSubFragment.newInstance(UserOrderSubFragment.TYPE_CLOSE);
        // replace drops the children restored with a recreated view, which these new tabs stand for.
        getChildFragmentManager().beginTransaction().replace(R.id.user_frame_fragment, mAllUserOrderSubFragment).commit();
        // Records the first tab so that the first switchFragment call hides it.
        mFragment = mAllUserOrderSubFragment;
    }

    private void refreshUserInfo() {
        // Errors are ignored, so a failed request leaves the previous name, ID and avatar on
        // screen.
        mPresenter.requestUserInfo(new AbstractHttpRxCallback() {
            @Override
            public void onSuccess(String result) {
                final ResultUserInfo resultUserInfo = JsonUtils.jsonToBean(result, ResultUserInfo.class);
                if (resultUserInfo == null) {
                    ToastUtil.show("获取用户信息失败");
                    return;
                }
                setUserInfoView(resultUserInfo);
            }

            @Override
            public void onError(String eCode, String errorMsg) {

            }
        }, mAccountInfo.getUserId());
    }

    private void setUserInfoView(ResultUserInfo resultUserInfo) {
        mResultUserInfo = resultUserInfo;
        // An empty avatar URL leaves the current image unchanged rather than clearing it.
        if (!TextUtils.isEmpty(resultUserInfo.getAvatar())) {
            ImageLoaderUtils.loadImage(getContext(), resultUserInfo.getAvatar(), mUserAvatarIv);
        }
        mNickNameTv.setText(resultUserInfo.getNickName());
        mUserIdTv.setText("ID " + resultUserInfo.getUserId());
    }

    /**
     * No thread mode is given, so by EventBus default this runs on the thread that posts the
     * event.
     */
    @Subscribe
    public void onWalletInfoRefresh(WalletInfoRefreshEvent event) {
        if (event == null) {
            return;
        }
        setUserWalletInfo(event.getMoney());
    }

    private void refreshView() {
        // The two requests are independent and may finish in either order; each one updates only
        // its own views.
        refreshUserInfo();
        requestUserWallInfo();
    }

    private void requestUserWallInfo() {
        if (mGetWalletInfoRequest != null) {
            mGetWalletInfoRequest.cancel();
        }

        mGetWalletInfoRequest = new AbstractHttpRxCallback() {
            @Override
            public void onSuccess(String result) {
                // Expects a JSON object with an integer field "p" as the balance, for example
                // {"p":120} shows "120". An empty body is skipped. A missing or non-integer field
                // throws JSONException, which is logged, and the old balance stays.
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int money = jsonObject.getInt("p");
                        setUserWalletInfo(money);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(String eCode, String errorMsg) {

            }
        };
        mPresenter.getUserWalletInfo(mGetWalletInfoRequest);
    }

    private void setUserWalletInfo(int money) {
        mCoinCountTv.setText(String.valueOf(money));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the info and the balance reload each time the screen comes
        // back.
        refreshView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When a parent shows this fragment again with hide/show, onResume does not fire, so
        // becoming visible triggers the same refresh.
        if (!hidden) {
            refreshView();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Unregistering comes first, so no event can reach the views after they are unbound.
        unbinder.unbind();
    }

    @Override
    public void onClick(View view) {
        if (view == mUserAvatarIv) {
            String nickName = mResultUserInfo != null ? mResultUserInfo.getNickName() : null;
            String avatarUrl = mResultUserInfo != null ? mResultUserInfo.getAvatar() : null;
            UserInfoModifyActivity.jumpUserInfoModifyActivity(getContext(), nickName, avatarUrl);
        } else if (view == mRechargeBtn) {
            // The balance is read back from the displayed text; any text that does not parse as an
            // integer falls back to 0.
            int coinCount = 0;
            try {
                coinCount = Integer.parseInt(mCoinCountTv.getText().toString());
            } catch (Exception e) {
            }
            new PayDialog(getContext(), this, coinCount);
        } else if (view == mInvitationBtn) {
            // The dialog's loading requests are passed to this fragment's own showLoading.
            new UserInvitationDialog(getContext(), this, new DialogHostProvider() {
                @Override
                public void hostShowLoading(boolean show) {
                    showLoading(show);
                }
            });
        }
    }

    /**
     * Does nothing when the target is already shown. The first visit adds the target to the
     * container and later visits only show it. Using commitAllowingStateLoss avoids an exception
     * after state is saved, but the switch may then be lost.
     */
    public void switchFragment(Fragment fragment) {
        if (mFragment != fragment) {
            if (fragment.isAdded()) {
                getChildFragmentManager().beginTransaction().hide(mFragment).show(fragment).commitAllowingStateLoss();
            } else {
                getChildFragmentManager().beginTransaction().hide(mFragment).add(R.id.user_frame_fragment, fragment).commitAllowingStateLoss();//add方法

            }
            mFragment = fragment;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Calls with isChecked false are ignored, so only the newly checked button causes a
        // switch.
        if (isChecked) {
            switch (compoundButton.getId()) {
                case R.id.radio_order_all:
                    switchFragment(mAllUserOrderSubFragment);
                    break;
                case R.id.radio_order_new:
                    switchFragment(mNewUserOrderSubFragment);
                    break;
                case R.id.radio_order_close:
                    switchFragment(mClosedUserOrderSubFragment);
                    break;
            }
        }
    }

    @Override
    public void doLeftOnClick() {

    }

    @Override
    public void doRightOnClick() {
        // The right header icon, set in getHeadSetting, opens the settings screen.
        startActivity(new Intent(getContext(), SettingsActivity.class));
    }

    @Override
    public HeadSetting getHeadSetting() {
        HeadSetting setting = new HeadSetting();
        setting.setRightIcon(R.drawable.icon_setting);
        return setting;
    }

}
