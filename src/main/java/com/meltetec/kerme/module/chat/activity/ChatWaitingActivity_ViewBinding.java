/*
 * Binds the six views of the waiting screen into fields of a ChatWaitingActivity and clears them
 * on unbind. Every lookup is required, so a missing id or a view of the wrong class throws
 * IllegalStateException during construction.
 */
package com.meltetec.kerme.module.chat.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltetec.kerme.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ChatWaitingActivity_ViewBinding implements Unbinder {
  private ChatWaitingActivity target;

  public ChatWaitingActivity_ViewBinding(ChatWaitingActivity target) {
    // Searches from the window's decor view, so the lookup covers the whole content the activity
    // has set.
    this(target, target.getWindow().getDecorView());
  }

  public ChatWaitingActivity_ViewBinding(ChatWaitingActivity target, View source) {
    this.target = target;

    target.backIv = Utils.findRequiredViewAsType(source, R.id.back_iv, "field 'backIv'", ImageView.class);
    target.mAvaterIv = Utils.findRequiredViewAsType(source, R.id.avater_iv, "field 'mAvaterIv'", CircleImageView.class);
    target.mJokerLevelIv = Utils.findRequiredViewAsType(source, R.id.joker_level_iv, "field 'mJokerLevelIv'", ImageView.class);
    target.mJokerNameTv = Utils.findRequiredViewAsType(source, R.id.joker_name_tv, "field 'mJokerNameTv'", TextView.class);
    target.mTimeRemainTv = Utils.findRequiredViewAsType(source, R.id.time_remain_tv, "field 'mTimeRemainTv'", TextView.class);
    target.mOrderCancelBtn = Utils.findRequiredViewAsType(source, R.id.order_cancel_btn, "field 'mOrderCancelBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    // Clearing this.target before the fields makes any later unbind call throw at the guard.
    ChatWaitingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backIv = null;
    target.mAvaterIv = null;
    target.mJokerLevelIv = null;
    target.mJokerNameTv = null;
    target.mTimeRemainTv = null;
    target.mOrderCancelBtn = null;
  }
}
