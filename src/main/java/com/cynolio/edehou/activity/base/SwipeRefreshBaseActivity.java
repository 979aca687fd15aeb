/*
 * Configures the bound SwipeRefreshLayout, if there is one, after the base onCreate has bound
 * views. It wraps the spinner and offset calls so each does nothing when the layout is absent.
 */
package com.cynolio.edehou.activity.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.cynolio.edehou.R;
import com.cynolio.edehou.SwipeRefreshLayer;

/**
 * Activity twin of SwipeRefreshBaseFragment. The layout's swipe_refresh_layout is optional; when
 * present, a pull calls requestDataRefresh().
 */
public abstract class SwipeRefreshBaseActivity extends ToolbarActivity implements SwipeRefreshLayer {
    @Nullable
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ToolbarActivity.onCreate binds the views, so the field is ready here; initView,
        // initEvent and loadData have already run by this point.
        trySetupSwipeRefresh();
    }

    private void trySetupSwipeRefresh() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                    R.color.colorAccent, R.color.colorPrimaryTransFiftyFour);
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    requestDataRefresh();
                }
            });
        }
    }

    /**
     * Empty here, so a pull only shows the spinner until a subclass overrides this and later calls
     * setRefresh(false).
     */
    @Override
    public void requestDataRefresh() {
    }

    @Override
    public void setRefresh(boolean requestDataRefresh) {
        if (swipeRefreshLayout != null) {
            if (!requestDataRefresh) {
                // Hiding is posted to the view's queue and re-checks the field, because unbind may
                // have cleared it before the runnable runs.
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
            } else {
                swipeRefreshLayout.setRefreshing(true);
            }
        }
    }

    @Override
    public void setProgressViewOffset(boolean scale, int start, int end) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setProgressViewOffset(scale, start, end);
        }
    }
}
