/*
 * Shows a confirmation dialog for taking one order. The positive button sends a receive-order
 * request through OrderApi, bound to the given lifecycle provider, and the negative button only
 * closes the dialog. While the request runs, the host is asked to show loading, and the roomId
 * from the response is handed back through onOrderAcceptFinish. Dismissing the dialog by any route
 * cancels the request held at that moment, so a reply that arrives after the user closes it is not
 * handled by this callback.
 */
package com.meltetec.kerme.module.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.meltetec.kerme.R;
import com.meltetec.kerme.common.util.style.toast.ToastUtil;
import com.meltetec.kerme.network.observer.AbstractHttpRxCallback;
import com.meltetec.kerme.request.OrderApi;
import com.meltetec.kerme.uitemplate.widget.CustemAppDialog;
import com.trello.rxlifecycle2.LifecycleProvider;

import org.json.JSONObject;

public class AcceptOrderDialog implements View.OnClickListener {

    private LifecycleProvider mLifecycleProvider;

    private Context mContext;

    private CustemAppDialog mCustemAppDialog;

    private View mDialogPositiveBtn;

    private View mDialogPassiveBtn;

    private AcceptOrderDialogProvider mDialogHostProvider;

    private String mOrderId;

    private OrderApi mOrderApi;

    /**
     * Holds only the latest request callback; each positive tap replaces it, and dismissing the
     * dialog cancels it.
     */
    private AbstractHttpRxCallback mAcceptOrderRequest;

    public AcceptOrderDialog(Context context, LifecycleProvider lifecycleProvider, AcceptOrderDialogProvider dialogHostProvider, String orderId) {
        mContext = context;
        mLifecycleProvider = lifecycleProvider;
        mDialogHostProvider = dialogHostProvider;
        mOrderId = orderId;
        mOrderApi = new OrderApi();
        initDialog();
    }

    private void initDialog() {
        mCustemAppDialog = new CustemAppDialog(mContext, R.layout.dialog_accept_order, true);
        mCustemAppDialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                releaseDialog();
            }
        });
        initDialogView();
    }

    private View findViewById(int id) {
        return mCustemAppDialog.findViewById(id);
    }

    private void showLoading(boolean loading) {
        if (mDialogHostProvider != null) {
            mDialogHostProvider.hostShowLoading(loading);
        }
    }

    private void initDialogView() {

        mDialogPositiveBtn = findViewById(R.id.dialog_positive_btn);
        mDialogPassiveBtn = findViewById(R.id.dialog_passive_btn);

        mDialogPassiveBtn.setOnClickListener(this);
        mDialogPositiveBtn.setOnClickListener(this);
    }

    private void releaseDialog(){
        if (mAcceptOrderRequest != null){
            mAcceptOrderRequest.cancel();
        }
    }

    private void acceptOrder() {
        // Cancelling the previous callback first means repeated taps on accept leave only one
        // request whose result is handled.
        if (mAcceptOrderRequest != null){
            mAcceptOrderRequest.cancel();
        }
        showLoading(true);
        mAcceptOrderRequest = new AbstractHttpRxCallback() {
            @Override
            public void onSuccess(String response) {
                showLoading(false);
                try {
                    JSONObject object = new JSONObject(response);
                    // getString throws when roomId is absent, which lands in the catch below. A
                    // present but empty value takes the early return instead: the toast says the
                    // order was taken but no room info came back, the dialog stays open, and
                    // onOrderAcceptFinish is not called.
                    String roomId = object.getString("roomId");
                    if (TextUtils.isEmpty(roomId)){
                        ToastUtil.show("接单成功，但未获取到房间信息");
                        return;
                    }
                    ToastUtil.show("已成功接单");
                    // Dismiss triggers releaseDialog through the listener set in initDialog, which
                    // cancels this same callback object.
                    mCustemAppDialog.dismiss();
                    if (mDialogHostProvider != null){
                        mDialogHostProvider.onOrderAcceptFinish(roomId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show("未获取数据，请刷新重试");
                }
            }

            @Override
            public void onError(String code, String message) {
                showLoading(false);
                // The message is shown as received and the dialog stays open, so the user can tap
                // accept again.
                ToastUtil.show(message);
            }
        };
        mOrderApi.receiveOrder(mLifecycleProvider, mAcceptOrderRequest, mOrderId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_positive_btn:
                acceptOrder();
                break;
            case R.id.dialog_passive_btn:
                mCustemAppDialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Hosts implement this to get loading control and the room id of a successfully accepted
     * order.
     */
    public interface AcceptOrderDialogProvider extends DialogHostProvider {
        void onOrderAcceptFinish(String roomId);
    }


}
