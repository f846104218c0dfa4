/*
 * Sets JokerOrderSubFragment's RecyclerView field from the view with id order_rcy and sets it back
 * to null on unbind. The constructor throws if that view is missing or is not a RecyclerView.
 */
package com.meltetec.kerme.module.mine.joker.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltetec.kerme.R;

public class JokerOrderSubFragment_ViewBinding implements Unbinder {
  private JokerOrderSubFragment target;

  public JokerOrderSubFragment_ViewBinding(JokerOrderSubFragment target, View source) {
    this.target = target;

    target.mOrderRcyView = Utils.findRequiredViewAsType(source, R.id.order_rcy, "field 'mOrderRcyView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    JokerOrderSubFragment target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOrderRcyView = null;
  }
}
