/*
 * Builds a month-calendar dialog for picking dates in multiple-check mode and returns the checked
 * dates through GradeDatePickerListener. Every time the selection or page changes, the header
 * shows the year and month, and the first checked date is expanded through JokerUtil.getWeekDatas.
 * The non-null dates of the result are written back as the checked set. Pressing confirm closes
 * the dialog and hands the calendar's total checked list to the listener.
 */
package com.meltetec.kerme.module.mine.joker.dialog;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.meltetec.kerme.R;
import com.meltetec.kerme.module.main.JokerUtil;
import com.meltetec.kerme.uitemplate.painter.LigaturePainter;
import com.meltetec.kerme.uitemplate.widget.CustemAppDialog;
import com.necer.calendar.BaseCalendar;
import com.necer.calendar.MonthCalendar;
import com.necer.enumeration.CheckModel;
import com.necer.enumeration.DateChangeBehavior;
import com.necer.enumeration.MultipleCountModel;
import com.necer.listener.OnCalendarMultipleChangedListener;

import java.util.LinkedList;
import java.util.List;

import org.joda.time.LocalDate;

public class GradeDatePickerDialog {
    private Context mContext;
    private CustemAppDialog mCustemAppDialog;
    private TextView mDateHintTv;
    private MonthCalendar mCalendarView;
    private TextView mConfirmTv;
    private GradeDatePickerListener mGradeDatePickerListener;

    public GradeDatePickerDialog(Context context,GradeDatePickerListener gradeDatePickerListener) {
        this.mContext = context;
        this.mGradeDatePickerListener = gradeDatePickerListener;
        initDialog();
    }

    private void initDialog() {
        mCustemAppDialog = new CustemAppDialog(mContext, R.layout.dialog_grade_date_picker);
        mDateHintTv = (TextView) findViewById(R.id.date_hint_tv);
        mCalendarView = (MonthCalendar) findViewById(R.id.calendar_view);
        mConfirmTv = (TextView) findViewById(R.id.time_date_select_confirm_tv);

        // Multiple selection is capped at 7 dates, with FULL_CLEAR as the count model once that
        // cap is reached.
        mCalendarView.setCheckMode(CheckModel.MULTIPLE);
        mCalendarView.setCalendarPainter(new LigaturePainter(mContext));
        mCalendarView.setMultipleCount(7, MultipleCountModel.FULL_CLEAR);
        mCalendarView.setOnCalendarMultipleChangedListener(new OnCalendarMultipleChangedListener() {
            @Override
            public void onCalendarChange(BaseCalendar baseCalendar, int year, int month, List<LocalDate> currentPagetDateList, List<LocalDate> totalCheckedDateList, DateChangeBehavior dateChangeBehavior) {
                mDateHintTv.setText(year + "年" + month + "月");
                Log.d("ygong_log", year + "年" + month + "月");
                Log.d("ygong_log", "当前页面选中N：：" + currentPagetDateList);
                Log.d("ygong_log", "全部选中：：" + totalCheckedDateList);

                // Only the first checked date drives the expansion, and null is passed when
                // nothing is checked.
                List<LocalDate> weekDatas = JokerUtil.getWeekDatas(totalCheckedDateList != null && totalCheckedDateList.size() > 0 ?totalCheckedDateList.get(0):null);
                // When getWeekDatas returns null or an empty list, the calendar's own selection is
                // left as it is.
                if(weekDatas != null && weekDatas.size() > 0){
                    List<String> strings = new LinkedList<>();
                    for(LocalDate localDate : weekDatas){
                        if(localDate != null){
                            // Dates are passed as LocalDate.toString strings, which Joda formats
                            // as ISO yyyy-MM-dd.
                            strings.add(localDate.toString());
                        }
                    }
                    mCalendarView.setCheckedDates(strings);
                }
            }
        });

        mConfirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, and the listener receives the
                // calendar's current total checked list.
                mCustemAppDialog.dismiss();
                if(mGradeDatePickerListener != null){
                    mGradeDatePickerListener.onCheckDates(mCalendarView.getTotalCheckedDateList());
                }
            }
        });
    }

    /**
     * Views are looked up inside the dialog's inflated layout, not the host's.
     */
    private View findViewById(int viewId) {
        return mCustemAppDialog.findViewById(viewId);
    }

    public interface GradeDatePickerListener{
        void onCheckDates(List<LocalDate> checkDates);
    }
}
