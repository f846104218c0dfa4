/*
 * Handles the calendar's three day callbacks by passing each day to drawDay with the text colour
 * for its kind. drawDay first paints the mark of a checked day through the overridable
 * drawCheckedBackground, then centres the number on top of it. A subclass can therefore change the
 * mark alone. One Paint is shared by every cell, and its colour and size are set again on each
 * draw.
 */
package com.meltetec.kerme.uitemplate.painter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;

import com.necer.painter.CalendarPainter;

import org.joda.time.LocalDate;

import java.util.List;

/**
 * Draws each day's number; a checked day sits in a filled circle, today is in the accent colour
 * and days of the next or last month are grey.
 */
public class DefaultPainter implements CalendarPainter {
    private static final int COLOR_TEXT = Color.parseColor("#333333");
    private static final int COLOR_OTHER_MONTH = Color.parseColor("#CCCCCC");
    private static final int COLOR_ACCENT = Color.parseColor("#3470D5");

    /**
     * Protected so that subclasses draw their mark with the same Paint, whose colour drawDay has
     * already set to the accent.
     */
    protected Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mTextSize;

    public DefaultPainter(Context context) {
        // 14sp is converted to pixels once, using the screen's scale at the time of construction.
        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics());
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void onDrawToday(Canvas canvas, RectF rectF, LocalDate localDate, List<LocalDate> totalCheckedDateList) {
        drawDay(canvas, rectF, localDate, totalCheckedDateList, COLOR_ACCENT);
    }

    @Override
    public void onDrawCurrentMonthOrWeek(Canvas canvas, RectF rectF, LocalDate localDate, List<LocalDate> totalCheckedDateList) {
        drawDay(canvas, rectF, localDate, totalCheckedDateList, COLOR_TEXT);
    }

    @Override
    public void onDrawLastOrNextMonth(Canvas canvas, RectF rectF, LocalDate localDate, List<LocalDate> totalCheckedDateList) {
        drawDay(canvas, rectF, localDate, totalCheckedDateList, COLOR_OTHER_MONTH);
    }

    private void drawDay(Canvas canvas, RectF rectF, LocalDate localDate, List<LocalDate> checkedDates, int textColor) {
        boolean checked = checkedDates != null && checkedDates.contains(localDate);
        if (checked) {
            mPaint.setColor(COLOR_ACCENT);
            drawCheckedBackground(canvas, rectF, localDate, checkedDates, getRadius(rectF));
        }
        // White text stays readable on the accent fill. The colour is set after the background
        // because both use the one Paint.
        mPaint.setColor(checked ? Color.WHITE : textColor);
        mPaint.setTextSize(mTextSize);
        Paint.FontMetrics metrics = mPaint.getFontMetrics();
        // Centres the glyphs vertically, since ascent is negative. For example, ascent -20,
        // descent 6 and centerY 50 give a baseline of 50 - (-14)/2 = 57.
        float baseline = rectF.centerY() - (metrics.ascent + metrics.descent) / 2;
        canvas.drawText(String.valueOf(localDate.getDayOfMonth()), rectF.centerX(), baseline, mPaint);
    }

    protected float getRadius(RectF rectF) {
        // For example, a 100x80 cell gives 80 * 0.4 = 32, which leaves a margin inside the cell.
        return Math.min(rectF.width(), rectF.height()) * 0.4f;
    }

    /**
     * Paints the mark behind a checked day with mPaint.
     */
    protected void drawCheckedBackground(Canvas canvas, RectF rectF, LocalDate localDate, List<LocalDate> checkedDates, float radius) {
        canvas.drawCircle(rectF.centerX(), rectF.centerY(), radius, mPaint);
    }
}
