package com.cynolio.edehou;

/**
 * Pull-to-refresh contract shared by the swipe-refresh base activity and fragment.
 */
public interface SwipeRefreshLayer {
    /**
     * Called when the user pulls to refresh. Subclasses override it to reload their data.
     */
    void requestDataRefresh();

    /**
     * true shows the spinner, false hides it.
     */
    void setRefresh(boolean refresh);

    void setProgressViewOffset(boolean scale, int start, int end);
}
