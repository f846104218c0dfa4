/*
 * Shows the list of apprentices the server returns for a chosen date range, inside one tab of
 * JokerMineFragment, and fetches it again whenever the range changes or the tab is shown again.
 * Three header labels pick the range: this week, today, or a range from a date picker. Each path
 * sets mStartLocalDate and mEndLocalDate, redraws the range label, highlights the chosen label,
 * zeroes the cursor and calls requestInvitationList. That method sends the range and cursor
 * through the presenter and fills the adapter from the JSON reply. initView must run before the
 * first request because it sets the default week range the request needs.
 */
package com.meltetec.kerme.module.mine.joker.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.meltetec.kerme.R;
import com.meltetec.kerme.common.util.JsonUtils;
import com.meltetec.kerme.common.util.LogUtils;
import com.meltetec.kerme.common.util.PixelUtil;
import com.meltetec.kerme.common.util.style.toast.ToastUtil;
import com.meltetec.kerme.module.base.MVPBaseFragment;
import com.meltetec.kerme.module.main.JokerUtil;
import com.meltetec.kerme.module.mine.joker.adapter.JokerInvitationAdapter;
import com.meltetec.kerme.module.mine.joker.presenter.JokerInvitationPresenter;
import com.meltetec.kerme.module.mine.user.dialog.CommonDatePickerDialog;
import com.meltetec.kerme.network.observer.AbstractHttpRxCallback;
import com.meltetec.kerme.request.bean.ResultApprentices;
import com.meltetec.kerme.uitemplate.itemdecoration.VerticalItemDecoration;

import java.util.List;

import org.joda.time.LocalDate;

public class JokerInvitationFragment extends MVPBaseFragment<JokerInvitationFragment, JokerInvitationPresenter> implements View.OnClickListener {
    @BindView(R.id.time_this_week_tv)
    TextView mThisWeekTv;
    @BindView(R.id.time_date_select_tv)
    TextView mDateSelectTv;
    @BindView(R.id.time_today_tv)
    TextView mTodayTv;
    @BindView(R.id.invitation_detail_rcy)
    RecyclerView mInvitationRcyView;

    private JokerInvitationAdapter mAdapter;
    /**
     * Bounds of the range shown in the label and sent with each request; while either is null,
     * requestInvitationList sends nothing.
     */
    private LocalDate mStartLocalDate;
    private LocalDate mEndLocalDate;

    private Unbinder mUnbinder;

    /**
     * Paging cursor sent with each request; reset to 0 whenever the date range changes, the view is
     * created or the tab shows again, and replaced by the server's cursor after a successful
     * response.
     */
    private int mCursor = 0;

    @Override
    protected JokerInvitationPresenter createPresenter() {
        return new JokerInvitationPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine_joker_invitation, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        initView();
        // Runs after initView, so the default week range is already set when the first request is
        // built.
        refreshView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d("ygong_life", "JokerInvitationFragment onResume ");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.d("ygong_life", "JokerInvitationFragment onHiddenChanged " + hidden);
        // JokerMineFragment switches tabs with hide and show, so this fires each time the tab
        // comes back and reloads from the first page.
        if (!hidden) {
            refreshView();
        }
    }

    private void refreshView() {
        mCursor = 0;
        requestInvitationList();
    }

    private void initView() {
        // Starts with no data; the list is filled only by a successful request.
        mAdapter = new JokerInvitationAdapter(this.getContext(), null);
        mInvitationRcyView.setLayoutManager(new LinearLayoutManager(this.getContext(), LinearLayoutManager.VERTICAL, false));
        mInvitationRcyView.addItemDecoration(new VerticalItemDecoration(PixelUtil.dp2px(10.0F)));
        mInvitationRcyView.setAdapter(mAdapter);

        mThisWeekTv.setOnClickListener(this);
        mDateSelectTv.setOnClickListener(this);
        mTodayTv.setOnClickListener(this);

        // The week range must be set before the label is drawn, because setDateSelectView calls
        // toString on both bounds.
        setThisWeekDate();
        refreshDateSelectView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views; nothing may touch them until the view is created again.
        mUnbinder.unbind();
    }

    private void refreshDateSelectView() {
        setDateSelectView(mStartLocalDate, mEndLocalDate);
    }

    private void setDateSelectView(LocalDate start, LocalDate end) {
        // Joda's LocalDate.toString gives ISO form, so the label reads like yyyy-MM-dd -
        // yyyy-MM-dd.
        mDateSelectTv.setText(start.toString() + " - " + end.toString());
    }

    /**
     * 设置本周的起始时间
     */
    private void setThisWeekDate() {
        // Takes the first and last entries of the list JokerUtil returns for today as the range;
        // on a null or empty list the previous range is kept unchanged.
        List<LocalDate> week = JokerUtil.getWeekDatas(LocalDate.now());
        if (week == null || week.size() < 1) {
            return;
        }
        mStartLocalDate = week.get(0);
        mEndLocalDate = week.get(week.size() - 1);
    }

    private void setHightView(View view) {
        int color = Color.parseColor("#FFFFFF");
        int grayColor = Color.parseColor("#999999");
        // The passed label turns white and the other two turn gray, so one of the three looks
        // selected; a view that is none of them grays all three.
        mThisWeekTv.setTextColor((view == mThisWeekTv ) ? color : grayColor);
        mDateSelectTv.setTextColor((view == mDateSelectTv) ? color : grayColor);
        mTodayTv.setTextColor((view == mTodayTv) ? color : grayColor);
    }

    /**
     * 请求邀请列表
     */
    private void requestInvitationList() {
        if (mStartLocalDate == null || mEndLocalDate == null) {
            return;
        }
        // The callback of the previous request is cancelled before a new one replaces it, so only
        // one request callback is kept live.
        if (mInvitationListRequest != null) {
            mInvitationListRequest.cancel();
        }
        // Each of the two callbacks turns the indicator off again.
        showLoading(true);
        mInvitationListRequest = new AbstractHttpRxCallback() {
            @Override
            public void onSuccess(String json) {
                showLoading(false);
                ResultApprentices resultApprentices = JsonUtils.jsonToBean(json,ResultApprentices.class);
                // A reply that fails to parse leaves the list and the cursor as they were.
                if(resultApprentices != null){
                    mAdapter.setDatas(resultApprentices != null ? resultApprentices.getApprentices() : null);
                    mCursor = resultApprentices.getCursor();
                }
            }

            @Override
            public void onError(String code, String message) {
                showLoading(false);
                ToastUtil.show(message);
            }
        };
        // Both bounds go out as epoch milliseconds of local midnight at the start of each date, so
        // a one-day range such as today sends the same value twice.
        mPresenter.getAllApprentice(mInvitationListRequest ,mCursor,mStartLocalDate.toDate().getTime(),mEndLocalDate.toDate().getTime());
    }

    /**
     * Callback of the latest list request, kept so the next request can cancel it.
     */
    private AbstractHttpRxCallback mInvitationListRequest;

    //手动选择时间
    private void showDatePickDialog() {
        new CommonDatePickerDialog(getContext(), new CommonDatePickerDialog.DatePickerListener() {
            @Override
            public void onCheckDates(List<LocalDate> dates) {
                // An empty pick shows a toast and leaves the range, the label and the list
                // unchanged.
                if (dates == null || dates.size() == 0) {
                    ToastUtil.show("请选择起始日期");
                    return;
                }

                // A single date becomes a one-day range. With two dates, the earlier one is the
                // start whichever order they came in; picking day 10 and then day 3 gives 3 to 10.
                // Equal dates take the else branch and give the same result.
                if (dates.size() == 1) {
                    mStartLocalDate = dates.get(0);
                    mEndLocalDate = dates.get(0);
                } else {
                    LocalDate start = dates.get(0);
                    LocalDate end = dates.get(1);
                    if (start.isBefore(end)) {
                        mStartLocalDate = start;
                        mEndLocalDate = end;
                    } else {
                        mStartLocalDate = end;
                        mEndLocalDate = start;
                    }
                }
                refreshDateSelectView();
                // The picker label is highlighted only after a valid pick, not when the dialog
                // opens.
                setHightView(mDateSelectTv);
                mCursor = 0;
                requestInvitationList();
            }
        }, 2);
    }

    @Override
    public void onClick(View view) {
        // This week and today rebuild the range at once and fetch again; the picker label only
        // opens the dialog, and onCheckDates does the rest.
        if (view == mThisWeekTv) {
            setThisWeekDate();
            refreshDateSelectView();
            setHightView(mThisWeekTv);
            mCursor = 0;
            requestInvitationList();
        }else if (view == mTodayTv) {
            mStartLocalDate = LocalDate.now();
            mEndLocalDate = LocalDate.now();
            refreshDateSelectView();
            setHightView(mTodayTv);
            mCursor = 0;
            requestInvitationList();
        } else if(view == mDateSelectTv){
            showDatePickDialog();
        }
    }
}
