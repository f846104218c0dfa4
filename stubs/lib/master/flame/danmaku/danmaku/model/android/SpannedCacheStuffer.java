// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry here serves:
// the default stuffer: the item's text on one line inside its padding.
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class SpannedCacheStuffer extends BaseCacheStuffer {

    @Override
    public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
        // Spans and line breaks become one plain line here, unlike the library.
        danmaku.paintWidth = paint.measureText(String.valueOf(danmaku.text)) + 2 * danmaku.padding;
        danmaku.paintHeight = paint.descent() - paint.ascent() + 2 * danmaku.padding;
    }

    /**
     * Draws one line of text whose top is at top.
     */
    public void drawText(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, TextPaint paint, boolean fromWorkerThread) {
        canvas.drawText(lineText, left, top - paint.ascent(), paint);
    }

    @Override
    public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, boolean fromWorkerThread, AndroidDisplayer.DisplayerConfig displayerConfig) {
        drawText(danmaku, String.valueOf(danmaku.text), canvas, left + danmaku.padding, top + danmaku.padding, displayerConfig.getPaint(), fromWorkerThread);
    }

    @Override
    public void clearCaches() {
    }
}
