/*
 * Asks the user to confirm cancelling one order, and on the positive button sends a cancel request
 * with the order id, cancel type and reason given to the constructor. The body text depends on
 * whether the payment goes back to the user or K coins go back to the account. On success the
 * dialog closes and two parties are told in turn: the host, through onPositive then onCanceled,
 * and then the adapter's result listener if one was given. The negative button closes the dialog
 * and calls onPassive, and any dismissal cancels the held request.
 */
package com.meltetec.kerme.module.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.meltetec.kerme.R;
import com.meltetec.kerme.common.util.style.toast.ToastUtil;
import com.meltetec.kerme.module.mine.joker.adapter.JokerOrderAdapter;
import com.meltetec.kerme.network.observer.AbstractHttpRxCallback;
import com.meltetec.kerme.request.OrderApi;
import com.meltetec.kerme.uitemplate.widget.CustemAppDialog;
import com.trello.rxlifecycle2.LifecycleProvider;

public class CancelOrderDialog implements View.OnClickListener {

    private LifecycleProvider mLifecycleProvider;

    private Context mContext;

    private CustemAppDialog mCustemAppDialog;

    private View mDialogPositiveBtn;

    private View mDialogPassiveBtn;

    private CancelOrderProvider mDialogHostProvider;

    private String mOrderId;

    private String mCancelReason;

    private String mCancelType;

    private OrderApi mOrderApi;

    /**
     * Latest cancel request; released on dismiss and replaced by each new positive tap.
     */
    private AbstractHttpRxCallback mCanceldRequest;

    /**
     * Optional adapter listener told about a successful cancellation, separate from the host
     * provider.
     */
    JokerOrderAdapter.OrderOptResultListener mCancellistener;

    public CancelOrderDialog(Context context, LifecycleProvider lifecycleProvider,
                             CancelOrderProvider dialogHostProvider, boolean isRefundToUser, String orderId, String cancelType, String cancelReason, JokerOrderAdapter.OrderOptResultListener cancellistener) {
        mContext = context;
        mLifecycleProvider = lifecycleProvider;
        mDialogHostProvider = dialogHostProvider;
        mOrderId = orderId;
        mCancelType = cancelType;
        mCancelReason = cancelReason;
        mOrderApi = new OrderApi();
        mCancellistener = cancellistener;
        // isRefundToUser only picks the explanatory text and is not stored in a field.
        initDialog(isRefundToUser);
    }

    private void initDialog(boolean isRefundToUser) {
        mCustemAppDialog = new CustemAppDialog(mContext, R.layout.dialog_cancel_order, true);
        mCustemAppDialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                releaseDialog();
            }
        });
        initDialogView(isRefundToUser);
    }

    private View findViewById(int id) {
        return mCustemAppDialog.findViewById(id);
    }

    private void showLoading(boolean loading) {
        if (mDialogHostProvider != null) {
            mDialogHostProvider.hostShowLoading(loading);
        }
    }

    private void initDialogView(boolean isRefundToUser) {

        mDialogPositiveBtn = findViewById(R.id.dialog_positive_btn);
        mDialogPassiveBtn = findViewById(R.id.dialog_passive_btn);
        // True gives a note that the user's payment returns to the user's account, plus a reminder
        // to keep the acceptance rate up; false says K coins return to the account and warns that
        // frequent cancelling affects placing orders.
        String content = isRefundToUser ? "订单取消后，用户下单金额会返回到用户账户。但希望你在接单状态时尽量保障接单率，以免对你的等级成长造成影响。"
                : "订单取消后，K币会返还到账户。切勿频繁取消，否则会影响您的正常下单。";
        ((TextView) findViewById(R.id.cancel_order_content_tv)).setText(content);
        mDialogPassiveBtn.setOnClickListener(this);
        mDialogPositiveBtn.setOnClickListener(this);
    }

    private void releaseDialog() {
        if (mCanceldRequest != null) {
            mCanceldRequest.cancel();
        }
    }

    private void cancelOrder() {
        // A second positive tap cancels the first request before sending another, so only one
        // success can close the dialog.
        if (mCanceldRequest != null) {
            mCanceldRequest.cancel();
        }
        // Loading is turned on before the request is built, and both callback paths turn it off as
        // their first step.
        showLoading(true);
        mCanceldRequest = new AbstractHttpRxCallback() {
            @Override
            public void onSuccess(String response) {
                showLoading(false);
                ToastUtil.show("已成功取消订单");
                mCustemAppDialog.dismiss();
                // The host gets onPositive before onCanceled, and neither is called if the request
                // fails.
                if (mDialogHostProvider != null) {
                    mDialogHostProvider.onPositive();
                    mDialogHostProvider.onCanceled();
                }

                if (mCancellistener != null) {
                    // The adapter listener is called with null as its first argument and true as
                    // its second.
                    mCancellistener.onCancelOrder(null, true);
                }
            }

            @Override
            public void onError(String code, String message) {
                showLoading(false);
                // On failure the dialog stays open with its text unchanged, so the user can retry.
                ToastUtil.show(message);
            }
        };
        mOrderApi.cancelOrder(mLifecycleProvider, mCanceldRequest, mOrderId, mCancelType, mCancelReason);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_positive_btn:
                cancelOrder();
                break;
            case R.id.dialog_passive_btn:
                mCustemAppDialog.dismiss();
                if (mDialogHostProvider != null) {
                    mDialogHostProvider.onPassive();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Hosts get loading control, the positive/passive pair, and a separate onCanceled signal after
     * a successful request.
     */
    public interface CancelOrderProvider extends DialogHostProvider, ISelectDialogHostProvider {
        void onCanceled();
    }

}
