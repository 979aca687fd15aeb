/*
 * Binds LoginActivity's views on top of the toolbar bindings. The ll_weixin and ll_qq layouts are
 * stored in llWeixin and llQQ, and both send clicks to the activity's onClick, which has to tell
 * them apart by the view it gets. unbind clears the fields, then detaches both listeners.
 */
package com.cynolio.edehou.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cynolio.edehou.R;
import com.cynolio.edehou.activity.base.ToolbarActivity_ViewBinding;

public class LoginActivity_ViewBinding<T extends LoginActivity> extends ToolbarActivity_ViewBinding<T> {
    private View view2131624080;
    private View view2131624081;

    @UiThread
    public LoginActivity_ViewBinding(final T target, View source) {
        super(target, source);

        View view;
        view = Utils.findRequiredView(source, R.id.ll_weixin, "field 'llWeixin' and method 'onClick'");
        target.llWeixin = Utils.castView(view, R.id.ll_weixin, "field 'llWeixin'", RelativeLayout.class);
        view2131624080 = view;
        // A second click that arrives before the main thread re-enables clicks is ignored, so a
        // double tap starts one sign-in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_qq, "field 'llQQ' and method 'onClick'");
        target.llQQ = Utils.castView(view, R.id.ll_qq, "field 'llQQ'", RelativeLayout.class);
        view2131624081 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // super.unbind throws if the bindings were already cleared, so this method can run only
        // once.
        super.unbind();

        target.llWeixin = null;
        target.llQQ = null;

        view2131624080.setOnClickListener(null);
        view2131624080 = null;
        view2131624081.setOnClickListener(null);
        view2131624081 = null;
    }
}
