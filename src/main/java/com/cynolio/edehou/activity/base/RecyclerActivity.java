/*
 * Base for list screens. It gives the optional recycler_view a vertical FullyLinearLayoutManager
 * with nested scrolling off, and leaves initEvent empty for subclasses.
 */
package com.cynolio.edehou.activity.base;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.cynolio.edehou.R;
import com.cynolio.edehou.widget.FullyLinearLayoutManager;
import com.zhy.adapter.recyclerview.CommonAdapter;

public abstract class RecyclerActivity extends SwipeRefreshBaseActivity {

    protected static final int REFRESH = 0x101;

    @Nullable
    @BindView(R.id.recycler_view)
    protected RecyclerView recyclerView;
    protected CommonAdapter adapter;

    @Override
    protected void initView() {
        // A subclass that overrides initView must call super, or the list gets no layout manager
        // and shows no rows.
        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
            // The list then takes no part in nested scrolling with a parent view.
            recyclerView.setNestedScrollingEnabled(false);
        }
    }

    @Override
    protected void initEvent() {

    }

}
