/*
 * Measures and draws each danmaku as a rounded pill. Both methods parse the item's tag, a JSON
 * string, into a DanmuBean. measure sets the size to the content's text width plus both margins,
 * with a fixed 29dp height. drawDanmaku fills a pill of that size, red when highlighted and
 * near-black otherwise, but draws no text.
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
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;

public class MyCacheStuffer extends BaseCacheStuffer {

    private Context context;
    /**
     * Horizontal padding in pixels, 4dp and 11dp. Both measure and drawDanmaku add them to the
     * text width, so the drawn pill matches the measured width.
     */
    private float LEFT_MARGE;
    private float RIGHT_MARGE;
    private float TEXT_SIZE;

    public MyCacheStuffer(Context context) {
        this.context = context;

        this.LEFT_MARGE = PixelUtil.dp2px(4.0F);
        this.RIGHT_MARGE = PixelUtil.dp2px(11.0F);
        TEXT_SIZE = context.getResources().getDimension(R.dimen.text_size_12);
    }

    @Override
    public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {

        // The tag must be a String holding DanmuBean JSON; any other tag type fails this cast with
        // ClassCastException.
        DanmuBean danmuBean = JsonUtils.jsonToBean((String) danmaku.tag, DanmuBean.class);

        paint.setTextSize(TEXT_SIZE);

        // With 60px of text at density 2, the margins add 8 + 22, giving a paintWidth of 90.
        danmaku.paintWidth = paint.measureText(danmuBean.getContent()) + LEFT_MARGE + RIGHT_MARGE;

        danmaku.paintHeight = PixelUtil.dp2px(29.0F);
    }

    @Override
    public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, boolean fromWorkerThread, AndroidDisplayer.DisplayerConfig displayerConfig) {

        DanmuBean danmuBean = JsonUtils.jsonToBean((String) danmaku.tag, DanmuBean.class);

        Paint paint = new Paint();
        paint.setTextSize(TEXT_SIZE);

        // 文本实际宽度
        int textWidth = (int) paint.measureText(danmuBean.getContent());

        paint.setColor(Color.parseColor(danmuBean.isHighlight() ? "#CA3936" : "#111111"));

        float mRight = left + textWidth + LEFT_MARGE + RIGHT_MARGE;
        float mBottom = top + PixelUtil.dp2px(29.0F);
        RectF rectF = new RectF(left, top, mRight, mBottom);

        // 绘制圆角矩形
        canvas.drawRoundRect(rectF, PixelUtil.dp2px(15.0F), PixelUtil.dp2px(15.0F), paint);
    }

    /**
     * Nothing is cached here, so there is nothing to clear.
     */
    @Override
    public void clearCaches() {

    }
}
