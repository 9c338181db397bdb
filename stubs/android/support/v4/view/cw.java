package android.support.v4.view;

/**
 * Stand-in for the support library's ViewPager.SimpleOnPageChangeListener, under the short name
 * the app calls it by: the ViewPager stand-in calls a(position) when its page changes.
 */
public class cw {

    /** onPageSelected. */
    public void a(int position) {
    }
}
