/*
 * Builds a profile screen with a header, a sign-in control and five tabs, each a child fragment
 * shown under R.id.mine_fragment. The radio buttons call onCheckedChanged, which passes the
 * matching fragment to switchFragment. switchFragment hides the current child and shows or adds
 * the new one, so tabs already added keep their state and receive onHiddenChanged. Profile data
 * and the sign-in state reload on each resume and whenever this fragment is shown again. The total
 * shown on the settlement tab arrives as a JokerTotalGradeEvent, which is received only between
 * onCreateView and onDestroyView.
 */
package com.meltetec.kerme.module.mine.joker.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.meltetec.kerme.R;
import com.meltetec.kerme.common.model.eventbus.JokerTotalGradeEvent;
import com.meltetec.kerme.common.util.ImageLoaderUtils;
import com.meltetec.kerme.common.util.JsonUtils;
import com.meltetec.kerme.common.util.PixelUtil;
import com.meltetec.kerme.common.util.style.toast.ToastUtil;
import com.meltetec.kerme.module.account.AccountInfo;
import com.meltetec.kerme.module.account.AccountManager;
import com.meltetec.kerme.module.base.MVPBaseFragment;
import com.meltetec.kerme.module.main.JokerUtil;
import com.meltetec.kerme.module.mine.joker.presenter.JokerMinePresenter;
import com.meltetec.kerme.module.settings.SettingsActivity;
import com.meltetec.kerme.network.observer.AbstractHttpRxCallback;
import com.meltetec.kerme.request.bean.ResultUserInfo;
import com.meltetec.kerme.store.sp.MainSharePref;
import com.meltetec.kerme.uitemplate.title.HeadSetting;
import com.meltetec.kerme.uitemplate.title.HeadTitle;
import com.meltetec.kerme.uitemplate.title.IHeadTitleListener;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class JokerMineFragment extends MVPBaseFragment<JokerMineFragment, JokerMinePresenter>
    implements View.OnClickListener, RadioButton.OnCheckedChangeListener, IHeadTitleListener {
  @BindView(R.id.jokerinfo_avatar_img)
  QMUIRadiusImageView mUserAvaterIv;
  @BindView(R.id.contact_dialog_joker_name_tv)
  TextView mJokerNickNameTv;
  @BindView(R.id.contact_dialog_joker_level_iv)
  ImageView mUserLevelIv;
  @BindView(R.id.contact_dialog_joker_age_tv)
  TextView mJokerAgeTv;
  @BindView(R.id.contact_joker_gender_addr_tv)
  TextView mJokerGenderAddrTv;
  @BindView(R.id.joker_sign_ll)
  View mSignAllView;
  @BindView(R.id.joker_sign_tv) TextView mSignTv;
  @BindView(R.id.totol_grade_tv)
  TextView mTotalGradeTv;

  @BindView(R.id.radio_order) RadioButton mRadioOrderBtn;
  @BindView(R.id.radio_time) RadioButton mRadioTimeBtn;
  @BindView(R.id.radio_topic) RadioButton mRadioTopicBtn;
  @BindView(R.id.radio_settlement) RadioButton mRadioSettlementBtn;
  @BindView(R.id.radio_invite) RadioButton mRadioInviteBtn;

  /**
   * The child currently shown. switchFragment hides it before showing another, and initView sets
   * it to the order tab it adds first.
   */
  private Fragment mFragment;
  private JokerOrderFragment mJokerOrderFragment;
  private JokerTimeFragment mJokerTimeFragment;
  private JokerTopicFragment mJokerTopicFragment;
  private JokerInvitationFragment mJokerInvitationFragment;
  private JokerGradeFragment mJokerGradeFragment;

  private Unbinder unbinder;

  protected HeadTitle headTitle;

  /**
   * Read once in onCreate; its user id keys the profile request.
   */
  private AccountInfo mAccountInfo;

  @Override
  protected JokerMinePresenter createPresenter() {
    return new JokerMinePresenter();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mAccountInfo = AccountManager.getInstance().getAccountInfo();
  }

  @Nullable
  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_mine_joker, container, false);
    unbinder = ButterKnife.bind(this, view);
    initView();

    headTitle = new HeadTitle(view);
    headTitle.setHeadTitle("个人中心", this);
    headTitle.setTitleTextSize(16.0F);
    headTitle.setRightIconMargin(PixelUtil.dp2px(15.0F));
    headTitle.setRightIconSize(PixelUtil.dp2px(16.0F),PixelUtil.dp2px(16.0F));
    // Registered together with the views and unregistered in onDestroyView, so totalGradeChange
    // only runs while mTotalGradeTv is bound.
    EventBus.getDefault().register(this);
    return view;
  }

  private void initView() {
    mSignAllView.setOnClickListener(this);

    // Tabs are new objects on every view creation, so earlier tab instances are dropped along with
    // their state.
    mJokerTopicFragment = new JokerTopicFragment();
    mJokerOrderFragment = new JokerOrderFragment();
    mJokerTimeFragment = new JokerTimeFragment();
    mJokerGradeFragment = new JokerGradeFragment();
    mJokerInvitationFragment = new JokerInvitationFragment();
    mRadioOrderBtn.setOnCheckedChangeListener(this);
    mRadioTimeBtn.setOnCheckedChangeListener(this);
    mRadioTopicBtn.setOnCheckedChangeListener(this);
    mRadioSettlementBtn.setOnCheckedChangeListener(this);
    mRadioInviteBtn.setOnCheckedChangeListener(this);

    // replace drops the children restored with a recreated view, which these new tabs stand for.
    getChildFragmentManager()
        .beginTransaction()
        .replace(R.id.mine_fragment, mJokerOrderFragment)
        .commit();

    mFragment = mJokerOrderFragment;
  }

  private void refreshUserInfo() {
    mPresenter.requestUserInfo(
        new AbstractHttpRxCallback() {
          @Override
          public void onSuccess(String json) {
            // A reply that fails to parse shows a toast, but onError below does nothing, so a
            // failed request leaves the last shown profile in place.
            ResultUserInfo userInfo = JsonUtils.jsonToBean(json, ResultUserInfo.class);
            if (userInfo == null) {
              ToastUtil.show("获取用户信息失败");
              return;
            }
            setUserInfoView(userInfo);
          }

          @Override
          public void onError(String code, String message) {}
        },
        mAccountInfo.getUserId());
  }

  private void setUserInfoView(ResultUserInfo userInfo) {
    // With an empty avatar URL, the image view keeps whatever it showed before.
    if (!TextUtils.isEmpty(userInfo.getAvatar())) {
      ImageLoaderUtils.loadImage(this.getContext(),
          userInfo.getAvatar(), mUserAvaterIv);
    }
    mJokerNickNameTv.setText(userInfo.getNickName());
    mUserLevelIv.setImageResource(JokerUtil.getLevelIcon(userInfo.getLevel()));
    mJokerAgeTv.setText(String.valueOf(userInfo.getAge()));
    // The gender text and the city are joined by a full-width comma into one label.
    String genderAndAddr =
        JokerUtil.getGender(userInfo.getGender()) + "，" + userInfo.getCity();
    mJokerGenderAddrTv.setText(genderAndAddr);
  }

  private void refreshView() {
    refreshUserInfo();
    refreshSignView();
  }

  private void refreshSignView() {
    long lastSignTime = MainSharePref.getUserSignTime();
    long currentTime = System.currentTimeMillis();
    long margin = Math.abs(currentTime - lastSignTime);
    boolean canSign = false;
    // 24*60*60*1000 is 86,400,000 ms, one day, and it fits in an int. The gap is absolute, so a
    // stored time in the future counts too. A sign-in 23 hours ago gives 82,800,000, which is not
    // above the limit, so the control stays unclickable and shows the signed label.
    if (margin > 24 * 60 * 60 * 1000) {
      canSign = true;
    }
    // setOnClickListener in initView makes the view clickable; this call runs later from onResume
    // and sets the real state.
    mSignAllView.setClickable(canSign);
    mSignTv.setText(canSign ? "签到" : "已签");
  }

  private void signIn() {
    mPresenter.signIn(
        new AbstractHttpRxCallback() {
          @Override
          public void onSuccess(String json) {
            // The time is stored only after the server accepts the sign-in, and refreshSignView
            // then disables the control for the next 24 hours.
            MainSharePref.setUserSignTime(System.currentTimeMillis());
            refreshSignView();
          }

          @Override
          public void onError(String errCode, String message) {
            ToastUtil.show(message);
          }
        });
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Reloads the profile and the sign-in state each time the fragment resumes.
    refreshView();
  }

  //显示时候刷新
  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    if (!hidden) {
      // Also reloads when a parent brings this fragment back with show, which does not call
      // onResume.
      refreshView();
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onClick(View v) {
    if (v == mSignAllView) {
      signIn();
    }
  }

  @Subscribe
  public void totalGradeChange(JokerTotalGradeEvent event) {
    if (event != null) {
      // Puts a currency sign in front of the total taken from the event.
      mTotalGradeTv.setText("¥" + String.valueOf(event.getTotalGrade()));
    }
  }

  public void switchFragment(Fragment fragment) {
    // The flag is 1 only for the settlement tab, which then shows the total and hides the sign-in
    // control; every other tab does the reverse. This runs even when the tab is already current.
    int isSettlmentVisiable = (fragment == mJokerGradeFragment) ? 1 : 0;
    mTotalGradeTv.setVisibility((isSettlmentVisiable == 1) ? View.VISIBLE : View.GONE);
    mSignAllView.setVisibility((isSettlmentVisiable == 1) ? View.GONE : View.VISIBLE);
    if (mFragment != fragment) {
      // A tab added earlier is only shown again, and a new one is added into the container.
      // commitAllowingStateLoss lets the switch go through after state is saved, where commit
      // would throw.
      if (fragment.isAdded()) {
        getChildFragmentManager()
            .beginTransaction()
            .hide(mFragment)
            .show(fragment)
            .commitAllowingStateLoss();
      } else {
        getChildFragmentManager()
            .beginTransaction()
            .hide(mFragment)
            .add(R.id.mine_fragment, fragment)
            .commitAllowingStateLoss();
      }
      mFragment = fragment;
    }
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    switch (buttonView.getId()) {
      case R.id.radio_topic:
        // Calls with isChecked false are ignored, so a button turning off never switches tabs;
        // only the one turning on does.
        if (isChecked) {
          switchFragment(mJokerTopicFragment);
        }
        break;

      case R.id.radio_order:
        if (isChecked) {
          switchFragment(mJokerOrderFragment);
        }
        break;

      case R.id.radio_time:
        if (isChecked) {
          switchFragment(mJokerTimeFragment);
        }
        break;

      case R.id.radio_settlement:
        if (isChecked) {
          switchFragment(mJokerGradeFragment);
        }
        break;

      case R.id.radio_invite:
        if (isChecked) {
          switchFragment(mJokerInvitationFragment);
        }
        break;
    }
  }

  @Override
  public void doLeftOnClick() {}

  @Override
  public void doRightOnClick() {
    // The right header icon set in getHeadSetting opens the settings screen.
    Intent intent = new Intent(this.getContext(), SettingsActivity.class);
    startActivity(intent);
  }

  @Override
  public HeadSetting getHeadSetting() {
    HeadSetting headSetting = new HeadSetting();
    headSetting.setRightIcon(R.drawable.icon_setting);
    return headSetting;
  }
}
