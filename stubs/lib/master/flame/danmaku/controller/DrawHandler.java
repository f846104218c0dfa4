// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry here serves:
// the callback through which DanmakuView tells its host what it is doing.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

public class DrawHandler {

    /**
     * Called on the main thread.
     */
    public interface Callback {

        /** The view has taken its items and settings; start() may follow. */
        void prepared();

        /** Once per drawn frame, with the view's time. */
        void updateTimer(DanmakuTimer timer);

        /** An item is drawn for the first time. */
        void danmakuShown(BaseDanmaku danmaku);

        /** The last item on screen has gone. */
        void drawingFinished();
    }
}
