/*
 * Runs the voice chat room screen for one order. It reads the room, the user sign and the order id
 * from the launching intent, decides whether the signed-in account is the joker, the buyer or an
 * audience member, and shapes the screen to fit that role. HTTP calls go through the presenter:
 * both participants' profiles, order acceptance and topic actions. Room events arrive through the
 * IChatRoomEventListener callbacks and update online state, the topic, the heat count, the
 * speaking rings and the barrage. A countdown built from the order's time span drives the
 * remaining-time text and progress bar, and it closes the screen when it runs out.
 */
package com.meltetec.kerme.module.chat.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.meltetec.kerme.common.CommonConstants;
import com.meltetec.kerme.R;
import com.meltetec.kerme.common.util.ImageLoaderUtils;
import com.meltetec.kerme.common.util.JsonUtils;
import com.meltetec.kerme.common.util.LogUtils;
import com.meltetec.kerme.common.util.PixelUtil;
import com.meltetec.kerme.common.util.style.toast.ToastUtil;
import com.meltetec.kerme.module.account.AccountManager;
import com.meltetec.kerme.module.analytics.AnalyticHelper;
import com.meltetec.kerme.module.analytics.KermeAnalyticCountEvent;
import com.meltetec.kerme.module.base.MVPBaseActivity;
import com.meltetec.kerme.module.base.PermissionManager;
import com.meltetec.kerme.module.chat.dialog.ChatFinishConfirmDialog;
import com.meltetec.kerme.module.chat.dialog.ChatFinishDialog;
import com.meltetec.kerme.module.chat.dialog.ChatReceiveOrderDialog;
import com.meltetec.kerme.module.chat.dialog.ChatReceiveRewardDialog;
import com.meltetec.kerme.module.chat.dialog.ChatTokenInvalidDialog;
import com.meltetec.kerme.module.chat.dialog.ChatTopicDialog;
import com.meltetec.kerme.module.chat.dialog.OrderCanceledConfirmDialog;
import com.meltetec.kerme.module.chat.dialog.TopicPublishApplyDialog;
import com.meltetec.kerme.module.chat.dialog.TopicPublishConfirmDialog;
import com.meltetec.kerme.module.chat.dialog.TopicPublishReceiveDialog;
import com.meltetec.kerme.module.chat.dialog.TopicPublishRefuseDialog;
import com.meltetec.kerme.module.chat.listener.IChatRoomEventListener;
import com.meltetec.kerme.module.chat.model.DanmuBean;
import com.meltetec.kerme.module.chat.model.RoomRole;
import com.meltetec.kerme.module.chat.presenter.ChatPresenter;
import com.meltetec.kerme.module.chat.socket.proto.SocketMessageProto;
import com.meltetec.kerme.module.chat.view.ChatProgressView;
import com.meltetec.kerme.module.chat.view.MyDanmuViewStuffer;
import com.meltetec.kerme.module.common.dialog.IConfirmDialogHostProvider;
import com.meltetec.kerme.module.common.dialog.ISelectDialogHostProvider;
import com.meltetec.kerme.module.common.dialog.RewardDialog;
import com.meltetec.kerme.module.main.JokerUtil;
import com.meltetec.kerme.module.main.model.JokerOrderTime;
import com.meltetec.kerme.network.observer.AbstractHttpRxCallback;
import com.meltetec.kerme.request.bean.ResultRoomInfo;
import com.meltetec.kerme.request.bean.ResultUserInfo;
import com.meltetec.kerme.uitemplate.widget.CircleProgressView;
import com.qmuiteam.qmui.util.QMUIKeyboardHelper;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.tencent.trtc.TRTCCloudDef;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 陪聊窗口
 */
public class ChatActivity extends MVPBaseActivity<ChatActivity, ChatPresenter>
        implements IChatRoomEventListener, View.OnClickListener, EasyPermissions.PermissionCallbacks {

    private static final String TAG = "ChatActivity";

    // 自定义data
    // 订单id
    public final static String EXTRA_ORDER_ID = "custom_order_id";
    // 房间信息
    public final static String EXTRA_ROOM_INFO = "custom_room_info";
    // 用户签名
    public final static String EXTRA_USER_SIGN = "custom_room_user_sign";

    // 话题主音量
    private static final int MESSAGE_UPDATE_JOKER_VOLUME = 1001;
    // 买家音量
    private static final int MESSAGE_UPDATE_BUYER_VOLUME = 1002;

    // 录音权限请求码
    private static final int PERMISSION_REQUEST_CODE = 100;

    // 用户订单ID
    private String mOrderId;
    // 房间信息
    private ResultRoomInfo mRoomInfo;
    // 买家ID
    private String mBuyerId;
    // 自己用户ID
    private String mySelfUserId;
    // 话题主ID
    private String mJokerId;
    // 自己角色
    private RoomRole mRoomRole;
    // 用户签名
    private String mUserSign;
    // 房间ID
    private long mRoomId;
    // 是否打开启的弹幕
    private boolean isDanmuShowing = false;
    // dialog
    private TopicPublishConfirmDialog mTopicPublishConfirmDialog;
    private TopicPublishReceiveDialog mTopicPublishReceiveDialog;
    private TopicPublishRefuseDialog mTopicPublishRefuseDialog;
    private ChatTokenInvalidDialog mChatTokenInvalidDialog;


    // UI view
    @BindView(R.id.back_iv)
    ImageView mBackIv;
    @BindView(R.id.chat_progress_view)
    ChatProgressView mChatProgressView;
    @BindView(R.id.chat_time_tv)
    TextView mChatTimeTv;
    @BindView(R.id.chat_start_time_tv)
    TextView mChatStartTimeTv;
    @BindView(R.id.chat_end_time_tv)
    TextView mChatEndTimeTv;
    @BindView(R.id.reward_btn)
    TextView mRewardBtn;
    @BindView(R.id.danmu_btn)
    TextView mDanmuBtn;
    @BindView(R.id.finish_order_btn)
    TextView mFinishOrderBtn;
    @BindView(R.id.info_layout)
    LinearLayout mInfoLayout;
    /**
     * These header views are not bound by ButterKnife. initUserInfoLayout fills them from two
     * inflated layouts, so they are null until init has run.
     */
    QMUIRadiusImageView mBuyerAvaterIv;
    TextView mBuyerNickNameTv;
    CircleProgressView mBuyerCircleProgressView;
    QMUIRadiusImageView mJokerAvaterIv;
    ImageView mJokerLevelIv;
    TextView mJokerNickNameTv;
    CircleProgressView mJokerCircleProgressView;

    // 话题板块 - start
    @BindView(R.id.switch_listen_model_btn)
    TextView mSwitchListenModelBtn;
    @BindView(R.id.set_topic_btn)
    TextView mSetTopicBtn;
    @BindView(R.id.room_topic_tv)
    TextView mTopicNameTv;
    @BindView(R.id.switch_topic_btn)
    TextView mSwitchTopicBtn;
    @BindView(R.id.set_topic_public_btn)
    TextView mSetTopicPublicBtn;
    // 话题板块 - end

    // 弹幕板块 - start
    @BindView(R.id.chat_danmu_layout)
    View mChatDanmuLayout;
    @BindView(R.id.dmView)
    DanmakuView mDanmakuView;
    @BindView(R.id.danmu_bottom_layout)
    View mDanmuBottomLayout;
    @BindView(R.id.danmu_close_btn)
    View mDanmuCloseBtn;
    @BindView(R.id.danmu_send_btn)
    View mDanmuSendBtn;
    @BindView(R.id.danmu_content_et)
    EditText mDanmuEditView;
    // 弹幕板块 - end

    // 权限请求 - start
    @BindView(R.id.permission_layout)
    LinearLayout mPermissionLayout;
    @BindView(R.id.permission_des_tv)
    TextView mPermissionDescTv;
    // 权限请求 - end

    // 离线状态
    View mBuyerOfflineLayout;
    /**
     * Each offline overlay is toggled by setJokerOfflineState or setBuyerOfflineState. Room enter
     * and leave events drive those calls.
     */
    View mJokerOfflineLayout;

    // 房间热度
    @BindView(R.id.room_hot_layout)
    View mRoomHotLayout;
    @BindView(R.id.room_hot_tv)
    TextView mChatRoomHotTv;

    // 其他
    private DanmakuContext mContext;
    // 倒计时
    private RemainTimeCountDownTimer mRemainTimeCountDownTimer;
    // 是否我激活的话题公开
    private boolean isMyActiveTopicPublish = false;
    // 话题是否公开
    private boolean isTopicPublished = false;
    // 录音权限
    final String[] PERMISSIONS = new String[]{Manifest.permission.RECORD_AUDIO};
    /**
     * Created on the main thread, so messages run there. Its only job is to reset a speaker's ring
     * to 0 once volume reports for that speaker stop; onUserVolumeUpdate schedules each reset one
     * second ahead.
     */
    private Handler mMainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MESSAGE_UPDATE_JOKER_VOLUME:
                    // msg.arg1 is always 0 in the messages posted here. With a max of 100 the
                    // ring's progress becomes 0.
                    updateJokerVoiceView(msg.arg1, 100);
                    break;
                case MESSAGE_UPDATE_BUYER_VOLUME:
                    updateBuyerVoiceView(msg.arg1, 100);
                    break;
            }
        }
    };

    private BaseCacheStuffer.Proxy mCacheStufferAdapter = new BaseCacheStuffer.Proxy() {

        @Override
        public void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread) {
            LogUtils.d(TAG, "DanmakuView prepareDrawing");
        }

        @Override
        public void releaseResource(BaseDanmaku danmaku) {
            LogUtils.d(TAG, "DanmakuView releaseResource");
        }

    };
    /**
     * The parser supplies no initial items, so the barrage view starts empty. Every item shown
     * later is added through addDanmaku.
     */
    private BaseDanmakuParser mBaseDanmakuParser = new BaseDanmakuParser() {

        @Override
        protected IDanmakus parse() {
            return new Danmakus();
        }
    };


    /**
     * 跳转进入聊天房间
     *
     * @param context
     * @param roomInfo
     */
    public static void jumpChatActivity(Context context, ResultRoomInfo roomInfo, String userSign, String orderId) {
        // Room info travels as a JSON string because the extra is a String. init parses it back
        // with JsonUtils into a ResultRoomInfo.
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(ChatActivity.EXTRA_ROOM_INFO, JsonUtils.jsonToString(roomInfo));
        intent.putExtra(ChatActivity.EXTRA_USER_SIGN, userSign);
        intent.putExtra(ChatActivity.EXTRA_ORDER_ID, orderId);
        context.startActivity(intent);
    }


    @Override
    protected int getContentViewId() {
        return R.layout.activity_chat;
    }


    @Override
    protected ChatPresenter createPresenter() {
        // The activity registers itself as the room event listener here, so socket and voice
        // callbacks reach it. onDestroy clears this registration.
        ChatPresenter presenter = new ChatPresenter();
        presenter.setRoomLongLiveEventListener(this);
        return presenter;
    }

    @Override
    protected void init() {
        // If the room extra is missing or cannot be parsed, mRoomInfo is null and the next line's
        // getRoomId call fails.
        mUserSign = getIntent().getStringExtra(EXTRA_USER_SIGN);
        mOrderId = getIntent().getStringExtra(EXTRA_ORDER_ID);
        mRoomInfo = JsonUtils.jsonToBean(getIntent().getStringExtra(EXTRA_ROOM_INFO), ResultRoomInfo.class);
        mRoomId = mRoomInfo.getRoomId();
        mJokerId = mRoomInfo.getJokerId();
        mBuyerId = mRoomInfo.getUserId();
        mySelfUserId = AccountManager.getInstance().getUserId();

        // With no signed-in user, the activity finishes before any view is set up. Role detection
        // and initView are skipped.
        if (TextUtils.isEmpty(mySelfUserId)) {
            ToastUtil.show("请登录后进入房间");
            finish();
            return;
        }

        // The joker check comes first, so an account that matches both the joker id and the buyer
        // id is treated as the joker. Any other account becomes audience.
        if (TextUtils.equals(mySelfUserId, mJokerId)) {
            mRoomRole = RoomRole.Joker;
        } else if (TextUtils.equals(mySelfUserId, mBuyerId)) {
            mRoomRole = RoomRole.Buyer;
        } else {
            mRoomRole = RoomRole.Audience;
        }
        initView();
    }

    @Override
    protected void onPresenterCreate() {
        super.onPresenterCreate();
        // The count of 2 matches the two profile requests below. The queued UI updates run only
        // after both requests have answered.
        UserInfoCounter counter = new UserInfoCounter(2);
        requestBuyerInfo(counter);
        requestJokerInfo(counter);
        requestRecordPermission();
    }

    /**
     * 用户信息计数器，用来同时等待所有必须项
     */
    class UserInfoCounter {
        /**
         * Each finished request lowers this by one. When it reaches zero or below, the queued
         * actions run.
         */
        private int countDown;
        private List<Runnable> mActions = new LinkedList<>();

        public UserInfoCounter(int countDown) {
            this.countDown = countDown;
        }

        /**
         * Null actions are ignored, so onAllDone never has to check for them.
         */
        public void addAction(Runnable runnable) {
            if (runnable != null) {
                mActions.add(runnable);
            }
        }

        /**
         * If a request never calls back, the count stays above zero and none of the queued actions
         * run.
         */
        public void step() {
            countDown--;
            if (countDown <= 0) {
                onAllDone();
            }
        }

        /**
         * Actions run in the order their requests finished. Loading is hidden first, so the error
         * toasts and the profile updates appear after it.
         */
        void onAllDone() {
            showLoading(false);
            for (Runnable runnable : mActions) {
                runnable.run();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The barrage view is paused only while its panel is open and prepared. A closed panel is
        // already paused by closeDanmu.
        if (isDanmuShowing && mDanmakuView.isPrepared()) {
            mDanmakuView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This resumes only a view that was paused while the panel stayed open. If the panel was
        // closed, it stays paused until showDanmu.
        if (isDanmuShowing && mDanmakuView.isPrepared() && mDanmakuView.isPaused()) {
            mDanmakuView.resume();
        }
    }

    // region init ui

    private void initView() {
        // One shared onClick handles every button. It tells them apart by comparing the view
        // reference.
        mBackIv.setOnClickListener(this);
        mRewardBtn.setOnClickListener(this);
        mDanmuBtn.setOnClickListener(this);
        mFinishOrderBtn.setOnClickListener(this);
        mSwitchListenModelBtn.setOnClickListener(this);
        mSetTopicBtn.setOnClickListener(this);
        mSwitchTopicBtn.setOnClickListener(this);
        mSetTopicPublicBtn.setOnClickListener(this);
        mDanmuCloseBtn.setOnClickListener(this);
        mDanmuSendBtn.setOnClickListener(this);
        mChatDanmuLayout.setOnClickListener(this);

        initUserInfoLayout();

        // 按角色隐藏按钮
        if (mRoomRole == RoomRole.Audience) {
            // Audience members cannot set, switch or publish the topic and cannot finish the
            // order. The joker keeps the topic controls but has no finish button, and the buyer
            // keeps everything.
            mSetTopicBtn.setVisibility(View.GONE);
            mSetTopicPublicBtn.setVisibility(View.GONE);
            mSwitchTopicBtn.setVisibility(View.GONE);
            mFinishOrderBtn.setVisibility(View.GONE);
        } else if (mRoomRole == RoomRole.Joker) {
            mFinishOrderBtn.setVisibility(View.GONE);
        }
        // This fills the time range and topic from the room info given in the intent. The
        // remaining time waits for the enter-room event.
        showRoomInfoView(mRoomInfo);

        // 默认进度100
        mChatProgressView.setProgress(100);
    }

    private void initUserInfoLayout() {
        // 根据陪聊师与用户角色区分头像布局
        View buyerInfoView = LayoutInflater.from(this).inflate(R.layout.chat_buyer_info_layout, null);
        View jokerInfoView = LayoutInflater.from(this).inflate(R.layout.chat_joker_info_layout, null);
        // The ids are looked up on each inflated layout, not on the activity, because neither
        // layout is attached yet.
        mBuyerAvaterIv = buyerInfoView.findViewById(R.id.buyer_avater_iv);
        mBuyerNickNameTv = buyerInfoView.findViewById(R.id.buyer_nickname_tv);
        mBuyerCircleProgressView = buyerInfoView.findViewById(R.id.buyer_circle_progress_view);
        mBuyerOfflineLayout = buyerInfoView.findViewById(R.id.buyer_offline_layout);

        mJokerAvaterIv = jokerInfoView.findViewById(R.id.joker_avater_iv);
        mJokerLevelIv = jokerInfoView.findViewById(R.id.joker_level_iv);
        mJokerNickNameTv = jokerInfoView.findViewById(R.id.joker_nickname_tv);
        mJokerCircleProgressView = jokerInfoView.findViewById(R.id.joker_circle_progress_view);
        mJokerOfflineLayout = jokerInfoView.findViewById(R.id.joker_offline_layout);

        // Both rings share the same base look and differ only in colour: the buyer's ring is blue
        // and the joker's ring is pink.
        mBuyerCircleProgressView.setShowTick(false);
        mBuyerCircleProgressView.setCapRound(true);
        mBuyerCircleProgressView.setNormalColor(Color.parseColor("#E9EDF0"));
        mBuyerCircleProgressView.setInterCircleColor(0xff5ab2e4);
        mBuyerCircleProgressView.setProgressColor(Color.parseColor("#6EE4FF")
                , Color.parseColor("#68BEFB")
                , Color.parseColor("#59AEF5")
                , Color.parseColor("#45A4F7")
                , Color.parseColor("#27D8FF"));

        mJokerCircleProgressView.setShowTick(false);
        mJokerCircleProgressView.setCapRound(true);
        mJokerCircleProgressView.setNormalColor(Color.parseColor("#E9EDF0"));
        mJokerCircleProgressView.setInterCircleColor(0xffe45ab1);
        mJokerCircleProgressView.setProgressColor(Color.parseColor("#F57D80")
                , Color.parseColor("#D756A6")
                , Color.parseColor("#C846D9")
                , Color.parseColor("#CB38BF")
                , Color.parseColor("#EC7392"));


        // The first avatar gets a 40dp right margin. The second is added with default params,
        // which keeps a gap between the two.
        LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT
                , LinearLayout.LayoutParams.WRAP_CONTENT);
        para.rightMargin = PixelUtil.dp2px(40);

        // The buyer sees their own avatar first. The joker and audience members see the joker
        // first.
        if (mRoomRole == RoomRole.Buyer) {
            mInfoLayout.addView(buyerInfoView, para);
            mInfoLayout.addView(jokerInfoView);
        } else {
            mInfoLayout.addView(jokerInfoView, para);
            mInfoLayout.addView(buyerInfoView);
        }
    }

    private void checkPermission() {
        // 陪聊师与用户才检测权限
        if (mRoomRole == RoomRole.Buyer || mRoomRole == RoomRole.Joker) {
            if (!PermissionManager.hasPermission(this, PERMISSIONS)) {
                mPermissionLayout.setVisibility(View.VISIBLE);
                mPermissionDescTv.setText(R.string.permission_desc_record_audio);
                PermissionManager.requestPermission(this,
                        "请授予语音权限，否则语音聊天功能将不可用", PERMISSION_REQUEST_CODE, PERMISSIONS);
            }
        }
    }

    public void requestRecordPermission() {
        // 陪聊师与用户才检测权限
        if (mRoomRole == RoomRole.Buyer || mRoomRole == RoomRole.Joker) {
            // Only the buyer and the joker are checked. Audience members never request the
            // microphone and never reach onRecordPermissionGrant.
            if (!PermissionManager.hasPermission(this, PERMISSIONS)) {
                mPermissionLayout.setVisibility(View.VISIBLE);
                mPermissionDescTv.setText(R.string.permission_desc_record_audio);
                PermissionManager.requestPermission(this,
                        "请授予语音权限，否则语音聊天功能将不可用", PERMISSION_REQUEST_CODE, PERMISSIONS);
            } else {
                // 录音权限获得
            mPresenter.onRecordPermissionGrant();
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * EasyPermissions calls the method carrying this request code once the permissions for that
     * code are granted. The check inside shows a toast if recording is still unavailable.
     */
    @AfterPermissionGranted(PERMISSION_REQUEST_CODE)
    public void allNeedPermissionCheck() {
        if (!PermissionManager.hasPermission(this, PERMISSIONS)) {
            ToastUtil.show("没有录音权限对方无法听到您的声音");
        }
    }


    // for EasyPermissions
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The explanation layout is hidden whatever the user chose. EasyPermissions then sorts the
        // result into the granted or denied callbacks.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            mPermissionLayout.setVisibility(View.GONE);
        }
        // 请求权限结果
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.d(TAG, "onPermissionsGranted:" + requestCode + ":" + perms.size());
        // This is the second path to onRecordPermissionGrant, used when the permission was missing
        // at startup and the user has now granted it.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // 录音权限获得
            mPresenter.onRecordPermissionGrant();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.d(TAG, "onPermissionsDenied:" + requestCode + ":" + perms.size());
    }

    private void showRoomInfoView(ResultRoomInfo roomInfo) {
        // 设置时间
        JokerOrderTime orderTime = roomInfo.getOrderTime();
        // Both ends must be present before the time range is shown. Otherwise the start and end
        // texts keep their layout defaults.
        if (orderTime != null && !TextUtils.isEmpty(orderTime.getFrom())
                && !TextUtils.isEmpty(orderTime.getTo())) {
            mChatStartTimeTv.setText(JokerUtil.getFormatOrderTime(orderTime.getFrom()));
            mChatEndTimeTv.setText(JokerUtil.getFormatOrderTime(orderTime.getTo()));
        }

        // 设置话题
        if (roomInfo.getCurrentTopic() != null) {
            // A content of "0" is treated the same as an empty one, so no topic text is shown for
            // it.
            if (!TextUtils.isEmpty(roomInfo.getCurrentTopic().getContent())
                    && !TextUtils.equals("0", roomInfo.getCurrentTopic().getContent())) {
                // 设置话题内容
                setTopicView(roomInfo.getCurrentTopic().getContent());
            }

            // 话题是否已公开
            isTopicPublished = roomInfo.getCurrentTopic().isIfPublic();
            // A published topic locks the publish button. The flag also lets onHearbeatAck reveal
            // the heat counter.
            if (isTopicPublished) {
                setTopicPublic();
            }
        }
    }

    private void setTopicPublic() {
        mSetTopicPublicBtn.setText("已公开");
        mSetTopicPublicBtn.setBackgroundResource(R.drawable.shape_rect_radius_gray_bg);
        // Making the button unclickable stops a second publish request once the topic is public.
        // Nothing in this class re-enables it.
        mSetTopicPublicBtn.setClickable(false);
        isTopicPublished = true;
    }

    private void setTopicView(String content) {
        // Once a topic exists, the set button gives way to the topic text. Only the buyer and the
        // joker get the publish and switch buttons.
        mSetTopicBtn.setVisibility(View.GONE);
        mTopicNameTv.setVisibility(View.VISIBLE);
        mTopicNameTv.setText(content);
        // 非观众
        if (mRoomRole != RoomRole.Audience) {
            mSetTopicPublicBtn.setVisibility(View.VISIBLE);
            mSwitchTopicBtn.setVisibility(View.VISIBLE);
        }
    }

    private static String getRemainTimeFormatText(long time) {
        // The input is in whole seconds. For example, 125 gives min 2 and second 5, shown as
        // "2:05", and 600 gives "10:00". Minutes are never padded and can go past 59.
        int min = (int) (time / 60);
        int second = (int) (time % 60);
        return min + ":" + ((second >= 10) ? second : ("0" + second));
    }


    private void setBuyerUserInfoView(ResultUserInfo userInfo) {
        // A null profile leaves the header as it is. Callers already show a toast when parsing
        // fails.
        if (userInfo == null) {
            return;
        }
        mBuyerNickNameTv.setText(userInfo.getNickName());
        if (!TextUtils.isEmpty(userInfo.getAvatar())) {
            ImageLoaderUtils.loadImage(this, userInfo.getAvatar(), mBuyerAvaterIv);
        }
    }

    private void setJokerInfoView(ResultUserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        mJokerNickNameTv.setText(userInfo.getNickName());
        if (!TextUtils.isEmpty(userInfo.getAvatar())) {
            ImageLoaderUtils.loadImage(this, userInfo.getAvatar(), mJokerAvaterIv);
        }
        // JokerUtil maps the level from the profile to a drawable for the badge beside the joker's
        // name.
        mJokerLevelIv.setImageResource(JokerUtil.getLevelIcon(userInfo.getLevel()));
    }


    private void setJokerOfflineState(boolean offline) {
        mJokerOfflineLayout.setVisibility(offline ? View.VISIBLE : View.GONE);
    }

    private void setBuyerOfflineState(boolean offline) {
        mBuyerOfflineLayout.setVisibility(offline ? View.VISIBLE : View.GONE);
    }


    private void updateBuyerVoiceView(int progress, int maxProgress) {
        // With a max of 100, as every caller in this class passes, the value is used as it is. For
        // example, a volume of 63 gives progress 63.
        int updateProgress = progress * 100 / maxProgress;
        mBuyerCircleProgressView.setProgress(updateProgress);
    }

    private void updateJokerVoiceView(int progress, int maxProgress) {
        int updateProgress = progress * 100 / maxProgress;
        mJokerCircleProgressView.setProgress(updateProgress);
    }

    // endregion init ui

    // region http

    private void requestRoomInfo() {
        showLoading(true);
        mPresenter.requestRoomInfo(new AbstractHttpRxCallback() {
            @Override
            public void onSuccess(String result) {
                mRoomInfo = JsonUtils.jsonToBean(result, ResultRoomInfo.class);
                if (mRoomInfo == null) {
                    showLoading(false);
                    ToastUtil.show("未获取到房间信息，请重试");
                    return;
                }
                showRoomInfoView(mRoomInfo);
            }

            @Override
            public void onError(String code, String e) {
                showLoading(false);
                ToastUtil.show(e);
            }
        });
    }

    private void requestBuyerInfo(UserInfoCounter counter) {
        // Both callbacks only queue an action and step the shared counter. Nothing touches the
        // views until the joker request has also answered.
        mPresenter.requestUserInfo(new AbstractHttpRxCallback() {
            @Override
            public void onSuccess(String result) {
                // The parse happens inside the action, so a bad payload shows its toast at the
                // same moment as the other request's result.
                counter.addAction(new Runnable() {
                    @Override
                    public void run() {
                        ResultUserInfo userInfo = JsonUtils.jsonToBean(result, ResultUserInfo.class);
                        if (userInfo == null) {
                            ToastUtil.show("获取用户信息失败");
                            return;
                        }
                        setBuyerUserInfoView(userInfo);
                    }
                });
                counter.step();
            }

            @Override
            public void onError(String code, String e) {
                // An error still steps the counter, so one failed request does not stop the other
                // profile from being shown.
                counter.addAction(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(e);
                    }
                });
                counter.step();
            }
        }, mBuyerId);
    }

    private void requestJokerInfo(UserInfoCounter counter) {
        // This mirrors requestBuyerInfo but asks for mJokerId. Its failure toast names the joker
        // profile.
        mPresenter.requestUserInfo(new AbstractHttpRxCallback() {
            @Override
            public void onSuccess(String result) {
                counter.addAction(new Runnable() {
                    @Override
                    public void run() {
                        ResultUserInfo userInfo = JsonUtils.jsonToBean(result, ResultUserInfo.class);
                        if (userInfo == null) {
                            ToastUtil.show("获取话题主信息失败");
                            return;
                        }
                        setJokerInfoView(userInfo);
                    }
                });
                counter.step();
            }

            @Override
            public void onError(String code, String e) {
                counter.addAction(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(e);
                    }
                });
                counter.step();
            }
        }, mJokerId);
    }
    // endregion http

    // region lifecycle

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clearing the listener stops presenter callbacks from reaching views that are being
        // destroyed.
        mPresenter.setRoomLongLiveEventListener(null);
        if (mRemainTimeCountDownTimer != null) {
            mRemainTimeCountDownTimer.cancel();
            mRemainTimeCountDownTimer = null;
        }
        // Removing every pending message drops any scheduled ring reset, so the handler no longer
        // touches the rings after destroy.
        if (mMainHandler != null){
            mMainHandler.removeCallbacksAndMessages(null);
        }
        // 销毁弹幕窗口
        if (mDanmakuView != null) {
            mDanmakuView.release();
        }
    }

    @Override
    public void onBackPressed() {
        // 如果弹幕界面开启
        if (isDanmuShowing) {
            // Back first closes an open barrage panel. Only a second press leaves the room.
            closeDanmu();
        } else {
            super.onBackPressed();
        }
    }

    private void closeChatRoom() {
        finish();
    }

    // endregion lifecycle

    // region ChatRoom Callback

    @Override
    public RoomRole getRole() {
        // These getters let the presenter read the role, sign, joker id and room id that init
        // worked out.
        return mRoomRole;
    }

    @Override
    public String getUserSign() {
        return mUserSign;
    }

    @Override
    public String getBuyerId() {
        return null;
    }

    @Override
    public String getJokerId() {
        return mJokerId;
    }

    @Override
    public int getRoomId() {
        // The room id is kept as a long but narrowed to int for the listener interface.
        return (int) mRoomId;
    }

    @Override
    public void onEnterRoom(SocketMessageProto.SCEnterRoom enterRoomData) {
        // setTimer shows the remaining seconds and builds a new countdown. The countdown starts
        // here only when the room says its timer is on; otherwise onOrderStarted starts it later.
        if (enterRoomData == null) {
            return;
        }
        // 剩余时间
        setTimer(enterRoomData.getOrderRemainTime());
        // 开启倒计时
        if (enterRoomData.getTimerOpenSwitch()) {
            // The timer is null when setTimer could not read the order time range. In that case
            // the remaining time is shown but never counts down.
            if (mRemainTimeCountDownTimer != null) {
                mRemainTimeCountDownTimer.start();
            }
        }

        // 话题主是否在线
        setJokerOfflineState(!enterRoomData.getJokerExist());
        // 买家是否在线
        setBuyerOfflineState(!enterRoomData.getCustomerExist());
    }

    @Override
    public void onLeaveRoom(SocketMessageProto.SCLeaveRoom leaveRoom) {
        if (leaveRoom == null) {
            return;
        }

        // The numeric user id is turned into a string so it can be compared with the string ids
        // from the room info and the account.
        String leaveUserId = String.valueOf(leaveRoom.getUserId());
        // 自己
        if (TextUtils.equals(mySelfUserId, leaveUserId)) {
            // The current user's own leave event closes the screen. Another participant leaving
            // only shows their offline overlay, and audience leaves are ignored.
            closeChatRoom();
        }
        // 话题主
        else if (TextUtils.equals(mJokerId, leaveUserId)) {
            setJokerOfflineState(true);
        }
        // 买家
        else if (TextUtils.equals(mBuyerId, leaveUserId)) {
            setBuyerOfflineState(true);
        }
    }

    @Override
    public void onLongLiveConnect() {

    }

    @Override
    public void onLongLiveDisConnect() {

    }

    @Override
    public void onException(int errCode, String errInfo) {
    }


    @Override
    public void onTopicSelect(String topic) {
        // 话题设置成功
        setTopicView(topic);
    }

    @Override
    public void onOrderStarted() {
        // 订单开始，开启倒计时
        if (mRemainTimeCountDownTimer != null) {
            // The same timer can be started by this callback or by onEnterRoom. A CountDownTimer
            // that is started again begins its full span anew.
            mRemainTimeCountDownTimer.start();
        }
    }

    @Override
    public void onOrderEnded() {
        // The buyer leaves as soon as the order ends. The joker and audience members get a
        // confirmation dialog and leave when they confirm.
        if (mRoomRole == RoomRole.Buyer) {
            finish();
        } else {
            new ChatFinishConfirmDialog(this, this, new IConfirmDialogHostProvider() {
                @Override
                public void onConfirm() {
                    finish();
                }
            });
        }
    }

    @Override
    public void onNewOrderNeedReceive(final SocketMessageProto.SCNewOrderNeedRecieve data) {
        // Only the joker is offered new orders. The dialog's two buttons accept or refuse the
        // order id carried by the event.
        if (mRoomRole != RoomRole.Joker || data == null) {
            return;
        }
        // 新的订单，需要陪聊师确定
        new ChatReceiveOrderDialog(this, this, new ISelectDialogHostProvider() {
            @Override
            public void onPositive() {
                // 接受订单
                acceptOrder(String.valueOf(data.getOrderId()));
            }

            @Override
            public void onPassive() {
                // 取消订单
                cancelOrder(String.valueOf(data.getOrderId()));
            }
        }, data);
    }

    @Override
    public void onDanmuSend(SocketMessageProto.SCSendBarrage vo) {
        // A null event turns into a null bean, which addDanmaku ignores.
        DanmuBean danmuBean = convertDanmuBean(vo);
        // 添加弹幕
        addDanmaku(mContext, mDanmakuView, danmuBean);
    }


    @Override
    public void onTopicPublicApply(SocketMessageProto.SCTopicPublicApply vo) {
        // 是否存在，防止多个申请
        if (mTopicPublishConfirmDialog != null && mTopicPublishConfirmDialog.isShowing()) {
            // While an earlier confirm dialog is still showing, new publish requests are dropped.
            // A dismissed dialog does not block the next one.
            return;
        }
        mTopicPublishConfirmDialog = new TopicPublishConfirmDialog(this, new ISelectDialogHostProvider() {
            @Override
            public void onPositive() {
                if (mRoomInfo == null) {
                    return;
                }
                // Both room ids are parsed as longs. A parse failure is swallowed, so no reply is
                // sent.
                try {
                    mPresenter.setTopicPublicApplyRecieved(Long.parseLong(mRoomInfo.getUserId())
                            , Long.parseLong(mRoomInfo.getJokerId()));
                } catch (Exception e) {
                }
            }

            @Override
            public void onPassive() {
                if (mRoomInfo == null) {
                    return;
                }
                try {
                    mPresenter.setTopicPublicApplyRefuse(Long.parseLong(mRoomInfo.getUserId())
                            , Long.parseLong(mRoomInfo.getJokerId()));
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void onTopicPublicApplyRecieved(SocketMessageProto.SCTopicPublicApplyRecieved vo) {
        // 话题主、用户能看到话题公开
        if (mRoomRole == RoomRole.Audience) {
            // Audience members ignore this event. The buyer and the joker mark the topic public
            // even if the dialog below is skipped.
            return;
        }
        // 设置话题已公开
        setTopicPublic();

        // 是否存在，防止多个申请
        if (mTopicPublishReceiveDialog != null && mTopicPublishReceiveDialog.isShowing()) {
            // isMyActiveTopicPublish lets the dialog show a different message to the side that
            // asked for publishing.
            return;
        }
        // 提示话题公开成功弹框
        mTopicPublishReceiveDialog = new TopicPublishReceiveDialog(this, null, isMyActiveTopicPublish);
    }


    @Override
    public void onTopicPublicApplyRefuse(SocketMessageProto.SCTopicPublicApplyRefuse vo) {
        // 我的申请已被拒绝
        isMyActiveTopicPublish = false;
        // 是否存在，防止多个申请
        if (mTopicPublishRefuseDialog != null && mTopicPublishRefuseDialog.isShowing()) {
            return;
        }

        // 提示拒绝话题公开
        mTopicPublishRefuseDialog = new TopicPublishRefuseDialog(this, null);
    }


    @Override
    public void onReward(SocketMessageProto.SCReward vo) {
        if (mRoomRole != RoomRole.Joker) {
            return;
        }
        new ChatReceiveRewardDialog(this, null, vo);
    }

    @Override
    public void onTokenInvalid(SocketMessageProto.SCTokenInvalid vo) {
        // The field is never cleared, so only the first token-invalid event in this activity shows
        // a dialog.
        if (mChatTokenInvalidDialog != null) {
            return;
        }

        mChatTokenInvalidDialog = new ChatTokenInvalidDialog(this, new ISelectDialogHostProvider() {
            @Override
            public void onPositive() {
                finish();
            }

            @Override
            public void onPassive() {
            }
        });
    }

    @Override
    public void onOrderCancel(SocketMessageProto.SCOrderCanceled vo) {
        // Each cancel event opens a new dialog with no duplicate guard. Confirming it leaves the
        // room.
        new OrderCanceledConfirmDialog(this, new ISelectDialogHostProvider() {
            @Override
            public void onPositive() {
                finish();
            }

            @Override
            public void onPassive() {
            }
        });
    }

    @Override
    public void onHearbeatAck(SocketMessageProto.SCHearbeat vo) {
        if (vo == null) {
            return;
        }
        // 话题公开后才显示热度
        if (mRoomHotLayout.getVisibility() != View.VISIBLE && isTopicPublished) {
            mRoomHotLayout.setVisibility(View.VISIBLE);
        }
        // Once the topic is public the heat layout is made visible, and from then on every
        // heartbeat writes its hot value into the counter.
        if (mRoomHotLayout.getVisibility() == View.VISIBLE) {
            mChatRoomHotTv.setText(String.valueOf(vo.getHot()));
        }
    }

    @Override
    public void onUserVolumeUpdate(List<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
        if (userVolumes == null) {
            return;
        }

        // 展示语音对方图像动态改变效果，1秒后复位
        for (TRTCCloudDef.TRTCVolumeInfo volumeInfo : userVolumes) {
            // Reports for anyone other than the buyer or the joker are skipped. Each match sets
            // that person's ring right away and pushes its reset back by one second.
            if (TextUtils.equals(volumeInfo.userId, mBuyerId)) {
                mMainHandler.removeMessages(MESSAGE_UPDATE_BUYER_VOLUME);
                updateBuyerVoiceView(volumeInfo.volume, 100);
                // The earlier reset is removed first, so a speaker who keeps reporting keeps a lit
                // ring. It drops to 0 one second after that speaker's last report.
                Message message = mMainHandler.obtainMessage();
                message.what = MESSAGE_UPDATE_BUYER_VOLUME;
                message.arg1 = 0;
                mMainHandler.sendMessageDelayed(message, 1000);
            } else if (TextUtils.equals(volumeInfo.userId, mJokerId)) {
                mMainHandler.removeMessages(MESSAGE_UPDATE_JOKER_VOLUME);
                updateJokerVoiceView(volumeInfo.volume, 100);
                Message message = mMainHandler.obtainMessage();
                message.what = MESSAGE_UPDATE_JOKER_VOLUME;
                message.arg1 = 0;
                mMainHandler.sendMessageDelayed(message, 1000);
            }
        }
    }


    // endregion ChatRoom Callback


    private DanmuBean convertDanmuBean(SocketMessageProto.SCSendBarrage vo) {
        if (vo == null) {
            return null;
        }

        // Comparing the sender id with the current account marks the user's own barrage so the
        // stuffer can draw it differently.
        boolean isSelf = TextUtils.equals(mySelfUserId, String.valueOf(vo.getUserId()));
        return new DanmuBean(vo.getUserId(), vo.getNickName(),
                vo.getAvatar(), vo.getBarrageContent(), isSelf);
    }

    // region 点击事件
    @Override
    public void onClick(View view) {
        // Each button sends an analytics event first, except listen mode, which reports from
        // switchListenModel, and barrage close, which reports nothing.
        if (view == mBackIv) {
            AnalyticHelper.onEvent(new KermeAnalyticCountEvent("room_goback"));
            finish();
        }
        // 打赏
        else if (view == mRewardBtn) {
            AnalyticHelper.onEvent(new KermeAnalyticCountEvent("room_reward"));
            showRewardDialog();
        } else if (view == mSetTopicBtn || view == mSwitchTopicBtn) {
            if (view == mSetTopicBtn){
                AnalyticHelper.onEvent(new KermeAnalyticCountEvent("room_set_topic"));
            }else {
                AnalyticHelper.onEvent(new KermeAnalyticCountEvent("room_change_topic"));
            }
            setTopic();
        } else if (view == mFinishOrderBtn) {
            // 提前结束
            AnalyticHelper.onEvent(new KermeAnalyticCountEvent("room_early_finish"));
            showFinishOrderDialog();
        } else if (view == mSwitchListenModelBtn) {
            switchListenModel();
        } else if (view == mDanmuBtn) {
            AnalyticHelper.onEvent(new KermeAnalyticCountEvent("room_barrage"));
            showDanmu();
        } else if (view == mDanmuCloseBtn) {
            closeDanmu();
        } else if (view == mDanmuSendBtn) {
            AnalyticHelper.onEvent(new KermeAnalyticCountEvent("room_send_barrage"));
            sendDanmu();
        } else if (view == mSetTopicPublicBtn) {
            AnalyticHelper.onEvent(new KermeAnalyticCountEvent("room_public_topic"));
            setTopicPublish();
        }
    }

    /**
     * 用以判断键盘是否隐藏的方法
     * 点击输入框以外且不在弹幕底部栏内时隐藏键盘
     */
    @Override
    protected boolean isShouldHideKeyBord(View v, MotionEvent event) {
        // Touches inside the barrage bottom bar never hide the keyboard, so tapping send keeps
        // focus. Elsewhere, the keyboard hides only when the focused view is an EditText and the
        // touch is outside it.
        boolean hide = v instanceof EditText && !isInView(v, event);

        if (isInView(mDanmuBottomLayout, event)) {
            return false;
        }

        return hide;
    }

    private boolean isInView(View view, MotionEvent event){
        // getLocationInWindow fills leftTop with the view's position in the window. Adding the
        // view's size gives the rectangle that the touch is tested against.
        int[] leftTop = {0, 0};
        view.getLocationInWindow(leftTop);
        int left = leftTop[0];
        int top = leftTop[1];
        int bottom = top + view.getHeight();
        int right = left + view.getWidth();

        // The strict comparisons make a touch exactly on an edge count as outside.
        return event.getX() > left
                && event.getX() < right
                && event.getY() > top
                && event.getY() < bottom;
    }

    // endregion 点击事件


    private void acceptOrder(String orderId) {
        showLoading(true);
        // Loading is hidden on both success and error, so the spinner never outlives the request.
        mPresenter.receiveOrder(new AbstractHttpRxCallback() {
            @Override
            public void onSuccess(String result) {
                showLoading(false);
                ToastUtil.show("成功接单");
            }

            @Override
            public void onError(String code, String e) {
                showLoading(false);
                ToastUtil.show(e);
            }
        }, orderId);
    }

    private void cancelOrder(String orderId) {
        showLoading(true);
        // The refusal is sent as a negative cancel type with a fixed reason text.
        mPresenter.cancelOrder(orderId, new AbstractHttpRxCallback() {
            @Override
            public void onSuccess(String result) {
                showLoading(false);
                ToastUtil.show("拒绝订单成功");
            }

            @Override
            public void onError(String code, String e) {
                showLoading(false);
                ToastUtil.show(e);
            }
        }, CommonConstants.ORDER_CANCEL_TYPE_NEGATIVE, "话题主拒绝订单");
    }

    /**
     * 订单结束倒计时器
     */
    class RemainTimeCountDownTimer extends CountDownTimer {

        /**
         * The full order length in milliseconds, taken from the order's start and end times.
         * onTick uses it to work out how much time is used.
         */
        private long totalTime;

        /**
         * @param totalTime         订单总时长（毫秒），用于计算进度
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public RemainTimeCountDownTimer(long totalTime, long millisInFuture, long countDownInterval) {
            // setTimer passes the remaining seconds times 1000 as millisInFuture and uses a
            // one-second tick.
            super(millisInFuture, countDownInterval);
            this.totalTime = totalTime;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Remaining milliseconds are cut to whole seconds before formatting. For example,
            // 125,900 ms shows as "2:05".
            mChatTimeTv.setText(getRemainTimeFormatText(millisUntilFinished / 1000));
            // The progress is the used share of the order. For example, with totalTime 1,800,000
            // and 1,200,000 ms left, (600,000 * 100) / 1,800,000 gives 33.
            int progress = (int) (((totalTime - millisUntilFinished) * 100) / totalTime);
            mChatProgressView.setProgress(progress);
        }

        @Override
        public void onFinish() {
            // When time runs out, the user sees a toast and the room closes, whatever their role.
            ToastUtil.show("聊天时间结束");
            finish();
        }
    }

    private void setTimer(int beginSecond) {
        // The remaining time is shown even when no countdown can be built, so the text is right at
        // entry.
        mChatTimeTv.setText(getRemainTimeFormatText(beginSecond));

        // 计算订单总时长
        if (mRoomInfo == null || mRoomInfo.getOrderTime() == null) {
            return;
        }

        JokerOrderTime orderTime = mRoomInfo.getOrderTime();
        if (TextUtils.isEmpty(orderTime.getFrom()) || TextUtils.isEmpty(orderTime.getTo())) {
            return;
        }

        // The order's start and end strings must match this pattern. A parse failure is swallowed
        // and leaves any earlier timer in place.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date from = sdf.parse(orderTime.getFrom());
            Date to = sdf.parse(orderTime.getTo());
            // For example, start and end strings half an hour apart give totalTime 1,800,000 ms.
            long totalTime = to.getTime() - from.getTime();

            // An older timer is cancelled before being replaced, so a repeated enter-room event
            // cannot leave two countdowns ticking.
            if (mRemainTimeCountDownTimer != null) {
                mRemainTimeCountDownTimer.cancel();
            }
            mRemainTimeCountDownTimer = new RemainTimeCountDownTimer(totalTime, beginSecond * 1000, 1000);
        } catch (Exception e) {

        }
    }

    private void setTopic() {
        new ChatTopicDialog(this, this, new ChatTopicDialog.ChatTopicDialogProvider() {
            @Override
            public void onTopicSelect(String topicContent) {
                // 设置话题、话题公开按钮显示，换话题显示
                setTopicView(topicContent);

                // The view updates locally first, and then the presenter passes the chosen topic
                // on to the room.
                mPresenter.setTopicSelect(topicContent);
            }

            @Override
            public void hostShowLoading(boolean showLoading) {
                showLoading(showLoading);
            }
        }, mJokerId);
    }

    private void setTopicPublish() {
        new TopicPublishApplyDialog(this, new IConfirmDialogHostProvider() {
            @Override
            public void onConfirm() {
                if (mRoomInfo == null) {
                    return;
                }
                try {
                    // The flag is set before the request so a later received event knows this user
                    // asked. It is cleared again if the room ids cannot be parsed.
                    isMyActiveTopicPublish = true;
                    mPresenter.setTopicPublish(Long.parseLong(mRoomInfo.getUserId())
                            , Long.parseLong(mRoomInfo.getJokerId()));
                } catch (Exception e) {
                    isMyActiveTopicPublish = false;
                }
            }
        });
    }

    private void showRewardDialog() {
        new RewardDialog(this, this, new RewardDialog.ReWardDialogProvider() {
            @Override
            public void onRewardSuccess(int rewardToken) {
                // Only success is shown here. The reward dialog drives loading through
                // hostShowLoading.
                showRoomStyleToast(R.drawable.chat_room_toast_hint_success, "打赏成功");
            }

            @Override
            public void hostShowLoading(boolean showLoading) {
                showLoading(showLoading);
            }
        }, mOrderId);
    }

    private void showFinishOrderDialog() {
        new ChatFinishDialog(this, this, new ChatFinishDialog.ChatFinishDialogProvider() {
            @Override
            public void onConfirm() {
                showRoomStyleToast(R.drawable.chat_room_toast_hint_success, "订单完成");
            }

            @Override
            public void hostShowLoading(boolean showLoading) {
                showLoading(showLoading);
            }
        }, mOrderId);
    }

    private void switchListenModel() {
        // The button's tag holds the current mode. It starts with no tag, then "earphone" or
        // "mic".
        Object tag = mSwitchListenModelBtn.getTag();
        // 当前非大厅模式时切换到大厅（扬声器）模式，无标记时切到听筒模式
        boolean isMicModel = (tag instanceof String) && !TextUtils.equals("mic", (String) tag);

        // track report
        AnalyticHelper.onEvent(new KermeAnalyticCountEvent(
                isMicModel?"room_audio_mode_speaker":"room_audio_mode_handset"
        ));

        String newTag = isMicModel ? "mic" : "earphone";
        mSwitchListenModelBtn.setTag(newTag);
        mSwitchListenModelBtn.setText(isMicModel ? "大厅" : "听筒");

        // 切换播放模式
        mPresenter.setChatListenModel(isMicModel);

        // 提示当前模式
        if (isMicModel) {
            showMicToast();
        } else {
            showEarphoneToast();
        }
    }


    private void showEarphoneToast() {
        showRoomStyleToast(R.drawable.chat_room_toast_hint_earphone, "听筒模式");
    }

    private void showMicToast() {
        showRoomStyleToast(R.drawable.chat_room_toast_hint_mic, "大厅模式");
    }

    private void showRoomStyleToast(int iconResId, String content) {
        // The toast uses a custom chat-room layout with an icon and text, centred on screen.
        View toastParent = LayoutInflater.from(this).inflate(R.layout.toast_style_chatroom, null, false);
        ImageView toastStyleHintIv = (ImageView) toastParent.findViewById(R.id.toast_style_hint_iv);
        TextView toastStyleTv = (TextView) toastParent.findViewById(R.id.toast_style_tv);
        toastStyleHintIv.setImageResource(iconResId);
        toastStyleTv.setText(content);
        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(toastParent);
        toast.show();
    }

    // 弹幕相关开始

    private void sendDanmu() {
        // Empty or blank-free empty input only shows a hint and sends nothing.
        if (TextUtils.isEmpty(mDanmuEditView.getText())) {
            ToastUtil.show("说点什么吧");
            return;
        }
        // The text is sent through the presenter and not drawn here. The view shows barrage only
        // when onDanmuSend delivers it.
        mPresenter.sendDanmu(mDanmuEditView.getText().toString());
        mDanmuEditView.getText().clear();
        mDanmuEditView.clearFocus();
        QMUIKeyboardHelper.hideKeyboard(mDanmuEditView);
    }

    private void showDanmu() {
        // Setting the flag first lets onPause and onResume manage the view while the panel is
        // open.
        isDanmuShowing = true;
        mChatDanmuLayout.setVisibility(View.VISIBLE);

        // 已经创建则显示
        if (mDanmakuView != null && mDanmakuView.isPrepared() && mDanmakuView.isPaused()) {
            mDanmakuView.resume();
        }
        // 否则创建
        else {
            initDanmu();
        }
    }

    private void closeDanmu() {
        isDanmuShowing = false;
        mChatDanmuLayout.setVisibility(View.GONE);
        // Pausing needs a prepared view. A panel closed before preparation finishes is left to the
        // view's own state.
        if (mDanmakuView != null && mDanmakuView.isPrepared()) {
            mDanmakuView.pause();
        }
    }

    private void initDanmu() {
        // 设置最大显示行数
        HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>(16);
        // Scrolling items run right to left, and this allows up to 20 lines of them at once.
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 20); // 滚动弹幕最大显示20行

        // 设置是否禁止重叠
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>(16);
        // These entries are passed to preventOverlapping for scrolling and top-fixed items.
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);

        // mContext is created only here. Until the panel is first opened it is null, and
        // addDanmaku drops any barrage that arrives.
        mContext = DanmakuContext.create().setDuplicateMergingEnabled(false)
                .setScrollSpeedFactor(1.2f).setScaleTextSize(1.2f)
                .setCacheStuffer(new MyDanmuViewStuffer(this), null)
                .setMaximumLines(maxLinesPair)
                .preventOverlapping(overlappingEnablePair);
        mDanmakuView.setCallback(new DrawHandler.Callback() {
            @Override
            public void prepared() {
                // Playback starts from the prepared callback, because the view cannot start before
                // prepare has finished.
                mDanmakuView.start();
                LogUtils.d(TAG, "DanmakuView prepared");
            }

            @Override
            public void updateTimer(DanmakuTimer timer) {
                LogUtils.d(TAG, "DanmakuView updateTimer");
            }

            @Override
            public void danmakuShown(BaseDanmaku danmaku) {
                LogUtils.d(TAG, "DanmakuView danmakuShown");

            }

            @Override
            public void drawingFinished() {
                LogUtils.d(TAG, "DanmakuView drawingFinished");
            }
        });
        // prepare runs with the empty parser and the context built above. The callback above then
        // starts the view.
        mDanmakuView.prepare(mBaseDanmakuParser, mContext);
        mDanmakuView.enableDanmakuDrawingCache(true);
    }


    // 向弹幕View中添加一条弹幕
    private void addDanmaku(DanmakuContext context, DanmakuView view, DanmuBean danmuBean) {
        LogUtils.d(TAG, "addDanmaku DanmuBean=" + danmuBean);
        // Incoming barrage is dropped when the panel has never been opened or the item is null.
        if (context == null || danmuBean == null) {
            return;
        }
        // Items that arrive while the view is still preparing are also dropped, not queued.
        if (!view.isPrepared()) {
            return;
        }
        // Every incoming item is made a right-to-left scrolling item, which matches the line limit
        // set in initDanmu.
        BaseDanmaku danmaku = context.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        if (danmaku == null) {
            return;
        }
        // The full sender data is kept as JSON in the tag, for the custom stuffer when drawing. The
        // text field holds only the content.
        danmaku.tag = JsonUtils.jsonToString(danmuBean);
        danmaku.text = danmuBean.getContent();
        danmaku.padding = 5;
        danmaku.priority = 1;
        danmaku.isLive = true;
        // The item is timed 1200 ms after the view's current time, so it enters shortly after
        // arriving, not at once.
        danmaku.setTime(view.getCurrentTime() + 1200);
        view.addDanmaku(danmaku);
    }

    // 弹幕相关结束
}
