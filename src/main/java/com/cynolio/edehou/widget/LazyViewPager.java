package com.cynolio.edehou.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager that can open its adapter on a given page and takes one replaceable page listener.
 */
public class LazyViewPager extends ViewPager {

    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }

    private OnPageChangeListener pageChangeListener;

    public LazyViewPager(Context context) {
        super(context);
    }

    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the adapter and jumps to startItem without animation.
     */
    public void setAdapter(PagerAdapter adapter, int startItem) {
        setAdapter(adapter);
        setCurrentItem(startItem, false);
    }

    /**
     * Replaces the listener set by an earlier call.
     */
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        if (pageChangeListener != null) {
            removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = listener;
        if (listener != null) {
            addOnPageChangeListener(listener);
        }
    }
}
