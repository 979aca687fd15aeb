/*
 * Adds a RecyclerView, bound from the layout when the layout has one, to the swipe-refresh base
 * fragment, and shows it as a three-column grid with item spacing and nested scrolling turned off.
 */
package com.cynolio.edehou.fragment.base;

import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.cynolio.edehou.R;
import com.cynolio.edehou.widget.SpaceItemDecoration;

public abstract class RecyclerFragment extends SwipeRefreshBaseFragment {
    @Nullable
    @BindView(R.id.recycler_view)
    protected RecyclerView recyclerView;
    private static final int RECYCLER_VIEW_SPAN_COUNT = 3;

    @Override
    protected void initView() {
        // With a span count of 3, each row holds three items, because GridLayoutManager gives
        // every item one column unless a span size lookup is set.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), RECYCLER_VIEW_SPAN_COUNT);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addItemDecoration(new SpaceItemDecoration());
    }
}
