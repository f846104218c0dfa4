/*
 * Connects the fragment's @BindView fields to views in the inflated layout and later disconnects
 * them. The constructor, run from ButterKnife.bind in onCreateView, looks up each id in source,
 * and the required lookups fail if an id is missing or has the wrong type. unbind, called from
 * onDestroyView, nulls the same seven fields and drops the target, so the views are released
 * together with the fragment's view.
 */
package com.meltetec.kerme.module.mine.joker.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltetec.kerme.R;

public class JokerGradeFragment_ViewBinding implements Unbinder {
  private JokerGradeFragment target;

  @UiThread
  public JokerGradeFragment_ViewBinding(JokerGradeFragment target, View source) {
    this.target = target;

    target.mDetailRcyView = Utils.findRequiredViewAsType(source, R.id.grade_detail_rcy, "field 'mDetailRcyView'", RecyclerView.class);
    target.mThisWeekTv = Utils.findRequiredViewAsType(source, R.id.time_this_week_tv, "field 'mThisWeekTv'", TextView.class);
    target.mSelectDateTv = Utils.findRequiredViewAsType(source, R.id.time_date_select_tv, "field 'mSelectDateTv'", TextView.class);
    target.mGradeGrowthLayout = Utils.findRequiredViewAsType(source, R.id.grade_growth_layout, "field 'mGradeGrowthLayout'", RelativeLayout.class);
    target.mGradeGrowthValueLayout = Utils.findRequiredView(source, R.id.grade_growth_value_layout, "field 'mGradeGrowthValueLayout'");
    target.mGradeGrowthValueTv = Utils.findRequiredViewAsType(source, R.id.grade_growth_value_tv, "field 'mGradeGrowthValueTv'", TextView.class);
    target.mGradeGrowthLevelHintLayout = Utils.findRequiredViewAsType(source, R.id.grade_growth_level_hint_layout, "field 'mGradeGrowthLevelHintLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JokerGradeFragment target = this.target;
    // Clearing target makes unbind single-use: a second call throws instead of nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDetailRcyView = null;
    target.mThisWeekTv = null;
    target.mSelectDateTv = null;
    target.mGradeGrowthLayout = null;
    target.mGradeGrowthValueLayout = null;
    target.mGradeGrowthValueTv = null;
    target.mGradeGrowthLevelHintLayout = null;
  }
}
