/*
 * Binds UserOrderSubFragment's order RecyclerView from the layout by resource id, failing if it is
 * missing, and nulls it on unbind. A second unbind throws because the target reference is cleared
 * first.
 */
package com.meltetec.kerme.module.mine.user.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltetec.kerme.R;

public class UserOrderSubFragment_ViewBinding implements Unbinder {
  private UserOrderSubFragment target;

  public UserOrderSubFragment_ViewBinding(UserOrderSubFragment target, View source) {
    this.target = target;

    target.mOrderRcyView = Utils.findRequiredViewAsType(source, R.id.order_rcy, "field 'mOrderRcyView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    UserOrderSubFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOrderRcyView = null;
  }
}
