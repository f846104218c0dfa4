/*
 * Runs a grade screen with three parts: a week-range picker, a list of grade details with a total
 * row, and a growth progress bar with level markers. On view creation, initView wires the clicks,
 * selects the current week and sends three requests through the presenter: the details for the
 * range, the level list and the income totals. Each request keeps its callback in a field, so a
 * new request cancels the older one and onDestroyView cancels all of them before unbinding. The
 * progress bar is drawn by whichever of the level or income responses arrives second, because
 * refreshGrowthLevelView returns early until both are cached. Showing the fragment again reloads
 * the details and totals but not the level list.
 */
package com.meltetec.kerme.module.mine.joker.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.meltetec.kerme.R;
import com.meltetec.kerme.common.model.eventbus.JokerTotalGradeEvent;
import com.meltetec.kerme.common.util.JsonUtils;
import com.meltetec.kerme.common.util.LogUtils;
import com.meltetec.kerme.common.util.PixelUtil;
import com.meltetec.kerme.common.util.style.toast.ToastUtil;
import com.meltetec.kerme.module.base.MVPBaseFragment;
import com.meltetec.kerme.module.main.JokerUtil;
import com.meltetec.kerme.module.mine.joker.adapter.GradeDetailViewHolder;
import com.meltetec.kerme.module.mine.joker.adapter.JokerGradeDetailAdapter;
import com.meltetec.kerme.module.mine.joker.dialog.GradeDatePickerDialog;
import com.meltetec.kerme.module.mine.joker.presenter.JokerGradePresenter;
import com.meltetec.kerme.network.observer.AbstractHttpRxCallback;
import com.meltetec.kerme.request.bean.GradeDetail;
import com.meltetec.kerme.request.bean.GrowLevelBean;
import com.meltetec.kerme.request.bean.ResultGradeDetailList;
import com.meltetec.kerme.request.bean.ResultGradeIncomeTotalList;
import com.meltetec.kerme.request.bean.ResultGrowLevelList;
import com.meltetec.kerme.uitemplate.itemdecoration.VerticalItemDecoration;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.LocalDate;

public class JokerGradeFragment extends MVPBaseFragment<JokerGradeFragment, JokerGradePresenter> {

    private Unbinder mUnbinder;

    @BindView(R.id.grade_detail_rcy) RecyclerView mDetailRcyView;
    private JokerGradeDetailAdapter mJokerGradeDetailAdapter;
    private GradeDetailViewHolder mGradeDetailViewHolder;

    @BindView(R.id.time_this_week_tv) TextView mThisWeekTv;   // 本周标题
    @BindView(R.id.time_date_select_tv) TextView mSelectDateTv; // 时间日期

    /**
     * The selected range: the first and last entries of the list given to setDateSelectView. It
     * stays null until that call succeeds, and refreshView and the date requests reuse it.
     */
    private LocalDate mStartLocalDate;
    private LocalDate mEndLocalDate;

    // 成长值相关
    @BindView(R.id.grade_growth_layout) RelativeLayout mGradeGrowthLayout; // 成长进度
    @BindView(R.id.grade_growth_value_layout) View mGradeGrowthValueLayout; // 成长进度
    @BindView(R.id.grade_growth_value_tv) TextView mGradeGrowthValueTv; // 成长进度
    @BindView(R.id.grade_growth_level_hint_layout) LinearLayout mGradeGrowthLevelHintLayout; // 成长阶段提示

    /**
     * Last parsed responses, replaced on each success; refreshGrowthLevelView needs both to be
     * non-null before it draws anything.
     */
    private ResultGrowLevelList mResultGrowLevelList;
    private ResultGradeIncomeTotalList mResultGradeIncomeTotalList;

    /**
     * In-flight callbacks, kept so each can be cancelled when a newer request replaces it or when
     * the view is destroyed.
     */
    private AbstractHttpRxCallback mRequestGrowthLevelRequest;
    private AbstractHttpRxCallback mRequestDetailRequest;
    private AbstractHttpRxCallback mRequestTotalRequest;

    @Override
    protected JokerGradePresenter createPresenter() {
        return new JokerGradePresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mine_joker_grade, container, false);
        mUnbinder = ButterKnife.bind(this, rootView);

        initView(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d("ygong_life", "JokerGradeFragment onResume ");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.d("ygong_life", "JokerGradeFragment onHiddenChanged " + hidden);
        // Only the change to visible triggers a reload, so the bar is redrawn with the new totals
        // against the cached level scale.
        if (!hidden) {
            refreshView();
        }
    }

    /**
     * 加载数据
     */
    private void refreshView() {
        requestDetailList(mStartLocalDate, mEndLocalDate);

        requestIncomeTotalList();
    }

    private void initView(View rootView) {
        // The adapter starts with no data; refreshDetailsView fills it after each detail response.
        mJokerGradeDetailAdapter = new JokerGradeDetailAdapter(getContext(), null);
        mDetailRcyView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mDetailRcyView.addItemDecoration(new VerticalItemDecoration(PixelUtil.dp2px(10)));
        mDetailRcyView.setAdapter(mJokerGradeDetailAdapter);

        // The total row's views come from the fragment's own root layout, not from a list item;
        // its text shows "总计" until data arrives.
        mGradeDetailViewHolder = new GradeDetailViewHolder(rootView);
        mGradeDetailViewHolder.mDetailDescTv.setText("总计");

        mSelectDateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickWeekDates();
            }
        });

        mThisWeekTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets to the current week and reloads only the details, then restores the
                // highlight on "this week".
                setDateSelectView(JokerUtil.getWeekDatas(LocalDate.now()));
                requestDetailList(mStartLocalDate, mEndLocalDate);

                // 恢复文本显示
                setDateSelectHightLight(false);
            }
        });

        // The range must be set before requestDetailList; otherwise the request goes out with null
        // dates.
        setDateSelectView(JokerUtil.getWeekDatas(LocalDate.now()));
        requestDetailList(mStartLocalDate, mEndLocalDate);

        requestGrowthLevelList();

        requestIncomeTotalList();
    }

    /**
     * Returns false and leaves the range unchanged for a null or empty list; a single date gives a
     * range where start equals end.
     */
    private boolean setDateSelectView(List<LocalDate> localDateList) {
        if (localDateList == null || localDateList.size() < 1) {
            return false;
        }
        mStartLocalDate = localDateList.get(0);
        mEndLocalDate = localDateList.get(localDateList.size() - 1);

        return setDateSelectView(mStartLocalDate, mEndLocalDate);
    }

    /**
     * @param startLocalDate 起始日期
     * @param endLocalDate   结束日期
     */
    private boolean setDateSelectView(LocalDate startLocalDate, LocalDate endLocalDate) {
        if (startLocalDate == null || endLocalDate == null) {
            return false;
        }
        // LocalDate.toString gives ISO yyyy-MM-dd, so the label reads "yyyy-MM-dd - yyyy-MM-dd".
        mSelectDateTv.setText(startLocalDate.toString() + " - " + endLocalDate.toString());
        return true;
    }

    /**
     * true makes the picked-date label bold white and dims "this week" to normal #999999; false
     * swaps the two styles.
     */
    private void setDateSelectHightLight(boolean flag) {
        final int colorfffff = Color.parseColor("#FFFFFF");
        final int color999999 = Color.parseColor("#999999");

        mSelectDateTv.setTypeface(flag ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        mSelectDateTv.setTextColor(flag ? colorfffff : color999999);

        mThisWeekTv.setTypeface(flag ? Typeface.DEFAULT : Typeface.DEFAULT_BOLD);
        mThisWeekTv.setTextColor(flag ? color999999 : colorfffff);
    }

    private void setTotalGrade(int totalGrade) {
        // The total is not shown here; it is posted on the default EventBus for whatever view
        // subscribes to JokerTotalGradeEvent.
        EventBus.getDefault().post(new JokerTotalGradeEvent(totalGrade));
    }

    private void refreshGrowthLevelView() {
        if (mResultGrowLevelList == null || mResultGrowLevelList.getLevelList() == null || mResultGrowLevelList.getLevelList().isEmpty()) {
            return ;
        }
        if (mResultGradeIncomeTotalList == null || mResultGradeIncomeTotalList.getIncome() == null) {
            return ;
        }

        // getWidth is 0 before the layout has been measured, and the bar then falls back to its
        // minimum width computed below.
        int growthLayoutWidth = mGradeGrowthLayout.getWidth();

        GrowLevelBean lastGrowLevelBean = mResultGrowLevelList.getLevelList().get(mResultGrowLevelList.getLevelList().size() - 1);
        if (lastGrowLevelBean == null || lastGrowLevelBean.getRange() == null) {
            return ;
        }
        // The scale's full length is the lower bound of the last level, so reaching that level
        // fills the bar.
        int maxWeekGrowthPoint = lastGrowLevelBean.getRange().getFrom();
        int weekGrowthPoint = mResultGradeIncomeTotalList.getIncome().getWeekGrowthPoint();
        String weekStr = String.valueOf(weekGrowthPoint);
        mGradeGrowthValueTv.setText(weekStr);
        // The text width plus 6dp of padding on each side, so the number always fits inside the
        // filled part.
        float weekGrowthWidth = mGradeGrowthValueTv.getPaint().measureText(weekStr) + PixelUtil.dp2px(6) * 2;

        ViewGroup.LayoutParams layoutParams = mGradeGrowthValueLayout.getLayoutParams();
        // The proportional width is capped at the full layout width and then floored at 16dp and
        // at the text width. Example: layout 600px, max 1000, week 250 gives 250*600/1000 = 150px;
        // 1500 points would give 900px, which is capped at 600.
        layoutParams.width = (int) Math.max(Math.max(Math.min(growthLayoutWidth, (weekGrowthPoint * growthLayoutWidth) / maxWeekGrowthPoint), PixelUtil.dp2px(16)), weekGrowthWidth);
        mGradeGrowthValueLayout.setLayoutParams(layoutParams);
        mGradeGrowthValueLayout.requestLayout();

        // Cleared first so that repeated refreshes do not stack duplicate markers.
        mGradeGrowthLevelHintLayout.removeAllViews();

        for (GrowLevelBean growLevelBean : mResultGrowLevelList.getLevelList()) {
            // A level starting at 0 gets no marker. Each other level gets an equal weight-1 slot,
            // so markers are spaced evenly, not by their point values.
            if (growLevelBean == null || growLevelBean.getRange() == null || growLevelBean.getRange().getFrom() == 0) {
                continue ;
            }
            mGradeGrowthLevelHintLayout.addView(getGradeLevelHintView(growLevelBean.getRange().getFrom(), maxWeekGrowthPoint, growthLayoutWidth));
        }
    }

    /**
     * Builds a weight-1 slot aligned right, with a diamond icon followed by the point value, so
     * each marker sits at the right end of its share of the row.
     */
    private View getGradeLevelHintView(int growthPointValue, int wholeGrowthPointValue, int wholeGrowthWidth) {
        LinearLayout linearLayout =  new LinearLayout(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

        ImageView imageView = new ImageView(getContext());
        LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(PixelUtil.dp2px(15), PixelUtil.dp2px(14));
        imageLayoutParams.rightMargin = PixelUtil.dp2px(1);
        imageView.setLayoutParams(imageLayoutParams);
        imageView.setImageResource(R.drawable.mine_grade_diamond_icon);
        linearLayout.addView(imageView);

        TextView textView = new TextView(getContext());
        textView.setText(String.valueOf(growthPointValue));
        textView.setTextColor(Color.parseColor("#ff000000"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
        linearLayout.addView(textView);

        return linearLayout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending requests end with the view, since their callbacks write into the bound views
        // that unbind clears; initView requests again when the view is created.
        if (mRequestDetailRequest != null) {
            mRequestDetailRequest.cancel();
        }
        if (mRequestGrowthLevelRequest != null) {
            mRequestGrowthLevelRequest.cancel();
        }
        if (mRequestTotalRequest != null) {
            mRequestTotalRequest.cancel();
        }
        // Unbinding nulls every @BindView field, so it comes after the cancels and no callback can
        // reach a view afterwards.
        mUnbinder.unbind();
    }

    /**
     * 选周日期
     */
    private void pickWeekDates() {
        // The listener receives the dates chosen in the dialog; only a non-empty selection changes
        // the range.
        new GradeDatePickerDialog(getContext(), new GradeDatePickerDialog.GradeDatePickerListener() {
            @Override
            public void onCheckDates(List<LocalDate> localDateList) {
                LogUtils.d("ygong_log", "onCheckDates " + localDateList);
                // For an empty or null selection, the range, the label and the highlight all keep
                // their earlier state.
                if (setDateSelectView(localDateList)) {
                    requestDetailList(mStartLocalDate, mEndLocalDate);
                    // 设置文本显示
                    setDateSelectHightLight(true);
                }
            }
        });
    }

    /**
     * A response that fails to parse (null) leaves the current total and list on screen.
     */
    private void refreshDetailView(ResultGradeDetailList resultGradeDetailList) {
        if (resultGradeDetailList == null) {
            return ;
        }
        refreshTotalDetailView(resultGradeDetailList.getTotal());

        refreshDetailsView(resultGradeDetailList.getDetailList());
    }

    private void refreshTotalDetailView(GradeDetail total) {
        if (total == null) {
            return ;
        }
        // bindData fills the row first; the title and description are then overwritten, so the
        // description shows the total growth value.
        mGradeDetailViewHolder.bindData(total);
        mGradeDetailViewHolder.mDetailTitleHintTv.setText("总计");
        mGradeDetailViewHolder.mDetailDescTv.setText(String.valueOf(total.getTotalGrowth()));
    }


    private void refreshDetailsView(List<GradeDetail> gradeDetailList) {
        // The list is handed over as received, which may be null.
        mJokerGradeDetailAdapter.setDatas(gradeDetailList);
    }


    /**
     * 获取明细列表
     */
    private void requestDetailList(LocalDate startDate, LocalDate endDate) {
        // If either date is missing, both are sent as null instead of sending half a range.
        String startDateString = null;
        String endDateString = null;
        if (startDate != null && endDate != null) {
            startDateString = startDate.toString();
            endDateString = endDate.toString();
        }

        // Cancelling the earlier call keeps a slow response for an old range from replacing a
        // newer one.
        if (mRequestDetailRequest != null) {
            mRequestDetailRequest.cancel();
        }
        mRequestDetailRequest = new AbstractHttpRxCallback() {
            @Override
            public void onSuccess(String result) {
                // Only the detail request shows the loading indicator, and it is hidden on both
                // success and error.
                showLoading(false);
                ResultGradeDetailList resultGradeDetailList = JsonUtils.jsonToBean(result, ResultGradeDetailList.class);
                refreshDetailView(resultGradeDetailList);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                showLoading(false);
                ToastUtil.show(errorMessage);
            }
        };
        showLoading(true);
        mPresenter.getDetailList(mRequestDetailRequest, startDateString, endDateString);
    }

    /**
     * 获取等级和成长值列表
     */
    private void requestGrowthLevelList() {
        if (mRequestGrowthLevelRequest != null) {
            mRequestGrowthLevelRequest.cancel();
        }
        mRequestGrowthLevelRequest = new AbstractHttpRxCallback() {
            @Override
            public void onSuccess(String result) {
                // Parsing may yield null; refreshGrowthLevelView then returns without drawing
                // until a later response arrives.
                mResultGrowLevelList = JsonUtils.jsonToBean(result, ResultGrowLevelList.class);
                refreshGrowthLevelView();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                ToastUtil.show(errorMessage);
            }
        };
        mPresenter.getGrowthLevelList(mRequestGrowthLevelRequest);
    }

    private void requestIncomeTotalList() {
        if (mRequestTotalRequest != null) {
            mRequestTotalRequest.cancel();
        }
        mRequestTotalRequest = new AbstractHttpRxCallback() {
            @Override
            public void onSuccess(String result) {
                mResultGradeIncomeTotalList = JsonUtils.jsonToBean(result, ResultGradeIncomeTotalList.class);
                // A missing income block shows a toast and skips both the EventBus post and the
                // redraw.
                if (mResultGradeIncomeTotalList == null || mResultGradeIncomeTotalList.getIncome() == null) {
                    ToastUtil.show("未获取到成长值数据");
                } else {
                    setTotalGrade(mResultGradeIncomeTotalList.getIncome().getTotalIncome());
                    refreshGrowthLevelView();
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                ToastUtil.show(errorMessage);
            }
        };
        mPresenter.getIncomeTotalList(mRequestTotalRequest);
    }
}
