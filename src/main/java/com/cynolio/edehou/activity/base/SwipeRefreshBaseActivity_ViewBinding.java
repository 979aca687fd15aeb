/*
 * Adds the optional swipe_refresh_layout binding on top of the toolbar bindings, so
 * SwipeRefreshBaseActivity sees null when the layout lacks it. unbind nulls the field again after
 * the superclass has cleared its own.
 */
package com.cynolio.edehou.activity.base;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.internal.Utils;

import com.cynolio.edehou.R;

public class SwipeRefreshBaseActivity_ViewBinding<T extends SwipeRefreshBaseActivity> extends ToolbarActivity_ViewBinding<T> {
    @UiThread
    public SwipeRefreshBaseActivity_ViewBinding(T target, View source) {
        super(target, source);

        target.swipeRefreshLayout = Utils.findOptionalViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        super.unbind();

        target.swipeRefreshLayout = null;
    }
}
