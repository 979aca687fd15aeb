/*
 * Binds MainActivity's two required views, the main_pager ViewPager and the rg_tab RadioGroup,
 * after the toolbar bindings, and nulls them again in unbind. A layout missing either view fails
 * when the activity binds.
 */
package com.cynolio.edehou.activity;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.internal.Utils;

import com.cynolio.edehou.R;
import com.cynolio.edehou.activity.base.ToolbarActivity_ViewBinding;

public class MainActivity_ViewBinding<T extends MainActivity> extends ToolbarActivity_ViewBinding<T> {
  @UiThread
  public MainActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.mainPager = Utils.findRequiredViewAsType(source, R.id.main_pager, "field 'mainPager'", ViewPager.class);
    target.rgTab = Utils.findRequiredViewAsType(source, R.id.rg_tab, "field 'rgTab'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    super.unbind();

    target.mainPager = null;
    target.rgTab = null;
  }
}
