/*
 * Binds UserInfoModifyActivity's six view fields by id from a root view, requiring each view to be
 * present, and clears them again on unbind.
 */
package com.meltetec.kerme.module.mine.user.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltetec.kerme.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserInfoModifyActivity_ViewBinding implements Unbinder {
  private UserInfoModifyActivity target;

  @UiThread
  public UserInfoModifyActivity_ViewBinding(UserInfoModifyActivity target) {
    // The window's decor view serves as the root searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoModifyActivity_ViewBinding(UserInfoModifyActivity target, View source) {
    this.target = target;

    // ButterKnife's required lookups throw when the id is not found or the view has the wrong
    // type, naming the quoted field in the message.
    target.mNicknameEd = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'mNicknameEd'", EditText.class);
    target.mCountHinttv = Utils.findRequiredViewAsType(source, R.id.edit_count_hint_tv, "field 'mCountHinttv'", TextView.class);
    target.mAvaterIv = Utils.findRequiredViewAsType(source, R.id.userinfo_avatar_img, "field 'mAvaterIv'", CircleImageView.class);
    target.mUpdateAvatarLayout = Utils.findRequiredView(source, R.id.update_avatar_layout, "field 'mUpdateAvatarLayout'");
    target.mUpdateInfoBtn = Utils.findRequiredViewAsType(source, R.id.update_info_btn, "field 'mUpdateInfoBtn'", TextView.class);
    target.viewStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'viewStatusBar'");
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoModifyActivity target = this.target;
    // Target is nulled right after this check, so a second unbind throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field releases the views, so the activity no longer holds them after unbind.
    target.mNicknameEd = null;
    target.mCountHinttv = null;
    target.mAvaterIv = null;
    target.mUpdateAvatarLayout = null;
    target.mUpdateInfoBtn = null;
    target.viewStatusBar = null;
  }
}
