// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry here serves:
// a stuffer that draws each item as a view the host creates and binds, like a list adapter.
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public abstract class ViewCacheStuffer<VH extends ViewCacheStuffer.ViewHolder> extends BaseCacheStuffer {

    // every item uses the one view type
    private static final int VIEW_TYPE = 0;

    private VH mViewHolder;

    public abstract VH onCreateViewHolder(int viewType);

    public abstract void onBindViewHolder(int viewType, VH viewHolder, BaseDanmaku danmaku, AndroidDisplayer.DisplayerConfig displayerConfig, TextPaint paint);

    @Override
    public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
        View view = bind(danmaku, null, paint);
        danmaku.paintWidth = view.getMeasuredWidth();
        danmaku.paintHeight = view.getMeasuredHeight();
    }

    @Override
    public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, boolean fromWorkerThread, AndroidDisplayer.DisplayerConfig displayerConfig) {
        View view = bind(danmaku, displayerConfig, displayerConfig.getPaint());
        int saved = canvas.save();
        canvas.translate(left, top);
        view.draw(canvas);
        canvas.restoreToCount(saved);
    }

    @Override
    public void clearCaches() {
        mViewHolder = null;
    }

    // binds the item to the one holder, then measures and lays out its view at its own size
    private View bind(BaseDanmaku danmaku, AndroidDisplayer.DisplayerConfig displayerConfig, TextPaint paint) {
        if (mViewHolder == null) {
            mViewHolder = onCreateViewHolder(VIEW_TYPE);
            // an item view inflated without a parent has no layout params; it wraps its content
            if (mViewHolder.itemView.getLayoutParams() == null) {
                mViewHolder.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        onBindViewHolder(VIEW_TYPE, mViewHolder, danmaku, displayerConfig, paint);
        View view = mViewHolder.itemView;
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return view;
    }

    public static abstract class ViewHolder {

        protected final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
