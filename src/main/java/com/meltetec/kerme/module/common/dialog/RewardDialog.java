/*
 * Runs a reward dialog over CustemAppDialog: one button dismisses it, and the other reads the
 * checked amount and sends OrderApi.rewardOrder for the order. Only the latest request is kept;
 * starting a new one or dismissing the dialog cancels it. On success the dialog closes and the
 * host's onRewardSuccess receives the amount; on error the message is toasted and the dialog stays
 * open. The host provider also drives the loading indicator.
 */
package com.meltetec.kerme.module.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.RadioGroup;

import com.meltetec.kerme.R;
import com.meltetec.kerme.common.util.style.toast.ToastUtil;
import com.meltetec.kerme.network.observer.AbstractHttpRxCallback;
import com.meltetec.kerme.request.OrderApi;
import com.meltetec.kerme.uitemplate.widget.CustemAppDialog;
import com.trello.rxlifecycle2.LifecycleProvider;

/**
 * Tips the joker of an order: the user picks an amount of coins and the reward request is sent.
 */
public class RewardDialog implements View.OnClickListener {

    private Context mContext;
    private OrderApi mOrderApi;
    private String mOrderId;
    /**
     * May be null; every use checks for null first.
     */
    private ReWardDialogProvider mDialogHostProvider;
    private LifecycleProvider mLifecycleProvider;
    private CustemAppDialog mCustemAppDialog;
    private RadioGroup mPriceGroup;
    /**
     * The latest request, kept so that a new reward or a dismissal can cancel it.
     */
    private AbstractHttpRxCallback mRewardRequest;

    public interface ReWardDialogProvider extends DialogHostProvider {
        /**
         * Called with the same amount that was passed to rewardOrder.
         */
        void onRewardSuccess(int rewardToken);
    }

    public RewardDialog(Context context, LifecycleProvider lifecycleProvider, ReWardDialogProvider dialogHostProvider, String orderId) {
        this.mContext = context;
        this.mLifecycleProvider = lifecycleProvider;
        this.mDialogHostProvider = dialogHostProvider;
        this.mOrderId = orderId;
        mOrderApi = new OrderApi();
        initDialog();
    }

    private void initDialog() {
        mCustemAppDialog = new CustemAppDialog(mContext, R.layout.dialog_reward, true);
        // Dismissal by any route, including the passive button or a successful reward, cancels the
        // stored request.
        mCustemAppDialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (mRewardRequest != null) {
                    mRewardRequest.cancel();
                }
            }
        });
        // The radio group whose checked button decides the amount.
        mPriceGroup = (RadioGroup) findViewById(R.id.reward_price_group);
        findViewById(R.id.dialog_passive_btn).setOnClickListener(this);
        findViewById(R.id.dialog_positive_btn).setOnClickListener(this);
    }

    private View findViewById(int id) {
        return mCustemAppDialog.findViewById(id);
    }

    private void showLoading(boolean isLoading) {
        if (mDialogHostProvider != null) {
            mDialogHostProvider.hostShowLoading(isLoading);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_passive_btn:
                mCustemAppDialog.dismiss();
                break;
            // The checked button's tag must be a String holding an integer; a tag of "50" sends
            // 50.
            case R.id.dialog_positive_btn:
                // The checked amount is in its button's tag.
                reward(Integer.parseInt((String) findViewById(mPriceGroup.getCheckedRadioButtonId()).getTag()));
                break;
        }
    }

    private void reward(final int rewardPrice) {
        // A request still pending is cancelled, so only the latest amount is sent.
        if (mRewardRequest != null) {
            mRewardRequest.cancel();
        }
        // The loading indicator is shown by the host page, not by the dialog.
        showLoading(true);
        mRewardRequest = new AbstractHttpRxCallback() {
            @Override
            public void onSuccess(String data) {
                showLoading(false);
                // Dismissing runs the dismiss listener, which calls cancel on this already
                // finished request.
                mCustemAppDialog.dismiss();
                if (mDialogHostProvider != null) {
                    mDialogHostProvider.onRewardSuccess(rewardPrice);
                }
            }

            @Override
            public void onError(String code, String msg) {
                showLoading(false);
                // The dialog stays open so the user can pick again.
                ToastUtil.show(msg);
            }
        };
        mOrderApi.rewardOrder(mLifecycleProvider, mRewardRequest, mOrderId, rewardPrice);
    }
}
