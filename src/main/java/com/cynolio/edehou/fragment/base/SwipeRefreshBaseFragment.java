/*
 * Adds an optional SwipeRefreshLayout to the base fragment and tracks whether a data refresh has
 * been requested. Once the view exists, the layout gets its colour scheme and a pull listener that
 * calls requestDataRefresh. On its own, that method only sets a flag; subclasses that override it
 * load the data and then call setRefresh(false) to clear the flag and hide the spinner.
 * isRequestDataRefresh lets them read the flag.
 */
package com.cynolio.edehou.fragment.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.BindView;

import com.cynolio.edehou.R;
import com.cynolio.edehou.SwipeRefreshLayer;

public abstract class SwipeRefreshBaseFragment extends BaseFragment implements SwipeRefreshLayer{
    @Nullable
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The flag is true from a refresh request until setRefresh(false); setRefresh(true) leaves it
     * as it is.
     */
    private boolean mIsRequestDataRefresh;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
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

    @Override
    public void requestDataRefresh() {
        mIsRequestDataRefresh = true;
    }

    @Override
    public void setRefresh(boolean requestDataRefresh) {
        if (swipeRefreshLayout != null) {
            if (!requestDataRefresh) {
                mIsRequestDataRefresh = false;
                // Hiding is posted to the layout's message queue, so it runs after the work
                // already queued. The inner null check covers the field being cleared before the
                // Runnable runs.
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
        // Unlike setRefresh, this has no null check, so calling it needs a layout with the id
        // swipe_refresh_layout.
        swipeRefreshLayout.setProgressViewOffset(scale, start, end);
    }

    public boolean isRequestDataRefresh() {
        return mIsRequestDataRefresh;
    }
}
