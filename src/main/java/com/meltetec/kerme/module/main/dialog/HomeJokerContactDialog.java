/*
 * Shows a dialog with one host's profile, topics, unit price and a list of up to four bookable
 * time segments, then runs the booking flow when the call button is pressed. The flow is a chain
 * of callbacks, each started only from the previous one's success: pre-order, wallet balance,
 * confirm dialog, optional discount dialog, place order, user sign, room info, and finally
 * ChatWaitingActivity. The loading indicator goes on in preChatOrder and stays on across the
 * chain; each failure branch, the confirm dialog's cancel and the room-info response turn it off.
 * Every request callback is kept in a field so a repeat call cancels the older one and dismissal
 * cancels them all.
 */
package com.meltetec.kerme.module.main.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meltetec.kerme.R;
import com.meltetec.kerme.common.util.ImageLoaderUtils;
import com.meltetec.kerme.common.util.JsonUtils;
import com.meltetec.kerme.common.util.style.toast.ToastUtil;
import com.meltetec.kerme.module.analytics.AnalyticHelper;
import com.meltetec.kerme.module.analytics.KermeAnalyticCountEvent;
import com.meltetec.kerme.module.chat.activity.ChatWaitingActivity;
import com.meltetec.kerme.module.common.dialog.IConfirmDialogHostProvider;
import com.meltetec.kerme.module.common.dialog.ISelectDialogHostProvider;
import com.meltetec.kerme.module.main.JokerUtil;
import com.meltetec.kerme.module.main.adapter.ContactDialogTimeAdapter;
import com.meltetec.kerme.module.main.adapter.JokerTopicDialogAdapter;
import com.meltetec.kerme.module.main.model.JokerAvatar;
import com.meltetec.kerme.module.main.model.JokerContent;
import com.meltetec.kerme.module.main.model.JokerInfo;
import com.meltetec.kerme.module.main.model.JokerLevel;
import com.meltetec.kerme.module.main.model.JokerOrderTime;
import com.meltetec.kerme.module.main.model.JokerOrderTimeList;
import com.meltetec.kerme.module.main.model.JokerTopic;
import com.meltetec.kerme.module.main.model.JokerTopicWrapper;
import com.meltetec.kerme.module.main.model.PlaceOrderResult;
import com.meltetec.kerme.module.pay.dialog.PayDialog;
import com.meltetec.kerme.network.HttpResult;
import com.meltetec.kerme.network.observer.AbstractHttpRxCallback;
import com.meltetec.kerme.request.ChatApi;
import com.meltetec.kerme.request.JokerApi;
import com.meltetec.kerme.request.OrderApi;
import com.meltetec.kerme.request.ShareApi;
import com.meltetec.kerme.request.UserApi;
import com.meltetec.kerme.request.bean.ResultDiscountInfo;
import com.meltetec.kerme.request.bean.ResultRoomInfo;
import com.meltetec.kerme.uitemplate.widget.CustemAppDialog;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 呼Ta的选择弹框
 */
public class HomeJokerContactDialog implements View.OnClickListener {
    /**
     * Upper bound on time segments; requestOrder clamps the requested count to it and
     * refreshTimeRcyView disables the add button once the list reaches it.
     */
    private static final int MAX_TIME_SEGMENT_COUNT = 4;

    //context
    private Context mContext;

    //数据
    private JokerContent mJokerContent;

    private LifecycleProvider mLifecycleProvider;
    //HttpRequest
    private JokerApi mJokerApi;
    /**
     * One callback per request kind; each is cancelled before being replaced, so only the latest
     * response of that kind reaches the views, and releaseDialog cancels any that are still set.
     */
    private AbstractHttpRxCallback mUnitPriceRequest;
    private AbstractHttpRxCallback mOrderListRequest;
    private AbstractHttpRxCallback mPreOrderRequest;
    private AbstractHttpRxCallback mUserWalletInfoRequest;
    private AbstractHttpRxCallback mDiscountRequest;
    private AbstractHttpRxCallback mPlaceOrderRequest;
    private AbstractHttpRxCallback mUserSignRequest;
    private AbstractHttpRxCallback mRoomInfoRequest;

    //view
    private CustemAppDialog mCustemAppDialog;
    private QMUIRadiusImageView mAvaterIv;
    private TextView mNickName;
    private ImageView mJokerLevelIv;
    private TextView mAgeTv;
    private TextView mAddrTv;
    private RecyclerView mTopicRcyView;
    private LinearLayout mPriceLayout;
    private TextView mUnitPriceTv;
    private RelativeLayout mTimeLayout;
    private RecyclerView mTimeRcyView;
    private RelativeLayout mSubTimeLayout;
    private RelativeLayout mAddTimeLayout;
    private RelativeLayout mCallLayout;

    //adapter
    private JokerTopicDialogAdapter mJokerTopicDialogAdapter;
    private ContactDialogTimeAdapter mTimeAdapter;

    /**
     * Host hook for the loading indicator; when it is null, showLoading does nothing and no
     * indicator appears.
     */
    private DialogHostProvider mDialogHostProvider;

    /**
     * Builds the dialog at once and starts the unit-price and time-list requests from loadData, so
     * the views must exist before any callback arrives.
     */
    public HomeJokerContactDialog(Context context, LifecycleProvider lifecycleProvider, JokerContent jokerContent, DialogHostProvider hostProvider) {
        this.mContext = context;
        this.mJokerContent = jokerContent;
        this.mLifecycleProvider = lifecycleProvider;
        this.mDialogHostProvider = hostProvider;

        mJokerApi = new JokerApi();

        initDialog();
    }

    private void initDialog() {
        mCustemAppDialog = new CustemAppDialog(mContext, R.layout.dialog_home_joker_contact);
        // Dismissal from any path (handleCommonErrorCode, successful room lookup, missing host
        // data or the user) goes through this listener, which cancels the outstanding requests.
        mCustemAppDialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                releaseDialog();
            }
        });

        // Views must be bound before loadData writes into them.
        initDialogView();
        loadData();
    }

    /**
     * Looks views up in the dialog's layout rather than in an activity.
     */
    private View findViewById(int id) {
        return mCustemAppDialog.findViewById(id);
    }

    private void initDialogView() {
        mAvaterIv = (QMUIRadiusImageView) findViewById(R.id.jokerinfo_avatar_img);
        mNickName = (TextView) findViewById(R.id.contact_dialog_joker_name_tv);
        mJokerLevelIv = (ImageView) findViewById(R.id.contact_dialog_joker_level_iv);
        mAgeTv = (TextView) findViewById(R.id.contact_dialog_joker_age_tv);
        mAddrTv = (TextView) findViewById(R.id.contact_joker_gender_addr_tv);
        mTopicRcyView = (RecyclerView) findViewById(R.id.dialog_contact_topic_rcy);
        mPriceLayout = (LinearLayout) findViewById(R.id.contact_dialog_price_ll);
        mUnitPriceTv = (TextView) findViewById(R.id.contact_dialog_unit_price_tv);
        mTimeLayout = (RelativeLayout) findViewById(R.id.contact_time_layout);
        mTimeRcyView = (RecyclerView) findViewById(R.id.dialog_contact_time_rcy);
        mSubTimeLayout = (RelativeLayout) findViewById(R.id.dialog_contact_time_sub_ll);
        mAddTimeLayout = (RelativeLayout) findViewById(R.id.dialog_contact_time_sub_add);
        mCallLayout = (RelativeLayout) findViewById(R.id.dialog_contact_begin_call_ll);
    }

    private void loadData() {
        // Without host data nothing can be shown or ordered, so the dialog is closed right after a
        // toast.
        final JokerInfo jokerInfo = mJokerContent.getJoker();
        if (jokerInfo == null) {
            ToastUtil.show("未获取到信息，请刷新重试");
            mCustemAppDialog.dismiss();
            return;
        }

        //头像
        JokerAvatar jokerAvatar = jokerInfo.getAvatar();
        // The avatar is loaded only for a non-empty URL; otherwise the image view keeps its layout
        // default.
        if (jokerAvatar != null && !TextUtils.isEmpty(jokerAvatar.getUrl())) {
            ImageLoaderUtils.loadImage(mContext, jokerAvatar.getUrl(), mAvaterIv);
        }

        //昵称
        mNickName.setText(jokerInfo.getNickName());

        //等级
        JokerLevel jokerLevel = jokerInfo.getLevel();
        if (jokerLevel != null) {
            mJokerLevelIv.setImageResource(JokerUtil.getLevelIcon(jokerLevel.getId()));
        }

        //年龄
        mAgeTv.setText(jokerInfo.getAge() + "岁");

        //性别 地址
        StringBuilder sb = new StringBuilder();
        // The text is the gender label, followed by a full-width comma and the city only when a
        // city is present, e.g. gender text plus "，" plus the city name.
        sb.append(JokerUtil.getGender(jokerInfo.getGender()));

        if (jokerInfo.getLocation() != null && !TextUtils.isEmpty(jokerInfo.getLocation().getCity())) {
            sb.append("，");
            sb.append(jokerInfo.getLocation().getCity());
        }

        mAddrTv.setText(sb);

        //话题
        List<JokerTopic> topicList = jokerInfo.getTopics();
        // covertJokerTopics never returns null, so for no topics the adapter gets an empty list.
        List<JokerTopicWrapper> topicWrapperList = covertJokerTopics(topicList);
        if (topicWrapperList != null && !topicWrapperList.isEmpty()) {
            // Preselects the first topic so a default selection exists; beginChat refuses to order
            // with no selected topic.
            topicWrapperList.get(0).setSelected(true);
        }
        mJokerTopicDialogAdapter = new JokerTopicDialogAdapter(mContext, topicWrapperList);
        // Horizontal scrolling is disabled, so the topics sit in a single fixed row.
        mTopicRcyView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });
        mTopicRcyView.setAdapter(mJokerTopicDialogAdapter);

        //单价
        refreshUnitPriceView();

        //时间
        mSubTimeLayout.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so clickability is cleared again afterwards;
        // the subtract button stays inert until refreshTimeRcyView has more than one segment.
        mSubTimeLayout.setClickable(false);

        mAddTimeLayout.setOnClickListener(this);
        mCallLayout.setOnClickListener(this);

        // The adapter starts with null data; requestOrder(true) below bases its request on the
        // adapter's item count plus one.
        mTimeAdapter = new ContactDialogTimeAdapter(mContext, null);
        mTimeRcyView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });
        mTimeRcyView.setAdapter(mTimeAdapter);
        requestOrder(true);
    }

    /**
     * Wraps each topic in a new unselected wrapper, keeping the input order; a null or empty input
     * yields an empty list, never null.
     */
    private List<JokerTopicWrapper> covertJokerTopics(List<JokerTopic> originList) {
        List<JokerTopicWrapper> resultList = new LinkedList<>();
        if (originList != null && !originList.isEmpty()) {
            for (JokerTopic jokerTopic : originList) {
                JokerTopicWrapper wrapper = new JokerTopicWrapper();
                wrapper.setJokerTopic(jokerTopic);
                resultList.add(wrapper);
            }
        }

        return resultList;
    }

    /**
     * Fetches the price per host id and shows it as "¥" plus the integer price.
     */
    private void refreshUnitPriceView() {
        final JokerInfo jokerInfo = mJokerContent.getJoker();
        if (jokerInfo == null) {
            return;
        }

        if (mUnitPriceRequest != null) {
            mUnitPriceRequest.cancel();
        }

        mUnitPriceRequest = new AbstractHttpRxCallback() {
            @Override
            public void onSuccess(String response) {
                // An empty body or a response without an integer "price" leaves the price row
                // untouched; it is made visible only after a price parses.
                if (TextUtils.isEmpty(response)) {
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int unitPrice = jsonObject.getInt("price");
                    mPriceLayout.setVisibility(View.VISIBLE);
                    mUnitPriceTv.setText("¥" + unitPrice);
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(String code, String message) {
                ToastUtil.show(message);
                // The error toast is shown before the common codes are checked, so it still
                // appears when those codes close the dialog.
                handleCommonErrorCode(code);
            }
        };

        mJokerApi.getJokerUnitPrice(mLifecycleProvider, String.valueOf(jokerInfo.getJokerId()),
                mUnitPriceRequest);
    }

    /**
     * Closes the dialog for the two codes checked here; any other code leaves it open so the user
     * can retry.
     */
    private void handleCommonErrorCode(String code) {
        //通用错误码，关闭弹框
        if (TextUtils.equals(code, "10000000") || TextUtils.equals(code, HttpResult.CODE_TOKEN_INVALID)) {
            mCustemAppDialog.dismiss();
        }
    }

    //获取这个可以注册的时间段(最多四个){添加 减少 调用此接口}
    private void requestOrder(boolean isAdd) {
        // Fetches the host's bookable segments for a target count of one more or one fewer than
        // the adapter now holds.
        final JokerInfo jokerInfo = mJokerContent.getJoker();
        if (jokerInfo == null) {
            ToastUtil.show("用户数据获取失败");
            return;
        }

        if (mOrderListRequest != null) {
            mOrderListRequest.cancel();
        }

        mOrderListRequest = new AbstractHttpRxCallback() {
            @Override
            public void onSuccess(String response) {
                showLoading(false);

                JokerOrderTimeList jokerOrderTimeList = JsonUtils.jsonToBean(response, JokerOrderTimeList.class);
                // A missing or empty segment list leaves the current segments and button states as
                // they were.
                if (jokerOrderTimeList == null || jokerOrderTimeList.getOrderTimeList() == null || jokerOrderTimeList.getOrderTimeList().isEmpty()) {
                    return;
                }

                refreshTimeRcyView(jokerOrderTimeList.getOrderTimeList());
            }

            @Override
            public void onError(String code, String message) {
                showLoading(false);
                handleCommonErrorCode(code);
            }
        };

        int timeSegment = 0;
        int timeSegmentCount = mTimeAdapter != null ? mTimeAdapter.getItemCount() : 0;

        if (isAdd) {
            timeSegmentCount++;
        } else {
            //本地采用先加减后计数
            timeSegmentCount--;
        }

        // The count is clamped to the range 0 to MAX_TIME_SEGMENT_COUNT; e.g. with 4 shown and add
        // pressed, 5 becomes 4 and the same four are requested again, and with 1 shown and
        // subtract pressed, 0 results.
        timeSegment = timeSegmentCount > 0 ? (timeSegmentCount > MAX_TIME_SEGMENT_COUNT ? MAX_TIME_SEGMENT_COUNT : timeSegmentCount) : 0;

        // A count of zero clears the list locally with no request, which also disables subtract
        // and enables add.
        if (timeSegment == 0) {
            refreshTimeRcyView(null);
            return;
        }

        showLoading(true);

        mJokerApi.getJokerAvailableTimeList(mLifecycleProvider, String.valueOf(jokerInfo.getJokerId()),
                timeSegment,
                mOrderListRequest);
    }

    /**
     * The buttons follow the list size: null or fewer than four enables add, more than one enables
     * subtract; e.g. one segment gives add on, subtract off, and four gives add off, subtract on.
     */
    private void refreshTimeRcyView(List<JokerOrderTime> list) {
        boolean isAddEnable = list == null || list.size() < MAX_TIME_SEGMENT_COUNT;
        boolean isSubEnable = list != null && list.size() > 1;

        mSubTimeLayout.setClickable(isSubEnable);
        mSubTimeLayout.setBackgroundResource(isSubEnable ? R.drawable.shape_dialog_contact_time_op_enable_bg : R.drawable.shape_dialog_contact_time_op_disable_bg);
        mAddTimeLayout.setClickable(isAddEnable);
        mAddTimeLayout.setBackgroundResource(!isAddEnable ? R.drawable.shape_dialog_contact_time_op_disable_bg : R.drawable.shape_dialog_contact_time_op_enable_bg);
        // The adapter's data is what preChatOrder and beginChat later read as the chosen segments.
        mTimeAdapter.setDatas(list);
    }

    private void showLoading(boolean isShow) {
        if (mDialogHostProvider != null) {
            mDialogHostProvider.hostShowLoading(isShow);
        }
    }

    //预下单成功后 呼叫可用后 查询余额
    private void questUserWalletInfoAndShowOrderConfirmDialog(final int costCoinNum) {
        if (mUserWalletInfoRequest != null) {
            mUserWalletInfoRequest.cancel();
        }

        mUserWalletInfoRequest = new AbstractHttpRxCallback() {
            @Override
            public void onSuccess(String response) {
                // Every failure here turns the loading indicator off, because preChatOrder turned
                // it on and nothing later in the chain will.
                if (TextUtils.isEmpty(response)) {
                    showLoading(false);
                    ToastUtil.show("未知错误，请稍后重试！");
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int userCoinNum = jsonObject.getInt("p");
                    showOrderConfirmDialog(userCoinNum, costCoinNum);
                } catch (JSONException e) {
                    e.printStackTrace();
                    showLoading(false);
                    ToastUtil.show("未知错误，请稍后重试！");
                }
            }

            @Override
            public void onError(String code, String message) {
                onAnalyticPlaceOrderFail("获取钱包余额失败，code:" + code);
                showLoading(false);
                ToastUtil.show(message);
                handleCommonErrorCode(code);
            }
        };

        new UserApi().getUserWalletInfo(mLifecycleProvider, mUserWalletInfoRequest);
    }

    //显示订单确认弹框(账户余额与本单花费)
    private void showOrderConfirmDialog(int userCoinNum, final int costCoinNum) {
        new OrderConfirmDialog(mContext, new ISelectDialogHostProvider() {
            @Override
            public void onPositive() {
                //检测推荐优惠额度数据
                requestDiscountInfo();
            }

            @Override
            public void onPassive() {
                showLoading(false);
            }
        }, userCoinNum, costCoinNum);
    }

    /**
     * Decides whether the discount dialog is needed before placing the order.
     */
    private void requestDiscountInfo() {
        if (mDiscountRequest != null) {
            mDiscountRequest.cancel();
        }

        mDiscountRequest = new AbstractHttpRxCallback() {
            @Override
            public void onSuccess(String response) {
                ResultDiscountInfo info = JsonUtils.jsonToBean(response, ResultDiscountInfo.class);
                // The discount dialog is skipped and the order placed straight away when the body
                // does not parse, discount is not allowed, or the available coins are zero or
                // fewer.
                if (info == null || !info.isCanUseDiscount() || info.getAllCoinNum() <= 0) {
                    //跳过优惠 直接执行下单接口
                    beginChat();
                    return;
                }

                showDiscountDialog(info);
            }

            @Override
            public void onError(String code, String message) {
                onAnalyticPlaceOrderFail("助力优惠获取失败，code:" + code);
                showLoading(false);
                ToastUtil.show(message);
                handleCommonErrorCode(code);
            }
        };

        new ShareApi().getShareDiscountInfo(mLifecycleProvider, mDiscountRequest);
    }

    //助力金币优惠弹框
    private void showDiscountDialog(ResultDiscountInfo info) {
        new HomeCoinConsumeDialog(mContext, new IConfirmDialogHostProvider() {
            @Override
            public void onConfirm() {
                //确认后执行下单接口
                beginChat();
            }
        }, info);
    }

    /**
     * Places the final order with the chosen segments and topics; it is reached from asynchronous
     * callbacks, so host data, segments and topics are checked again here.
     */
    private void beginChat() {
        final JokerInfo jokerInfo = mJokerContent.getJoker();
        // Each early return turns the loading indicator off, because it has been on since
        // preChatOrder.
        if (jokerInfo == null) {
            showLoading(false);
            ToastUtil.show("用户数据获取失败");
            return;
        }

        final List<JokerOrderTime> timeList = mTimeAdapter.getDatas();
        if (timeList == null || timeList.isEmpty()) {
            showLoading(false);
            ToastUtil.show("请至少选择一个时间段");
            return;
        }

        // Collects ids of the selected topics, skipping null wrappers, wrappers without a topic,
        // and topics with an empty id.
        List<JokerTopicWrapper> wrapperList = mJokerTopicDialogAdapter.getSelectedList();
        List<String> topicIdList = new LinkedList<>();
        if (wrapperList != null && !wrapperList.isEmpty()) {
            for (JokerTopicWrapper jokerTopicWrapper : wrapperList) {
                if (jokerTopicWrapper != null) {
                    if (jokerTopicWrapper.getJokerTopic() != null && !TextUtils.isEmpty(jokerTopicWrapper.getJokerTopic().getId())) {
                        topicIdList.add(jokerTopicWrapper.getJokerTopic().getId());
                    }
                }
            }
        }

        if (topicIdList.isEmpty()) {
            showLoading(false);
            ToastUtil.show("请至少选择一个话题");
            return;
        }

        if (mPlaceOrderRequest != null) {
            mPlaceOrderRequest.cancel();
        }

        mPlaceOrderRequest = new AbstractHttpRxCallback() {
            @Override
            public void onSuccess(String response) {
                PlaceOrderResult placeOrderResult = JsonUtils.jsonToBean(response, PlaceOrderResult.class);
                // An order id or room id of 0 counts as a failed order even when the request
                // itself succeeded.
                if (placeOrderResult == null || placeOrderResult.getOrderId() == 0 || placeOrderResult.getRoomId() == 0) {
                    showLoading(false);
                    ToastUtil.show("下单失败，请稍后重试");
                    onAnalyticPlaceOrderFail("正式下单接口数据异常");
                    return;
                }

                AnalyticHelper.onEvent(new KermeAnalyticCountEvent("main_popup_place_order_success"));
                // The host id is passed along with the result, though the sign lookup below uses
                // only the order id.
                queryUserSignAndStartChat(placeOrderResult, String.valueOf(jokerInfo.getJokerId()));
            }

            @Override
            public void onError(String code, String message) {
                onAnalyticPlaceOrderFail("正式下单接口失败 code:" + code);
                showLoading(false);
                ToastUtil.show(message);
                handleCommonErrorCode(code);
            }
        };

        new OrderApi().placeOrder(mLifecycleProvider, String.valueOf(jokerInfo.getJokerId()), topicIdList, timeList, mPlaceOrderRequest);
    }

    /**
     * 点击呼叫 预下单
     */
    private void preChatOrder() {
        // Entry of the order chain from the call button; it checks host data and that at least one
        // segment is shown before any request.
        final JokerInfo jokerInfo = mJokerContent.getJoker();
        if (jokerInfo == null) {
            ToastUtil.show("用户数据获取失败");
            return;
        }

        final List<JokerOrderTime> timeList = mTimeAdapter.getDatas();
        if (timeList == null || timeList.isEmpty()) {
            ToastUtil.show("请至少选择一个时间段");
            return;
        }

        if (mPreOrderRequest != null) {
            mPreOrderRequest.cancel();
        }

        // Turned on before the callback is created; it stays on through the chain until a failure
        // branch or the room-info response turns it off.
        showLoading(true);

        mPreOrderRequest = new AbstractHttpRxCallback() {
            @Override
            public void onSuccess(String response) {
                if (TextUtils.isEmpty(response)) {
                    showLoading(false);
                    ToastUtil.show("未知错误，请稍后重试！");
                    onAnalyticPlaceOrderFail("预下单接口返空");
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Both "isOk" and "p" are required; a missing key throws JSONException and
                    // takes the parse-error branch even when "isOk" is true.
                    boolean isOk = jsonObject.getBoolean("isOk");
                    int costCoinNum = jsonObject.getInt("p");
                    if (isOk) {
                        questUserWalletInfoAndShowOrderConfirmDialog(costCoinNum);
                    } else {
                        showLoading(false);
                        ToastUtil.show("下单失败，请稍后重试！");
                        onAnalyticPlaceOrderFail("预下单接口返失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showLoading(false);
                    ToastUtil.show("未知错误，请稍后重试！");
                    onAnalyticPlaceOrderFail("预下单接口json解析异常");
                }
            }

            @Override
            public void onError(String code, String message) {
                showLoading(false);
                onAnalyticPlaceOrderFail("预下单失败，code:" + code);
                //弹出充值框
                if ("30000011".equals(code)) {
                    new PayDialog(mContext, mLifecycleProvider, 0);
                    return;
                }

                ToastUtil.show(message);
                handleCommonErrorCode(code);
            }
        };

        new OrderApi().preOrder(mLifecycleProvider, String.valueOf(jokerInfo.getJokerId()), timeList, mPreOrderRequest);
    }

    /**
     * 下单成功后,查询用户Sign
     */
    private void queryUserSignAndStartChat(final PlaceOrderResult placeOrderResult, final String jokerUserId) {
        if (mUserSignRequest != null) {
            mUserSignRequest.cancel();
        }

        mUserSignRequest = new AbstractHttpRxCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws when "s" is missing, and the catch below takes that path
                    // together with any other parse failure.
                    String sign = jsonObject.getString("s");
                    if (TextUtils.isEmpty(sign)) {
                        showLoading(false);
                        ToastUtil.show("下单成功，但获取房间信息失败，请尝试从个人中心订单页面进入房间");
                        return;
                    }

                    // The order id is turned into a string for the chat screen, and the room id is
                    // passed on as a long for the room lookup.
                    requestRoomInfo(sign, String.valueOf(placeOrderResult.getOrderId()), placeOrderResult.getRoomId());
                } catch (Exception e) {
                    showLoading(false);
                    ToastUtil.show("下单成功，但获取房间信息失败，请尝试从个人中心订单页面进入房间");
                }
            }

            @Override
            public void onError(String code, String message) {
                showLoading(false);
                ToastUtil.show("下单成功，但获取房间信息失败，请尝试从个人中心订单页面进入房间");
                handleCommonErrorCode(code);
            }
        };

        new ChatApi().getUserSign(mLifecycleProvider, mUserSignRequest, placeOrderResult.getOrderId());
    }

    private void requestRoomInfo(final String sign, final String orderId, long roomId) {
        if (mRoomInfoRequest != null) {
            mRoomInfoRequest.cancel();
        }

        mRoomInfoRequest = new AbstractHttpRxCallback() {
            @Override
            public void onSuccess(String response) {
                // The loading indicator goes off on both success and failure here, which ends the
                // chain.
                showLoading(false);

                ResultRoomInfo info = JsonUtils.jsonToBean(response, ResultRoomInfo.class);
                if (info == null) {
                    ToastUtil.show("下单成功，但获取房间信息失败，请尝试从个人中心订单页面进入房间");
                    return;
                }

                // The dialog is dismissed before the chat screen opens, and the dismiss listener
                // cancels any outstanding requests.
                mCustemAppDialog.dismiss();

                //进入ChatWaitingActivity
                ChatWaitingActivity.jumpChatWaitingActivity(mContext, info, sign, orderId);
            }

            @Override
            public void onError(String code, String message) {
                showLoading(false);
                ToastUtil.show("下单成功，但获取房间信息失败，请尝试从个人中心订单页面进入房间");
                handleCommonErrorCode(code);
            }
        };

        new ChatApi().getRoomInfo(mLifecycleProvider, mRoomInfoRequest, roomId);
    }

    /**
     * Cancels every request of the order chain, so no callback runs after dismissal.
     */
    private void releaseDialog() {
        // Each field is checked for null because requests start only on demand; for example, the
        // order-chain fields stay null if call was never pressed.
        if (mUnitPriceRequest != null) {
            mUnitPriceRequest.cancel();
        }

        if (mOrderListRequest != null) {
            mOrderListRequest.cancel();
        }

        if (mPreOrderRequest != null) {
            mPreOrderRequest.cancel();
        }

        if (mUserWalletInfoRequest != null) {
            mUserWalletInfoRequest.cancel();
        }

        if (mDiscountRequest != null) {
            mDiscountRequest.cancel();
        }

        if (mPlaceOrderRequest != null) {
            mPlaceOrderRequest.cancel();
        }

        if (mUserSignRequest != null) {
            mUserSignRequest.cancel();
        }

        if (mRoomInfoRequest != null) {
            mRoomInfoRequest.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches the three clickable layouts: call starts the order chain, and the other two
        // ask requestOrder for one more or one fewer segment, each after logging its own analytics
        // event.
        switch (v.getId()) {
            case R.id.dialog_contact_begin_call_ll:
                AnalyticHelper.onEvent(new KermeAnalyticCountEvent("main_popup_place_order"));
                preChatOrder();
                break;
            //增加时间段
            case R.id.dialog_contact_time_sub_add:
                AnalyticHelper.onEvent(new KermeAnalyticCountEvent("main_popup_add_time"));
                requestOrder(true);
                break;
            //减少时间段
            case R.id.dialog_contact_time_sub_ll:
                AnalyticHelper.onEvent(new KermeAnalyticCountEvent("main_popup_minus_time"));
                requestOrder(false);
                break;
        }
    }

    /**
     * Logs one failure event and puts the reason text under the "reason" key, so the place-order
     * failures of the chain can be told apart.
     */
    private void onAnalyticPlaceOrderFail(String msg) {
        KermeAnalyticCountEvent event = new KermeAnalyticCountEvent("main_popup_place_order_fail");
        event.addKeyValue("reason", msg);
        AnalyticHelper.onEvent(event);
    }

    private void test() {
        new PayDialog(mContext, mLifecycleProvider, 0);
    }

    /**
     * Lets the hosting screen show or hide its loading indicator while the chain runs.
     */
    public interface DialogHostProvider {
        void hostShowLoading(boolean isShow);
    }
}
