// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry here serves:
// makes the items of a DanmakuContext, timed by its scroll speed.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuFactory {

    // ms an item stays on screen at speed factor 1
    private static final long DURATION = 4000;

    private final DanmakuContext mContext;

    DanmakuFactory(DanmakuContext context) {
        mContext = context;
    }

    /**
     * null for a type this renderer can't draw.
     */
    public BaseDanmaku createDanmaku(int type) {
        if (type != BaseDanmaku.TYPE_SCROLL_RL && type != BaseDanmaku.TYPE_FIX_TOP) {
            return null;
        }
        return new BaseDanmaku(type, (long) (DURATION / mContext.mScrollSpeedFactor));
    }
}
