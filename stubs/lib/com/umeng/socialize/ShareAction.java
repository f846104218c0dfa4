// Stand-in for the Umeng share SDK's share request (com.umeng.socialize.ShareAction): hands the link
// to the platform's app with a plain send intent.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMWeb web;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Tells the listener the share started, then that it was handed over, or the error when the
     * platform's app cannot take it.
     */
    public void share() {
        callback.onStart(platform);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(platform.getPackageName());
        intent.putExtra(Intent.EXTRA_TEXT, web.toShareText());
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            callback.onError(platform, e);
            return;
        }
        // This reports success once the app opens, not when the share completes as Umeng does.
        callback.onResult(platform);
    }
}
