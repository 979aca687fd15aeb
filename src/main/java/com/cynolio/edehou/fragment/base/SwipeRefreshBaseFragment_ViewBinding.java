/*
 * Root of the binding chain for the recycler-based fragments. It owns target, which the subclasses
 * read. Its unbind is the one place that rejects a second call and clears target.
 */
package com.cynolio.edehou.fragment.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cynolio.edehou.R;

public class SwipeRefreshBaseFragment_ViewBinding<T extends SwipeRefreshBaseFragment> implements Unbinder {
    protected T target;

    @UiThread
    public SwipeRefreshBaseFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Optional lookup: a layout without swipe_refresh_layout leaves the field null instead of
        // failing.
        target.swipeRefreshLayout = Utils.findOptionalViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.swipeRefreshLayout = null;

        this.target = null;
    }
}
