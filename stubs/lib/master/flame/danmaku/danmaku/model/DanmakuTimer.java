// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry here serves:
// the view's clock as reported to DrawHandler.Callback.updateTimer.
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {

    /** The view's time in ms (DanmakuView.getCurrentTime). */
    public long currMillisecond;
}
