/*
 * Sizes each danmaku like MyCacheStuffer, from the JSON tag parsed into a DanmuBean. drawDanmaku
 * then fills the red or near-black pill and writes the content text inside it. drawText only
 * defers to SpannedCacheStuffer. measure and drawDanmaku add the same margins to the text width,
 * so the drawn pill spans the measured width.
 */
package com.meltetec.kerme.module.chat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;

import com.meltetec.kerme.R;
import com.meltetec.kerme.common.util.JsonUtils;
import com.meltetec.kerme.common.util.PixelUtil;
import com.meltetec.kerme.module.chat.model.DanmuBean;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.AndroidDisplayer;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;

public class MySpannedCacheStuffer extends SpannedCacheStuffer {

    private Context context;
    private float LEFT_MARGE;
    private float RIGHT_MARGE;
    private float TEXT_SIZE;

    public MySpannedCacheStuffer(Context context) {
        this.context = context;

        // The text starts LEFT_MARGE in from the pill's left edge, and RIGHT_MARGE is trailing
        // space after it.
        this.LEFT_MARGE = PixelUtil.dp2px(4.0F);
        this.RIGHT_MARGE = PixelUtil.dp2px(11.0F);
        TEXT_SIZE = context.getResources().getDimension(R.dimen.text_size_12);
    }

    @Override
    public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {

        DanmuBean danmuBean = JsonUtils.jsonToBean((String) danmaku.tag, DanmuBean.class);

        paint.setTextSize(TEXT_SIZE);

        danmaku.paintWidth = paint.measureText(danmuBean.getContent()) + LEFT_MARGE + RIGHT_MARGE;

        danmaku.paintHeight = PixelUtil.dp2px(29.0F);
    }

    @Override
    public void drawText(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, TextPaint paint, boolean fromWorkerThread) {
        // Pure delegation; spanned line text is drawn exactly as in the superclass.
        super.drawText(danmaku, lineText, canvas, left, top, paint, fromWorkerThread);
    }

    /**
     * The background and the text share paint; its color is set to white before the text is
     * drawn, so the text stands out from the pill.
     */
    @Override
    public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, boolean fromWorkerThread, AndroidDisplayer.DisplayerConfig displayerConfig) {

        DanmuBean danmuBean = JsonUtils.jsonToBean((String) danmaku.tag, DanmuBean.class);

        Paint paint = new Paint();
        // A fresh Paint with the default typeface measures and draws the content, separate from
        // the TextPaint that measure received.
        paint.setTextSize(TEXT_SIZE);

        // 文本实际宽度
        int textWidth = (int) paint.measureText(danmuBean.getContent());

        paint.setColor(Color.parseColor(danmuBean.isHighlight() ? "#CA3936" : "#111111"));

        // The right edge repeats measure's width formula, so the pill fills the measured area.
        float mRight = left + textWidth + LEFT_MARGE + RIGHT_MARGE;
        float mBottom = top + PixelUtil.dp2px(29.0F);
        RectF rectF = new RectF(left, top, mRight, mBottom);

        // 绘制圆角矩形
        canvas.drawRoundRect(rectF, PixelUtil.dp2px(15.0F), PixelUtil.dp2px(15.0F), paint);

        // 绘制文字
        float x = left + LEFT_MARGE;

        // FontMetrics top is negative and bottom positive, measured from the baseline.
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float metrics_top = fontMetrics.top;
        float metrics_bottom = fontMetrics.bottom;
        // The baseline puts the midpoint of the font's top-to-bottom extent at the pill's vertical
        // center, then raises it 5 pixels. Example: top 10, paintHeight 58, metrics top -30 and
        // bottom 8 give 10 + 29 - 5 + 15 - 4 = 45.
        int y = (int) (top + danmaku.paintHeight / 2 - 5 - metrics_top / 2 - metrics_bottom / 2);

        paint.setColor(Color.WHITE);
        canvas.drawText(danmuBean.getContent(), x, y, paint);


    }


}
