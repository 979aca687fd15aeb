package com.cynolio.edehou.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Plain LinearLayoutManager for lists whose scrolling is left to an enclosing parent.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {
    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
