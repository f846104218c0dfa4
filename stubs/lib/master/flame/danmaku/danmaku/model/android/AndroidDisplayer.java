// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry here serves:
// holds the paint DanmakuView hands to the cache stuffers.
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Paint;
import android.text.TextPaint;

public class AndroidDisplayer {

    public static class DisplayerConfig {

        private final TextPaint mPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

        /** The text paint items are measured and drawn with. */
        public TextPaint getPaint() {
            return mPaint;
        }
    }
}
