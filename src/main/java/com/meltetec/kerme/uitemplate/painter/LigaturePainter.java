package com.meltetec.kerme.uitemplate.painter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

import org.joda.time.LocalDate;

import java.util.List;

/**
 * Like DefaultPainter, but checked days that follow each other are joined into one band, so a
 * checked week reads as a range.
 */
public class LigaturePainter extends DefaultPainter {

    public LigaturePainter(Context context) {
        super(context);
    }

    /**
     * checkedDates is never null here, because drawDay only calls this for a checked day.
     */
    @Override
    protected void drawCheckedBackground(Canvas canvas, RectF rectF, LocalDate localDate, List<LocalDate> checkedDates, float radius) {
        // The circle rounds off the band's open ends. The rectangle below has the circle's height.
        super.drawCheckedBackground(canvas, rectF, localDate, checkedDates, radius);
        // The band reaches the cell's edge on each side whose neighbour day is checked too.
        float left = checkedDates.contains(localDate.minusDays(1)) ? rectF.left : rectF.centerX();
        float right = checkedDates.contains(localDate.plusDays(1)) ? rectF.right : rectF.centerX();
        // Drawn with the same paint as the circle, so both use the accent colour set in drawDay.
        canvas.drawRect(left, rectF.centerY() - radius, right, rectF.centerY() + radius, mPaint);
    }
}
