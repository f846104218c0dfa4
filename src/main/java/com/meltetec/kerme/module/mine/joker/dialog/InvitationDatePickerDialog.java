/*
 * Offers the same month-calendar date picker as the grade picker and inflates the same
 * dialog_grade_date_picker layout. Each selection or page change updates the year-month header and
 * re-checks the dates that JokerUtil.getWeekDatas derives from the first checked date. Confirm
 * dismisses the dialog and passes the total checked dates to this class's own nested
 * GradeDatePickerListener. That interface is a separate type from the grade dialog's, so a
 * listener written for one cannot be passed to the other.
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

public class InvitationDatePickerDialog {
    private Context mContext;
    private CustemAppDialog mCustemAppDialog;
    private TextView mDateHintTv;
    private TextView mConfirmTv;
    private MonthCalendar mCalendarView;
    private GradeDatePickerListener mGradeDatePickerListener;


    public InvitationDatePickerDialog(Context context, GradeDatePickerListener gradeDatePickerListener) {
        this.mContext = context;
        this.mGradeDatePickerListener = gradeDatePickerListener;
        initDialog();
    }

    private void initDialog() {
        mCustemAppDialog = new CustemAppDialog(mContext, R.layout.dialog_grade_date_picker);
        mDateHintTv = (TextView) findViewById(R.id.date_hint_tv);
        mCalendarView = (MonthCalendar) findViewById(R.id.calendar_view);
        mConfirmTv = (TextView) findViewById(R.id.time_date_select_confirm_tv);

        // Multi-check mode is set before the count limit, which allows up to 7 dates with
        // FULL_CLEAR as the count model.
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

                // An empty or null checked list sends null to getWeekDatas, and only a non-empty
                // result replaces the selection.
                List<LocalDate> weekDatas = JokerUtil.getWeekDatas(totalCheckedDateList != null && totalCheckedDateList.size() > 0 ?totalCheckedDateList.get(0):null);
                if(weekDatas != null && weekDatas.size() > 0){
                    List<String> strings = new LinkedList<>();
                    for(LocalDate localDate : weekDatas){
                        // Null entries from the expansion are dropped, and the rest become ISO
                        // date strings for setCheckedDates.
                        if(localDate != null){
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
                // The dialog closes first, then the listener gets the calendar's full checked-date
                // list.
                mCustemAppDialog.dismiss();
                if(mGradeDatePickerListener != null){
                    mGradeDatePickerListener.onCheckDates(mCalendarView.getTotalCheckedDateList());
                }
            }
        });
    }

    /**
     * Resolves ids against the dialog's own view tree.
     */
    private View findViewById(int viewId) {
        return mCustemAppDialog.findViewById(viewId);
    }

    public interface GradeDatePickerListener{
        void onCheckDates(List<LocalDate> checkDates);
    }
}
