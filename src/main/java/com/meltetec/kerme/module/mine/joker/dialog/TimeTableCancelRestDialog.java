/*
 * Asks the user to confirm cancelling rest periods for a given list of JokerOrderTime entries. On
 * confirm, it sends them to JokerApi.cancelJokerBreakTime. Loading display is delegated to the
 * host through CancelRestDialogProvider.hostShowLoading. On success the dialog closes and the
 * host's onFinish runs. On error the dialog stays open and the message is shown as a toast. Only
 * one request callback is kept in mCancelRestRequest. Starting a new request and dismissing the
 * dialog both call cancel on it.
 */
package com.meltetec.kerme.module.mine.joker.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.meltetec.kerme.R;
import com.meltetec.kerme.common.util.style.toast.ToastUtil;
import com.meltetec.kerme.module.common.dialog.DialogHostProvider;
import com.meltetec.kerme.module.main.model.JokerOrderTime;
import com.meltetec.kerme.network.observer.AbstractHttpRxCallback;
import com.meltetec.kerme.request.JokerApi;
import com.meltetec.kerme.uitemplate.widget.CustemAppDialog;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.List;

public class TimeTableCancelRestDialog {
    private Context mContext;
    private CustemAppDialog mCustemAppDialog;
    private TextView mDialogPassiveBtn;//取消
    private TextView mDialogPositiveeBtn;//确定
    private List<JokerOrderTime> mJokerOrderTimeList;
    private JokerApi mJokerApi;
    /**
     * Holds the latest request callback so a later request or a dismiss can cancel it.
     */
    private AbstractHttpRxCallback mCancelRestRequest;
    private CancelRestDialogProvider mCancelRestDialogProvider;
    private LifecycleProvider mLifecycleProvider;

    public TimeTableCancelRestDialog(Context context, LifecycleProvider lifecycleProvider, CancelRestDialogProvider cancelRestDialogProvider, List<JokerOrderTime> jokerOrderTimeList) {
        this.mContext = context;
        this.mLifecycleProvider = lifecycleProvider;
        this.mCancelRestDialogProvider = cancelRestDialogProvider;
        this.mJokerOrderTimeList = jokerOrderTimeList;
        this.mJokerApi = new JokerApi();
        initDialog();
    }

    private View findViewById(int viewId) {
        return mCustemAppDialog.findViewById(viewId);
    }

    private void initDialog() {
        mCustemAppDialog = new CustemAppDialog(mContext, R.layout.dialog_timetable_cancel_rest, true);
        // Any way of closing the dialog calls cancel on the pending callback, including the
        // passive button, the success path and a dismiss from outside.
        mCustemAppDialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mCancelRestRequest != null) {
                    mCancelRestRequest.cancel();
                }
            }
        });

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
                requestCancelRest();
            }
        });
    }

    private void requestCancelRest() {
        // A repeated tap on confirm cancels the earlier callback before starting a new one.
        if (mCancelRestRequest != null) {
            mCancelRestRequest.cancel();
        }
        showLoading(true);
        mCancelRestRequest = new AbstractHttpRxCallback() {
            @Override
            public void onSuccess(String data) {
                showLoading(false);
                // Success dismisses the dialog before onFinish, which also runs the dismiss
                // listener's cancel on this already-finished callback.
                mCustemAppDialog.dismiss();
                if (mCancelRestDialogProvider != null) {
                    mCancelRestDialogProvider.onFinish();
                }
            }

            @Override
            public void onError(String code, String msg) {
                // On error the dialog is left open, so the user can tap confirm again.
                showLoading(false);
                ToastUtil.show(msg);
            }
        };
        // The lifecycle provider is handed to the API along with the callback and the list given
        // at construction.
        mJokerApi.cancelJokerBreakTime(mLifecycleProvider, mCancelRestRequest, mJokerOrderTimeList);
    }

    /**
     * Without a provider this does nothing, so no loading indicator appears.
     */
    private void showLoading(boolean isShow) {
        if (mCancelRestDialogProvider != null) {
            mCancelRestDialogProvider.hostShowLoading(isShow);
        }
    }

    /**
     * The host gets onFinish after a successful cancel, in addition to what DialogHostProvider
     * already declares.
     */
    public interface CancelRestDialogProvider extends DialogHostProvider {
        void onFinish();
    }
}
