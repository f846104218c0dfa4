/*
 * Binds the twelve views that JokerTopicFragment declares with @BindView, namely the two lists,
 * the three operation bars and their buttons, into its fields by resource id, and nulls them all
 * on unbind. The fragment's onCreateView creates this binding through ButterKnife.bind, and its
 * onDestroyView releases it, so the fields are non-null only between those two calls.
 */
package com.meltetec.kerme.module.mine.joker.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltetec.kerme.R;

public class JokerTopicFragment_ViewBinding implements Unbinder {
  private JokerTopicFragment target;

  /**
   * Any view missing from source, or not of the requested class, makes Butter Knife's Utils throw
   * with the quoted field name, so binding fails at once rather than leaving a null field for the
   * fragment's click handlers to hit later.
   */
  public JokerTopicFragment_ViewBinding(JokerTopicFragment target, View source) {
    this.target = target;

    target.mMainTopicOptLayout = Utils.findRequiredView(source, R.id.main_topic_opt_layout, "field 'mMainTopicOptLayout'");
    target.mMainTopicAddTv = Utils.findRequiredViewAsType(source, R.id.main_topic_add_tv, "field 'mMainTopicAddTv'", TextView.class);
    target.mSecondTopicOptLayout = Utils.findRequiredView(source, R.id.second_topic_opt_layout, "field 'mSecondTopicOptLayout'");
    target.mSecondTopicAddTv = Utils.findRequiredViewAsType(source, R.id.second_topic_add_tv, "field 'mSecondTopicAddTv'", TextView.class);
    target.mSecondTopicUpdateTv = Utils.findRequiredViewAsType(source, R.id.second_topic_update_tv, "field 'mSecondTopicUpdateTv'", TextView.class);
    target.mSecondTopicDeleteTv = Utils.findRequiredViewAsType(source, R.id.second_topic_delete_tv, "field 'mSecondTopicDeleteTv'", TextView.class);
    target.mThirdTopicOptLayout = Utils.findRequiredView(source, R.id.third_topic_opt_layout, "field 'mThirdTopicOptLayout'");
    target.mThirdTopicAddTv = Utils.findRequiredViewAsType(source, R.id.third_topic_add_tv, "field 'mThirdTopicAddTv'", TextView.class);
    target.mThirdTopicUpdateTv = Utils.findRequiredViewAsType(source, R.id.third_topic_update_tv, "field 'mThirdTopicUpdateTv'", TextView.class);
    target.mThirdTopicDeleteTv = Utils.findRequiredViewAsType(source, R.id.third_topic_delete_tv, "field 'mThirdTopicDeleteTv'", TextView.class);
    target.mainTopicRcyView = Utils.findRequiredViewAsType(source, R.id.main_topic_rcy, "field 'mainTopicRcyView'", RecyclerView.class);
    target.secondTopicRcyView = Utils.findRequiredViewAsType(source, R.id.second_topic_rcy, "field 'secondTopicRcyView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    JokerTopicFragment target = this.target;
    // Because target is cleared first, a repeated unbind throws here instead of nulling the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainTopicOptLayout = null;
    target.mMainTopicAddTv = null;
    target.mSecondTopicOptLayout = null;
    target.mSecondTopicAddTv = null;
    target.mSecondTopicUpdateTv = null;
    target.mSecondTopicDeleteTv = null;
    target.mThirdTopicOptLayout = null;
    target.mThirdTopicAddTv = null;
    target.mThirdTopicUpdateTv = null;
    target.mThirdTopicDeleteTv = null;
    target.mainTopicRcyView = null;
    target.secondTopicRcyView = null;
  }
}
