/*
 * Shows a confirmation dialog for deleting one topic and, on confirm, sends a delete request for
 * the topic id given at construction. The constructor builds the dialog and wires its buttons at
 * once, so a listener set later through setIDialogUpdateFinish is seen by any request that
 * finishes after it is set. Confirming shows the host's loading indicator, replaces any pending
 * request callback, and on success toasts, dismisses and notifies the listener. On error it only
 * hides loading and toasts the server's message. Dismissing the dialog cancels the pending
 * callback.
 */
package com.meltetec.kerme.module.mine.joker.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.meltetec.kerme.R;
import com.meltetec.kerme.common.util.style.toast.ToastUtil;
import com.meltetec.kerme.module.common.dialog.DialogHostProvider;
import com.meltetec.kerme.network.observer.AbstractHttpRxCallback;
import com.meltetec.kerme.request.TopicApi;
import com.meltetec.kerme.uitemplate.widget.CustemAppDialog;
import com.trello.rxlifecycle2.LifecycleProvider;

public class TopicContentDeleteDialog {

    private Context mContext;
    private DialogHostProvider mDialogHostProvider;
    private IDialogUpdateFinish mIDialogUpdateFinish;
    private LifecycleProvider mLifecycleProvider;
    private CustemAppDialog mCustemAppDialog;
    private TextView mDialogPassiveBtn, mDialogPositiveeBtn; // 取消、完成按钮

    private String mTopicId;

    //------------------------------- 请求 -------------------------------------//
    private TopicApi mTopicApi;
    /**
     * Holds the callback of the latest delete request so a repeated confirm or a dismiss can
     * cancel it; it stays null until the first confirm.
     */
    private AbstractHttpRxCallback mDeleteRequest;

    public TopicContentDeleteDialog(Context context, LifecycleProvider provider,
                                    DialogHostProvider dialogHostProvider, String topicId) {
        mContext = context;
        mTopicId = topicId;
        mLifecycleProvider = provider;
        mDialogHostProvider = dialogHostProvider;
        mTopicApi = new TopicApi();
        // initDialog runs last, after mContext is assigned above, because building the dialog and
        // looking up its buttons need the context.
        initDialog();
    }

    public void setIDialogUpdateFinish(IDialogUpdateFinish IDialogUpdateFinish) {
        mIDialogUpdateFinish = IDialogUpdateFinish;
    }

    private void initDialog() {
        mCustemAppDialog = new CustemAppDialog(mContext, R.layout.dialog_topic_content_delete, true);
        // Runs on every dismiss, whether from the cancel button, the success path or the system,
        // so a request still pending when the dialog closes is cancelled.
        mCustemAppDialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                releaseDialog();
            }
        });

        initDialogView();
    }

    private void initDialogView() {
        mDialogPassiveBtn = (TextView) findViewById(R.id.dialog_passive_btn);
        mDialogPositiveeBtn = (TextView) findViewById(R.id.dialog_positive_btn);

        mDialogPassiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCustemAppDialog.dismiss();
            }
        });
        mDialogPositiveeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteTopic();
            }
        });
    }

    private View findViewById(int id){
        return mCustemAppDialog.findViewById(id);
    }

    private void deleteTopic(){
        showLoading(true);

        // A second tap on confirm cancels the earlier request's callback before starting a new
        // one, rather than leaving two requests running.
        if(mDeleteRequest != null){
            mDeleteRequest.cancel();
        }

        mDeleteRequest = new AbstractHttpRxCallback() {
            @Override
            public void onSuccess(String data) {
                showLoading(false);
                ToastUtil.show("删除成功");
                mCustemAppDialog.dismiss();

                // The listener is optional; without one the dialog just closes after a successful
                // delete.
                if(mIDialogUpdateFinish != null){
                    mIDialogUpdateFinish.onDialogUpdate();
                }
            }

            @Override
            public void onError(String code, String desc) {
                // On failure the dialog stays open, so the user can confirm again or cancel.
                showLoading(false);
                ToastUtil.show(desc);
            }
        };

        mTopicApi.deleteThirdTopic(mLifecycleProvider,mDeleteRequest,mTopicId);
    }

    private void showLoading(boolean isShow){
        // The loading indicator appears only when a host was supplied; with a null host nothing is
        // shown.
        if(mDialogHostProvider != null){
            mDialogHostProvider.hostShowLoading(isShow);
        }
    }

    private void releaseDialog(){
        if(mDeleteRequest != null){
            mDeleteRequest.cancel();
        }
    }

}
