/*
 * Binds RechargeActivity's views on top of the toolbar bindings. The required first-recharge text
 * goes into a field, and one debouncing listener is shared by the three amount buttons, each
 * forwarding to the activity's onClick. The three views are kept only so unbind can detach that
 * listener.
 */
package com.cynolio.edehou.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cynolio.edehou.R;
import com.cynolio.edehou.activity.base.ToolbarActivity_ViewBinding;

public class RechargeActivity_ViewBinding<T extends RechargeActivity> extends ToolbarActivity_ViewBinding<T> {
  private View view2131624211;

  private View view2131624212;

  private View view2131624213;

  @UiThread
  public RechargeActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    target.tvFirstRecharge = Utils.findRequiredViewAsType(source, R.id.tv_first_recharge, "field 'tvFirstRecharge'", TextView.class);
    // One shared listener is enough because onClick reads the amount from the clicked view's tag,
    // not from which listener fired.
    DebouncingOnClickListener listener = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    };
    view = Utils.findRequiredView(source, R.id.bt_money_one, "method 'onClick'");
    view2131624211 = view;
    view.setOnClickListener(listener);
    view = Utils.findRequiredView(source, R.id.bt_money_two, "method 'onClick'");
    view2131624212 = view;
    view.setOnClickListener(listener);
    view = Utils.findRequiredView(source, R.id.bt_money_three, "method 'onClick'");
    view2131624213 = view;
    view.setOnClickListener(listener);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // super.unbind nulls this.target, so the target was copied into a local first.
    super.unbind();

    target.tvFirstRecharge = null;

    view2131624211.setOnClickListener(null);
    view2131624211 = null;
    view2131624212.setOnClickListener(null);
    view2131624212 = null;
    view2131624213.setOnClickListener(null);
    view2131624213 = null;
  }
}
