// Stand-in for the HrRatingBar star rating view (com.hr.xz.hratingbar.HrRatingBar): five stars, the
// selected ones filled; a tap on a star selects up to it (when the view is enabled).
package com.hr.xz.hratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class HrRatingBar extends View {

    private static final int STAR_COUNT = 5;

    private float mStarSelectedNum;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStarPath = new Path();

    public HrRatingBar(Context context) {
        this(context, null);
    }

    public HrRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getStarSelectedNum() {
        return mStarSelectedNum;
    }

    public void setStarSelectedNum(float starSelectedNum) {
        mStarSelectedNum = starSelectedNum;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int star = (int) (24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(star * STAR_COUNT, widthMeasureSpec), resolveSize(star, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / (float) STAR_COUNT;
        float radius = Math.min(cell, getHeight()) * 0.45f;
        for (int i = 0; i < STAR_COUNT; i++) {
            float cx = cell * i + cell / 2;
            float cy = getHeight() / 2f;
            mStarPath.reset();
            // Ten points, alternating outer and inner radius, starting at the top.
            for (int p = 0; p < 10; p++) {
                double angle = Math.PI * p / 5 - Math.PI / 2;
                float r = p % 2 == 0 ? radius : radius * 0.4f;
                float x = cx + (float) (r * Math.cos(angle));
                float y = cy + (float) (r * Math.sin(angle));
                if (p == 0) {
                    mStarPath.moveTo(x, y);
                } else {
                    mStarPath.lineTo(x, y);
                }
            }
            mStarPath.close();
            mPaint.setColor(i + 1 <= mStarSelectedNum ? Color.parseColor("#FFB400") : Color.parseColor("#DDDDDD"));
            canvas.drawPath(mStarPath, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int star = (int) (event.getX() * STAR_COUNT / getWidth()) + 1;
            setStarSelectedNum(Math.max(1, Math.min(STAR_COUNT, star)));
        }
        return true;
    }
}
