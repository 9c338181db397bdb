package android.support.v7.app;

import android.app.ActionBar;

/**
 * Stand-in for the support library's ActionBar, under the short name the app calls it by. It hands
 * the work on to the framework's android.app.ActionBar.
 */
public class a {
    final ActionBar actionBar;

    public a(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    /** setSelectedNavigationItem. */
    public void a(int position) {
        actionBar.setSelectedNavigationItem(position);
    }
}
