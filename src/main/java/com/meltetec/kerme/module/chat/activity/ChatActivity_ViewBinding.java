/*
 * Wires the chat screen's views into fields of a ChatActivity and later clears them. The
 * one-argument constructor takes the window's decor view and passes it to the two-argument
 * constructor. That constructor looks up each id in the view tree and stores the result on the
 * target. unbind releases the target and nulls every field the constructor set. Call unbind at
 * most once, because a second call throws.
 */
package com.meltetec.kerme.module.chat.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltetec.kerme.R;
import com.meltetec.kerme.module.chat.view.ChatProgressView;

import master.flame.danmaku.ui.widget.DanmakuView;

public class ChatActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity whose fields are filled. unbind sets it to null, and that null is how a
   * repeated unbind is detected.
   */
  private ChatActivity target;

  /**
   * Uses the activity's decor view as the search root, so an id anywhere in the window's content
   * is found.
   */
  public ChatActivity_ViewBinding(ChatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: if an id is absent from source, Butter Knife's Utils throws
   * IllegalStateException naming the field from the quoted description, so a layout missing any of
   * these ids fails here instead of with a later null pointer.
   */
  public ChatActivity_ViewBinding(ChatActivity target, View source) {
    this.target = target;

    // The AsType variant also casts the found view to the given class and throws
    // IllegalStateException if the view has another type. The plain findRequiredView calls below
    // return a bare View and make no such check.
    target.mBackIv = Utils.findRequiredViewAsType(source, R.id.back_iv, "field 'mBackIv'", ImageView.class);
    target.mRoomHotLayout = Utils.findRequiredView(source, R.id.room_hot_layout, "field 'mRoomHotLayout'");
    target.mChatRoomHotTv = Utils.findRequiredViewAsType(source, R.id.room_hot_tv, "field 'mChatRoomHotTv'", TextView.class);
    target.mChatTimeTv = Utils.findRequiredViewAsType(source, R.id.chat_time_tv, "field 'mChatTimeTv'", TextView.class);
    target.mChatStartTimeTv = Utils.findRequiredViewAsType(source, R.id.chat_start_time_tv, "field 'mChatStartTimeTv'", TextView.class);
    target.mChatEndTimeTv = Utils.findRequiredViewAsType(source, R.id.chat_end_time_tv, "field 'mChatEndTimeTv'", TextView.class);
    target.mInfoLayout = Utils.findRequiredViewAsType(source, R.id.info_layout, "field 'mInfoLayout'", LinearLayout.class);
    target.mChatProgressView = Utils.findRequiredViewAsType(source, R.id.chat_progress_view, "field 'mChatProgressView'", ChatProgressView.class);
    target.mSetTopicBtn = Utils.findRequiredViewAsType(source, R.id.set_topic_btn, "field 'mSetTopicBtn'", TextView.class);
    target.mTopicNameTv = Utils.findRequiredViewAsType(source, R.id.room_topic_tv, "field 'mTopicNameTv'", TextView.class);
    target.mSetTopicPublicBtn = Utils.findRequiredViewAsType(source, R.id.set_topic_public_btn, "field 'mSetTopicPublicBtn'", TextView.class);
    target.mSwitchTopicBtn = Utils.findRequiredViewAsType(source, R.id.switch_topic_btn, "field 'mSwitchTopicBtn'", TextView.class);
    target.mRewardBtn = Utils.findRequiredViewAsType(source, R.id.reward_btn, "field 'mRewardBtn'", TextView.class);
    target.mDanmuBtn = Utils.findRequiredViewAsType(source, R.id.danmu_btn, "field 'mDanmuBtn'", TextView.class);
    target.mFinishOrderBtn = Utils.findRequiredViewAsType(source, R.id.finish_order_btn, "field 'mFinishOrderBtn'", TextView.class);
    target.mSwitchListenModelBtn = Utils.findRequiredViewAsType(source, R.id.switch_listen_model_btn, "field 'mSwitchListenModelBtn'", TextView.class);
    target.mChatDanmuLayout = Utils.findRequiredView(source, R.id.chat_danmu_layout, "field 'mChatDanmuLayout'");
    target.mDanmuCloseBtn = Utils.findRequiredView(source, R.id.danmu_close_btn, "field 'mDanmuCloseBtn'");
    target.mDanmakuView = Utils.findRequiredViewAsType(source, R.id.dmView, "field 'mDanmakuView'", DanmakuView.class);
    target.mDanmuEditView = Utils.findRequiredViewAsType(source, R.id.danmu_content_et, "field 'mDanmuEditView'", EditText.class);
    target.mDanmuSendBtn = Utils.findRequiredView(source, R.id.danmu_send_btn, "field 'mDanmuSendBtn'");
    target.mDanmuBottomLayout = Utils.findRequiredView(source, R.id.danmu_bottom_layout, "field 'mDanmuBottomLayout'");
    target.mPermissionLayout = Utils.findRequiredViewAsType(source, R.id.permission_layout, "field 'mPermissionLayout'", LinearLayout.class);
    target.mPermissionDescTv = Utils.findRequiredViewAsType(source, R.id.permission_des_tv, "field 'mPermissionDescTv'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copies the target into a local and clears the field before nulling views, so the guard makes
    // a second unbind throw instead of silently doing nothing.
    ChatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the same fields the constructor set, so the activity keeps no view references after
    // unbinding. Any field added to the constructor needs a matching line here.
    target.mBackIv = null;
    target.mRoomHotLayout = null;
    target.mChatRoomHotTv = null;
    target.mChatTimeTv = null;
    target.mChatStartTimeTv = null;
    target.mChatEndTimeTv = null;
    target.mInfoLayout = null;
    target.mChatProgressView = null;
    target.mSetTopicBtn = null;
    target.mTopicNameTv = null;
    target.mSetTopicPublicBtn = null;
    target.mSwitchTopicBtn = null;
    target.mRewardBtn = null;
    target.mDanmuBtn = null;
    target.mFinishOrderBtn = null;
    target.mSwitchListenModelBtn = null;
    target.mChatDanmuLayout = null;
    target.mDanmuCloseBtn = null;
    target.mDanmakuView = null;
    target.mDanmuEditView = null;
    target.mDanmuSendBtn = null;
    target.mDanmuBottomLayout = null;
    target.mPermissionLayout = null;
    target.mPermissionDescTv = null;
  }
}
