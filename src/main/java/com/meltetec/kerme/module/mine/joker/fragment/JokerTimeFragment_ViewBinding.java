/*
 * Binds the views of a JokerTimeFragment's inflated layout into its fields by resource id, and
 * clears those fields again on unbind. The constructor must run after the layout is inflated and
 * before the fragment touches any bound field, and unbind may be called only once per binding.
 */
package com.meltetec.kerme.module.mine.joker.fragment;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltetec.kerme.R;

public class JokerTimeFragment_ViewBinding implements Unbinder {
  private JokerTimeFragment target;

  /**
   * Each field is filled by looking up its view under source by id; the quoted field name is the
   * text Butter Knife's Utils puts in the exception it throws when a required view is absent or
   * not of the requested class, so binding fails at once rather than leaving a null field.
   */
  public JokerTimeFragment_ViewBinding(JokerTimeFragment target, View source) {
    this.target = target;

    target.mNormalOptLayout = Utils.findRequiredView(source, R.id.time_normal_opt_layout, "field 'mNormalOptLayout'");
    target.mTimeTodayTv = Utils.findRequiredViewAsType(source, R.id.time_today_tv, "field 'mTimeTodayTv'", TextView.class);
    target.mDateSelectTv = Utils.findRequiredViewAsType(source, R.id.time_date_select_tv, "field 'mDateSelectTv'", TextView.class);
    target.mTimeSwitch = Utils.findRequiredViewAsType(source, R.id.time_swith, "field 'mTimeSwitch'", Switch.class);
    target.mSelectOptLayout = Utils.findRequiredView(source, R.id.time_select_opt_layout, "field 'mSelectOptLayout'");
    target.mCancelSelectTv = Utils.findRequiredViewAsType(source, R.id.time_select_cancel_tv, "field 'mCancelSelectTv'", TextView.class);
    target.mConfirmSelectTv = Utils.findRequiredViewAsType(source, R.id.time_select_confirm_tv, "field 'mConfirmSelectTv'", TextView.class);
    target.mTimeRcyView = Utils.findRequiredViewAsType(source, R.id.time_rcy, "field 'mTimeRcyView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    JokerTimeFragment target = this.target;
    // target is cleared before the fields are nulled, so a second unbind fails fast here instead
    // of silently repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNormalOptLayout = null;
    target.mTimeTodayTv = null;
    target.mDateSelectTv = null;
    target.mTimeSwitch = null;
    target.mSelectOptLayout = null;
    target.mCancelSelectTv = null;
    target.mConfirmSelectTv = null;
    target.mTimeRcyView = null;
  }
}
