/*
 * Binds the MainActivity view fields marked @BindView to views found by id, and clears them again.
 * The one-argument constructor searches the window's decor view. The two-argument one assigns each
 * field through ButterKnife's required lookups. unbind nulls the same fields and drops the target,
 * so a second call throws IllegalStateException.
 */
package com.meltetec.kerme.module.main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltetec.kerme.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // The string names the field in the error raised when the id is missing from the layout.
    target.viewStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'viewStatusBar'");
    target.mBtnHome = Utils.findRequiredViewAsType(source, R.id.rbtn_home, "field 'mBtnHome'", RadioButton.class);
    target.mBtnShare = Utils.findRequiredViewAsType(source, R.id.rbtn_share, "field 'mBtnShare'", RadioButton.class);
    target.mBtnMine = Utils.findRequiredViewAsType(source, R.id.rbtn_mine, "field 'mBtnMine'", RadioButton.class);
    target.mPermissionLayout = Utils.findRequiredViewAsType(source, R.id.permission_layout, "field 'mPermissionLayout'", LinearLayout.class);
    target.mPermissionDescTv = Utils.findRequiredViewAsType(source, R.id.permission_des_tv, "field 'mPermissionDescTv'", TextView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewStatusBar = null;
    target.mBtnHome = null;
    target.mBtnShare = null;
    target.mBtnMine = null;
    target.mPermissionLayout = null;
    target.mPermissionDescTv = null;
  }
}
