/*
 * Adds RankingListFragment's two radio groups to the recycler and swipe-refresh bindings of its
 * superclass, and clears them on unbind.
 */
package com.cynolio.edehou.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.internal.Utils;

import com.cynolio.edehou.R;
import com.cynolio.edehou.fragment.base.RecyclerFragment_ViewBinding;

public class RankingListFragment_ViewBinding<T extends RankingListFragment> extends RecyclerFragment_ViewBinding<T> {
  @UiThread
  public RankingListFragment_ViewBinding(T target, View source) {
    super(target, source);

    target.rgScope = Utils.findRequiredViewAsType(source, R.id.rg_scope, "field 'rgScope'", RadioGroup.class);
    target.rgSex = Utils.findRequiredViewAsType(source, R.id.rg_sex, "field 'rgSex'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is read before super.unbind() because the base class sets this.target to null and
    // throws on a second call.
    super.unbind();

    target.rgScope = null;
    target.rgSex = null;
  }
}
