/*
 * Connects SettingActivity's logout TextView and voice-mode CheckBox to the layout and sends
 * logout clicks to the activity's onClick. unbind undoes all of this. super runs first, both in
 * the constructor and in unbind, before this class's own views are handled.
 */
package com.cynolio.edehou.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cynolio.edehou.R;
import com.cynolio.edehou.activity.base.ToolbarActivity_ViewBinding;

public class SettingActivity_ViewBinding<T extends SettingActivity> extends ToolbarActivity_ViewBinding<T> {
    /**
     * Kept only so unbind can remove the click listener from the logout view.
     */
    private View view2131624095;

    @UiThread
    public SettingActivity_ViewBinding(final T target, View source) {
        super(target, source);

        View view;
        view = Utils.findRequiredView(source, R.id.logout, "field 'tvLogout' and method 'onClick'");
        target.tvLogout = Utils.castView(view, R.id.logout, "field 'tvLogout'", TextView.class);
        view2131624095 = view;
        // DebouncingOnClickListener drops repeat clicks that come in quick succession, so a double
        // tap opens only one dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.cbVoiceMode = Utils.findRequiredViewAsType(source, R.id.voice_mode, "field 'cbVoiceMode'", CheckBox.class);
    }

    @Override
    public void unbind() {
        // target is copied to a local before super.unbind() runs, so the clearing below does not
        // depend on this.target afterwards.
        T target = this.target;

        super.unbind();

        target.tvLogout = null;
        target.cbVoiceMode = null;

        view2131624095.setOnClickListener(null);
        view2131624095 = null;
    }
}
