/*
 * Fills JokerOrderFragment's tab layout and pager fields with views found by id in the inflated
 * layout, and nulls them again on unbind. The constructor throws if either view is missing or has
 * the wrong type.
 */
package com.meltetec.kerme.module.mine.joker.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.meltetec.kerme.R;

public class JokerOrderFragment_ViewBinding implements Unbinder {
  private JokerOrderFragment target;

  public JokerOrderFragment_ViewBinding(JokerOrderFragment target, View source) {
    this.target = target;

    target.tlTab = Utils.findRequiredViewAsType(source, R.id.tl_tab, "field 'tlTab'", TabLayout.class);
    target.orderViewPage = Utils.findRequiredViewAsType(source, R.id.vp_order, "field 'orderViewPage'", ViewPager.class);
  }

  @Override
  public void unbind() {
    JokerOrderFragment target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTab = null;
    target.orderViewPage = null;
  }
}
