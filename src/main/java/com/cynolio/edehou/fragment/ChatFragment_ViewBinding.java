/*
 * Adds ChatFragment's title, toolbar and menu button to the recycler and swipe-refresh views that
 * the superclass binding fills, and clears them again on unbind.
 */
package com.cynolio.edehou.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.cynolio.edehou.R;
import com.cynolio.edehou.fragment.base.RecyclerFragment_ViewBinding;

public class ChatFragment_ViewBinding<T extends ChatFragment> extends RecyclerFragment_ViewBinding<T> {
    @UiThread
    public ChatFragment_ViewBinding(T target, View source) {
        super(target, source);

        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.btMenuView = Utils.findRequiredViewAsType(source, R.id.bt_menu_view, "field 'btMenuView'", Button.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is copied before super.unbind() because the base unbind sets this.target to null
        // and throws if the bindings were already cleared.
        super.unbind();

        target.title = null;
        target.toolbar = null;
        target.btMenuView = null;
    }
}
