/*
 * Adds the recycler view binding to the swipe-refresh binding. recycler_view is optional, so
 * layouts without it bind with recyclerView left null.
 */
package com.cynolio.edehou.fragment.base;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.cynolio.edehou.R;

public class RecyclerFragment_ViewBinding<T extends RecyclerFragment> extends SwipeRefreshBaseFragment_ViewBinding<T> {
    @UiThread
    public RecyclerFragment_ViewBinding(T target, View source) {
        super(target, source);

        target.recyclerView = Utils.findOptionalViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is copied first because super.unbind() clears this.target.
        super.unbind();

        target.recyclerView = null;
    }
}
