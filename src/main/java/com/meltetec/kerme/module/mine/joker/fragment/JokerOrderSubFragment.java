/*
 * Shows the orders of one type (all, new or closed), chosen by the argument set in newInstance and
 * passed to the presenter as a status string. The list is reloaded when the fragment resumes, when
 * it is shown again, after a comment or a cancel, and when an order countdown ends. Each reload
 * asks for the current cursor and replaces the rows on screen. Row actions from the adapter open
 * dialogs. Taking or entering an order runs a chain: a user sign request, then a room info
 * request, then the chat screen opens, with the loading indicator shown for the whole chain.
 */
package com.meltetec.kerme.module.mine.joker.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.meltetec.kerme.common.CommonConstants;
import com.meltetec.kerme.R;
import com.meltetec.kerme.common.util.JsonUtils;
import com.meltetec.kerme.common.util.LogUtils;
import com.meltetec.kerme.common.util.PixelUtil;
import com.meltetec.kerme.common.util.style.toast.ToastUtil;
import com.meltetec.kerme.module.base.MVPBaseFragment;
import com.meltetec.kerme.module.chat.activity.ChatActivity;
import com.meltetec.kerme.module.common.dialog.AcceptOrderDialog;
import com.meltetec.kerme.module.common.dialog.CancelOrderDialog;
import com.meltetec.kerme.module.common.dialog.CommentOrderDialog;
import com.meltetec.kerme.module.common.dialog.IConfirmDialogHostProvider;
import com.meltetec.kerme.module.common.dialog.ViewCommentOrderDialog;
import com.meltetec.kerme.module.mine.joker.adapter.JokerOrderAdapter;
import com.meltetec.kerme.module.mine.joker.dialog.TimeOutOrderDialog;
import com.meltetec.kerme.module.mine.joker.presenter.JokerOrderSubPresenter;
import com.meltetec.kerme.network.observer.AbstractHttpRxCallback;
import com.meltetec.kerme.request.bean.JokerOrder;
import com.meltetec.kerme.request.bean.ResultJokerOrderList;
import com.meltetec.kerme.request.bean.ResultRoomInfo;
import com.meltetec.kerme.uitemplate.itemdecoration.VerticalItemDecoration;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class JokerOrderSubFragment extends MVPBaseFragment<JokerOrderSubFragment, JokerOrderSubPresenter>
        implements JokerOrderAdapter.OrderTakeListener, CommentOrderDialog.CommentDialogProvider,
                    CancelOrderDialog.CancelOrderProvider {
    private static final String TAG = "JokerOrderSubFragment";
    /**
     * Order types; the value is stored in the fragment arguments and mapped to a status string by
     * getStatusString.
     */
    public static final int TYPE_ALL = 0;
    public static final int TYPE_NEW = 1;
    public static final int TYPE_CLOSE = 2;
    private static final String EXTRA_ORDER_TYPE = "custom_order_type";
    @BindView(R.id.order_rcy)
    RecyclerView mOrderRcyView;

    //adapter/data list
    private JokerOrderAdapter mAdapter;
    /**
     * The list handed to the adapter; queryOrder clears and refills it in place and then notifies
     * the adapter, and the field is never reassigned.
     */
    private List<JokerOrder> mOrderList = new LinkedList<>();

    //callback
    private AbstractHttpRxCallback mOrderListCallback;
    /**
     * Pending requests are kept so that a new one can cancel the previous one and a late response
     * cannot overwrite newer data.
     */
    private AbstractHttpRxCallback mRoomInfoRequest;

    /**
     * mCurrentCursor is the cursor of the page on screen and is set only when a query succeeds;
     * mNextCursor holds the cursor the server sent with that page. Both start at 0, so the first
     * load asks for cursor 0.
     */
    private long mCurrentCursor = 0;
    private long mNextCursor = 0;

    private int orderType = TYPE_ALL; //0：所有订单；1：新订单；2：结束订单

    private Unbinder mUnbinder;

    /**
     * The type goes into the arguments so that it comes back when the system recreates the
     * fragment.
     */
    public static JokerOrderSubFragment newInstance(int customOrderType) {
        JokerOrderSubFragment fragment = new JokerOrderSubFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_ORDER_TYPE, customOrderType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected JokerOrderSubPresenter createPresenter() {
        return new JokerOrderSubPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // With no arguments, or no type key, the type stays TYPE_ALL, since getInt returns 0 for a
        // missing key.
        if (bundle != null) {
            orderType = bundle.getInt(EXTRA_ORDER_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sub_order, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        mAdapter = new JokerOrderAdapter(getContext(), mOrderList, true);
        mAdapter.setOrderTakeListener(this);


        mOrderRcyView.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false));
        // The spacing is passed in pixels, converted from 10dp.
        mOrderRcyView.addItemDecoration(new VerticalItemDecoration(PixelUtil.dp2px(10)));
        mOrderRcyView.setAdapter(mAdapter);
    }
    /**
     * Loads the orders for cursor and replaces the list with them. Any request still pending is
     * cancelled first, so only the newest response updates the list.
     */
    private void queryOrder(long cursor){
        showLoading(true);
        if (mOrderListCallback != null) {
            mOrderListCallback.cancel();
        }
        mOrderListCallback = new AbstractHttpRxCallback() {
            @Override
            public void onSuccess(String response) {
                showLoading(false);
                ResultJokerOrderList result = JsonUtils.jsonToBean(response, ResultJokerOrderList.class);
                // An unparsable response leaves the rows and cursors unchanged; loading has
                // already been hidden.
                if (result == null) {
                    return;
                }
                mOrderList.clear();
                // The cursor is recorded only on success, so after a failed load the next refresh
                // asks again for the last page that loaded.
                mCurrentCursor = cursor;
                mNextCursor = result.getCursor();
                mOrderList.addAll(result.getContent());
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                showLoading(false);
                ToastUtil.show(errorMessage);
            }
        };
        mPresenter.queryOrder(mOrderListCallback, cursor, getStatusString());
    }
    /**
     * Maps orderType to the status passed to the presenter; for example TYPE_CLOSE (2) gives
     * "closed", and any unknown value falls back to "all".
     */
    private String getStatusString() {
        String status = "all";
        if (orderType == TYPE_ALL) {
            status = "all";
        } else if (orderType == TYPE_NEW) {
            status = "new";
        } else if (orderType == TYPE_CLOSE) {
            status = "closed";
        }
        return status;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the page resumes.
        queryOrder(mCurrentCursor);
        LogUtils.d("dev_life","JokerOrderSubFragment onResume ");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.d("dev_life","JokerOrderSubFragment onHiddenChanged :"+hidden );
        // Also reloads when the fragment is shown again after being hidden, because a show or hide
        // switch does not run onResume.
        if(!hidden){
            queryOrder(mCurrentCursor);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Recycles the rows, which stops their countdowns.
        mOrderRcyView.setAdapter(null);
        // Must come after setAdapter(null), because unbind sets mOrderRcyView to null.
        mUnbinder.unbind();
        // Drops the adapter's reference to this fragment.
        mAdapter.setOrderTakeListener(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onPositive() {

    }

    @Override
    public void onPassive() {
    }

    @Override
    public void takeOrder(final JokerOrder order, final JokerOrderAdapter.OrderOptResultListener listener) {
        if (order == null) {
            return;
        }
        // show the accept dialog, then jump to the chat page
        new AcceptOrderDialog(getContext(), this, new AcceptOrderDialog.AcceptOrderDialogProvider() {
            @Override
            public void onOrderAcceptFinish(String roomId) {
                // An existing room id is kept and entered; the one returned by the dialog is only
                // filled in when the order has none.
                if (TextUtils.isEmpty(order.getRoomId())) {
                    order.setRoomId(roomId);
                }

                if (listener != null) {
                    listener.onTakeOrder(order, true);  // just change the ui
                }
                // The room id must be a decimal integer string; anything else throws
                // NumberFormatException here.
                requestUserSignAndChat(Integer.parseInt(order.getRoomId()), order.getId());

            }

            @Override
            public void hostShowLoading(boolean flag) {
                showLoading(flag);
            }
        }, String.valueOf(order.getId()));
    }

    @Override
    public void cancelOrder(JokerOrder order, final JokerOrderAdapter.OrderOptResultListener listener) {
        if (order == null) {
            return;
        }

        // The cancel reason comes from the order status: "notAccepted" gives the negative type,
        // and any other status, including null, gives the after-acceptance type.
        String reason = TextUtils.equals(order.getStatus(), "notAccepted") ? CommonConstants.ORDER_CANCEL_TYPE_NEGATIVE : CommonConstants.ORDER_CANCEL_TYPE_AFTER_ACCEPTANCE;
        String content = "段子手拒绝订单";
        // This fragment is passed for both provider arguments, and the row's listener is passed on
        // to receive the result.
        new CancelOrderDialog(getContext(), this,this, true,
                String.valueOf(order.getId()), reason,content,listener);
    }

    @Override
    public void enterRoom(JokerOrder order) {
        if (order == null) {
            return;
        }
        requestUserSignAndChat(Integer.parseInt(order.getRoomId()), order.getId());
    }

    @Override
    public void commentOrder(JokerOrder order) {
        if (order == null) {
            return;
        }
        // This fragment is the dialog's comment provider; its onCommentFinish reloads the list.
        new CommentOrderDialog(getContext(), this,this,
                String.valueOf(order.getId()),true);
    }

    @Override
    public void viewCommentOrder(JokerOrder order) {
        if (order == null) {
            return;
        }
        new ViewCommentOrderDialog(getContext(), new IConfirmDialogHostProvider() {
            @Override
            public void onConfirm() {

            }
        },order);
    }

    @Override
    public void orderCountDownFinish(JokerOrder order) {
        queryOrder(mCurrentCursor);
        new TimeOutOrderDialog(getContext(), null);
    }

    /**
     * First step of entering a room: fetch the user sign for the order, then on success request
     * the room info. Loading is turned on here and is hidden only by a failure in this step or
     * when the room info request finishes.
     */
    private void requestUserSignAndChat(final int roomId, final long orderId) {
        showLoading(true);
        mPresenter.getUserSign(new AbstractHttpRxCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws when key "s" is absent, and the constructor throws when the
                    // body is not JSON; the catch gives both cases the same retry toast.
                    String sign = jsonObject.getString("s");
                    if (TextUtils.isEmpty(sign)) {
                        showLoading(false);
                        ToastUtil.show("进入房间失败，请重试");
                        return;
                    }
                    requestRoomInfo(sign, String.valueOf(orderId), roomId);
                } catch (Exception e) {
                    showLoading(false);
                    ToastUtil.show("进入房间失败，请重试");
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                showLoading(false);
                ToastUtil.show(errorMessage);
            }
        }, orderId);
    }

    /**
     * Second step: fetch room info for roomId, then open the chat screen with it, the sign and the
     * order id. Any room info request still pending is cancelled first.
     */
    private void requestRoomInfo(final String sign, final String orderId, long roomId) {
        if (mRoomInfoRequest != null) {
            mRoomInfoRequest.cancel();
        }
        mRoomInfoRequest = new AbstractHttpRxCallback() {
            @Override
            public void onSuccess(String response) {
                showLoading(false);
                ResultRoomInfo roomInfo = JsonUtils.jsonToBean(response, ResultRoomInfo.class);
                // A response that cannot be parsed ends the chain with the retry toast; loading is
                // already hidden.
                if (roomInfo == null) {
                    ToastUtil.show("进入房间失败，请重试");
                    return;
                }

                ChatActivity.jumpChatActivity(getContext(), roomInfo, sign, orderId);

            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                showLoading(false);
                ToastUtil.show("进入房间失败，请重试");
            }
        };
        mPresenter.getRoomInfo(mRoomInfoRequest, roomId);
    }
    @Override
    public void hostShowLoading(boolean show) {
        showLoading(show);
    }

    @Override
    public void onCommentFinish() {
        // After a comment, the page is reloaded for the current cursor so the row shows its new
        // state.
        queryOrder(mCurrentCursor);
    }

    // 处理取消订单回调，刷新页面
    @Override
    public void onCanceled() {
        queryOrder(mCurrentCursor);
    }
}
