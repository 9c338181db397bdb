package me.unitn.aulelibere;

import android.support.v4.view.cw;
import android.support.v7.app.a;

/**
 * A {@link cw} that forwards the selected page position to the action bar.
 */
class ActionBarPageListener extends cw {

    /**
     * The activity that owns the listener.
     */
    final MainActivity activity;

    /**
     * The activity's action bar.
     */
    final a actionBar;

    /**
     * Creates a new listener for the given activity and action bar.
     * @param activity The main activity.
     * @param actionBar The activity's action bar.
     */
    ActionBarPageListener(MainActivity activity, a actionBar) {
        this.activity = activity;
        this.actionBar = actionBar;
    }

    @Override
    public void a(int position) {
        // The position is passed on unchanged, so pager pages and action bar entries must share
        // the same order.
        actionBar.a(position);
    }
}
