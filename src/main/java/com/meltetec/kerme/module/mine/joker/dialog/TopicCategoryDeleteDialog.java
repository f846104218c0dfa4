/*
 * Confirms and carries out the deletion of one topic category by id through TopicApi. The positive
 * button sends the delete request and keeps the dialog open until it succeeds. On success it shows
 * a toast, dismisses, and notifies the optional IDialogUpdateFinish listener so the caller can
 * refresh. Any dismissal triggers releaseDialog, which cancels the pending request.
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

public class TopicCategoryDeleteDialog {
    private Context mContext;
    private LifecycleProvider mLifecycleProvider;
    private DialogHostProvider mDialogHostProvider;
    private TopicApi mTopicApi;
    private AbstractHttpRxCallback mDeleteRequest;
    private String mCategoryId;
    private CustemAppDialog mCustemAppDialog;
    /**
     * Optional; if it is never set, a successful delete only closes the dialog.
     */
    private IDialogUpdateFinish mIDialogUpdateFinish;
    private TextView mDialogPassiveBtn;
    private TextView mDialogPositiveeBtn;

    public TopicCategoryDeleteDialog(Context context, LifecycleProvider lifecycleProvider, DialogHostProvider dialogHostProvider, String categoryId) {
        mContext = context;
        mCategoryId = categoryId;
        mLifecycleProvider = lifecycleProvider;
        mDialogHostProvider = dialogHostProvider;
        mTopicApi = new TopicApi();
        initDialog();
    }

    public void setIDialogUpdateFinish(IDialogUpdateFinish IDialogUpdateFinish) {
        mIDialogUpdateFinish = IDialogUpdateFinish;
    }

    private void initDialog() {
        mCustemAppDialog = new CustemAppDialog(mContext, R.layout.dialog_topic_category_delete, true);
        // The listener is registered on the underlying dialog, so closing it by any route, not
        // only the passive button, cancels an outstanding delete.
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
        // Unlike the passive button, this one does not dismiss, so the dialog stays open while the
        // request runs and after an error, which lets the user retry.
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

    /**
     * Loading is turned on first. Each tap cancels the previous callback and starts a fresh one,
     * so repeated taps leave only the latest request tracked.
     */
    private void deleteTopic() {
        showLoading(true);
        if (mDeleteRequest != null) {
            mDeleteRequest.cancel();
        }
        mDeleteRequest = new AbstractHttpRxCallback() {
            @Override
            public void onSuccess(String result) {
                showLoading(false);
                ToastUtil.show("删除成功");
                // Dismissing here fires the dismiss listener, which calls cancel on
                // mDeleteRequest, the callback that is currently completing, before the update
                // listener is told.
                mCustemAppDialog.dismiss();
                if (mIDialogUpdateFinish != null) {
                    mIDialogUpdateFinish.onDialogUpdate();
                }
            }

            @Override
            public void onError(String code, String message) {
                // On failure the server's message is shown and the dialog stays up.
                showLoading(false);
                ToastUtil.show(message);
            }
        };
        mTopicApi.deleteTopic(mLifecycleProvider, mDeleteRequest, mCategoryId);
    }

    private void showLoading(boolean isShow) {
        if (mDialogHostProvider != null) {
            mDialogHostProvider.hostShowLoading(isShow);
        }
    }

    private void releaseDialog() {
        if (mDeleteRequest != null) {
            mDeleteRequest.cancel();
        }
    }
}
