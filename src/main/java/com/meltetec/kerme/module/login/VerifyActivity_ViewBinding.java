/*
 * Binds VerifyActivity's @BindView fields to views found by id, and releases them again through
 * ButterKnife's Unbinder.
 */
package com.meltetec.kerme.module.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltetec.kerme.R;

public class VerifyActivity_ViewBinding implements Unbinder {
  private VerifyActivity target;

  public VerifyActivity_ViewBinding(VerifyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required, so a missing id or a view of the wrong class throws instead of
   * leaving a null field.
   */
  public VerifyActivity_ViewBinding(VerifyActivity target, View source) {
    this.target = target;

    target.verifyCodeEtView = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'verifyCodeEtView'", EditText.class);
    target.statusBarView = Utils.findRequiredView(source, R.id.view_status_bar, "field 'statusBarView'");
    target.verifyPhonTv = Utils.findRequiredViewAsType(source, R.id.verify_phone_tv, "field 'verifyPhonTv'", TextView.class);
    target.verifyBtn = Utils.findRequiredViewAsType(source, R.id.verify_btn, "field 'verifyBtn'", TextView.class);
    target.backIv = Utils.findRequiredViewAsType(source, R.id.back_iv, "field 'backIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    VerifyActivity target = this.target;
    // A second unbind throws because the target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.verifyCodeEtView = null;
    target.statusBarView = null;
    target.verifyPhonTv = null;
    target.verifyBtn = null;
    target.backIv = null;
  }
}
