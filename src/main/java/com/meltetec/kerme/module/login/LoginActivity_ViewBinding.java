/*
 * Binds LoginActivity's @BindView fields to views looked up by id, and clears them again through
 * ButterKnife's Unbinder contract.
 */
package com.meltetec.kerme.module.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltetec.kerme.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Uses the window's decor view as the search root, so the content view must already be set when
   * this runs.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup is required. A missing id or a view of the wrong class throws, with the field name
   * in the message, rather than leaving the field null.
   */
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.agreementHintTtv = Utils.findRequiredViewAsType(source, R.id.agreement_hint_tv, "field 'agreementHintTtv'", TextView.class);
    target.backIv = Utils.findRequiredViewAsType(source, R.id.back_iv, "field 'backIv'", ImageView.class);
    // statusBarView is declared as a plain View, so the lookup applies no type check.
    target.statusBarView = Utils.findRequiredView(source, R.id.view_status_bar, "field 'statusBarView'");
    target.phoneEtView = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'phoneEtView'", EditText.class);
    target.inviteCodeEtView = Utils.findRequiredViewAsType(source, R.id.et_invite_code, "field 'inviteCodeEtView'", EditText.class);
    target.verifyBtn = Utils.findRequiredViewAsType(source, R.id.verify_btn, "field 'verifyBtn'", TextView.class);
    target.switchVerifyTv = Utils.findRequiredViewAsType(source, R.id.switch_verify_tv, "field 'switchVerifyTv'", TextView.class);
    target.agreementCBView = Utils.findRequiredViewAsType(source, R.id.cb_agreement, "field 'agreementCBView'", CheckBox.class);
  }

  /**
   * Nulls this binder's target first so that a second call throws. It then drops every view
   * reference so the activity no longer holds them.
   */
  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.agreementHintTtv = null;
    target.backIv = null;
    target.statusBarView = null;
    target.phoneEtView = null;
    target.inviteCodeEtView = null;
    target.verifyBtn = null;
    target.switchVerifyTv = null;
    target.agreementCBView = null;
  }
}
