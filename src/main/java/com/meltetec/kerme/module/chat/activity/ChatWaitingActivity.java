/*
 * Shows a waiting screen for a room order. It reads the order id, user sign and JSON-encoded room
 * info from the launching intent, starts a countdown from the room info, and loads the joker's
 * profile through the presenter. The presenter is created with this activity as its waiting-room
 * event listener, so socket events arrive in onOrderReceive and onOrderCancel. Receiving the order
 * moves on to ChatActivity. Backing out, a cancel event, or a completed cancel in the dialog exits
 * the room through the presenter and finishes. When the countdown ends, the order is cancelled
 * with the auto type and a timeout dialog is shown.
 */
package com.meltetec.kerme.module.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.meltetec.kerme.common.CommonConstants;
import com.meltetec.kerme.R;
import com.meltetec.kerme.common.util.ImageLoaderUtils;
import com.meltetec.kerme.common.util.JsonUtils;
import com.meltetec.kerme.common.util.LogUtils;
import com.meltetec.kerme.common.util.style.toast.ToastUtil;
import com.meltetec.kerme.module.analytics.AnalyticHelper;
import com.meltetec.kerme.module.analytics.KermeAnalyticCountEvent;
import com.meltetec.kerme.module.base.MVPBaseActivity;
import com.meltetec.kerme.module.chat.dialog.ChatOrderTimeOutDialog;
import com.meltetec.kerme.module.chat.listener.IWaitingRoomEventListener;
import com.meltetec.kerme.module.chat.presenter.ChatWatingPresenter;
import com.meltetec.kerme.module.chat.socket.proto.SocketMessageProto;
import com.meltetec.kerme.module.common.dialog.CancelOrderDialog;
import com.meltetec.kerme.module.main.JokerUtil;
import com.meltetec.kerme.network.observer.AbstractHttpRxCallback;
import com.meltetec.kerme.request.bean.ResultRoomInfo;
import com.meltetec.kerme.request.bean.ResultUserInfo;

import de.hdodenhof.circleimageview.CircleImageView;

public class ChatWaitingActivity extends MVPBaseActivity<ChatWaitingActivity, ChatWatingPresenter> implements View.OnClickListener, IWaitingRoomEventListener {


    /**
     * Intent extra keys: jumpChatWaitingActivity writes them and init reads them back, so both
     * must use the same constants.
     */
    public static final String EXTRA_ROOM_ID = "custom_room_id";
    public static final String EXTRA_ROOM_INFO = "custom_room_info";
    public static final String EXTRA_JOKER_ID = "custom_joker_id";
    public static final String EXTRA_ROOM_ORDER_ID = "custom_room_orderId";
    public static final String EXTRA_USER_SIGN = "custom_room_user_sign";

    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.avater_iv)
    CircleImageView mAvaterIv;
    @BindView(R.id.joker_level_iv)
    ImageView mJokerLevelIv;
    @BindView(R.id.joker_name_tv)
    TextView mJokerNameTv;
    @BindView(R.id.time_remain_tv)
    TextView mTimeRemainTv;
    @BindView(R.id.order_cancel_btn)
    TextView mOrderCancelBtn;

    private ResultRoomInfo mResultRoomInfo;
    private String mOrderId;
    private String mUserSign;

    private RemainTimeCountDownTimer mRemainTimeCountDownTimer;

    /**
     * Set when the countdown finishes. From then on onOrderCancel returns early, so a cancel event
     * neither toasts nor finishes the activity while the timeout dialog handles the exit.
     */
    private boolean isTimeOut = false;

    /**
     * Room info travels as a JSON string through JsonUtils, so init must decode it back into the
     * same ResultRoomInfo class.
     */
    public static void jumpChatWaitingActivity(Context context, ResultRoomInfo roomInfo, String userSign, String orderId){
        Intent intent = new Intent(context, ChatWaitingActivity.class);
        intent.putExtra(EXTRA_ROOM_ORDER_ID, orderId);
        intent.putExtra(EXTRA_USER_SIGN, userSign);
        intent.putExtra(EXTRA_ROOM_INFO, JsonUtils.jsonToString(roomInfo));
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_chat_waiting;
    }

    @Override
    protected ChatWatingPresenter createPresenter() {
        // Registers this activity as listener before returning, so waiting-room events reaching
        // the presenter are delivered here.
        ChatWatingPresenter presenter = new ChatWatingPresenter();
        presenter.setWaitingRoomEventListener(this);
        return presenter;
    }

    @Override
    protected void init() {
        mOrderId = getIntent().getStringExtra(EXTRA_ROOM_ORDER_ID);
        mUserSign = getIntent().getStringExtra(EXTRA_USER_SIGN);
        mResultRoomInfo = JsonUtils.jsonToBean(getIntent().getStringExtra(EXTRA_ROOM_INFO), ResultRoomInfo.class);
        LogUtils.d("ChatWaitingActivity", "RoomId:" + mResultRoomInfo.getRoomId());
        initView();
    }

    @Override
    protected void onPresenterCreate() {
        super.onPresenterCreate();
        // Uses mPresenter and the joker id from mResultRoomInfo, so both have to be set by the
        // time this runs.
        queryAndSetJokerInfo();
    }

    private void initView() {
        backIv.setOnClickListener(this);
        mOrderCancelBtn.setOnClickListener(this);
        showRoomInfoView(mResultRoomInfo);
    }

    /**
     * Cancels any running timer before replacing it, so two timers never both update mTimeRemainTv
     * or both fire onFinish. getCountDown is passed as milliseconds, with a tick every 1000 ms.
     */
    private void showRoomInfoView(ResultRoomInfo roomInfo) {
        if(mRemainTimeCountDownTimer != null) {
            mRemainTimeCountDownTimer.cancel();
        }
        mRemainTimeCountDownTimer = new RemainTimeCountDownTimer(roomInfo.getCountDown(), 1000);
        mRemainTimeCountDownTimer.start();
    }

    public ResultRoomInfo getResultRoomInfo(){
        return mResultRoomInfo;
    }

    private void queryAndSetJokerInfo() {
        // Loading is shown before the request and hidden again on both the success and the error
        // path.
        showLoading(true);
        mPresenter.requestUserInfo(new AbstractHttpRxCallback() {
            @Override
            public void onSuccess(String data) {
                showLoading(false);
                ResultUserInfo resultUserInfo = JsonUtils.jsonToBean(data, ResultUserInfo.class);
                // A body that does not decode into ResultUserInfo shows a toast and leaves the
                // name, avatar and level views unchanged.
                if(null == resultUserInfo) {
                    ToastUtil.show("获取话题主信息失败");
                    return ;
                }
                mJokerNameTv.setText(resultUserInfo.getNickName());
                // Avatar loading is skipped for an empty or null URL, and the image view keeps its
                // current content.
                if(!TextUtils.isEmpty(resultUserInfo.getAvatar()))
                    ImageLoaderUtils.loadImage(ChatWaitingActivity.this, resultUserInfo.getAvatar(), mAvaterIv);
                mJokerLevelIv.setImageResource(JokerUtil.getLevelIcon(resultUserInfo.getLevel()));
            }

            @Override
            public void onError(String ret, String errMsg) {
                showLoading(false);
                ToastUtil.show(errMsg);
            }
        }, mResultRoomInfo.getJokerId());
    }

    //主动取消
    private void onCancelClick() {
        // The dialog gets the order id and the positive cancel type. onCanceled marks a finished
        // cancel, after which the room is left and the screen closed. onPositive and onPassive
        // only log analytics events.
        new CancelOrderDialog(this, this, new CancelOrderDialog.CancelOrderProvider() {
            @Override
            public void onCanceled() {
                mPresenter.exitRoomAnDisconnectLongLive();
                finish();
            }

            @Override
            public void onPositive() {
                AnalyticHelper.onEvent(new KermeAnalyticCountEvent("room_wait_cancel_confirm"));
            }

            @Override
            public void onPassive() {
                AnalyticHelper.onEvent(new KermeAnalyticCountEvent("room_wait_cancel_undone"));
            }

            @Override
            public void hostShowLoading(boolean show) {
                showLoading(show);
            }
        }, false, mOrderId, CommonConstants.ORDER_CANCEL_TYPE_POSITIVE, "用户主动取消", null);
    }

    //主动取消
    private void cancelOrder() {
        showLoading(true);
        // Follows the same exit sequence as the dialog path. On success it exits the room and then
        // finishes. On error only the message is shown and the screen stays open.
        mPresenter.cancelOrder(mOrderId, new AbstractHttpRxCallback() {
            @Override
            public void onSuccess(String data) {
                showLoading(false);
                ToastUtil.show("订单取消成功");
                mPresenter.exitRoomAnDisconnectLongLive();
                finish();
            }

            @Override
            public void onError(String ret, String errMsg) {
                showLoading(false);
                ToastUtil.show(errMsg);
            }
        }, CommonConstants.ORDER_CANCEL_TYPE_POSITIVE, "用户主动取消");
    }

    private void timeoutAutoCancelOrder() {
        // Both callbacks are empty, and onFinish shows the timeout dialog without waiting for this
        // request.
        mPresenter.cancelOrder(mOrderId, new AbstractHttpRxCallback() {
            @Override
            public void onSuccess(String data) {
            }

            @Override
            public void onError(String ret, String errMsg) {
            }
        }, CommonConstants.ORDER_CANCEL_TYPE_AUTO, "段子手超时未接单，系统自动关闭");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from running after destruction, so no auto-cancel
        // or dialog is issued for a closed screen.
        if(mRemainTimeCountDownTimer != null) {
            mRemainTimeCountDownTimer.cancel();
        }
    }

    @Override
    public void onClick(View view) {
        // Back leaves the room without cancelling the order, while the cancel button only opens
        // the confirmation dialog.
        switch (view.getId()) {
            case R.id.back_iv: {
                AnalyticHelper.onEvent(new KermeAnalyticCountEvent("room_wait_goback"));
                mPresenter.exitRoomAnDisconnectLongLive();
                finish();
            }
            break;
            case R.id.order_cancel_btn: {
                AnalyticHelper.onEvent(new KermeAnalyticCountEvent("room_wait_cancel"));
                onCancelClick();
            }
            break;
        }
    }

    @Override
    public void onOrderReceive(SocketMessageProto.SCOrderRecieved orderRecieved) {
        ToastUtil.show("已接单，进入聊天");
        // Calls setLeaveToChat instead of exitRoomAnDisconnectLongLive, which the other exit paths
        // call. It then opens ChatActivity with the same room info, sign and order id.
        mPresenter.setLeaveToChat();
        ChatActivity.jumpChatActivity(this, mResultRoomInfo, mUserSign, mOrderId);
        finish();
    }

    @Override
    public void onOrderCancel(SocketMessageProto.SCOrderCanceled orderCanceled) {
        if(isTimeOut)
            return;
        ToastUtil.show("订单已被取消");
        mPresenter.exitRoomAnDisconnectLongLive();
        finish();
    }

    @Override
    public void onEnterRoom(SocketMessageProto.SCEnterRoom enterRoom) {

    }

    @Override
    public void onLeaveRoom(SocketMessageProto.SCLeaveRoom leaveRoom) {

    }

    @Override
    public void onLongLiveConnect() {

    }

    @Override
    public void onLongLiveDisConnect() {

    }


    class RemainTimeCountDownTimer extends CountDownTimer {

        public RemainTimeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // millisUntilFinished is truncated to whole seconds, so 59999 ms shows as 0:59.
            mTimeRemainTv.setText(getRemainTimeFormatText(millisUntilFinished/1000));
        }

        @Override
        public void onFinish() {
            // Set before requesting the auto-cancel, so onOrderCancel ignores any cancel event
            // from this point on.
            isTimeOut = true;
            timeoutAutoCancelOrder();
            ChatOrderTimeOutDialog.DialogConfirm dialogConfirm = new ChatOrderTimeOutDialog.DialogConfirm() {
                @Override
                public void onDialogConfirm() {
                    mPresenter.exitRoomAnDisconnectLongLive();
                    finish();
                }
            };
            new ChatOrderTimeOutDialog(ChatWaitingActivity.this, ChatWaitingActivity.this, dialogConfirm);
        }
    }

    /**
     * Formats as minutes:seconds with an unpadded minute and a zero-padded second. For example,
     * 125 gives minute 2 and second 5, returned as "2:05", and 600 gives "10:00".
     */
    private static String getRemainTimeFormatText(long remainSeconds){
        int minute = (int) (remainSeconds / 60);
        int second = (int) (remainSeconds % 60);
        return minute + ":" + (second >= 10 ? second : ("0"+second));
    }
}
