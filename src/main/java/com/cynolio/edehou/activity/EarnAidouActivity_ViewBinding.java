/*
 * Binds EarnAidouActivity's views on top of the toolbar bindings. The timer text is only stored,
 * while the three take buttons and the share button are each stored in a field and also wired to
 * the activity's single onClick, which must tell them apart by the clicked view. Each button view
 * is kept in its own field so unbind can remove its listener; unbind also nulls every bound field
 * and can run only once.
 */
package com.cynolio.edehou.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cynolio.edehou.R;
import com.cynolio.edehou.activity.base.ToolbarActivity_ViewBinding;

public class EarnAidouActivity_ViewBinding<T extends EarnAidouActivity> extends ToolbarActivity_ViewBinding<T> {
    private View view2131624100;
    private View view2131624101;
    private View view2131624102;
    private View view2131624103;

    @UiThread
    public EarnAidouActivity_ViewBinding(final T target, View source) {
        super(target, source);

        View view;
        // A required view: a layout without timer fails the bind.
        target.timer = Utils.findRequiredViewAsType(source, R.id.timer, "field 'timer'", TextView.class);
        // One lookup serves both the field and the click. findRequiredView throws if bt_take_one
        // is missing from the layout, and castView throws if it isn't a Button.
        view = Utils.findRequiredView(source, R.id.bt_take_one, "field 'btTakeOne' and method 'onClick'");
        target.btTakeOne = Utils.castView(view, R.id.bt_take_one, "field 'btTakeOne'", Button.class);
        view2131624100 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_take_two, "field 'btTakeTwo' and method 'onClick'");
        target.btTakeTwo = Utils.castView(view, R.id.bt_take_two, "field 'btTakeTwo'", Button.class);
        view2131624101 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_take_three, "field 'btTakeThree' and method 'onClick'");
        target.btTakeThree = Utils.castView(view, R.id.bt_take_three, "field 'btTakeThree'", Button.class);
        view2131624102 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_share, "field 'btShare' and method 'onClick'");
        target.btShare = Utils.castView(view, R.id.bt_share, "field 'btShare'", Button.class);
        view2131624103 = view;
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
        // The target was read first because super.unbind sets this.target to null and throws on a
        // second call.
        super.unbind();

        target.timer = null;
        target.btTakeOne = null;
        target.btTakeTwo = null;
        target.btTakeThree = null;
        target.btShare = null;

        // Dropping the listeners releases the anonymous classes that hold the activity.
        view2131624100.setOnClickListener(null);
        view2131624100 = null;
        view2131624101.setOnClickListener(null);
        view2131624101 = null;
        view2131624102.setOnClickListener(null);
        view2131624102 = null;
        view2131624103.setOnClickListener(null);
        view2131624103 = null;
    }
}
