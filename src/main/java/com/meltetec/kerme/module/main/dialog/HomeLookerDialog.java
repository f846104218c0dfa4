/*
 * Shows a dialog for watching a joker room: the room's current topic, a countdown to the room's
 * end time, and a button that buys a guest seat and opens the chat. The purchase runs as a chain
 * of three requests: place the guest order, fetch the user sign for that order, then fetch the
 * room info. Each request starts from the previous one's success. The host's loading indicator
 * stays on from the first request until the chain fails or the last response arrives. A successful
 * chain closes the dialog and opens ChatActivity, and dismissing the dialog through its listener
 * cancels pending requests and the countdown.
 */
package com.meltetec.kerme.module.main.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltetec.kerme.R;
import com.meltetec.kerme.common.util.ImageLoaderUtils;
import com.meltetec.kerme.common.util.JsonUtils;
import com.meltetec.kerme.common.util.PixelUtil;
import com.meltetec.kerme.common.util.style.toast.ToastUtil;
import com.meltetec.kerme.module.chat.activity.ChatActivity;
import com.meltetec.kerme.module.common.dialog.DialogHostProvider;
import com.meltetec.kerme.module.main.model.JokerRoom;
import com.meltetec.kerme.module.main.model.PlaceOrderResult;
import com.meltetec.kerme.module.pay.dialog.PayDialog;
import com.meltetec.kerme.network.observer.AbstractHttpRxCallback;
import com.meltetec.kerme.request.ChatApi;
import com.meltetec.kerme.request.OrderApi;
import com.meltetec.kerme.request.bean.ResultRoomInfo;
import com.meltetec.kerme.uitemplate.widget.CustemAppDialog;
import com.trello.rxlifecycle2.LifecycleProvider;

import org.json.JSONObject;

/**
 * description: 围观信息Dialog
 */
public class HomeLookerDialog {

    private Context mContext;
    private LifecycleProvider mLifecycleProvider;

    public HomeLookerDialog(Context context, LifecycleProvider lifecycleProvider, DialogHostProvider dialogHostProvider, JokerRoom jokerRoom) {
        mContext = context;
        mLifecycleProvider = lifecycleProvider;
        mJokerRoom = jokerRoom;
        mDialogHostProvider = dialogHostProvider;
        mOrderApi = new OrderApi();
        initDialog();
    }

    private CustemAppDialog mCustemAppDialog;

    private RemainTimeCountDownTimer mRemainTimeCountDownTimer;

    private ImageView mTopBgIv;
    private TextView mTimeTv;
    private TextView mContentTv;
    private TextView mOnLookerBtn;

    private View mCloseBtn;

    private JokerRoom mJokerRoom;

    private OrderApi mOrderApi;

    /**
     * Each slot holds the latest callback of its kind; starting a new request of that kind cancels
     * the previous one, and releaseDialog cancels all three.
     */
    private AbstractHttpRxCallback mPlaceGuestRequest;
    private AbstractHttpRxCallback mUserSignRequest;
    private AbstractHttpRxCallback mRoomInfoRequest;

    private DialogHostProvider mDialogHostProvider;


    private void initDialog() {
        mCustemAppDialog = new CustemAppDialog(mContext, R.layout.dialog_home_onlooker, true);
        // Set on the underlying dialog so cleanup runs on each dismissal, including the close
        // button and the jump to chat.
        mCustemAppDialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                releaseDialog();
            }
        });

        initView();
    }

    private View findViewById(int resId) {
        return mCustemAppDialog.findViewById(resId);
    }

    private void showLoading(boolean show) {
        if (mDialogHostProvider != null) {
            mDialogHostProvider.hostShowLoading(show);
        }
    }

    private void initView() {
        mTopBgIv = (ImageView) findViewById(R.id.onlooker_top_iv);
        mTimeTv = (TextView) findViewById(R.id.topic_time_tv);
        mContentTv = (TextView) findViewById(R.id.topic_content_tv);
        mOnLookerBtn = (TextView) findViewById(R.id.onlooker_btn);
        mCloseBtn = findViewById(R.id.dialog_close_btn);

        long remainTimeMillis = 0;
        // getLeftTime is compared with the wall clock, so it is treated as an absolute end time in
        // milliseconds; an end 90 s ahead gives 90000, and a time already past gives 0.
        if (System.currentTimeMillis() < mJokerRoom.getLeftTime()) {
            remainTimeMillis = mJokerRoom.getLeftTime() - System.currentTimeMillis();
        }

        // Ticks once a second; with 0 ms remaining CountDownTimer finishes at once without a tick,
        // and since onFinish does nothing the time text stays as the layout sets it.
        mRemainTimeCountDownTimer = new RemainTimeCountDownTimer(remainTimeMillis, 1000);
        mRemainTimeCountDownTimer.start();
        mContentTv.setText(mJokerRoom.getCurrentTopic());

        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCustemAppDialog.dismiss();
            }
        });

        mOnLookerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                placeGuestOrder();
            }
        });

        // Loads the top background image with its top corners rounded by 15 dp.
        ImageLoaderUtils.loadTopRadiusImage(mContext, R.drawable.home_onlooker_dialog_bg, mTopBgIv, PixelUtil.dp2px(15.0f));
    }

    /**
     * Cancels the order, sign and room info requests and stops the timer so that no callback
     * updates a closed dialog.
     */
    private void releaseDialog() {
        if(mPlaceGuestRequest != null) {
            mPlaceGuestRequest.cancel();
        }
        if(mUserSignRequest != null) {
            mUserSignRequest.cancel();
        }
        if(mRoomInfoRequest != null) {
            mRoomInfoRequest.cancel();
        }
        if(mRemainTimeCountDownTimer != null) {
            mRemainTimeCountDownTimer.cancel();
        }
    }

    /**
     * 下单
     */
    private void placeGuestOrder() {
        // With no room nothing is requested and the loading indicator is not shown.
        if (mJokerRoom == null) {
            return;
        }
        // A repeat tap cancels the previous order request before starting a new one.
        if(mPlaceGuestRequest != null) {
            mPlaceGuestRequest.cancel();
        }
        showLoading(true);

        mPlaceGuestRequest = new AbstractHttpRxCallback() {
            @Override
            public void onSuccess(String result) {
                PlaceOrderResult orderResult = JsonUtils.jsonToBean(result, PlaceOrderResult.class);
                // A null result, or an order id or room id of 0, counts as a failed order.
                if (orderResult == null || orderResult.getOrderId() == 0 ||
                        orderResult.getRoomId() == 0) {
                    showLoading(false);
                    ToastUtil.show("下单失败，请稍后重试");
                    return;
                }
                // Loading stays on here because the next step in the chain turns it off.
                queryUserSignAndStartChat(orderResult);
            }

            @Override
            public void onError(String code, String rawMsg) {
                showLoading(false);
                ToastUtil.show(rawMsg);
                // For this code the payment dialog is opened after the error text is shown.
                if("30000011".equals(code)) {
                    //余额不足
                    new PayDialog(mContext, mLifecycleProvider, 0);
                }
            }
        };
        // The room id is held as a string; Long.parseLong throws on a non-numeric value, which
        // lands in the catch and clears loading.
        try {
            mOrderApi.placeGuestOrder(mLifecycleProvider, mPlaceGuestRequest, Long.parseLong(mJokerRoom.getRoomId()));
        } catch (Exception e) {
            showLoading(false);
            ToastUtil.show("未知异常");
        }
    }

    /**
     * 查询用户签名并开始星聊
     */
    private void queryUserSignAndStartChat(PlaceOrderResult placeOrderResult) {
        if(mUserSignRequest != null) {
            mUserSignRequest.cancel();
        }
        mUserSignRequest = new AbstractHttpRxCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // getString throws when "s" is absent, and the catch shows the same message as
                    // for an empty sign.
                    String userSign = json.getString("s");
                    if(TextUtils.isEmpty(userSign)) {
                        showLoading(false);
                        ToastUtil.show("下单成功，但获取房间信息失败，请尝试从个人中心订单页面进入房间");
                        return;
                    }
                    // The order id is passed on as a string and the room id from the order result
                    // as a long.
                    requestRoomInfo(userSign, String.valueOf(placeOrderResult.getOrderId()), placeOrderResult.getRoomId());
                } catch (Exception e) {
                    showLoading(false);
                    ToastUtil.show("下单成功，但获取房间信息失败，请尝试从个人中心订单页面进入房间");
                }
            }

            @Override
            public void onError(String code, String rawMsg) {
                showLoading(false);
                ToastUtil.show("下单成功，但获取房间信息失败，请尝试从个人中心订单页面进入房间");
            }
        };

        ChatApi chatApi = new ChatApi();
        chatApi.getUserSign(mLifecycleProvider, mUserSignRequest, placeOrderResult.getOrderId());
    }

    private void requestRoomInfo(String sign, String orderId, long roomId) {
        if(mRoomInfoRequest != null) {
            mRoomInfoRequest.cancel();
        }
        mRoomInfoRequest = new AbstractHttpRxCallback() {
            @Override
            public void onSuccess(String result) {
                // Loading is cleared first, so every outcome of the final step turns it off.
                showLoading(false);
                ResultRoomInfo resultRoomInfo = JsonUtils.jsonToBean(result, ResultRoomInfo.class);
                if(resultRoomInfo == null) {
                    ToastUtil.show("下单成功，但获取房间信息失败，请尝试从个人中心订单页面进入房间");
                    return;
                }
                // Dismissing runs releaseDialog, which stops the countdown, before the chat screen
                // opens with the room info, sign and order id.
                mCustemAppDialog.dismiss();
                ChatActivity.jumpChatActivity(mContext, resultRoomInfo, sign, orderId);
            }

            @Override
            public void onError(String code, String rawMsg) {
                showLoading(false);
                ToastUtil.show("下单成功，但获取房间信息失败，请尝试从个人中心订单页面进入房间");
            }
        };

        ChatApi chatApi = new ChatApi();
        chatApi.getRoomInfo(mLifecycleProvider, mRoomInfoRequest, roomId);
    }

    /**
     * Refreshes the time text each second while the dialog is open; releaseDialog cancels it.
     */
    class RemainTimeCountDownTimer extends CountDownTimer {
        public RemainTimeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Converts to whole seconds by truncation, so 59,999 ms shows as 0:59.
            mTimeTv.setText(getRemainTimeFormatText(millisUntilFinished/1000));
        }

        @Override
        public void onFinish() {

        }
    }

    /**
     * Minutes are neither padded nor capped at 60, and seconds are padded to two digits: 125 gives
     * 2:05, and 3725 gives 62:05.
     */
    private final static String getRemainTimeFormatText(long totalSecond) {
        int minutes = (int) (totalSecond/60);
        int second = (int) (totalSecond%60);
        return minutes + ":" + ((second>= 10)?second : "0" + second);
    }
}
