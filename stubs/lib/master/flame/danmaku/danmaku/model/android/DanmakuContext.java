// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry here serves:
// the settings a DanmakuView draws with, and the factory of its items.
package master.flame.danmaku.danmaku.model.android;

import java.util.HashMap;
import java.util.Map;

public class DanmakuContext {

    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory(this);

    float mScrollSpeedFactor = 1f;
    private float mScaleTextSize = 1f;
    private BaseCacheStuffer mCacheStuffer = new SpannedCacheStuffer();
    private BaseCacheStuffer.Proxy mCacheStufferProxy;
    private Map<Integer, Integer> mMaximumLines = new HashMap<>();

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    /**
     * This renderer never merges equal items.
     */
    public DanmakuContext setDuplicateMergingEnabled(boolean enabled) {
        return this;
    }

    /**
     * Above 1 items cross faster, below 1 slower; applies to items made afterwards.
     */
    public DanmakuContext setScrollSpeedFactor(float factor) {
        mScrollSpeedFactor = factor;
        return this;
    }

    public DanmakuContext setScaleTextSize(float scale) {
        mScaleTextSize = scale;
        return this;
    }

    public DanmakuContext setCacheStuffer(BaseCacheStuffer cacheStuffer, BaseCacheStuffer.Proxy proxy) {
        mCacheStuffer = cacheStuffer;
        mCacheStufferProxy = proxy;
        return this;
    }

    /**
     * Lines per item type; a type not named has no limit but the view's height.
     */
    public DanmakuContext setMaximumLines(Map<Integer, Integer> maxLinesPair) {
        // A null map is kept, so getMaximumLines then throws, unlike the library, where null lifts
        // the line limits.
        mMaximumLines = maxLinesPair;
        return this;
    }

    /**
     * Items on screen always take lines of their own here, so they never overlap.
     */
    public DanmakuContext preventOverlapping(Map<Integer, Boolean> preventPair) {
        return this;
    }

    public float getScaleTextSize() {
        return mScaleTextSize;
    }

    public BaseCacheStuffer getCacheStuffer() {
        return mCacheStuffer;
    }

    public BaseCacheStuffer.Proxy getCacheStufferProxy() {
        return mCacheStufferProxy;
    }

    public int getMaximumLines(int type) {
        Integer lines = mMaximumLines.get(type);
        return lines == null ? Integer.MAX_VALUE : lines;
    }
}
