/*
 * Binds SingleChatFragment's own views after the superclass binds the recycler and swipe-refresh
 * views. Every lookup here is required, so a missing id fails at bind time rather than leaving a
 * null field.
 */
package com.cynolio.edehou.fragment;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.cynolio.edehou.R;
import com.cynolio.edehou.fragment.base.RecyclerFragment_ViewBinding;
import com.cynolio.edehou.widget.AudioRecorderButton;

public class SingleChatFragment_ViewBinding<T extends SingleChatFragment> extends RecyclerFragment_ViewBinding<T> {
    @UiThread
    public SingleChatFragment_ViewBinding(T target, View source) {
        super(target, source);

        // This is the fragment's own swipeRefreshLayout field, which hides the base class's one.
        // The base binding has already filled the base field with the same view.
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        // image_view, tv_info, tv_user_id and frame_layout must all be present in the layout,
        // unlike the optional lookups in the base bindings.
        target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
        target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
        target.tvUserId = Utils.findRequiredViewAsType(source, R.id.tv_user_id, "field 'tvUserId'", TextView.class);
        target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frame_layout, "field 'frameLayout'", FrameLayout.class);
        // bt_voice is cast to the app's AudioRecorderButton, so binding fails here if the layout
        // puts another view type under that id.
        target.btAudioRecorder = Utils.findRequiredViewAsType(source, R.id.bt_voice, "field 'btAudioRecorder'", AudioRecorderButton.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // The superclass unbind first nulls the inherited fields and this.target, which is why
        // target is copied above.
        super.unbind();

        // This clears the subclass's own field; the base field of the same name was already
        // cleared by super.unbind().
        target.swipeRefreshLayout = null;
        target.imageView = null;
        target.tvInfo = null;
        target.tvUserId = null;
        target.frameLayout = null;
        target.btAudioRecorder = null;
    }
}
