/*
 * Shows a month calendar in a dialog where the user can tick several dates, up to a count the
 * caller gives, and hands the selection to a listener when confirm is tapped. The constructor does
 * all the setup through initDialog: it inflates the layout, looks up the header text, the calendar
 * and the confirm button, and wires two listeners. Paging or ticking the calendar rewrites the
 * header with the shown year and month. Confirm closes the dialog and then passes on the
 * calendar's total checked list, not the list for the current page only.
 */
package com.meltetec.kerme.module.mine.user.dialog;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.meltetec.kerme.R;
import com.meltetec.kerme.uitemplate.painter.DefaultPainter;
import com.meltetec.kerme.uitemplate.widget.CustemAppDialog;
import com.necer.calendar.BaseCalendar;
import com.necer.calendar.MonthCalendar;
import com.necer.enumeration.CheckModel;
import com.necer.enumeration.DateChangeBehavior;
import com.necer.enumeration.MultipleCountModel;
import com.necer.listener.OnCalendarMultipleChangedListener;

import java.util.List;

import org.joda.time.LocalDate;

public class CommonDatePickerDialog {

    /**
     * Kept so initDialog can build the dialog and the painter after the constructor stores it.
     */
    private Context mContext;
    private CustemAppDialog mCustemAppDialog;
    private TextView mDateHintTv;
    private MonthCalendar mCalendarView;
    private TextView mConfirmTv;

    /**
     * May be null; the confirm handler checks it before use.
     */
    private DatePickerListener mGradeDatePickerListener;

    public CommonDatePickerDialog(Context context, DatePickerListener gradeDatePickerListener, int multiCount) {
        mContext = context;
        mGradeDatePickerListener = gradeDatePickerListener;
        initDialog(multiCount);
    }

    /**
     * Must run before any view lookup, because findViewById reads from mCustemAppDialog, which
     * only exists after the first line here.
     */
    private void initDialog(int multiCount) {
        mCustemAppDialog = new CustemAppDialog(mContext, R.layout.dialog_grade_date_picker);
        mDateHintTv = (TextView) findViewById(R.id.date_hint_tv);
        mCalendarView = (MonthCalendar) findViewById(R.id.calendar_view);
        mConfirmTv = (TextView) findViewById(R.id.time_date_select_confirm_tv);

        mCalendarView.setCheckMode(CheckModel.MULTIPLE);
        mCalendarView.setCalendarPainter(new DefaultPainter(mContext));
        mCalendarView.setMultipleCount(multiCount, MultipleCountModel.FULL_REMOVE_FIRST); //设置多选最多数量，达到最多数量时移除第一个元素
        mCalendarView.setOnCalendarMultipleChangedListener(new OnCalendarMultipleChangedListener() {
            @Override
            public void onCalendarChange(BaseCalendar baseCalendar, int year, int month, List<LocalDate> checkedDateList, List<LocalDate> totalCheckedDateList, DateChangeBehavior dateChangeBehavior) {
                // The header shows the year and month followed by the Chinese year and month
                // characters, for example 2023 and 5 give "2023年5月"; the checked lists are only
                // logged.
                mDateHintTv.setText(year + "年" + month + "月");
                Log.d("jdoe_log", year + "年" + month + "月");
                Log.d("jdoe_log", "当前页面选中N：：" + checkedDateList);
                Log.d("jdoe_log", "全部选中：：" + totalCheckedDateList); //全部选中
            }
        });

        mConfirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the callback runs; with no listener set, the
                // chosen dates are dropped.
                mCustemAppDialog.dismiss();
                if (mGradeDatePickerListener != null) {
                    mGradeDatePickerListener.onCheckDates(mCalendarView.getTotalCheckedDateList());//获取所有选中日期
                }
            }
        });
    }

    /**
     * Looks views up inside the dialog's own layout, not in an activity.
     */
    private View findViewById(int resId) {
        return mCustemAppDialog.findViewById(resId);
    }

    /**
     * Receives every checked date on confirm; the list can be empty if nothing was ticked.
     */
    public interface DatePickerListener {
        void onCheckDates(List<LocalDate> dateList);
    }
}
