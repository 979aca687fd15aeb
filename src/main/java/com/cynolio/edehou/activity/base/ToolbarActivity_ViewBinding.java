/*
 * Root of the activity view bindings: binds the optional toolbar and title fields and, when a back
 * view exists, sends its clicks to onBackClick. Subclass bindings call this constructor first and
 * call super.unbind inside their own unbind.
 */
package com.cynolio.edehou.activity.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cynolio.edehou.R;

public class ToolbarActivity_ViewBinding<T extends ToolbarActivity> implements Unbinder {
    protected T target;

    /**
     * Null when the layout has no back view.
     */
    private View view2131624070;

    @UiThread
    public ToolbarActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // toolbar, title and back are all optional, so layouts without them bind fine.
        target.toolbar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.title = Utils.findOptionalViewAsType(source, R.id.title, "field 'title'", TextView.class);
        // A plain findViewById is used because a missing back view is allowed; the listener is
        // attached only when the view exists.
        view = source.findViewById(R.id.back);
        if (view != null) {
            view2131624070 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onBackClick();
                }
            });
        }
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, since this.target is nulled at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.toolbar = null;
        target.title = null;

        if (view2131624070 != null) {
            view2131624070.setOnClickListener(null);
            view2131624070 = null;
        }

        this.target = null;
    }
}
