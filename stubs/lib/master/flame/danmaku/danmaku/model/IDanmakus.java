// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry here serves:
// a set of barrage items.
package master.flame.danmaku.danmaku.model;

import java.util.List;

public interface IDanmakus {

    void addItem(BaseDanmaku item);

    /** The items in the order they were added. */
    List<BaseDanmaku> getCollection();
}
