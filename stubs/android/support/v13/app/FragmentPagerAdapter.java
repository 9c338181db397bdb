package android.support.v13.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.view.ViewGroup;

/**
 * Stand-in for the support library's FragmentPagerAdapter over the framework's fragments. The
 * ViewPager stand-in asks it for every page and shows the page's fragment in a container of its
 * own.
 */
public abstract class FragmentPagerAdapter {
    private final FragmentManager fragmentManager;

    public FragmentPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract Fragment getItem(int position);

    public abstract int getCount();

    public CharSequence getPageTitle(int position) {
        return null;
    }

    /** Adds page position's fragment to the container view, which must carry an id. */
    public void instantiateItem(ViewGroup container, int position) {
        fragmentManager.beginTransaction().add(container.getId(), getItem(position)).commit();
    }
}
