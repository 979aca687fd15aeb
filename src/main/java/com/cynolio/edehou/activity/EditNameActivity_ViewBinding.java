/*
 * Binds EditNameActivity's views: the constructor finds text and bt_next under source, stores them
 * in the target's fields, and routes button clicks through a debouncing listener to
 * target.onClick. unbind clears those fields and removes the listener.
 */
package com.cynolio.edehou.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cynolio.edehou.R;
import com.cynolio.edehou.activity.base.ToolbarActivity_ViewBinding;

public class EditNameActivity_ViewBinding<T extends EditNameActivity> extends ToolbarActivity_ViewBinding<T> {
  /**
   * Kept so that unbind can detach the click listener from the same view.
   */
  private View view2131624085;

  @UiThread
  public EditNameActivity_ViewBinding(final T target, View source) {
    super(target, source);

    target.editText = Utils.findRequiredViewAsType(source, R.id.text, "field 'editText'", EditText.class);
    view2131624085 = Utils.findRequiredView(source, R.id.bt_next, "field 'btNext' and method 'onClick'");
    target.btNext = Utils.castView(view2131624085, R.id.bt_next, "field 'btNext'", Button.class);
    view2131624085.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    super.unbind();

    target.editText = null;
    target.btNext = null;

    view2131624085.setOnClickListener(null);
    view2131624085 = null;
  }
}
