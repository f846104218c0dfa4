/*
 * Shows one day of a schedule as 24 hourly rows of twelve five-minute slots. From it the user can
 * mark slots as break time, cancel breaks, open booked orders and toggle a status switch. Each
 * load goes through the presenter with a callback. On success the rows are rebuilt for the
 * requested day, marked occupied from the orders and disabled from the break list, and handed to
 * the adapter. Slot taps grow a range held in mStartSelectDate and mEndSelectDate, which
 * refreshSelectItemView clips at booked or break slots; confirming sends that range as one break
 * and reloads the day.
 */
package com.meltetec.kerme.module.mine.joker.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.meltetec.kerme.R;
import com.meltetec.kerme.common.util.DateUtils;
import com.meltetec.kerme.common.util.JsonUtils;
import com.meltetec.kerme.common.util.LogUtils;
import com.meltetec.kerme.common.util.style.toast.ToastUtil;
import com.meltetec.kerme.module.base.MVPBaseFragment;
import com.meltetec.kerme.module.common.dialog.DatePickerDialog;
import com.meltetec.kerme.module.common.dialog.DialogHostProvider;
import com.meltetec.kerme.module.main.model.JokerOrderTime;
import com.meltetec.kerme.module.mine.joker.adapter.JokerTimeTableAdapter;
import com.meltetec.kerme.module.mine.joker.dialog.TimeTableCancelRestDialog;
import com.meltetec.kerme.module.mine.joker.dialog.TimeTableOrderDialog;
import com.meltetec.kerme.module.mine.joker.dialog.TimeTableSetOrderStatusDialog;
import com.meltetec.kerme.module.mine.joker.model.TimeTableWrapper;
import com.meltetec.kerme.module.mine.joker.model.TimerItemWrapper;
import com.meltetec.kerme.module.mine.joker.presenter.JokerTimePresenter;
import com.meltetec.kerme.network.observer.AbstractHttpRxCallback;
import com.meltetec.kerme.request.bean.ResultTimeTable;
import com.meltetec.kerme.request.bean.TimeOrderBean;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Acts both as the adapter's slot click listener and as the click listener for the date, cancel
 * and confirm views, which onClick tells apart.
 */
public class JokerTimeFragment extends MVPBaseFragment<JokerTimeFragment, JokerTimePresenter>
        implements JokerTimeTableAdapter.OnItemClickListener , View.OnClickListener{

    private Unbinder unbinder;
    /**
     * Start time of the first selected slot; null when nothing is selected. Together with
     * mEndSelectDate it forms an inclusive range of slot start times, so the last selected slot
     * ends four minutes fifty-nine seconds after mEndSelectDate.
     */
    private Date mStartSelectDate;
    /**
     * Start time of the last selected slot; the first tap sets it to the same slot as
     * mStartSelectDate.
     */
    private Date mEndSelectDate;

    private JokerTimeTableAdapter mJokerTimeTableAdapter;
    /**
     * Day the table shows, as yyyy-MM-dd. It begins as today and is replaced only inside
     * getJokerSchedule's success callback.
     */
    private String mSelectDate = DateUtils.longToString(System.currentTimeMillis(), "yyyy-MM-dd");
    /**
     * Last schedule that loaded; showCancelRestDialog reads its break list to find which breaks
     * cover a tapped slot.
     */
    private ResultTimeTable mResultTimeTable;


    /**
     * One callback is kept per kind of request, so a new request of that kind cancels the one
     * still pending.
     */
    private AbstractHttpRxCallback mJokerScheduleRequest;
    private AbstractHttpRxCallback mSetJokerStatusRequest;
    private AbstractHttpRxCallback mSetBreakTimeRequest;


    @BindView(R.id.time_rcy)
    RecyclerView mTimeRcyView;
    @BindView(R.id.time_today_tv)
    TextView mTimeTodayTv;
    @BindView(R.id.time_swith)
    Switch mTimeSwitch;
    @BindView(R.id.time_select_cancel_tv)
    TextView mCancelSelectTv;
    @BindView(R.id.time_select_confirm_tv)
    TextView mConfirmSelectTv;
    @BindView(R.id.time_date_select_tv)
    TextView mDateSelectTv;
    /**
     * Exactly one of the two option layouts is visible at a time; setOptLayoutView switches
     * between them.
     */
    @BindView(R.id.time_normal_opt_layout)
    View mNormalOptLayout;
    @BindView(R.id.time_select_opt_layout)
    View mSelectOptLayout;



    @Override
    protected JokerTimePresenter createPresenter() {
        return new JokerTimePresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine_joker_time, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d("trace_life", "JokerTimeFragment onResume ");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.d("trace_life", "JokerTimeFragment onHiddenChanged " + hidden);
        // Showing the fragment again reloads the day already shown, not today.
        if (!hidden) {
            refreshView();
        }
    }

    private void refreshView() {
        getJokerSchedule(mSelectDate);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A pending schedule request ends with the view, since its callback writes into the bound
        // views that unbind clears; initView requests again when the view is created.
        if (mJokerScheduleRequest != null) {
            mJokerScheduleRequest.cancel();
        }
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * The adapter starts without data, and rows appear once the first schedule loads. That first
     * load asks for today rather than mSelectDate, so a recreated view returns to today once the
     * load succeeds.
     */
    private void initView() {
        mJokerTimeTableAdapter = new JokerTimeTableAdapter(getContext(), null);
        mTimeRcyView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mTimeRcyView.setAdapter(mJokerTimeTableAdapter);
        mJokerTimeTableAdapter.setOnItemClickListener(this);
        // By the time this listener runs the click has already flipped isChecked, so
        // setJokerStatus receives the state the user asked for. The switch is then flipped back,
        // and only requestSetJokerStatus's success callback sets the new state, so a declined or
        // failed change leaves the switch as it was.
        mTimeSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setJokerStatus(mTimeSwitch.isChecked()); //切换成功之后，切换即可
                mTimeSwitch.setChecked(!mTimeSwitch.isChecked()); //先还原，成功之后切换
            }
        });

        mDateSelectTv.setOnClickListener(this);
        mCancelSelectTv.setOnClickListener(this);
        mConfirmSelectTv.setOnClickListener(this);

        // Starts in normal mode with no selection.
        setOptLayoutView(false);
        getJokerSchedule(DateUtils.longToString(System.currentTimeMillis(), "yyyy-MM-dd"));

    }

    private void setDateSelectView(String selectDate) {
        mDateSelectTv.setText(selectDate);
    }

    private void setTimeView(ResultTimeTable resultTimeTable) {
        // A null result returns at once, so after an error the previous table and switch state
        // stay on screen.
        if (resultTimeTable == null) {
            return;
        }
        this.mResultTimeTable = resultTimeTable;
        //设置switch状态
        mTimeSwitch.setChecked(resultTimeTable.getJokerStatus() == 1);

        // Rows are rebuilt from scratch on every load, so selection marks from before the load are
        // gone.
        List<TimeTableWrapper> timeTables = createTimeTableItems(mSelectDate);
        modifyTimeTableItems(resultTimeTable, timeTables);
        mJokerTimeTableAdapter.setData(timeTables);


    }

    /**
     * Marks each five-minute slot by where its start time falls. If it lies inside an order's time
     * bucket, the slot becomes occupied and gets that order attached, with later orders replacing
     * earlier ones. If it lies inside a break, the slot becomes disabled. Breaks are checked after
     * orders, so a slot covered by both ends up disabled while keeping its attached order.
     * Example: a break from 10:00:00 to 10:30:00 disables slots 10:00 through 10:25 of row 10,
     * while the 10:30 slot stays idle.
     */
    private void modifyTimeTableItems(ResultTimeTable resultTimeTable, List<TimeTableWrapper> timeTables) {
        // When both lists are absent every slot stays idle.
        if(resultTimeTable.getBreakTimeList() == null && resultTimeTable.getOrders() == null){
            return ;
        }

        for(TimeTableWrapper timeTableWrapper : timeTables){
            List<TimerItemWrapper> timerItemWrapperList = timeTableWrapper.getTimeItems();
            Date from = DateUtils.stringToDate(timeTableWrapper.getTimeBucket().getFrom(), "yyyy-MM-dd HH:mm:ss");

            for(TimerItemWrapper timerItemWrapper : timerItemWrapperList){
                // One Date per row is reused: setting its minutes to index × 5 gives slot 3 the
                // time hh:15:00.
                from.setMinutes(timerItemWrapper.getIndex() * 5);

                //修改订单状态
                List<TimeOrderBean> timeOrderBeanList = resultTimeTable.getOrders();
                if(timeOrderBeanList != null){
                    for(TimeOrderBean timeOrderBean : timeOrderBeanList){
                        // Orders without a time bucket are skipped and never mark a slot.
                        if(timeOrderBean.getOrderTime() != null){
                            if(inBucket(from, timeOrderBean.getOrderTime())){
                                timerItemWrapper.setType(TimerItemWrapper.TYPE_OCCUPY);
                                timerItemWrapper.setTimeOrderBean(timeOrderBean);
                            }
                        }
                    }
                }


                if(resultTimeTable.getBreakTimeList() != null){
                    for(JokerOrderTime jokerOrderTime : resultTimeTable.getBreakTimeList()){
                        if(inBucket(from, jokerOrderTime)){
                            timerItemWrapper.setType(TimerItemWrapper.TYPE_DISABLE);
                        }
                    }
                }

            }
        }
    }

    /**
     * The start is inclusive and the end exclusive: a slot starting exactly at a bucket's "to"
     * time is outside it, so back-to-back orders keep their own slots.
     */
    private boolean inBucket(Date now, JokerOrderTime bucket){
        if(bucket == null){
            return false;
        }

        // Both ends of the bucket are parsed with the same pattern the rows are written in, so row
        // and bucket times compare on equal terms.
        Date from = DateUtils.stringToDate(bucket.getFrom(), "yyyy-MM-dd HH:mm:ss");
        Date to = DateUtils.stringToDate(bucket.getTo(), "yyyy-MM-dd HH:mm:ss");

        if(now.before(from)){
            return false;
        }

        return now.before(to);
    }

    /**
     * Builds 24 rows, one per hour of selectDate. Each row gets a bucket from hh:00:00 to the next
     * hour and twelve idle slots. An empty date falls back to today.
     */
    private List<TimeTableWrapper> createTimeTableItems(String selectDate) {

        List<TimeTableWrapper> result = new LinkedList<>();

        if (TextUtils.isEmpty(selectDate)) {
            selectDate = DateUtils.longToString(System.currentTimeMillis(), "yyyy-MM-dd");
        }
        Date date = DateUtils.stringToDate(selectDate, "yyyy-MM-dd");
        // A single Date is moved hour by hour; its minutes and seconds are zeroed once and left
        // alone inside the loop.
        date.setMinutes(0);
        date.setSeconds(0);
        for(int i = 0; i < 24; i ++){

            date.setHours(i);

            TimeTableWrapper timeTableWrapper = new TimeTableWrapper();

            JokerOrderTime orderTimeBucket = new JokerOrderTime();
            orderTimeBucket.setFrom(DateUtils.dateToString(date, "yyyy-MM-dd HH:mm:ss"));

            // For i = 23, setHours(24) rolls over to 00:00:00 of the next day, so the last row
            // ends at midnight of the following date.
            date.setHours(i + 1);
            orderTimeBucket.setTo(DateUtils.dateToString(date, "yyyy-MM-dd HH:mm:ss"));

            timeTableWrapper.setTimeBucket(orderTimeBucket);
            timeTableWrapper.setTimeItems( createTableItems(selectDate));

            // Only rows 0 and 12 get a title, the morning and afternoon headers.
            if(i == 0){
                timeTableWrapper.setTitle("上午");
            }else if(i == 12){
                timeTableWrapper.setTitle("下午");
            }

            result.add(timeTableWrapper);
        }

        return result;
    }


    /**
     * Twelve slots with indexes 0 to 11, each standing for minute index × 5 of its hour, all idle
     * at first.
     */
    private List<TimerItemWrapper> createTableItems(String selectDate){
        List<TimerItemWrapper> result = new LinkedList<>();
        for(int i = 0; i <= 11; i ++){
            TimerItemWrapper timerItemWrapper = new TimerItemWrapper(i , TimerItemWrapper.TYPE_IDEL);
            result.add(timerItemWrapper);
        }

        return result;
    }







    private void setOptLayoutView(boolean isSelectMode){
        mSelectOptLayout.setVisibility(isSelectMode ? View.VISIBLE : View.GONE);
        mNormalOptLayout.setVisibility(isSelectMode ? View.GONE : View.VISIBLE);
    }

    /**
     * Marks every free slot between mStartSelectDate and mEndSelectDate as selected. It walks from
     * the end that stayed fixed towards the end that just moved, and stops at the first occupied
     * or disabled slot, pulling the moved end back next to it. needReversal true means the start
     * moved, so the walk runs backwards from the last row; otherwise it runs forwards. Slots
     * already selected are marked again.
     */
    private void refreshSelectItemView(boolean needReversal) {
        if(mStartSelectDate == null || mEndSelectDate == null){
            return;
        }

        List<TimeTableWrapper> data = mJokerTimeTableAdapter.getDatas();
        if(data == null || data.isEmpty()){
            return;
        }

        // Example: 10:40 is selected and 10:20 is tapped, with 10:30 occupied. The backward walk
        // selects 10:40 and 10:35, meets 10:30 and sets the start to 10:35.
        if(needReversal){
            for(int index = data.size() - 1; index >= 0 ; index --){
                TimeTableWrapper timeTableWrapper = data.get(index);
                Date start = getTimeTableWrapperStartDate(timeTableWrapper);
                Date end = getTimeTableWrapperEndDate(timeTableWrapper);
                // A row is kept only when its hour overlaps the range; rows wholly before or after
                // it are skipped.
                if(start.after(mEndSelectDate) || end.before(mStartSelectDate)){
                    continue;
                }

                List<TimerItemWrapper> timerItemWrapperList = timeTableWrapper.getTimeItems();
                boolean isFindStart = false;

                for(int itemIndex = timerItemWrapperList.size() - 1; itemIndex >= 0 ; itemIndex --){

                    TimerItemWrapper timerItemWrapper = timerItemWrapperList.get(itemIndex);
                    // start serves as the slot clock for this row. When a blocked slot is found,
                    // the same object becomes mStartSelectDate, and it is not moved again because
                    // both loops end right after.
                    start.setMinutes(itemIndex * 5);
                    if(start.before(mStartSelectDate) || start.after(mEndSelectDate)){
                        continue;
                    }

                    if(timerItemWrapper.getType() == TimerItemWrapper.TYPE_DISABLE || timerItemWrapper.getType() == TimerItemWrapper.TYPE_OCCUPY){
                        isFindStart = true;
                        // A booked or break slot limits the selection; mStartSelectDate is moved
                        // to the slot after it.
                        start.setMinutes(start.getMinutes() + 5);
                        // A blocked slot at :55 gives setMinutes(60), which rolls over to hh+1:00,
                        // the first slot of the next row.
                        mStartSelectDate = start;
                        break;
                    }
                    timerItemWrapper.setType(TimerItemWrapper.TYPE_SELECTED);
                }

                if(isFindStart){
                    break;
                }

            }
        }else{
            // Example: 10:00 is selected and 10:20 is tapped, with 10:10 occupied. The forward
            // walk selects 10:00 and 10:05, meets 10:10 and sets the end to 10:05.
            for(int index = 0; index <= data.size() - 1 ; index ++){
                TimeTableWrapper timeTableWrapper = data.get(index);
                Date start = getTimeTableWrapperStartDate(timeTableWrapper);
                Date end = getTimeTableWrapperEndDate(timeTableWrapper);
                if(start.after(mEndSelectDate) || end.before(mStartSelectDate)){
                    continue;
                }

                List<TimerItemWrapper> timerItemWrapperList = timeTableWrapper.getTimeItems();

                boolean isFindEnd = false;

                for(int itemIndex = 0; itemIndex <= timerItemWrapperList.size() - 1 ; itemIndex ++){

                    TimerItemWrapper timerItemWrapper = timerItemWrapperList.get(itemIndex);
                    start.setMinutes(itemIndex * 5);
                    if(start.before(mStartSelectDate) || start.after(mEndSelectDate)){
                        continue;
                    }

                    if(timerItemWrapper.getType() == TimerItemWrapper.TYPE_DISABLE || timerItemWrapper.getType() == TimerItemWrapper.TYPE_OCCUPY){
                        isFindEnd = true;
                        // A booked or break slot limits the selection; mEndSelectDate is moved to
                        // the slot before it.
                        start.setMinutes(start.getMinutes() - 5);
                        // A blocked slot at :00 gives setMinutes(-5), which rolls back to :55 of
                        // the previous hour. If the very first slot in range is blocked, the end
                        // lands five minutes before the start and nothing is selected.
                        mEndSelectDate = start;
                        break;
                    }
                    timerItemWrapper.setType(TimerItemWrapper.TYPE_SELECTED);
                }

                if(isFindEnd){
                    break;
                }

            }
        }


        // One full redraw after all marks are made, since slots in several rows may have changed.
        mJokerTimeTableAdapter.notifyDataSetChanged();

    }



    /**
     * Each call parses a fresh Date, so callers may move it slot by slot; a row without a bucket
     * gives null.
     */
    private Date getTimeTableWrapperStartDate(TimeTableWrapper item){
        if(item.getTimeBucket() == null){
            return null;
        }
        JokerOrderTime jokerOrderTime = item.getTimeBucket();
        return DateUtils.stringToDate(jokerOrderTime.getFrom(), "yyyy-MM-dd HH:mm:ss");
    }

    private Date getTimeTableWrapperEndDate(TimeTableWrapper item){

        if(item.getTimeBucket() == null){
            return null;
        }

        JokerOrderTime jokerOrderTime = item.getTimeBucket();
        return DateUtils.stringToDate(jokerOrderTime.getTo(), "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Turns only selected slots back to idle and leaves occupied and disabled ones alone. The list
     * is changed in place and returned; null or empty input comes back unchanged.
     */
    private List<TimeTableWrapper> unSelectWrapper(List<TimeTableWrapper> data) {

        if(data == null || data.isEmpty()){
            return data;
        }
        for(TimeTableWrapper timeTableWrapper : data){
            List<TimerItemWrapper> timerItemWrapperList = timeTableWrapper.getTimeItems();
            if(timerItemWrapperList == null){
                continue;
            }
            for(TimerItemWrapper timerItemWrapper : timerItemWrapperList){
                if(timerItemWrapper.getType() == TimerItemWrapper.TYPE_SELECTED){
                    timerItemWrapper.setType(TimerItemWrapper.TYPE_IDEL);
                }
            }
        }
        return data;
    }



    /**
     * Loads the schedule for selectDate through the presenter and redraws on success; an empty
     * date sends nothing. The loading indicator stays until either callback runs.
     */
    private void getJokerSchedule(String selectDate) {
        if(TextUtils.isEmpty(selectDate)){
            return ;
        }

        // An earlier request still pending is cancelled, so an older response cannot arrive last
        // and update the view.
        if (mJokerScheduleRequest != null) {
            mJokerScheduleRequest.cancel();
        }
        showLoading(true);
        mJokerScheduleRequest = new AbstractHttpRxCallback() {
            @Override
            public void onSuccess(String data) {
                showLoading(false);
                ResultTimeTable resultTimeTable = JsonUtils.jsonToBean(data, ResultTimeTable.class);
                // mSelectDate changes only once the schedule arrives, so a failed date change keeps
                // the shown date.
                mSelectDate = selectDate;
                setDateSelectView(mSelectDate);
                setTimeView(resultTimeTable);
            }

            @Override
            public void onError(String code, String msg) {
                showLoading(false);
                ToastUtil.show(msg);

                // setTimeView ignores null, so after an error the last table and date stay shown
                // and mSelectDate keeps its old value.
                setTimeView(null);

            }
        };
        mPresenter.getJokerSchedule(mJokerScheduleRequest, selectDate);
    }

    /**
     * Asks for confirmation before the status changes. Only the positive button sends the request;
     * declining leaves the switch as the click listener restored it.
     */
    private void setJokerStatus(boolean isOpen) {

        new TimeTableSetOrderStatusDialog(getContext(), this, new TimeTableSetOrderStatusDialog.SetOrderStatusDialogProvider() {
            @Override
            public void hostShowLoading(boolean isShow) {
                JokerTimeFragment.this.showLoading(isShow);
            }

            @Override
            public void onPositive() {
                requestSetJokerStatus(isOpen);
            }

            @Override
            public void onPassive() {

            }
        }, isOpen);
    }

    private void requestSetJokerStatus(final boolean isOpen) {
        // A newer status request cancels one still pending. On error the switch keeps its restored
        // state; on success it is set to isOpen.
        if (mSetJokerStatusRequest != null) {
            mSetJokerStatusRequest.cancel();
        }
        showLoading(true);
        mSetJokerStatusRequest = new AbstractHttpRxCallback() {
            @Override
            public void onError(String code, String msg) {
                showLoading(false);
            }

            @Override
            public void onSuccess(String data) {
                showLoading(false);
                mTimeSwitch.setChecked(isOpen);
            }
        };

        mPresenter.setJokerStatus(this.mSetJokerStatusRequest, !isOpen);
    }



    @Override
    public void onItemClick(TimeTableWrapper item, TimerItemWrapper data) {
        // Routes a slot tap by its type. A booked slot with an order opens the order dialog, and a
        // break slot opens the cancel-rest dialog. Anything else, including an occupied slot with
        // no order, is added to the selection.
        if(data == null || item == null || item.getTimeBucket() == null){
            return ;
        }

        int type = data.getType();

        if(type == TimerItemWrapper.TYPE_OCCUPY && data.getTimeOrderBean() != null){

            // Only the order dialog is constructed here; no reference to it is kept.
            new TimeTableOrderDialog(getContext(), this, new DialogHostProvider() {
                @Override
                public void hostShowLoading(boolean isShow) {
                    JokerTimeFragment.this.showLoading(isShow);
                }
            }, data.getTimeOrderBean());

        }else if(type == TimerItemWrapper.TYPE_DISABLE) {
            showCancelRestDialog(item, data); //取消休息，结束休息
        }else{
            // The slot's start time is its row's hour plus index × 5 minutes, e.g. index 7 in the
            // 14:00 row gives 14:35:00.
            Date start = DateUtils.stringToDate(item.getTimeBucket().getFrom(), "yyyy-MM-dd HH:mm:ss");
            start.setMinutes(data.getIndex() * 5);

            // The first tap of a selection sets both ends to the same slot.
            if(mStartSelectDate == null){
                mStartSelectDate = start;
            }

            if(mEndSelectDate == null){
                mEndSelectDate = start;
            }

            boolean needReversal = false;
            // Example with 10:15–10:40 selected: tapping 09:50 moves the start and walks
            // backwards, tapping 11:00 moves the end and walks forwards, and tapping 10:30 changes
            // neither and re-marks the same range.
            if(start.before(mStartSelectDate)){
                mStartSelectDate = start;
                needReversal = true;
            }

            // needReversal stays true when the click is before the start, so clicks inside the
            // range or after the end walk forwards.
            if(start.after(mEndSelectDate)){
                mEndSelectDate = start;
            }

            // Any tap in this branch switches to selection mode, even when the walk ends up
            // selecting nothing.
            setOptLayoutView(true);
            refreshSelectItemView(needReversal);
        }
    }

    /**
     * Finds the breaks from the last loaded schedule that cover the tapped slot and offers them
     * for cancelling.
     */
    private void showCancelRestDialog(TimeTableWrapper wrapper, TimerItemWrapper item) {
        if(wrapper == null || wrapper.getTimeBucket() == null
                || TextUtils.isEmpty(wrapper.getTimeBucket().getFrom())
                || TextUtils.isEmpty(wrapper.getTimeBucket().getTo())
                || item  == null){
            ToastUtil.show("数据错误");
            return;
        }

        if(mResultTimeTable ==  null || mResultTimeTable.getBreakTimeList() == null || mResultTimeTable.getBreakTimeList().isEmpty()){
            ToastUtil.show("数据错误，请刷新重试");
            return;
        }

        // The slot spans its start to start plus 4:59, e.g. 10:25:00 to 10:29:59. A break counts
        // when it holds either edge, so one that begins or ends partway through the slot is still
        // found.
        Date start = DateUtils.stringToDate(wrapper.getTimeBucket().getFrom(), "yyyy-MM-dd HH:mm:ss");
        start.setMinutes(item.getIndex() * 5); //起始时间

        Date end = (Date) start.clone(); //克隆该日期
        end.setMinutes( start.getMinutes() + 4);
        end.setSeconds( 59);


        List<JokerOrderTime> accList = new LinkedList<>();
        for(JokerOrderTime jokerOrderTime : mResultTimeTable.getBreakTimeList()){
            if(jokerOrderTime == null){
                continue;
            }

            if(inBucket(start, jokerOrderTime) || inBucket(end, jokerOrderTime) ){
                accList.add(jokerOrderTime);
            }
        }


        if(accList.isEmpty()){
            ToastUtil.show("未获取到设置的休息时段");
            return ;
        }

        new TimeTableCancelRestDialog(getContext(), this, new TimeTableCancelRestDialog.CancelRestDialogProvider() {
            @Override
            public void onFinish() {
                // After the dialog finishes, the day shown is reloaded so the rows follow the
                // break list as it now stands.
                getJokerSchedule(mSelectDate);
            }

            @Override
            public void hostShowLoading(boolean isShow) {

                JokerTimeFragment.this.showLoading(isShow);
            }
        },  accList);

    }

    /**
     * Clears the range and the selection marks and returns to normal mode; no request is sent.
     */
    private void cancelSelect() {
        mStartSelectDate = null;
        mEndSelectDate = null;
        unSelectWrapper( mJokerTimeTableAdapter.getDatas());
        mJokerTimeTableAdapter.notifyDataSetChanged();
        setOptLayoutView(false);

    }

    /**
     * Performs the same reset as cancelSelect, then reloads the day shown so the rows include the
     * break just saved.
     */
    private void onConfirmSelectSuccess(){
        mStartSelectDate = null;
        mEndSelectDate = null;
        unSelectWrapper( mJokerTimeTableAdapter.getDatas());
        mJokerTimeTableAdapter.notifyDataSetChanged();
        setOptLayoutView(false);
        getJokerSchedule(mSelectDate);
    }

    /**
     * Sends the selected range as one break, from the start slot's first second to the end slot's
     * last. Example: a selection of 10:15 to 10:40 is sent as 10:15:00 to 10:44:59. Because
     * inBucket excludes the end, the 10:40 slot is covered after reload and the 10:45 slot is not.
     */
    private void confirmSelect() {
        if (mStartSelectDate == null) {
            ToastUtil.show("请正确选择时间");
            return;
        }

        Date startDate = (Date) mStartSelectDate.clone();


        String startTime = DateUtils.dateToString(startDate, "yyyy-MM-dd HH:mm:ss");
        // Without an end slot, the break covers just the start slot, from its start to start plus
        // 4:59.
        startDate.setMinutes(startDate.getMinutes() + 4);
        startDate.setSeconds(59);
        String endTime = DateUtils.dateToString(startDate, "yyyy-MM-dd HH:mm:ss");

        if (mEndSelectDate != null) {
            Date endDate = (Date) mEndSelectDate.clone();
            endDate.setMinutes(endDate.getMinutes() + 4);
            endDate.setSeconds(59);
            endTime = DateUtils.dateToString(endDate, "yyyy-MM-dd HH:mm:ss");
        }

        if(TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)){
            ToastUtil.show("请正确选择时间");
            return ;
        }

        if (mSetBreakTimeRequest != null) {
            mSetBreakTimeRequest.cancel();
        }


        showLoading(true);
        mSetBreakTimeRequest = new AbstractHttpRxCallback() {
            @Override
            public void onError(String code, String msg) {
                // On error the selection and the mode stay as they are, so confirming again
                // retries the same range.
                showLoading(false);
                ToastUtil.show(msg);
            }

            @Override
            public void onSuccess(String data) {
                showLoading(false);
                onConfirmSelectSuccess();
            }
        };


        JokerOrderTime jokerOrderTime = new JokerOrderTime();
        jokerOrderTime.setFrom(startTime);
        jokerOrderTime.setTo(endTime);
        List<JokerOrderTime> list = new LinkedList<>();
        list.add(jokerOrderTime);

        mPresenter.setJokerBreakTime(this.mSetBreakTimeRequest, list);

    }

    /**
     * Opens the date picker at the day shown, or at today when none is set. The month passed is
     * Calendar's zero-based value.
     */
    private void pickDate() {

        Calendar calendar = Calendar.getInstance();
        if(!TextUtils.isEmpty(mSelectDate)){
            Date myDate = DateUtils.stringToDate(mSelectDate, "yyyy-MM-dd");
            calendar.setTime(myDate);
        }
        new DatePickerDialog(getContext(), new DatePickerDialog.DatePickerResultListener() {
            @Override
            public void onDatePicker(Calendar calendar) {
                //选择后的时间
                String selectTime = DateUtils.dateToString(calendar.getTime(), "yyyy-MM-dd");
                // Picking the day already shown simply reloads it.
                getJokerSchedule(selectTime);
            }

            @Override
            public void onPassive() {

            }

            @Override
            public void onPositive() {

            }
        }, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onClick(View view) {
        // Views are told apart by identity; the switch and the slots have their own listeners and
        // never reach this method.
        if(view == mConfirmSelectTv){
            confirmSelect();
        }else if(view == mCancelSelectTv){
            cancelSelect();
        }else if(view == mDateSelectTv){
            pickDate();
        }
    }

}
