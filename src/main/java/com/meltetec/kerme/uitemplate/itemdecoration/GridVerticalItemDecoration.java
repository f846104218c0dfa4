/*
 * Adds a top offset to every item that is not in the first row of a grid.
 */
package com.meltetec.kerme.uitemplate.itemdecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Space between the rows of a GridLayoutManager list (none above the first row).
 */
public class GridVerticalItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public GridVerticalItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The cast requires a GridLayoutManager. With 3 spans, items 0 to 2 get no offset and
        // items 3 and later get space; a view with no adapter position (-1) also gets none.
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        if (parent.getChildAdapterPosition(view) >= spanCount) {
            outRect.top = space;
        }
    }
}
