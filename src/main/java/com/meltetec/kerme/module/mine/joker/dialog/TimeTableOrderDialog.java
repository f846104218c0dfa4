/*
 * Shows the details of one timetable order and, depending on the order's status, lets the user
 * accept it or enter its chat room. The constructor builds the dialog right away and fills in the
 * price, the time range and a title for the status. Accepting goes through AcceptOrderDialog, and
 * both that path and the enter-room path lead to requestUserSignAndChat. That method fetches a
 * sign and then chains into requestRoomInfo before opening ChatActivity. Loading is reported
 * through the optional DialogHostProvider and stays on across both requests until one of them
 * ends.
 */
package com.meltetec.kerme.module.mine.joker.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meltetec.kerme.R;
import com.meltetec.kerme.common.util.JsonUtils;
import com.meltetec.kerme.common.util.style.toast.ToastUtil;
import com.meltetec.kerme.module.chat.activity.ChatActivity;
import com.meltetec.kerme.module.common.dialog.AcceptOrderDialog;
import com.meltetec.kerme.module.common.dialog.DialogHostProvider;
import com.meltetec.kerme.module.main.JokerUtil;
import com.meltetec.kerme.network.observer.AbstractHttpRxCallback;
import com.meltetec.kerme.request.ChatApi;
import com.meltetec.kerme.request.bean.ResultRoomInfo;
import com.meltetec.kerme.request.bean.TimeOrderBean;
import com.meltetec.kerme.uitemplate.widget.CustemAppDialog;
import com.trello.rxlifecycle2.LifecycleProvider;

import org.json.JSONObject;

public class TimeTableOrderDialog {
    private Context mContext;
    private LifecycleProvider mLifecycleProvider;
    private DialogHostProvider mDialogHostProvider;
    private TimeOrderBean mTimeOrderBean;
    private CustemAppDialog mCustemAppDialog;
    private TextView mTimeBucketTv;
    private TextView mPriceTv;
    private TextView mTitleView;
    private TextView mDialogPassiveBtn;
    private TextView mDialogPositiveeBtn;

    private ChatApi mChatApi;
    /**
     * Holds the latest room-info callback so that a new room-info request can cancel the previous
     * one; the user-sign callback is not kept anywhere.
     */
    private AbstractHttpRxCallback mRoomInfoRequest;

    public TimeTableOrderDialog(Context context, LifecycleProvider lifecycleProvider, DialogHostProvider dialogHostProvider, TimeOrderBean timeOrderBean) {
        mContext = context;
        mLifecycleProvider = lifecycleProvider;
        mDialogHostProvider = dialogHostProvider;
        mTimeOrderBean = timeOrderBean;
        mChatApi = new ChatApi();
        initDialog();
    }

    private View findViewById(int id) {
        return mCustemAppDialog.findViewById(id);
    }

    private void initDialog() {
        mCustemAppDialog = new CustemAppDialog(mContext, R.layout.dialog_timetable_order, true);
        mTitleView = (TextView) findViewById(R.id.dialog_title_tv);
        mTimeBucketTv = (TextView) findViewById(R.id.order_time_bucket_tv);
        mPriceTv = (TextView) findViewById(R.id.order_price_tv);
        mDialogPassiveBtn = (TextView) findViewById(R.id.dialog_passive_btn);
        mDialogPositiveeBtn = (TextView) findViewById(R.id.dialog_positive_btn);

        mPriceTv.setText(String.valueOf(mTimeOrderBean.getPrice()));
        // Without an order time, the time view keeps the layout's text; otherwise the from and to
        // values are each formatted by JokerUtil and joined with a hyphen.
        if (mTimeOrderBean.getOrderTime() != null) {
            mTimeBucketTv.setText(JokerUtil.get2H2mTime(mTimeOrderBean.getOrderTime().getFrom()) + "-" + JokerUtil.get2H2mTime(mTimeOrderBean.getOrderTime().getTo()));
        }
        // TextUtils.equals is null-safe, so a null status falls through to the final else and the
        // title becomes the prefix followed by "null".
        if (TextUtils.equals(mTimeOrderBean.getStatus(), "notAccepted")) {
            mTitleView.setText("订单-未接单");
            mDialogPositiveeBtn.setText("接单");
            mDialogPositiveeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail dialog closes before the accept flow starts, so that flow runs
                    // with this dialog already gone.
                    mCustemAppDialog.dismiss();
                    acceptOrder();
                }
            });
        } else if (TextUtils.equals(mTimeOrderBean.getStatus(), "accepted")) {
            mTitleView.setText("订单-已接单");
            mDialogPositiveeBtn.setText("进入房间");
            mDialogPositiveeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCustemAppDialog.dismiss();
                    enterRoom();
                }
            });
        } else if (TextUtils.equals(mTimeOrderBean.getStatus(), "canceled")) {
            // From here on, every status, including any unrecognised one, hides the positive
            // button and leaves only the passive button that closes the dialog.
            mTitleView.setText("订单-已取消");
            mDialogPositiveeBtn.setVisibility(View.GONE);
        } else if (TextUtils.equals(mTimeOrderBean.getStatus(), "exceptionTerminated")) {
            mTitleView.setText("订单-异常终止");
            mDialogPositiveeBtn.setVisibility(View.GONE);
        } else if (TextUtils.equals(mTimeOrderBean.getStatus(), "notComment")) {
            mTitleView.setText("订单-未评论");
            mDialogPositiveeBtn.setVisibility(View.GONE);
        } else if (TextUtils.equals(mTimeOrderBean.getStatus(), "commented")) {
            mTitleView.setText("订单-已评论");
            mDialogPositiveeBtn.setVisibility(View.GONE);
        } else if (TextUtils.equals(mTimeOrderBean.getStatus(), "done")) {
            mTitleView.setText("订单-已结束");
            mDialogPositiveeBtn.setVisibility(View.GONE);
        } else {
            mTitleView.setText("订单-" + mTimeOrderBean.getStatus());
            mDialogPositiveeBtn.setVisibility(View.GONE);
        }

        mDialogPassiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCustemAppDialog.dismiss();
            }
        });
    }

    private void showLoading(boolean show) {
        if (mDialogHostProvider != null) {
            mDialogHostProvider.hostShowLoading(show);
        }
    }

    /**
     * The room id comes from the bean unchanged, but the order id string must parse as a long; a
     * null or non-numeric id throws, and the user gets only a generic toast with no request sent.
     */
    private void enterRoom() {
        try {
            //先拉起Sign,然后拉起信息
            requestUserSignAndChat(mTimeOrderBean.getRoomId(), Long.parseLong(mTimeOrderBean.getOrderId()));
        } catch (Exception e) {
            ToastUtil.show("未知异常");
        }
    }

    /**
     * Relays loading to the same host, and once acceptance finishes it feeds the returned room id
     * into the sign-then-room flow.
     */
    private void acceptOrder() {
        new AcceptOrderDialog(mContext, mLifecycleProvider, new AcceptOrderDialog.AcceptOrderDialogProvider() {
            @Override
            public void onOrderAcceptFinish(String roomId) {
                // The room id arrives as a string and must parse as an int, for example "1024"
                // becomes 1024; a malformed room id or order id lands in the catch and only shows
                // a toast.
                try {
                    //先拉起Sign,然后拉起信息
                    requestUserSignAndChat(Integer.parseInt(roomId), Long.parseLong(mTimeOrderBean.getOrderId()));
                } catch (Exception e) {
                    ToastUtil.show("未知异常");
                }
            }
            @Override
            public void hostShowLoading(boolean show) {
                showLoading(show);
            }
        }, mTimeOrderBean.getOrderId());
    }

    /**
     * Turns loading on and asks ChatApi for a sign tied to the order id, which is read from the
     * "s" field of the JSON reply. Loading is left on when the sign is non-empty, because
     * requestRoomInfo takes over and turns it off.
     */
    private void requestUserSignAndChat(int roomId, long orderId) {
        showLoading(true);
        AbstractHttpRxCallback callback = new AbstractHttpRxCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A non-JSON body throws in the constructor, and a missing "s" throws in
                    // getString; both reach the catch, which toasts and clears loading just like
                    // an empty sign.
                    String sign = jsonObject.getString("s");
                    if (TextUtils.isEmpty(sign)) {
                        ToastUtil.show("进入房间失败，请重试");
                        showLoading(false);
                    } else {
                        requestRoomInfo(sign, String.valueOf(orderId), roomId);
                    }
                } catch (Exception e) {
                    ToastUtil.show("进入房间失败，请重试");
                    showLoading(false);
                }
            }

            @Override
            public void onError(String code, String message) {
                // A sign failure shows the server's message, while a room-info failure shows fixed
                // text.
                showLoading(false);
                ToastUtil.show(message);
            }
        };
        mChatApi.getUserSign(mLifecycleProvider, callback, orderId);
    }

    /**
     * Any earlier room-info callback is cancelled first, so only the newest one is tracked; the
     * int room id is widened to long here.
     */
    private void requestRoomInfo(String sign, String orderId, long roomId) {
        if (mRoomInfoRequest != null) {
            mRoomInfoRequest.cancel();
        }
        mRoomInfoRequest = new AbstractHttpRxCallback() {
            @Override
            public void onSuccess(String result) {
                // Loading is cleared before parsing, so it ends whether or not the body converts.
                // A null bean leaves the user where they are; otherwise the sign and order id from
                // the first request go with the room info into ChatActivity.
                showLoading(false);
                ResultRoomInfo bean = JsonUtils.jsonToBean(result, ResultRoomInfo.class);
                if (bean == null) {
                    ToastUtil.show("进入房间失败，请重试");
                } else {
                    mCustemAppDialog.dismiss();
                    ChatActivity.jumpChatActivity(mContext, bean, sign, orderId);
                }
            }

            @Override
            public void onError(String code, String message) {
                showLoading(false);
                ToastUtil.show("进入房间失败，请重试");
            }
        };
        mChatApi.getRoomInfo(mLifecycleProvider, mRoomInfoRequest, roomId);
    }
}
