/*
 * Binds EditSexActivity's views on top of the toolbar bindings. The male and female radio buttons
 * are stored in fields and, together with the finish view, send their clicks to the activity's one
 * onClick. Only the two radio buttons become fields; finish is kept just so unbind can detach its
 * listener.
 */
package com.cynolio.edehou.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cynolio.edehou.R;
import com.cynolio.edehou.activity.base.ToolbarActivity_ViewBinding;

public class EditSexActivity_ViewBinding<T extends EditSexActivity> extends ToolbarActivity_ViewBinding<T> {
    private View view2131624087;
    private View view2131624088;
    private View view2131624089;

    @UiThread
    public EditSexActivity_ViewBinding(final T target, View source) {
        super(target, source);

        View view;
        // The description string names both the field and the method, so a missing male view fails
        // with a message that names both uses.
        view = Utils.findRequiredView(source, R.id.male, "field 'btMale' and method 'onClick'");
        target.btMale = Utils.castView(view, R.id.male, "field 'btMale'", RadioButton.class);
        view2131624087 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.female, "field 'btFemale' and method 'onClick'");
        target.btFemale = Utils.castView(view, R.id.female, "field 'btFemale'", RadioButton.class);
        view2131624088 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // finish has no field, so only the listener ties it to the activity.
        view = Utils.findRequiredView(source, R.id.finish, "method 'onClick'");
        view2131624089 = view;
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
        // super.unbind clears the toolbar fields and this.target, which is why target was copied
        // first.
        super.unbind();

        target.btMale = null;
        target.btFemale = null;

        view2131624087.setOnClickListener(null);
        view2131624087 = null;
        view2131624088.setOnClickListener(null);
        view2131624088 = null;
        view2131624089.setOnClickListener(null);
        view2131624089 = null;
    }
}
