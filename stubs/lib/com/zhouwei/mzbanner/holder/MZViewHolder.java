// Stand-in for the MZBanner page holder (com.zhouwei.mzbanner.holder.MZViewHolder).
package com.zhouwei.mzbanner.holder;

import android.content.Context;
import android.view.View;

/**
 * Makes one banner page's view, then fills it with the item at a position.
 */
public interface MZViewHolder<T> {

    View createView(Context context);

    void onBind(Context context, int position, T data);
}
