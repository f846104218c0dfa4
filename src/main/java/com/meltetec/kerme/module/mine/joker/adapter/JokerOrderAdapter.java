/*
 * Shows a list of orders as RecyclerView rows, choosing the row's layout and holder from each
 * order's status string. getItemViewType maps the status to a type constant, onCreateViewHolder
 * inflates the matching layout and holder, and onBindViewHolder calls that holder's bindData. Each
 * bindData first runs OrderViewHolder.bindData, which fills the shared avatar, topic, time-range
 * and pay-time views, and then fills the views of its own status. Taps are passed to the one
 * OrderTakeListener set through setOrderTakeListener. Not-accepted rows run a countdown timer kept
 * per holder, which a rebind, a recycle, or a successful take or cancel stops.
 */
package com.meltetec.kerme.module.mine.joker.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.hr.xz.hratingbar.HrRatingBar;
import com.meltetec.kerme.R;
import com.meltetec.kerme.common.util.DoubleClickUtils;
import com.meltetec.kerme.common.util.ImageLoaderUtils;
import com.meltetec.kerme.module.main.JokerUtil;
import com.meltetec.kerme.module.main.model.JokerOrderTime;
import com.meltetec.kerme.request.bean.JokerOrder;
import com.meltetec.kerme.request.bean.TopicBean;
import com.meltetec.kerme.request.bean.UserBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class JokerOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    //0 notAccepted 1 accepted 2 canceled 3 exceptionTerminated 4 notComment 5 commented 6 done
    private static final int ITEM_TYPE_NOT_ACCEPTED = 0;
    private static final int ITEM_TYPE_ACCEPTED = 1;
    private static final int ITEM_TYPE_CANCEL = 2;
    private static final int ITEM_TYPE_EXCEPTION_TERMINATED = 3;
    private static final int ITEM_TYPE_NOT_COMMENT = 4;
    private static final int ITEM_TYPE_COMMENTED = 5;
    private static final int ITEM_TYPE_DONE = 6;

    private Context mContext;
    /**
     * Held by reference as the caller gives it, not copied; a null list shows no rows, because
     * getItemCount returns 0 for it.
     */
    private List<JokerOrder> mDatas;
    //控制接单和取消按钮是否显示
    private boolean mIsJoker = true;
    /**
     * May stay null; every click handler and the countdown's onFinish check it and then do
     * nothing.
     */
    private OrderTakeListener mOrderTakeListener;

    public JokerOrderAdapter(Context context, List<JokerOrder> datas, boolean isJoker) {
        mContext = context;
        mIsJoker = isJoker;
        // The list goes through setDatas, so the constructor and later updates store it the same
        // way.
        setDatas(datas);
    }

    /**
     * Replaces the whole list and redraws every row; there are no per-item change notifications,
     * so any edit to the list needs another call here.
     */
    public void setDatas(List<JokerOrder> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Canceled and exception rows share the default layout. Done and not-comment rows share
        // the not-comment layout, and DoneViewHolder hides the comment button in it.
        switch (viewType) {
            case ITEM_TYPE_ACCEPTED: {
                View acceptedView = LayoutInflater.from(mContext).inflate(R.layout.adapter_item_joker_accepted, parent, false);
                return new AcceptedViewHolder(acceptedView);
            }
            case ITEM_TYPE_CANCEL: {
                View canceledView = LayoutInflater.from(mContext).inflate(R.layout.adapter_item_joker_default, parent, false);
                return new CanceledViewHolder(canceledView);
            }
            case ITEM_TYPE_EXCEPTION_TERMINATED: {
                View exceptionView = LayoutInflater.from(mContext).inflate(R.layout.adapter_item_joker_default, parent, false);
                return new ExceptionViewHolder(exceptionView);
            }
            case ITEM_TYPE_COMMENTED: {
                View itemView = LayoutInflater.from(mContext).inflate(R.layout.adapter_item_joker_commented, parent, false);
                return new CommentedViewHolder(itemView);
            }
            case ITEM_TYPE_DONE: {
                View itemView = LayoutInflater.from(mContext).inflate(R.layout.adapter_item_joker_not_comment, parent, false);
                return new DoneViewHolder(itemView);
            }
            case ITEM_TYPE_NOT_ACCEPTED: {
                View notAcceptView = LayoutInflater.from(mContext).inflate(R.layout.adapter_item_joker_take, parent, false);
                return new NotAcceptViewHolder(notAcceptView);
            }
            case ITEM_TYPE_NOT_COMMENT: {
                View itemView = LayoutInflater.from(mContext).inflate(R.layout.adapter_item_joker_not_comment, parent, false);
                return new NotCommentViewHolder(itemView);
            }
            default: {
                View defaultItemView = LayoutInflater.from(mContext).inflate(R.layout.adapter_item_joker_default, parent, false);
                return new OrderViewHolder(defaultItemView);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        JokerOrder order = mDatas.get(position);
        // No holder class here extends another holder subclass, so the order of these checks does
        // not change which bindData runs.
        if (holder instanceof NotAcceptViewHolder) {
            ((NotAcceptViewHolder) holder).bindData(order);
        } else if (holder instanceof AcceptedViewHolder) {
            ((AcceptedViewHolder) holder).bindData(order);
        } else if (holder instanceof NotCommentViewHolder) {
            ((NotCommentViewHolder) holder).bindData(order);
        } else if (holder instanceof CommentedViewHolder) {
            ((CommentedViewHolder) holder).bindData(order);
        } else if (holder instanceof CanceledViewHolder) {
            ((CanceledViewHolder) holder).bindData(order);
        } else if (holder instanceof ExceptionViewHolder) {
            ((ExceptionViewHolder) holder).bindData(order);
        } else if (holder instanceof DoneViewHolder) {
            ((DoneViewHolder) holder).bindData(order);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is bound and mDatas.get is never called on it.
        return mDatas != null ? mDatas.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        JokerOrder order = mDatas.get(position);
        String status = order.getStatus();
        // Java's switch on a String calls hashCode, so an order whose status is null throws
        // NullPointerException here.
        int type = 0;
        switch (status) {
            case "notAccepted":
                type = ITEM_TYPE_NOT_ACCEPTED;
                break;
            // "accepted" and "inProgress" share one row type, so both show the enter-room and
            // cancel buttons.
            case "accepted":
            case "inProgress":
                type = ITEM_TYPE_ACCEPTED;
                break;
            case "canceled":
                type = ITEM_TYPE_CANCEL;
                break;
            case "exceptionTerminated":
                type = ITEM_TYPE_EXCEPTION_TERMINATED;
                break;
            case "commented":
                type = ITEM_TYPE_COMMENTED;
                break;
            case "done":
                type = ITEM_TYPE_DONE;
                break;
            // Any status not listed above, for example "foo", also gets the not-comment row with
            // its comment button.
            case "notComment":
            default:
                type = ITEM_TYPE_NOT_COMMENT;
                break;
        }
        return type;
    }

    /**
     * The listener is read when a tap happens, not when a row is bound, so setting it after
     * binding still takes effect for rows already on screen.
     */
    public void setOrderTakeListener(OrderTakeListener orderTakeListener) {
        mOrderTakeListener = orderTakeListener;
    }

    /**
     * A recycled row stops its countdown; the row bound again starts the countdown of the order it
     * then shows.
     */
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // The field is not cleared here; the next bindData on this holder cancels the timer again
        // and replaces it.
        if (holder instanceof NotAcceptViewHolder && ((NotAcceptViewHolder) holder).mRemainTimeCountDownTimer != null) {
            ((NotAcceptViewHolder) holder).mRemainTimeCountDownTimer.cancel();
        }
    }

    /**
     * Base row for every status. Its views are package-visible so subclasses can fill
     * mOrderStatusHintTv, which this class never touches. RecyclerView reuses a holder only for
     * its own view type, so a hint text that one type sets never appears on a row of another type.
     */
    class OrderViewHolder extends RecyclerView.ViewHolder {
        CircleImageView mBuyerAvaterIv;
        TextView mOrderTopicTv;
        TextView mOrderListTimeTv;
        TextView mPlaceOrderTimeTv;
        TextView mOrderStatusHintTv;

        public OrderViewHolder(@NonNull View itemView) {
            super(itemView);
            mBuyerAvaterIv = itemView.findViewById(R.id.buyer_avater_iv);
            mOrderTopicTv = itemView.findViewById(R.id.order_topic_tv);
            mOrderListTimeTv = itemView.findViewById(R.id.order_list_time_tv);
            mPlaceOrderTimeTv = itemView.findViewById(R.id.order_place_time_tv);
            mOrderStatusHintTv = itemView.findViewById(R.id.order_status_hint_tv);
        }

        /**
         * A field whose data is missing is cleared, so a recycled row keeps nothing of an earlier
         * order's avatar, topics or time range.
         */
        public void bindData(JokerOrder order) {
            UserBean user = order.getUser();
            if (user != null && user.getAvatar() != null && !TextUtils.isEmpty(user.getAvatar().getUrl())) {
                ImageLoaderUtils.loadImage(mContext, user.getAvatar().getUrl(), mBuyerAvaterIv);
            } else {
                // Glide's clear also cancels a load still running for this view, so a late image
                // for an earlier order cannot land in the row.
                Glide.with(mContext).clear(mBuyerAvaterIv);
            }
            List<TopicBean> topicList = order.getTopicList();
            if (topicList != null && !topicList.isEmpty()) {
                // Names are joined with one space and the space is added only after the first
                // name, so the text has no leading space; null topics and empty names are skipped.
                // For example, topics named A, null, "" and B give "A B".
                StringBuilder topicBuilder = new StringBuilder();
                for (TopicBean topicBean : topicList) {
                    if (topicBean != null && !TextUtils.isEmpty(topicBean.getName())) {
                        if (!TextUtils.isEmpty(topicBuilder)) {
                            topicBuilder.append(" ");
                        }
                        topicBuilder.append(topicBean.getName());
                    }
                }
                mOrderTopicTv.setText(topicBuilder);
            } else {
                mOrderTopicTv.setText("");
            }
            List<JokerOrderTime> orderTimeList = order.getOrderTimeList();
            if (orderTimeList != null && !orderTimeList.isEmpty()) {
                // The range runs from the first entry's from to the last entry's to, each passed
                // through JokerUtil.getFormatOrderTime. A single entry gives its own from and to.
                JokerOrderTime orderStartTime = orderTimeList.get(0);
                String startTime = orderStartTime.getFrom();
                JokerOrderTime orderEndTime = orderTimeList.get(orderTimeList.size() - 1);
                String endTime = orderEndTime.getTo();
                String timeText = JokerUtil.getFormatOrderTime(startTime) + " - " + JokerUtil.getFormatOrderTime(endTime);
                mOrderListTimeTv.setText(timeText);
            } else {
                mOrderListTimeTv.setText("");
            }
            // The pay time is always set, with its value appended as it is, so this line needs no
            // clearing.
            mPlaceOrderTimeTv.setText("下单时间:" + order.getPayTime());
        }
    }

    /**
     * Row for an order not yet taken: price, take countdown, a take button shown only when
     * mIsJoker is true, and a delete button that asks the listener to cancel the order.
     */
    class NotAcceptViewHolder extends OrderViewHolder {
        private TextView mPriceTv;
        private TextView mOrderRemainTv;
        private View mTakeOrderBtn;
        private View mOrderDeleteBtn;
        /**
         * At most one running timer per holder. onViewRecycled and the click handlers read it, and
         * bindData replaces it.
         */
        private RemainTimeCountDownTimer mRemainTimeCountDownTimer;

        public NotAcceptViewHolder(@NonNull View itemView) {
            super(itemView);
            mTakeOrderBtn = itemView.findViewById(R.id.order_take_btn);
            mPriceTv = itemView.findViewById(R.id.order_money_tv);
            mOrderRemainTv = itemView.findViewById(R.id.take_order_remain_tv);
            mOrderDeleteBtn = itemView.findViewById(R.id.order_delete_iv);
        }

        @Override
        public void bindData(JokerOrder order) {
            super.bindData(order);
            mPriceTv.setText(order.getPrice() + " 接单");
            // Without this cancel, the earlier timer would keep writing the earlier order's time
            // into this row and later report that order's finish.
            if (mRemainTimeCountDownTimer != null) {
                mRemainTimeCountDownTimer.cancel();
                mRemainTimeCountDownTimer = null;
            }
            // The countdown is in seconds as read from the server, less the time since it was read,
            // so a row bound again goes on with it. For example, 125 read 5 s ago gives a 120000 ms
            // timer that ticks every second. At zero or below no timer starts, and the remain text
            // shows the layout's bare label.
            long millisecond = order.getCountDownTime() * 1000 - (SystemClock.elapsedRealtime() - order.getReadTime());
            // The test is on the raw server value, not on millisecond. A 5 s countdown read 10 s
            // ago gives -5000 ms, and CountDownTimer.start calls onFinish at once when the time is
            // not positive.
            if (order.getCountDownTime() > 0) {
                mRemainTimeCountDownTimer = new RemainTimeCountDownTimer(order, millisecond, 1000);
                mRemainTimeCountDownTimer.start();
            } else {
                mOrderRemainTv.setText("接单倒计时：");
            }
            // Only the take button depends on mIsJoker; the delete button keeps the visibility
            // from the layout.
            mTakeOrderBtn.setVisibility(mIsJoker ? View.VISIBLE : View.GONE);
            mTakeOrderBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap that DoubleClickUtils.isDoubleClick reports is dropped, so a quick
                    // second tap does not send a second request. The other buttons use the same
                    // guard.
                    if (DoubleClickUtils.isDoubleClick()) {
                        return;
                    }
                    if (mOrderTakeListener != null) {
                        // The timer is taken at the tap, so a result that comes after the row was
                        // bound again stops this order's timer, not the one the row shows then.
                        final RemainTimeCountDownTimer remainTimeCountDownTimer = mRemainTimeCountDownTimer;
                        OrderOptResultListener resultListener = new OrderOptResultListener() {

                            @Override
                            public void onTakeOrder(JokerOrder order, boolean success) {
                                // Only a success stops the countdown; a failed take leaves it
                                // running, so the row keeps counting and can still report the
                                // finish.
                                if (success) {
                                    if (remainTimeCountDownTimer != null) {
                                        remainTimeCountDownTimer.cancel();
                                    }
                                }
                            }

                            @Override
                            public void onCancelOrder(JokerOrder order, boolean success) {

                            }
                        };
                        mOrderTakeListener.takeOrder(order, resultListener);
                    }
                }
            });
            // The delete button cancels the order through the listener, and its result listener
            // stops the countdown only when onCancelOrder reports success.
            mOrderDeleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DoubleClickUtils.isDoubleClick()) {
                        return;
                    }
                    if (mOrderTakeListener != null) {
                        // Taken at the tap for the same reason as in the take handler above.
                        final RemainTimeCountDownTimer remainTimeCountDownTimer = mRemainTimeCountDownTimer;
                        OrderOptResultListener resultListener = new OrderOptResultListener() {
                            @Override
                            public void onTakeOrder(JokerOrder order, boolean success) {

                            }

                            @Override
                            public void onCancelOrder(JokerOrder order, boolean success) {
                                if (success) {
                                    if (remainTimeCountDownTimer != null) {
                                        remainTimeCountDownTimer.cancel();
                                    }
                                }
                            }
                        };
                        mOrderTakeListener.cancelOrder(order, resultListener);
                    }
                }
            });
        }

        /**
         * Inner class of the holder, so it writes the holder's remain text and reaches the
         * adapter's listener. It keeps the order it was made for, not the order the row shows
         * later.
         */
        class RemainTimeCountDownTimer extends CountDownTimer {
            private JokerOrder mJokerOrder;

            /**
             * @param millisInFuture    表示以毫秒为单位 倒计时的总数
             * @param countDownInterval 表示 间隔 多少毫秒 调用一次 onTick 方法
             */
            public RemainTimeCountDownTimer(JokerOrder order, long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
                mJokerOrder = order;
            }


            @Override
            public void onTick(long millisUntilFinished) {
                // Milliseconds are cut down to whole seconds, so 125999 ms gives 125 s and shows
                // "2:05".
                String countDownText = getRemainTimeFormatText(millisUntilFinished / 1000);
                mOrderRemainTv.setText("接单倒计时：" + countDownText);
            }


            @Override
            public void onFinish() {
                // onFinish fires only while the row still holds this order: a rebind, a recycle or
                // a successful take or cancel stops the timer.
                if (mOrderTakeListener != null) {
                    // Passes the order stored when the timer was made, so the host learns which
                    // order ran out even if the row now shows another one.
                    mOrderTakeListener.orderCountDownFinish(mJokerOrder);
                }
            }

            private String getRemainTimeFormatText(long countDownTime) {
                // Only the seconds are padded to two digits; minutes never wrap into hours, so
                // 3725 s gives "62:05" and 9 s gives "0:09".
                int minute = (int) (countDownTime / 60);
                int second = (int) (countDownTime % 60);
                return minute + ":" + (second >= 10 ? second : ("0" + second));
            }
        }
    }

    /**
     * Row for accepted and in-progress orders. It has an enter-room button and a delete button
     * that cancels the order, shown only when mIsJoker is true.
     */
    class AcceptedViewHolder extends OrderViewHolder {
        private View mEnterRoomBtn;
        private TextView mTakeOrderTimeTv;
        private View mOrderDeleteBtn;

        public AcceptedViewHolder(@NonNull View itemView) {
            super(itemView);
            mEnterRoomBtn = itemView.findViewById(R.id.enter_room_btn);
            mTakeOrderTimeTv = itemView.findViewById(R.id.take_order_time_tv);
            mOrderDeleteBtn = itemView.findViewById(R.id.order_delete_iv);
        }

        @Override
        public void bindData(JokerOrder order) {
            super.bindData(order);
            // The handler keeps the order passed to this bindData. Each rebind sets a new handler,
            // so a tap reports the order the row shows now.
            mEnterRoomBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DoubleClickUtils.isDoubleClick()) {
                        return;
                    }
                    if (mOrderTakeListener != null) {
                        mOrderTakeListener.enterRoom(order);
                    }
                }
            });
            String takeTimeText = "接单时间:" + order.getAcceptTime();
            mTakeOrderTimeTv.setText(takeTimeText);

            mOrderDeleteBtn.setVisibility(mIsJoker ? View.VISIBLE : View.GONE);
            mOrderDeleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DoubleClickUtils.isDoubleClick()) {
                        return;
                    }
                    if (mOrderTakeListener != null) {
                        // This row has no countdown to stop, so null goes in place of a result
                        // listener; an implementation of cancelOrder receives null from this row.
                        mOrderTakeListener.cancelOrder(order, null);
                    }
                }
            });
        }
    }

    /**
     * Row for an order waiting for a comment, and for any status getItemViewType does not list. It
     * shows the raw end time and a comment button.
     */
    class NotCommentViewHolder extends OrderViewHolder {
        private View mCommentBtn;

        public NotCommentViewHolder(@NonNull View itemView) {
            super(itemView);
            mCommentBtn = itemView.findViewById(R.id.comment_btn);
        }

        @Override
        public void bindData(JokerOrder order) {
            super.bindData(order);
            // Cleared first, so a reused row whose order has no end time shows an empty hint
            // rather than the earlier order's time. The end time is the last entry's to, shown as
            // it is, not formatted like the time range.
            mOrderStatusHintTv.setText("");
            List<JokerOrderTime> orderTimeList = order.getOrderTimeList();
            if (orderTimeList != null && !orderTimeList.isEmpty()) {
                JokerOrderTime orderEndTime = orderTimeList.get(orderTimeList.size() - 1);
                String endTime = orderEndTime.getTo();
                if (!TextUtils.isEmpty(endTime)) {
                    mOrderStatusHintTv.setText("结束时间:" + endTime);
                }
            }
            mCommentBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DoubleClickUtils.isDoubleClick()) {
                        return;
                    }
                    if (mOrderTakeListener != null) {
                        mOrderTakeListener.commentOrder(order);
                    }
                }
            });
        }
    }

    /**
     * Uses the not-comment layout with its comment button hidden once in the constructor. A holder
     * is only reused for its own type, so the button stays hidden on every bind.
     */
    class DoneViewHolder extends OrderViewHolder {
        private View mCommentBtn;

        public DoneViewHolder(@NonNull View itemView) {
            super(itemView);
            mCommentBtn = itemView.findViewById(R.id.comment_btn);
            mCommentBtn.setVisibility(View.GONE);
        }

        @Override
        public void bindData(JokerOrder order) {
            super.bindData(order);
            // Same end-time hint as the not-comment row: cleared, then set from the last entry's
            // to when that is not empty.
            mOrderStatusHintTv.setText("");
            List<JokerOrderTime> orderTimeList = order.getOrderTimeList();
            if (orderTimeList != null && !orderTimeList.isEmpty()) {
                JokerOrderTime orderEndTime = orderTimeList.get(orderTimeList.size() - 1);
                String endTime = orderEndTime.getTo();
                if (!TextUtils.isEmpty(endTime)) {
                    mOrderStatusHintTv.setText("结束时间:" + endTime);
                }
            }
        }
    }

    class CommentedViewHolder extends OrderViewHolder {
        private HrRatingBar mCommentRating;
        private View mCommnetPartLayout;

        public CommentedViewHolder(@NonNull View itemView) {
            super(itemView);
            mCommentRating = itemView.findViewById(R.id.comment_raingBar);
            mCommnetPartLayout = itemView.findViewById(R.id.comment_part_layout);
        }

        @Override
        public void bindData(JokerOrder order) {
            super.bindData(order);
            // Same end-time hint as the not-comment row, cleared first so a reused row keeps no
            // old time.
            mOrderStatusHintTv.setText("");
            List<JokerOrderTime> orderTimeList = order.getOrderTimeList();
            if (orderTimeList != null && !orderTimeList.isEmpty()) {
                JokerOrderTime orderEndTime = orderTimeList.get(orderTimeList.size() - 1);
                String endTime = orderEndTime.getTo();
                if (!TextUtils.isEmpty(endTime)) {
                    mOrderStatusHintTv.setText("结束时间:" + endTime);
                }
            }
            // The order's rank sets the number of selected stars; a tap on the comment area opens
            // the comment through viewCommentOrder.
            mCommentRating.setStarSelectedNum(order.getRank());
            mCommnetPartLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DoubleClickUtils.isDoubleClick()) {
                        return;
                    }
                    if (mOrderTakeListener != null) {
                        mOrderTakeListener.viewCommentOrder(order);
                    }
                }
            });
        }
    }

    class CanceledViewHolder extends OrderViewHolder {
        public CanceledViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(JokerOrder order) {
            super.bindData(order);
            // The canceled time is appended to the prefix as it is, with no formatting.
            mOrderStatusHintTv.setText("取消时间:" + order.getCanceledTime());
        }
    }

    class ExceptionViewHolder extends OrderViewHolder {
        public ExceptionViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(JokerOrder order) {
            super.bindData(order);
            // The exception-termination time is appended to the prefix as it is, with no
            // formatting.
            mOrderStatusHintTv.setText("异常终止时间:" + order.getExceptionTerminatedTime());
        }
    }

    /**
     * Implemented by the host screen. Not-accepted rows pass an OrderOptResultListener to
     * takeOrder and cancelOrder, and their countdown stops only if the implementation calls back
     * with success true. Accepted rows pass null to cancelOrder.
     */
    public interface OrderTakeListener {
        void takeOrder(JokerOrder jokerOrder, OrderOptResultListener optResultListener);

        void cancelOrder(JokerOrder jokerOrder, OrderOptResultListener optResultListener);

        void commentOrder(JokerOrder jokerOrder);

        void enterRoom(JokerOrder order);

        void viewCommentOrder(JokerOrder order);

        void orderCountDownFinish(JokerOrder order);
    }

    /**
     * Reports the result of a take or cancel request back to the row. The listeners made in this
     * adapter act only on success, and each one ignores the callback for the other operation.
     */
    public interface OrderOptResultListener {
        void onTakeOrder(JokerOrder order, boolean success);

        void onCancelOrder(JokerOrder order, boolean success);
    }
}
