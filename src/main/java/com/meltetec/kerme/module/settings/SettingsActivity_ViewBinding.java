/*
 * ButterKnife binder that fills SettingsActivity's seven view fields from its layout and clears
 * them again. The one-argument constructor searches the activity window's decor view. Both
 * constructors look up each id and fail if one is absent. unbind() nulls every field and may run
 * only once.
 */
package com.meltetec.kerme.module.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltetec.kerme.R;

public class SettingsActivity_ViewBinding implements Unbinder {



    private SettingsActivity target;

    public SettingsActivity_ViewBinding(SettingsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
        this.target = target;

        // findRequiredView throws if the id is not found, naming the field in its message so the
        // broken binding is easy to trace.
        target.mLogoutLayout = Utils.findRequiredView(source, R.id.logout_layout, "field 'mLogoutLayout'");
        target.viewStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'viewStatusBar'");
        target.mUserAgreementLayout = Utils.findRequiredView(source, R.id.user_agreement_layout, "field 'mUserAgreementLayout'");
        target.mUserPrivacyLayout = Utils.findRequiredView(source, R.id.user_privacy_layout, "field 'mUserPrivacyLayout'");
        target.mDeleteAccountLayout = Utils.findRequiredView(source, R.id.user_delete_account_layout, "field 'mDeleteAccountLayout'");
        target.mVersionLayout = Utils.findRequiredView(source, R.id.version_layout, "field 'mVersionLayout'");
        // The version label is the only TextView field, so it alone needs the typed lookup; the
        // others are plain Views.
        target.mVersionTv = Utils.findRequiredViewAsType(source, R.id.app_version_tv, "field 'mVersionTv'", TextView.class);
    }

    @Override
    public void unbind() {
        SettingsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the fields makes a second unbind() hit the exception above
        // instead of silently nulling again.
        this.target = null;

        target.mLogoutLayout = null;
        target.viewStatusBar = null;
        target.mUserAgreementLayout = null;
        target.mUserPrivacyLayout = null;
        target.mDeleteAccountLayout = null;
        target.mVersionLayout = null;
        target.mVersionTv = null;
    }
}
