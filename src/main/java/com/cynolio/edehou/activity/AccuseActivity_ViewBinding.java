/*
 * Binds AccuseActivity's views after the superclass's toolbar bindings. The required radio_group
 * goes into radioGroup, and clicks on to_submit go to the activity's onClick. unbind clears both,
 * and it reads the target before super.unbind nulls it.
 */
package com.cynolio.edehou.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cynolio.edehou.R;
import com.cynolio.edehou.activity.base.ToolbarActivity_ViewBinding;

public class AccuseActivity_ViewBinding<T extends AccuseActivity> extends ToolbarActivity_ViewBinding<T> {
    private View view2131624091;

    @UiThread
    public AccuseActivity_ViewBinding(final T target, View source) {
        super(target, source);

        View view;
        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
        view = Utils.findRequiredView(source, R.id.to_submit, "method 'onClick'");
        view2131624091 = view;
        // The debouncing listener ignores a second click until the main thread has re-enabled
        // clicks, so a quick double tap submits once.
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
        super.unbind();

        target.radioGroup = null;

        view2131624091.setOnClickListener(null);
        view2131624091 = null;
    }
}
