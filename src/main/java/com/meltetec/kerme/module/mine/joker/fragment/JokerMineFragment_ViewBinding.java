/*
 * Connects the thirteen annotated fields of JokerMineFragment to its layout. ButterKnife.bind
 * builds this object from the fragment and its root view, the constructor fills each field by id,
 * and the fragment keeps the result as its Unbinder until onDestroyView.
 */
package com.meltetec.kerme.module.mine.joker.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltetec.kerme.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

public class JokerMineFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled; unbind clears it so that a repeated unbind is detected.
   */
  private JokerMineFragment target;

  @UiThread
  public JokerMineFragment_ViewBinding(JokerMineFragment target, View source) {
    this.target = target;

    // Each typed lookup throws if the id is absent or the view is not of the given class, and the
    // quoted text names the field in the error.
    target.mUserAvaterIv = Utils.findRequiredViewAsType(source, R.id.jokerinfo_avatar_img, "field 'mUserAvaterIv'", QMUIRadiusImageView.class);
    target.mJokerNickNameTv = Utils.findRequiredViewAsType(source, R.id.contact_dialog_joker_name_tv, "field 'mJokerNickNameTv'", TextView.class);
    target.mUserLevelIv = Utils.findRequiredViewAsType(source, R.id.contact_dialog_joker_level_iv, "field 'mUserLevelIv'", ImageView.class);
    target.mJokerAgeTv = Utils.findRequiredViewAsType(source, R.id.contact_dialog_joker_age_tv, "field 'mJokerAgeTv'", TextView.class);
    target.mJokerGenderAddrTv = Utils.findRequiredViewAsType(source, R.id.contact_joker_gender_addr_tv, "field 'mJokerGenderAddrTv'", TextView.class);
    // mSignAllView is a plain View, so it is looked up without a type check and any view under
    // that id is accepted.
    target.mSignAllView = Utils.findRequiredView(source, R.id.joker_sign_ll, "field 'mSignAllView'");
    target.mSignTv = Utils.findRequiredViewAsType(source, R.id.joker_sign_tv, "field 'mSignTv'", TextView.class);
    target.mTotalGradeTv = Utils.findRequiredViewAsType(source, R.id.totol_grade_tv, "field 'mTotalGradeTv'", TextView.class);
    target.mRadioOrderBtn = Utils.findRequiredViewAsType(source, R.id.radio_order, "field 'mRadioOrderBtn'", RadioButton.class);
    target.mRadioTimeBtn = Utils.findRequiredViewAsType(source, R.id.radio_time, "field 'mRadioTimeBtn'", RadioButton.class);
    target.mRadioTopicBtn = Utils.findRequiredViewAsType(source, R.id.radio_topic, "field 'mRadioTopicBtn'", RadioButton.class);
    target.mRadioSettlementBtn = Utils.findRequiredViewAsType(source, R.id.radio_settlement, "field 'mRadioSettlementBtn'", RadioButton.class);
    target.mRadioInviteBtn = Utils.findRequiredViewAsType(source, R.id.radio_invite, "field 'mRadioInviteBtn'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JokerMineFragment target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding views after its view is destroyed; code
    // that touches them later gets a NullPointerException.
    target.mUserAvaterIv = null;
    target.mJokerNickNameTv = null;
    target.mUserLevelIv = null;
    target.mJokerAgeTv = null;
    target.mJokerGenderAddrTv = null;
    target.mSignAllView = null;
    target.mSignTv = null;
    target.mTotalGradeTv = null;
    target.mRadioOrderBtn = null;
    target.mRadioTimeBtn = null;
    target.mRadioTopicBtn = null;
    target.mRadioSettlementBtn = null;
    target.mRadioInviteBtn = null;
  }
}
