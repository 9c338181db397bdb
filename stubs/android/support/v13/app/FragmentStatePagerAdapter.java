package android.support.v13.app;

import android.app.FragmentManager;

/**
 * Stand-in for the support library's FragmentStatePagerAdapter over the framework's fragments.
 * The ViewPager stand-in keeps every page, so it works as FragmentPagerAdapter's does.
 */
public abstract class FragmentStatePagerAdapter extends FragmentPagerAdapter {

    public FragmentStatePagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }
}
