// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry here serves:
// one barrage item: what it carries, when it starts and how long it stays on screen.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {

    /** Crosses the view from right to left. */
    public static final int TYPE_SCROLL_RL = 1;
    /** Stands still, centred, in the top lines. */
    public static final int TYPE_FIX_TOP = 5;

    /** The host's own data, for its cache stuffer. */
    public Object tag;
    public CharSequence text;
    public int padding;
    public int priority;
    public boolean isLive;
    /** Set by the cache stuffer's measure. */
    public float paintWidth;
    public float paintHeight;

    private final int type;
    private final long duration;
    private long time;

    public BaseDanmaku(int type, long duration) {
        this.type = type;
        this.duration = duration;
    }

    public int getType() {
        return type;
    }

    /** How long the item stays on screen, in ms. */
    public long getDuration() {
        return duration;
    }

    /** When the item appears, on the view's timeline (DanmakuView.getCurrentTime). */
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
