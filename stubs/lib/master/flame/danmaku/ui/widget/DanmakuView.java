// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry here serves: a plain
// barrage renderer. It keeps every item it is given (getDanmakus) and, once started, draws each
// item on screen through the context's cache stuffer: scrolling items cross right to left over
// their duration, one line each, up to the context's maximum lines.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.AndroidDisplayer;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

import java.util.HashSet;
import java.util.Set;

public class DanmakuView extends View {

    private static final float TEXT_SIZE_SP = 14;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final AndroidDisplayer.DisplayerConfig mDisplayerConfig = new AndroidDisplayer.DisplayerConfig();
    private final DanmakuTimer mTimer = new DanmakuTimer();
    // items drawn and not yet gone
    private final Set<BaseDanmaku> mOnScreen = new HashSet<>();
    private DrawHandler.Callback mCallback;
    private DanmakuContext mContext;
    private IDanmakus mDanmakus = new Danmakus();
    private boolean mPrepared;
    private boolean mStarted;
    private boolean mPaused;
    private boolean mRunning;
    // uptime at which the view's time was 0
    private long mStartUptime;
    private long mPausedUptime;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(DrawHandler.Callback callback) {
        mCallback = callback;
    }

    /**
     * Takes the parser's items and the context's settings; the callback's prepared() follows on the
     * main looper.
     */
    public void prepare(BaseDanmakuParser parser, DanmakuContext context) {
        mContext = context;
        mDanmakus = parser.getDanmakus();
        mDisplayerConfig.getPaint().setTextSize(TEXT_SIZE_SP * getResources().getDisplayMetrics().scaledDensity * context.getScaleTextSize());
        mDisplayerConfig.getPaint().setColor(Color.WHITE);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mPrepared = true;
                if (mCallback != null) {
                    mCallback.prepared();
                }
            }
        });
    }

    /**
     * Items are drawn straight through the cache stuffer; no bitmaps are kept either way.
     */
    public void enableDanmakuDrawingCache(boolean enable) {
    }

    public boolean isPrepared() {
        return mPrepared;
    }

    public boolean isPaused() {
        return mPaused;
    }

    public void start() {
        mStarted = true;
        mPaused = false;
        mStartUptime = SystemClock.uptimeMillis();
        invalidate();
    }

    public void pause() {
        if (!mPaused) {
            mPaused = true;
            mPausedUptime = SystemClock.uptimeMillis();
        }
    }

    public void resume() {
        if (mPaused) {
            mPaused = false;
            mStartUptime += SystemClock.uptimeMillis() - mPausedUptime;
            invalidate();
        }
    }

    public void release() {
        mPrepared = false;
        mStarted = false;
        if (mContext != null) {
            mContext.getCacheStuffer().clearCaches();
        }
    }

    /**
     * The view's time in ms: 0 until start(), then running, standing still while paused.
     */
    public long getCurrentTime() {
        if (!mStarted) {
            return 0;
        }
        return (mPaused ? mPausedUptime : SystemClock.uptimeMillis()) - mStartUptime;
    }

    public void addDanmaku(BaseDanmaku danmaku) {
        mDanmakus.addItem(danmaku);
        invalidate();
    }

    /**
     * Every item given so far, from the parser and addDanmaku, in order.
     */
    public IDanmakus getDanmakus() {
        return mDanmakus;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mPrepared || !mStarted) {
            return;
        }
        long now = getCurrentTime();
        mTimer.currMillisecond = now;
        if (mCallback != null) {
            mCallback.updateTimer(mTimer);
        }
        BaseCacheStuffer stuffer = mContext.getCacheStuffer();
        BaseCacheStuffer.Proxy proxy = mContext.getCacheStufferProxy();
        boolean running = false;
        int line = 0;
        for (BaseDanmaku danmaku : mDanmakus.getCollection()) {
            long elapsed = now - danmaku.getTime();
            if (elapsed > danmaku.getDuration()) {
                if (mOnScreen.remove(danmaku) && proxy != null) {
                    proxy.releaseResource(danmaku);
                }
                continue;
            }
            running = true;
            if (elapsed < 0) {
                continue;
            }
            boolean first = mOnScreen.add(danmaku);
            if (first) {
                if (proxy != null) {
                    proxy.prepareDrawing(danmaku, false);
                }
                stuffer.measure(danmaku, mDisplayerConfig.getPaint(), false);
            }
            float left = danmaku.getType() == BaseDanmaku.TYPE_SCROLL_RL
                    ? getWidth() - (getWidth() + danmaku.paintWidth) * elapsed / danmaku.getDuration()
                    : (getWidth() - danmaku.paintWidth) / 2;
            int lines = Math.max(1, Math.min(mContext.getMaximumLines(danmaku.getType()), (int) (getHeight() / danmaku.paintHeight)));
            // Each item takes the next line in turn by its place in the list, wrapping at the line
            // limit, without looking at what else is on that line. DanmakuFlameMaster itself picks
            // a line for each item through its retainers, looking for one where the item won't
            // collide with items already shown.
            stuffer.drawDanmaku(danmaku, canvas, left, (line++ % lines) * danmaku.paintHeight, false, mDisplayerConfig);
            if (first && mCallback != null) {
                mCallback.danmakuShown(danmaku);
            }
        }
        if (running && !mPaused) {
            postInvalidateOnAnimation();
        }
        if (mRunning && !running && mCallback != null) {
            mCallback.drawingFinished();
        }
        mRunning = running;
    }
}
