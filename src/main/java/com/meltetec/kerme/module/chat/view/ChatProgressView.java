/*
 * Draws a horizontal progress bar from two drawables. Up to the progress point it shows the gray
 * image, and past it the black image. Each image is copied using the same coordinates as source
 * and destination. setProgress clamps its input to 0–100 and redraws only when the value changes.
 */
package com.meltetec.kerme.module.chat.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.meltetec.kerme.R;

/**
 * 进度view
 */
public class ChatProgressView extends View {

    /**
     * Percentage from 0 to 100; it starts at 0, so a new view shows only the black image.
     */
    private int progress;

    private Bitmap mLeftBitmap;
    private Bitmap mRightBitmap;

    public ChatProgressView(Context context) {
        this(context, null);
    }

    public ChatProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ChatProgressView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        mLeftBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.chat_progress_gray);
        mRightBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.chat_progress_black);
    }

    public void setProgress(int p) {
        if (p < 0) {
            p = 0;
        }
        if (p > 100) {
            p = 100;
        }
        // Returning early avoids an invalidate and redraw when the clamped value is unchanged.
        if (progress == p) {
            return;
        }
        progress = p;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The product is divided as integers before widening to float, so fractions are dropped:
        // width 250 at progress 33 gives 8250 / 100 = 82, not 82.5.
        float w = canvas.getWidth() * progress / 100;
        canvas.drawBitmap(mLeftBitmap,
                new Rect(0, 0, (int) w, canvas.getHeight()),
                new RectF(0, 0, w, canvas.getHeight()), null);
        canvas.drawBitmap(mRightBitmap,
                new Rect((int) w, 0, canvas.getWidth(), canvas.getHeight()),
                new RectF(w, 0, canvas.getWidth(), canvas.getHeight()), null);
    }
}
