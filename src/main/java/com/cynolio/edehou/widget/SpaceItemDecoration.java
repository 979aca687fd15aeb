/*
 * Adds an equal px inset on all four sides of every item, so neighbouring items sit twice the
 * inset apart: 8 px with the default 4.
 */
package com.cynolio.edehou.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts the same gap, in px, on every side of each item.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private static final int DEFAULT_SPACE = 4;
    private final int space;

    public SpaceItemDecoration() {
        this(DEFAULT_SPACE);
    }

    /**
     * The value is used as raw pixels, with no density scaling.
     */
    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space, space, space, space);
    }
}
