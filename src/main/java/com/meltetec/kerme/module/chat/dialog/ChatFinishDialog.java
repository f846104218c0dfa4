/*
 * Asks whether to finish the order early. Cancel records an analytics event and dismisses; confirm
 * records an event and calls OrderApi.completeOrder for the stored order id, with the host's
 * loading state on while it waits. On success the loading state ends, the dialog closes and the
 * host's onConfirm runs; on error the server message is toasted and the dialog stays open so the
 * user can try again. A dismiss listener cancels the held request callback whenever the dialog
 * closes.
 */
package com.meltetec.kerme.module.chat.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.meltetec.kerme.R;
import com.meltetec.kerme.common.util.style.toast.ToastUtil;
import com.meltetec.kerme.module.analytics.AnalyticHelper;
import com.meltetec.kerme.module.analytics.KermeAnalyticCountEvent;
import com.meltetec.kerme.module.common.dialog.DialogHostProvider;
import com.meltetec.kerme.module.common.dialog.IConfirmDialogHostProvider;
import com.meltetec.kerme.network.observer.AbstractHttpRxCallback;
import com.meltetec.kerme.request.OrderApi;
import com.meltetec.kerme.uitemplate.widget.CustemAppDialog;
import com.trello.rxlifecycle2.LifecycleProvider;

public class ChatFinishDialog implements View.OnClickListener {

    private Context mContext;
    private OrderApi mOrderApi;
    private String mOrderId;
    private ChatFinishDialogProvider mDialogHostProvider;
    private LifecycleProvider mLifecycleProvider;
    private CustemAppDialog mCustemAppDialog;
    private View mDialogPositiveBtn;
    private View mDialogPassiveBtn;
    /**
     * Holds the latest request callback; replaced on each confirm and cancelled on dismiss.
     */
    private AbstractHttpRxCallback mCompleteRequest;

    /**
     * The host must supply both the loading display and the confirm hook used below.
     */
    public interface ChatFinishDialogProvider extends DialogHostProvider, IConfirmDialogHostProvider {
    }

    public ChatFinishDialog(Context context, LifecycleProvider lifecycleProvider, ChatFinishDialogProvider dialogHostProvider, String orderId) {
        this.mContext = context;
        this.mLifecycleProvider = lifecycleProvider;
        this.mDialogHostProvider = dialogHostProvider;
        this.mOrderId = orderId;
        mOrderApi = new OrderApi();
        initDialog();
    }

    private void initDialog() {
        mCustemAppDialog = new CustemAppDialog(mContext, R.layout.dialog_chat_finish, true);
        // Set on the underlying Dialog so it fires for each dismissal, including those from the
        // cancel button and the success callback.
        mCustemAppDialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                releaseDialog();
            }
        });
        initDialogView();
    }

    private View findViewById(int id) {
        return mCustemAppDialog.findViewById(id);
    }

    private void showLoading(boolean isLoading) {
        if (mDialogHostProvider != null) {
            mDialogHostProvider.hostShowLoading(isLoading);
        }
    }

    private void initDialogView() {
        mDialogPositiveBtn = findViewById(R.id.dialog_positive_btn);
        mDialogPassiveBtn = findViewById(R.id.dialog_passive_btn);
        mDialogPassiveBtn.setOnClickListener(this);
        mDialogPositiveBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Both buttons share this listener, so the clicked view's id picks the branch.
        switch (view.getId()) {
            // 取消
            case R.id.dialog_passive_btn:
                AnalyticHelper.onEvent(new KermeAnalyticCountEvent("room_early_finish_cancel"));
                mCustemAppDialog.dismiss();
                break;
            // 确定
            case R.id.dialog_positive_btn:
                AnalyticHelper.onEvent(new KermeAnalyticCountEvent("room_early_finish_confirm"));
                cancelOrder();
                break;
        }
    }

    private void releaseDialog() {
        if (mCompleteRequest != null) {
            mCompleteRequest.cancel();
        }
    }

    private void cancelOrder() {
        // Cancelling the earlier callback before replacing it means a repeated confirm tap keeps
        // at most one request held.
        if (mCompleteRequest != null) {
            mCompleteRequest.cancel();
        }
        // Turned off in both onSuccess and onError, so the host's loading state ends whichever way
        // the request finishes.
        showLoading(true);
        mCompleteRequest = new AbstractHttpRxCallback() {
            @Override
            public void onSuccess(String msg) {
                showLoading(false);
                // Dismissing triggers releaseDialog, which calls cancel on this same callback
                // after it has already succeeded.
                mCustemAppDialog.dismiss();
                if (mDialogHostProvider != null) {
                    mDialogHostProvider.onConfirm();
                }
            }

            @Override
            public void onError(String code, String msg) {
                // The dialog is not dismissed here, so the user can retry or cancel.
                showLoading(false);
                ToastUtil.show(msg);
            }
        };
        mOrderApi.completeOrder(mLifecycleProvider, mCompleteRequest, mOrderId);
    }

}
