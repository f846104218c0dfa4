/*
 * Binds the view fields of UserMineFragment and releases them again. The constructor looks up nine
 * views in the given root by resource id and assigns each one to a field of the fragment. Every
 * lookup is required, so a missing id or a view of the wrong type fails at construction, and the
 * quoted field name appears in the message. unbind nulls the same nine fields.
 */
package com.meltetec.kerme.module.mine.user.fragment;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltetec.kerme.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

public class UserMineFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind runs; after that it is null, which is how a repeated unbind is
   * detected.
   */
  private UserMineFragment target;

  public UserMineFragment_ViewBinding(UserMineFragment target, View source) {
    this.target = target;

    target.mCoinCountTv = Utils.findRequiredViewAsType(source, R.id.user_coin_count_tv, "field 'mCoinCountTv'", TextView.class);
    target.mRechargeBtn = Utils.findRequiredViewAsType(source, R.id.recharge_btn, "field 'mRechargeBtn'", TextView.class);
    target.mUserAvatarIv = Utils.findRequiredViewAsType(source, R.id.userinfo_avatar_img, "field 'mUserAvatarIv'", QMUIRadiusImageView.class);
    target.mNickNameTv = Utils.findRequiredViewAsType(source, R.id.user_nickname_tv, "field 'mNickNameTv'", TextView.class);
    target.mUserIdTv = Utils.findRequiredViewAsType(source, R.id.user_id_tv, "field 'mUserIdTv'", TextView.class);
    target.mOrderAllBtn = Utils.findRequiredViewAsType(source, R.id.radio_order_all, "field 'mOrderAllBtn'", RadioButton.class);
    target.mOrderNewBtn = Utils.findRequiredViewAsType(source, R.id.radio_order_new, "field 'mOrderNewBtn'", RadioButton.class);
    target.mOrderCloseBtn = Utils.findRequiredViewAsType(source, R.id.radio_order_close, "field 'mOrderCloseBtn'", RadioButton.class);
    target.mInvitationBtn = Utils.findRequiredViewAsType(source, R.id.user_invitation_btn, "field 'mInvitationBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied and the field is cleared before the views are nulled, so the first
    // unbind succeeds and any later call throws instead of silently doing nothing.
    UserMineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCoinCountTv = null;
    target.mRechargeBtn = null;
    target.mUserAvatarIv = null;
    target.mNickNameTv = null;
    target.mUserIdTv = null;
    target.mOrderAllBtn = null;
    target.mOrderNewBtn = null;
    target.mOrderCloseBtn = null;
    target.mInvitationBtn = null;
  }
}
