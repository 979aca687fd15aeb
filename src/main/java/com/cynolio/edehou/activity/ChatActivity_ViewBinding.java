/*
 * Binds the viewPager field to the required view_pager view after the toolbar bindings, failing if
 * the layout lacks it; unbind runs the parent's unbind first, then clears the field.
 */
package com.cynolio.edehou.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.cynolio.edehou.R;
import com.cynolio.edehou.activity.base.ToolbarActivity_ViewBinding;
import com.cynolio.edehou.widget.LazyViewPager;

public class ChatActivity_ViewBinding<T extends ChatActivity> extends ToolbarActivity_ViewBinding<T> {
  @UiThread
  public ChatActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", LazyViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    target.viewPager = null;
  }
}
