/*
 * Shows one page of the user's orders, filtered by a status fixed at creation, and handles the
 * actions a row can trigger. The type from newInstance's arguments is mapped to a status string
 * and sent to the presenter with a cursor. The reply refills the list that the adapter shares.
 * Resume, unhide, countdown end, comment and cancel each re-query the current cursor. Entering a
 * room is a chain: fetch a signature for the order, fetch the room info, then open the chat screen
 * with both.
 */
package com.meltetec.kerme.module.mine.user.fragment;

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
import com.meltetec.kerme.common.util.PixelUtil;
import com.meltetec.kerme.common.util.style.toast.ToastUtil;
import com.meltetec.kerme.module.base.MVPBaseFragment;
import com.meltetec.kerme.module.chat.activity.ChatActivity;
import com.meltetec.kerme.module.common.dialog.CancelOrderDialog;
import com.meltetec.kerme.module.common.dialog.CommentOrderDialog;
import com.meltetec.kerme.module.common.dialog.IConfirmDialogHostProvider;
import com.meltetec.kerme.module.common.dialog.ViewCommentOrderDialog;
import com.meltetec.kerme.module.mine.joker.adapter.JokerOrderAdapter;
import com.meltetec.kerme.module.mine.user.presenter.UserSubOrderPresenter;
import com.meltetec.kerme.network.observer.AbstractHttpRxCallback;
import com.meltetec.kerme.request.bean.JokerOrder;
import com.meltetec.kerme.request.bean.ResultJokerOrderList;
import com.meltetec.kerme.request.bean.ResultRoomInfo;
import com.meltetec.kerme.uitemplate.itemdecoration.VerticalItemDecoration;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class UserOrderSubFragment extends MVPBaseFragment<UserOrderSubFragment,UserSubOrderPresenter>
 implements JokerOrderAdapter.OrderTakeListener, CommentOrderDialog.CommentDialogProvider, CancelOrderDialog.CancelOrderProvider{
    /**
     * Bundle key under which newInstance stores the order type and onCreate reads it back.
     */
    private static final String EXTRA_ORDER_TYPE = "custom_order_type";

    /**
     * Filter values; getStatusString maps 0, 1 and 2 to "all", "new" and "closed".
     */
    public static final int TYPE_ALL = 0;
    public static final int TYPE_NEW = 1;
    public static final int TYPE_CLOSE = 2;
    /**
     * Stays TYPE_ALL when the fragment has no arguments.
     */
    private int mType=TYPE_ALL;

    private Unbinder mUnbinder;

    @BindView(R.id.order_rcy)
    RecyclerView mOrderRcyView;
    private JokerOrderAdapter mAdapter;
    /**
     * The same list instance goes to the adapter in initView, so it is cleared and refilled in
     * place; assigning a new list here would leave the adapter reading the old one.
     */
    private List<JokerOrder> mOrderList=new LinkedList<>();

    /**
     * The type goes into the arguments bundle rather than a field, because the system restores
     * arguments when it re-creates a fragment through its no-argument constructor.
     */
    public static UserOrderSubFragment newInstance(int type){
        UserOrderSubFragment fragment=new UserOrderSubFragment();
        Bundle args = new Bundle();
        args.putInt(EXTRA_ORDER_TYPE,type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected UserSubOrderPresenter createPresenter() {
        return new UserSubOrderPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Bundle.getInt returns 0, which is TYPE_ALL, if the key is absent.
            mType=args.getInt(EXTRA_ORDER_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout=inflater.inflate(R.layout.fragment_sub_order,container,false);
        // Binding has to come before initView, which uses mOrderRcyView; the Unbinder is kept for
        // onDestroyView.
        mUnbinder= ButterKnife.bind(this,layout);
        initView();
        return layout;
    }

    private void initView() {
        // The adapter reads the shared mOrderList and reports row actions (cancel, enter room,
        // comment, countdown end) back to this fragment through the listener.
        mAdapter=new JokerOrderAdapter(getContext(),mOrderList,false);
        mAdapter.setOrderTakeListener(this);
        mOrderRcyView.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false));
        // Adds a 10 dp gap between rows, converted to pixels for the decoration.
        mOrderRcyView.addItemDecoration(new VerticalItemDecoration(PixelUtil.dp2px(10.0F)));
        mOrderRcyView.setAdapter(mAdapter);
    }

    /**
     * At most one order-list callback is tracked; queryOrder cancels the previous one before
     * creating its replacement.
     */
    private AbstractHttpRxCallback mOrderListCallback;
    /**
     * The cursor of the last page that loaded, which every refresh requests again; it starts at 0
     * and is only updated on a parsed reply.
     */
    private long mCurrentCursor=0;
    /**
     * Cursor the server returned with the last page.
     */
    private long mNextCursor=0;
    private void queryOrder(long cursor){
        showLoading(true);
        if (mOrderListCallback!=null){
            mOrderListCallback.cancel();
        }
        mOrderListCallback=new AbstractHttpRxCallback() {
            @Override
            public void onSuccess(String result) {
                UserOrderSubFragment.this.showLoading(false);
                ResultJokerOrderList response= JsonUtils.jsonToBean(result,ResultJokerOrderList.class);
                // An unparseable reply leaves the list and both cursors as they were; loading was
                // already hidden above.
                if (response==null){
                    return;
                }
                // Replaces the list rather than appending to it, so reloading cursor 0 shows only
                // that page's orders.
                mOrderList.clear();
                // Commits the requested cursor only on success, so a failed request keeps
                // refreshes on the previous page.
                mCurrentCursor=cursor;
                mNextCursor=response.getCursor();

                mOrderList.addAll(response.getContent());
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                UserOrderSubFragment.this.showLoading(false);
                ToastUtil.show(errorMsg);
            }
        };
        mPresenter.getUserOrderList(mOrderListCallback,cursor,getStatusString());
    }

    /**
     * Converts mType to the status filter the order-list request expects.
     */
    private String getStatusString(){
        if(mType==TYPE_ALL){
            return "all";
        }else if(mType==TYPE_NEW){
            return "new";
        }else if(mType==TYPE_CLOSE){
            return "closed";
        }
        // Any other type value falls back to the unfiltered list.
        return "all";
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, staying on the same page because it reuses the current cursor.
        queryOrder(mCurrentCursor);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fragments switched with hide and show don't get onResume, so becoming visible again
        // triggers the same reload.
        if (!hidden){
            queryOrder(mCurrentCursor);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Recycles the rows, which stops their countdowns.
        mOrderRcyView.setAdapter(null);
        // Runs after the adapter is detached, because setAdapter needs the still-bound view;
        // unbind then nulls mOrderRcyView.
        mUnbinder.unbind();
    }

    @Override
    public void takeOrder(JokerOrder order, JokerOrderAdapter.OrderOptResultListener optResultListener) {

    }

    @Override
    public void cancelOrder(JokerOrder order, JokerOrderAdapter.OrderOptResultListener optResultListener) {
        // A null order is ignored, as in the other row actions.
        if(order==null){
            return;
        }

        // Orders not yet accepted are cancelled outright; accepted ones use a separate reason
        String reason= TextUtils.equals(order.getStatus(),"notAccepted")? CommonConstants.ORDER_CANCEL_TYPE_POSITIVE : CommonConstants.ORDER_CANCEL_TYPE_AFTER_ACCEPTANCE;
        // No reference to the dialog is kept; this fragment is passed for both provider roles, so
        // its callbacks such as onCanceled reload the current page.
        new CancelOrderDialog(getContext(),this, this,false,String.valueOf(order.getId()),reason,"用户主动取消",optResultListener);
    }

    @Override
    public void enterRoom(JokerOrder order) {
        if(order==null){
            return;
        }
        // The room id arrives as a string and is converted to int here before the sign and room
        // chain starts.
        requestUserSignAndChat(Integer.parseInt(order.getRoomId()),order.getId());
    }

    @Override
    public void commentOrder(JokerOrder order) {
        if(order==null){
            return;
        }
        new CommentOrderDialog(getContext(),this,this,String.valueOf(order.getId()),false);
    }

    @Override
    public void viewCommentOrder(JokerOrder order) {
        if(order==null){
            return;
        }
        // Opens a read-only view of the order's comment; its confirm callback does nothing.
        new ViewCommentOrderDialog(getContext(), new IConfirmDialogHostProvider() {
            @Override
            public void onConfirm() {
            }
        },order);
    }

    @Override
    public void orderCountDownFinish(JokerOrder order) {
        // Reloads the current page so the row whose countdown ended shows refreshed data.
        queryOrder(mCurrentCursor);
    }

    @Override
    public void hostShowLoading(boolean show) {
        showLoading(show);
    }

    @Override
    public void onPositive() {
    }

    @Override
    public void onPassive() {

    }

    @Override
    public void onCommentFinish() {
        queryOrder(mCurrentCursor);
    }

    @Override
    public void onCanceled() {
        queryOrder(mCurrentCursor);
    }

    /**
     * First step of entering a room: fetches a signature for the order. Only a non-empty "s" field
     * moves on to requestRoomInfo, and the loading indicator stays on across that hand-off.
     */
    private void requestUserSignAndChat(int roomId,long orderId){
        showLoading(true);
        mPresenter.getUserSign(new AbstractHttpRxCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    String sign=jsonObject.getString("s");
                    if(TextUtils.isEmpty(sign)){
                        UserOrderSubFragment.this.showLoading(false);
                        ToastUtil.show("进入房间失败，请重试");
                        return;
                    }
                    requestRoomInfo(sign,String.valueOf(orderId),roomId);
                }catch (Exception e){
                    UserOrderSubFragment.this.showLoading(false);
                    ToastUtil.show("进入房间失败，请重试");
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                UserOrderSubFragment.this.showLoading(false);
                ToastUtil.show(errorMsg);
            }
        },orderId);
    }

    private AbstractHttpRxCallback mRoomInfoRequest;
    /**
     * Second step: loads the room by roomId, then opens ChatActivity with the room info plus the
     * sign and order id from the first step. Any pending room request is cancelled first.
     */
    private void requestRoomInfo(String sign, String orderId, long roomId){
        if(mRoomInfoRequest!=null){
            mRoomInfoRequest.cancel();
        }
        mRoomInfoRequest=new AbstractHttpRxCallback() {
            @Override
            public void onSuccess(String result) {
                UserOrderSubFragment.this.showLoading(false);
                ResultRoomInfo response= JsonUtils.jsonToBean(result,ResultRoomInfo.class);
                // An unparseable room reply ends the chain with the same retry message as a
                // network error.
                if(response==null){
                    ToastUtil.show("进入房间失败，请重试");
                    return;
                }
                ChatActivity.jumpChatActivity(UserOrderSubFragment.this.getContext(),response,sign,orderId);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                UserOrderSubFragment.this.showLoading(false);
                ToastUtil.show("进入房间失败，请重试");
            }
        };
        mPresenter.getRoomInfo(mRoomInfoRequest,roomId);
    }
}
