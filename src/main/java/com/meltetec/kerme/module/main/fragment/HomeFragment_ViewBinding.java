/*
 * Binds the five HomeFragment view fields to views found by id in the inflated layout, and sets
 * them back to null on unbind. An instance binds once; a second unbind throws.
 */
package com.meltetec.kerme.module.main.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltetec.kerme.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws if the id is absent or the view has another type, and
    // the quoted field name is used in that error.
    target.viewpage = Utils.findRequiredViewAsType(source, R.id.card_rcy, "field 'viewpage'", RecyclerView.class);
    target.mHomeAudioLayout = Utils.findRequiredViewAsType(source, R.id.home_audio_ll, "field 'mHomeAudioLayout'", LinearLayout.class);
    target.mHomeAudioDurationTv = Utils.findRequiredViewAsType(source, R.id.home_audio_duration_tv, "field 'mHomeAudioDurationTv'", TextView.class);
    target.mHomeAudioDotTv = Utils.findRequiredViewAsType(source, R.id.home_audio_duration_dot, "field 'mHomeAudioDotTv'", TextView.class);
    target.mHomeContactLayout = Utils.findRequiredViewAsType(source, R.id.home_contact_ll, "field 'mHomeContactLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // The target is cleared first, so calling unbind twice fails instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewpage = null;
    target.mHomeAudioLayout = null;
    target.mHomeAudioDurationTv = null;
    target.mHomeAudioDotTv = null;
    target.mHomeContactLayout = null;
  }
}
