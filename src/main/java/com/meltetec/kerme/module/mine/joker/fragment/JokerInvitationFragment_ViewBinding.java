/*
 * Connects the four annotated fields of JokerInvitationFragment to the views in its layout.
 * ButterKnife.bind creates this object, whose constructor looks up each view by id and casts it,
 * and returns it as the Unbinder the fragment keeps.
 */
package com.meltetec.kerme.module.mine.joker.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltetec.kerme.R;

public class JokerInvitationFragment_ViewBinding implements Unbinder {
  private JokerInvitationFragment target;

  @UiThread
  public JokerInvitationFragment_ViewBinding(JokerInvitationFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the quoted text
    // names the field in the error.
    target.mThisWeekTv = Utils.findRequiredViewAsType(source, R.id.time_this_week_tv, "field 'mThisWeekTv'", TextView.class);
    target.mDateSelectTv = Utils.findRequiredViewAsType(source, R.id.time_date_select_tv, "field 'mDateSelectTv'", TextView.class);
    target.mTodayTv = Utils.findRequiredViewAsType(source, R.id.time_today_tv, "field 'mTodayTv'", TextView.class);
    target.mInvitationRcyView = Utils.findRequiredViewAsType(source, R.id.invitation_detail_rcy, "field 'mInvitationRcyView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JokerInvitationFragment target = this.target;
    // A second unbind throws, since the first one clears target; after the first, the fragment's
    // view fields are null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mThisWeekTv = null;
    target.mDateSelectTv = null;
    target.mTodayTv = null;
    target.mInvitationRcyView = null;
  }
}
