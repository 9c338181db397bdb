package android.support.v4.widget;

/**
 * Stand-in for the support library's SwipeRefreshLayout.OnRefreshListener, under the short name
 * the app calls it by.
 */
public interface bp {

    /** onRefresh. */
    void w_();
}
