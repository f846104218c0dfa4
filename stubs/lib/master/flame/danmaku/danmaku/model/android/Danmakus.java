// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry here serves:
// the plain list of barrage items.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;

import java.util.ArrayList;
import java.util.List;

public class Danmakus implements IDanmakus {

    private final List<BaseDanmaku> mItems = new ArrayList<>();

    @Override
    public void addItem(BaseDanmaku item) {
        mItems.add(item);
    }

    @Override
    public List<BaseDanmaku> getCollection() {
        return mItems;
    }
}
