/*
 * Sends web links to social platforms through the share SDK. getInstance hands out a shared
 * instance held only weakly. shareWeb builds the link from a ShareBean with a title, a description
 * and an optional thumbnail, and routes WeChat Moments through a helper that may swap in its own
 * title before sharing.
 */
package com.meltetec.kerme.share;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.meltetec.kerme.application.BaseApplication;
import com.meltetec.kerme.module.main.model.JokerInfo;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.lang.ref.WeakReference;

public class ShareManager {

    private static WeakReference<ShareManager> WeakReferenceInstance;

    public ShareManager() {
    }

    public static ShareManager getInstance() {
        // The weak reference keeps the instance only while some caller holds it strongly; once
        // collected, the next call makes a new one.
        ShareManager instance = WeakReferenceInstance == null ? null : WeakReferenceInstance.get();
        if (instance == null) {
            instance = new ShareManager();
            WeakReferenceInstance = new WeakReference<>(instance);
        }
        return instance;
    }

    private DialogInterface.OnDismissListener onDismissListener;


    public void shareCommon(JokerInfo jokerInfo) {

    }

    private UMWeb getInviteUMWeb() {
        UMWeb umWeb = new UMWeb("http://www.share-app.example");
        umWeb.setTitle("我顺路让出行变得更有意义");
        umWeb.setDescription("你和我顺路！却不知道我一直在关注你，来我顺路让邂逅So easy!");
        return umWeb;
    }

    public static boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        // The SDK is looked up with the application context, while the install check itself gets
        // the passed activity.
        return UMShareAPI.get(BaseApplication.getInstance().getApplicationContext()).isInstall(activity, platform);
    }

    private void shareWeChatCircle(Activity context, String weiXinCircleTitle, UMWeb umWeb, UMShareListener callback) {
        // An empty Moments title keeps the title already set from the ShareBean; otherwise the
        // passed UMWeb is changed in place.
        if (!TextUtils.isEmpty(weiXinCircleTitle)) {
            umWeb.setTitle(weiXinCircleTitle);
        }
        new ShareAction(context).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(umWeb).setCallback(callback).share();
    }

    public void shareWeb(Activity context, ShareBean shareBean, SHARE_MEDIA share_media, UMShareListener callback) {
        UMWeb umWeb = new UMWeb(shareBean.getUrl());
        umWeb.setDescription(shareBean.getDesc());
        umWeb.setTitle(shareBean.getTitle());
        UMImage umImage = null;
        // A local image path takes precedence; the resource ID is used only when it is positive,
        // and with neither the link has no thumbnail.
        if (!TextUtils.isEmpty(shareBean.getImagePath())) {
            umImage = new UMImage(context, shareBean.getImagePath());
        } else if (shareBean.getImageResource() > 0) {
            umImage = new UMImage(context, shareBean.getImageResource());
        }
        if (umImage != null) {
            umWeb.setThumb(umImage);
        }

        if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
            shareWeChatCircle(context, shareBean.getWeiXinCircleTitle(), umWeb, callback);
        } else {
            new ShareAction(context).setPlatform(share_media).withMedia(umWeb).setCallback(callback).share();
        }

    }

}
