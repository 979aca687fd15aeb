/*
 * Connects MeFragment to its inflated layout. The constructor looks up each required view, stores
 * it in the fragment's fields, and sends clicks on five views to the fragment's single onClick,
 * passing the clicked view. unbind reverses this: it nulls the fields, detaches the five listeners
 * and drops the target. It may run only once.
 */
package com.cynolio.edehou.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cynolio.edehou.R;

public class MeFragment_ViewBinding<T extends MeFragment> implements Unbinder {
    protected T target;

    /**
     * These five views are kept so unbind can remove their listeners. Only the first is also a
     * fragment field; the other four are held nowhere else.
     */
    private View view2131624110;
    private View view2131624111;
    private View view2131624112;
    private View view2131624113;
    private View view2131624114;

    @UiThread
    public MeFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        // One lookup serves both the rlUserInfo field and its click handler. findRequiredView
        // throws if the id is missing from the layout, and castView then checks that the view is a
        // RelativeLayout.
        view = Utils.findRequiredView(source, R.id.rl_user_info, "field 'rlUserInfo' and method 'onClick'");
        target.rlUserInfo = Utils.castView(view, R.id.rl_user_info, "field 'rlUserInfo'", RelativeLayout.class);
        view2131624110 = view;
        // Butter Knife's debouncing listener ignores further clicks until the main thread has run
        // its next posted task, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'tvName'", TextView.class);
        target.tvAiDouCount = Utils.findRequiredViewAsType(source, R.id.tv_aidou_count, "field 'tvAiDouCount'", TextView.class);
        target.tvRankArrived = Utils.findRequiredViewAsType(source, R.id.tv_rank_arrived, "field 'tvRankArrived'", TextView.class);
        target.tvRankUnarrived = Utils.findRequiredViewAsType(source, R.id.tv_rank_unarrived, "field 'tvRankUnarrived'", TextView.class);
        target.tvNeedAidou = Utils.findRequiredViewAsType(source, R.id.tv_need_aidou, "field 'tvNeedAidou'", TextView.class);
        // bt_recharge, ll_name, ll_earn_aidou and ll_aidou_record are bound for clicks only and
        // get no fragment field.
        view = Utils.findRequiredView(source, R.id.bt_recharge, "method 'onClick'");
        view2131624111 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_name, "method 'onClick'");
        view2131624112 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_earn_aidou, "method 'onClick'");
        view2131624113 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_aidou_record, "method 'onClick'");
        view2131624114 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // The last step of unbind sets target to null, so a second call fails fast here instead of
        // nulling fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.toolbar = null;
        target.title = null;
        target.progressBar = null;
        target.rlUserInfo = null;
        target.tvName = null;
        target.tvAiDouCount = null;
        target.tvRankArrived = null;
        target.tvRankUnarrived = null;
        target.tvNeedAidou = null;

        // Each listener is removed before its view reference is dropped, so the views no longer
        // hold listeners that call into the fragment.
        view2131624110.setOnClickListener(null);
        view2131624110 = null;
        view2131624111.setOnClickListener(null);
        view2131624111 = null;
        view2131624112.setOnClickListener(null);
        view2131624112 = null;
        view2131624113.setOnClickListener(null);
        view2131624113 = null;
        view2131624114.setOnClickListener(null);
        view2131624114 = null;

        this.target = null;
    }
}
