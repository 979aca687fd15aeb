/*
 * Binds PictureFragment's image view and sends debounced clicks on the upload button to its
 * onClick. unbind nulls the field, detaches the listener and clears the target, and it throws if
 * it is called twice.
 */
package com.cynolio.edehou.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cynolio.edehou.R;

public class PictureFragment_ViewBinding<T extends PictureFragment> implements Unbinder {
  protected T target;

  private View view2131624201;

  @UiThread
  public PictureFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
    // The button is held only in view2131624201 so that unbind can remove its listener; the
    // fragment has no field for it.
    view2131624201 = Utils.findRequiredView(source, R.id.bt_upload, "method 'onClick'");
    view2131624201.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageView = null;

    view2131624201.setOnClickListener(null);
    view2131624201 = null;

    this.target = null;
  }
}
