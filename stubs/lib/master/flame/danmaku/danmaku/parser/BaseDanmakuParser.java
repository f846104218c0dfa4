// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry here serves:
// where a DanmakuView's first items come from.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.IDanmakus;

public abstract class BaseDanmakuParser {

    private IDanmakus mDanmakus;

    protected abstract IDanmakus parse();

    /** The parsed items; parse() runs once. */
    public IDanmakus getDanmakus() {
        if (mDanmakus == null) {
            mDanmakus = parse();
        }
        return mDanmakus;
    }
}
