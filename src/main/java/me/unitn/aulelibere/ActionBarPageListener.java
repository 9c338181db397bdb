package me.unitn.aulelibere;

import android.app.ActionBar;
import android.support.v4.view.ViewPager;

/**
 * A {@link ViewPager.SimpleOnPageChangeListener} that forwards the selected page position to the
 * action bar.
 */
class ActionBarPageListener extends ViewPager.SimpleOnPageChangeListener {

    /**
     * The activity that owns the listener.
     */
    final MainActivity activity;

    /**
     * The activity's action bar.
     */
    final ActionBar actionBar;

    /**
     * Creates a new listener for the given activity and action bar.
     * @param activity The main activity.
     * @param actionBar The activity's action bar.
     */
    ActionBarPageListener(MainActivity activity, ActionBar actionBar) {
        this.activity = activity;
        this.actionBar = actionBar;
    }

    @Override
    public void onPageSelected(int position) {
        // The position is passed on unchanged, so pager pages and action bar entries must share
        // the same order.
        actionBar.setSelectedNavigationItem(position);
    }
}
