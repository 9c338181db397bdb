package android.support.v4.app;

import android.view.ViewGroup;

/**
 * Stand-in for the support library's FragmentPagerAdapter, under the short name the app calls it
 * by. The ViewPager stand-in asks it for every page and shows the page's fragment in a container
 * of its own.
 */
public abstract class al {
    private final ae fragmentManager;

    public al(ae fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /** getItem. */
    public abstract Fragment a(int position);

    /** getCount. */
    public abstract int b();

    /** getPageTitle. */
    public CharSequence c(int position) {
        return null;
    }

    /** Adds page position's fragment to the container view, which must carry an id. */
    public void instantiateItem(ViewGroup container, int position) {
        fragmentManager.manager.beginTransaction().add(container.getId(), a(position)).commit();
    }
}
