package com.meltetec.kerme.uitemplate.itemdecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Space below every item of a vertical list, the last one included.
 */
public class VerticalItemBottomDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public VerticalItemBottomDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Unlike VerticalItemDecoration, the last item gets the space too, which leaves a gap at
        // the end of the list.
        outRect.bottom = space;
    }
}
