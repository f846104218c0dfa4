/*
 * Draws a progress ring around the view centre: onDraw fits a square arc box inside the smaller
 * half-dimension, strokes a full track circle, then a thinner inner circle, then a clockwise arc
 * from 12 o'clock whose sweep is the progress share of 360 degrees. Each setter stores its value
 * and calls invalidate, so the next onDraw uses it. One Paint serves all three strokes, so every
 * stroke sets its own width, cap, colour and shader first.
 */
package com.meltetec.kerme.uitemplate.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.meltetec.kerme.common.util.PixelUtil;

/**
 * A ring showing a progress of 0..100 clockwise from the top: a track in the normal colour, the
 * progress arc in a gradient of the progress colours and a thin inner circle.
 */
public class CircleProgressView extends View {
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mArcRect = new RectF();
    /**
     * The radius and the inner circle both derive from this width.
     */
    private float mStrokeWidth = PixelUtil.dp2px(3);

    private boolean capRound = false;
    private int normalColor = Color.LTGRAY;
    private int interCircleColor = Color.TRANSPARENT;
    /**
     * With one colour the arc is drawn flat; with two or more, a sweep gradient runs through them.
     */
    private int[] progressColors = {Color.BLUE};
    private int progress;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * No ticks are drawn; both callers turn them off.
     */
    public void setShowTick(boolean showTick) {
    }

    public void setCapRound(boolean capRound) {
        this.capRound = capRound;
        invalidate();
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        invalidate();
    }

    public void setInterCircleColor(int interCircleColor) {
        this.interCircleColor = interCircleColor;
        invalidate();
    }

    public void setProgressColor(int... colors) {
        // The array is kept as passed, and its length picks flat colour or gradient in onDraw.
        this.progressColors = colors;
        invalidate();
    }

    /**
     * Clamped to 0..100.
     */
    public void setProgress(int progress) {
        // For example, 150 becomes 100 and -5 becomes 0, so the sweep stays within 0..360 degrees.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Subtracting the stroke width keeps the stroke inside the view: a 100 x 80 view with a 9
        // px stroke gives cx 50, cy 40 and a radius of 31.
        float radius = Math.min(cx, cy) - mStrokeWidth;
        mArcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);

        // A gradient left from the last arc would otherwise override setColor for the track.
        mPaint.setShader(null);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setStrokeCap(Paint.Cap.BUTT);
        mPaint.setColor(normalColor);
        canvas.drawCircle(cx, cy, radius, mPaint);

        // The inner circle is one stroke width further in, at a third of its thickness.
        mPaint.setStrokeWidth(mStrokeWidth / 3);
        mPaint.setColor(interCircleColor);
        canvas.drawCircle(cx, cy, radius - mStrokeWidth, mPaint);

        // At zero no arc is drawn, so a round cap leaves no dot at the top.
        if (progress > 0) {
            mPaint.setStrokeWidth(mStrokeWidth);
            mPaint.setStrokeCap(capRound ? Paint.Cap.ROUND : Paint.Cap.BUTT);
            if (progressColors.length > 1) {
                SweepGradient gradient = new SweepGradient(cx, cy, progressColors, null);
                // The gradient starts at 3 o'clock; turn it to start at the top like the arc.
                Matrix matrix = new Matrix();
                matrix.setRotate(-90, cx, cy);
                gradient.setLocalMatrix(matrix);
                mPaint.setShader(gradient);
            } else {
                mPaint.setColor(progressColors[0]);
            }
            // For example, progress 25 sweeps 90 degrees, from -90 (the top) to 0 (3 o'clock).
            canvas.drawArc(mArcRect, -90, 360f * progress / 100, false, mPaint);
        }
    }
}
