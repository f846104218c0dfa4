/*
 * Lets the user pick a year, month and day, starting from the values passed in, and reports the
 * choice through DatePickerResultListener. A single Calendar holds the selection: the constructor
 * seeds it, the picker's change listener keeps it current, and the positive button hands it over.
 * Both buttons dismiss the dialog before notifying, and the positive path calls onPositive before
 * onDatePicker.
 */
package com.meltetec.kerme.module.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;

import com.meltetec.kerme.R;
import com.meltetec.kerme.uitemplate.widget.CustemAppDialog;

import java.util.Calendar;

public class DatePickerDialog implements View.OnClickListener {

    private Context mContext;

    private CustemAppDialog mCustemAppDialog;

    private View mDialogPositiveBtn;

    private View mDialogPassiveBtn;

    /**
     * Starts at the current time. Only year, month and day are overwritten, so the hour, minute
     * and other fields keep the moment of creation. Month is zero-based as in Calendar, e.g. 0
     * means January.
     */
    private Calendar mSelectCalendar = Calendar.getInstance();

    private DatePickerResultListener mDatePickerResultListener;

    private DatePicker mDatePicker;

    public DatePickerDialog(Context context, DatePickerResultListener datePickerResultListener, int year, int month, int dayOfMonth) {
        mContext = context;
        mDatePickerResultListener = datePickerResultListener;
        // The fields are not range-checked here. Calendar is lenient by default, so a day 31 in a
        // 30-day month rolls over to the 1st of the next month when the fields are computed.
        mSelectCalendar.set(Calendar.YEAR, year);
        mSelectCalendar.set(Calendar.MONTH, month);
        mSelectCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        initDialog();
    }

    private void initDialog() {
        mCustemAppDialog = new CustemAppDialog(mContext, R.layout.dialog_date_picker, true);
        mCustemAppDialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                releaseDialog();
            }
        });
        initDialogView();
    }

    private View findViewById(int id) {
        return mCustemAppDialog.findViewById(id);
    }

    private void initDialogView() {
        mDatePicker = (DatePicker) findViewById(R.id.dp_dickdate);
        // The picker starts from the Calendar's computed values and writes each change straight
        // back, so the field stays in step with what the picker shows.
        mDatePicker.init(mSelectCalendar.get(Calendar.YEAR),
                mSelectCalendar.get(Calendar.MONTH),
                mSelectCalendar.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        mSelectCalendar.set(Calendar.YEAR, year);
                        mSelectCalendar.set(Calendar.MONTH, monthOfYear);
                        mSelectCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    }
                });

        mDialogPositiveBtn = findViewById(R.id.dialog_positive_btn);
        mDialogPassiveBtn = findViewById(R.id.dialog_passive_btn);

        mDialogPassiveBtn.setOnClickListener(this);
        mDialogPositiveBtn.setOnClickListener(this);
    }

    private void releaseDialog() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_positive_btn:
                mCustemAppDialog.dismiss();
                if (mDatePickerResultListener != null){
                    mDatePickerResultListener.onPositive();
                    // The listener receives this same Calendar instance, not a copy, so any change
                    // it makes also alters the dialog's stored selection.
                    mDatePickerResultListener.onDatePicker(mSelectCalendar);
                }
                break;
            case R.id.dialog_passive_btn:
                mCustemAppDialog.dismiss();
                if (mDatePickerResultListener != null){
                    mDatePickerResultListener.onPassive();
                }
                break;
            default:
                break;
        }
    }

    public interface DatePickerResultListener extends ISelectDialogHostProvider{
        void onDatePicker(Calendar calendar);
    }


}
