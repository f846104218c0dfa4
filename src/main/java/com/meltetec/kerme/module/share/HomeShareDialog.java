/*
 * Share dialog that sends the user's invitation link to a WeChat chat or to WeChat Moments.
 * Tapping either icon checks through ShareManager that the target app is installed, then requests
 * an invitation code via ShareApi, tied to the given lifecycle provider, while the host shows
 * loading. On success the dialog closes and a web share is built from the returned user name,
 * avatar and code; on failure the message is toasted. The current request lives in one field, so a
 * new tap or dismissing the dialog cancels it.
 */
package com.meltetec.kerme.module.share;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltetec.kerme.R;
import com.meltetec.kerme.common.util.JsonUtils;
import com.meltetec.kerme.common.util.style.toast.ToastUtil;
import com.meltetec.kerme.module.common.dialog.DialogHostProvider;
import com.meltetec.kerme.network.observer.AbstractHttpRxCallback;
import com.meltetec.kerme.request.ShareApi;
import com.meltetec.kerme.request.bean.ResultInvitationCode;
import com.meltetec.kerme.share.ShareBean;
import com.meltetec.kerme.share.ShareManager;
import com.meltetec.kerme.uitemplate.widget.CustemAppDialog;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * @Description: 分享弹框
 */
public class HomeShareDialog implements View.OnClickListener {

    private Activity mContext;
    private CustemAppDialog mCustemAppDialog;
    private TextView mContentTv;
    private ImageView mShareWxIv;
    private ImageView mShareWxCircleIv;
    private String mShowContent;
    /**
     * Optional host asked to show and hide loading around the invitation-code request.
     */
    private DialogHostProvider mDialogHostProvider;
    /**
     * 分享接口
     */
    private ShareApi mShareApi;
    /**
     * Callback of the pending invitation-code request, or null; replaced on each tap.
     */
    private AbstractHttpRxCallback mGetInvitationCodeRequest;
    /**
     * Handed to ShareApi with each request so the call is bound to the host's lifecycle.
     */
    private LifecycleProvider mLifecycleProvider;

    public HomeShareDialog(Activity context, LifecycleProvider lifecycleProvider, DialogHostProvider dialogHostProvider, String showContent){
        this.mContext = context;
        this.mLifecycleProvider = lifecycleProvider;
        this.mDialogHostProvider = dialogHostProvider;
        this.mShowContent = showContent;
        mShareApi = new ShareApi();
        initDialog();
    }

    private void initDialog() {
        mCustemAppDialog = new CustemAppDialog(mContext, R.layout.dialog_home_share);
        // Any pending invitation-code request is cancelled whenever the dialog is dismissed,
        // including the dismiss done after a successful response.
        mCustemAppDialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if(null != mGetInvitationCodeRequest)
                    mGetInvitationCodeRequest.cancel();
            }
        });

        mContentTv = (TextView)findViewById(R.id.content_tv);
        mShareWxIv = (ImageView)findViewById(R.id.share_wx_btn);
        mShareWxCircleIv = (ImageView)findViewById(R.id.share_wx_circle_btn);

        // Empty or null content keeps the layout's default text.
        if(!TextUtils.isEmpty(mShowContent))
            mContentTv.setText(mShowContent);

        mShareWxIv.setOnClickListener(this);
        mShareWxCircleIv.setOnClickListener(this);
    }



    private View findViewById(int id){
        return mCustemAppDialog.findViewById(id);
    }

    private void showLoading(boolean isShow){
        // Without a host, loading is simply not shown.
        if(null != mDialogHostProvider){
            mDialogHostProvider.hostShowLoading(isShow);
        }
    }

    private void share(SHARE_MEDIA media) {
        // Checked before any request, so a missing target app costs no network call and leaves the
        // dialog open.
        if(!ShareManager.isInstall(mContext, media)){
            ToastUtil.show("未安装此应用，请下载后分享");
            return;
        }

        getShareInvitationCode(media);
    }

    /**
     * 获取分享邀请码
     * @param shareMedia
     */
    private void getShareInvitationCode(SHARE_MEDIA shareMedia) {
        // Cancel the earlier request so the field always tracks the newest tap; tapping chat and
        // then Moments leaves only the Moments request tracked.
        if(null != mGetInvitationCodeRequest)
            mGetInvitationCodeRequest.cancel();
        showLoading(true);
        mGetInvitationCodeRequest = new AbstractHttpRxCallback() {
            @Override
            public void onSuccess(String data) {
                // Loading is hidden first on both outcomes, so the indicator never outlives the
                // request.
                showLoading(false);
                ResultInvitationCode result = JsonUtils.jsonToBean(data, ResultInvitationCode.class);
                // When jsonToBean returns null the dialog stays open and the user is asked to
                // report the failure.
                if(null == result){
                    ToastUtil.show("获取分享内容失败，请反馈");
                    return;
                }
                // Dismissing here also fires the dismiss listener, which cancels this same request
                // after its result has arrived.
                mCustemAppDialog.dismiss();
                realShareWx(shareMedia, result);
            }

            @Override
            public void onError(String code, String msg) {
                showLoading(false);
                ToastUtil.show(msg);
            }
        };
        mShareApi.getShareInvitationCode(mLifecycleProvider, mGetInvitationCodeRequest);

    }

    /**
     * 真正的分享网页
     * @param media
     * @param result
     */
    private void realShareWx(SHARE_MEDIA media, ResultInvitationCode result) {
        ShareBean shareBean = new ShareBean();
        StringBuilder sb = new StringBuilder();
        // Title example: a user name X gives the app name, then X, then the invitation sentence;
        // an empty name is simply left out.
        sb.append("嗑迷");
        if(!TextUtils.isEmpty(result.getUserName())){
            sb.append(result.getUserName());
        }
        sb.append("-邀请！来嗑迷APP听一听有没有你喜欢的话题！");
        shareBean.setTitle(sb.toString());
        shareBean.setDesc("嗑迷是1对1实时语音平台，在这里你可以获得最具性价比的专业咨询服务。");

        // A returned avatar address is used as the share image, otherwise the launcher icon.
        if(!TextUtils.isEmpty(result.getAvatar())){
            shareBean.setImagePath(result.getAvatar());
        }else{
            shareBean.setImageResource(R.mipmap.ic_launcher);
        }

        // The invitation code becomes the inviteCode query parameter of the shared link.
        shareBean.setUrl("https://app.example/growth/share/?inviteCode=" + result.getInvitationCode());
        ShareManager shareManager = ShareManager.getInstance();
        // Every listener method is empty, so no share outcome reaches the user or the host.
        shareManager.shareWeb(mContext, shareBean, media, new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {

            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the two share icons use this listener, so any other view falls through unhandled.
        if(view == mShareWxIv){
            share(SHARE_MEDIA.WEIXIN);
        }else if(view == mShareWxCircleIv){
            share(SHARE_MEDIA.WEIXIN_CIRCLE);
        }
    }
}
