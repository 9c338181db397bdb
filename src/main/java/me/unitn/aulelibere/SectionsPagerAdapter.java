package me.unitn.aulelibere;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

import java.util.Locale;

/**
 * Supplies three pager pages, each a SectionFragment numbered from 1, so position 0 is section 1.
 */
public class SectionsPagerAdapter extends FragmentPagerAdapter {

    /**
     * The main activity.
     */
    final MainActivity activity;

    /**
     * Creates a new {@link SectionsPagerAdapter} with the specified {@link FragmentManager}
     * for the given activity.
     * @param activity The main activity.
     */
    public SectionsPagerAdapter(MainActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        // getItem is called to instantiate the fragment for the given page.
        return SectionFragment.newInstance(position + 1);
    }

    @Override
    public int getCount() {
        // Show 3 total pages.
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are upper-cased with the default locale, so casing follows the user's language.
        Locale l = Locale.getDefault();
        switch (position) {
            case 0:
                return activity.getString(R.string.aule_libere).toUpperCase(l);
            case 1:
                return activity.getString(R.string.impostazioni).toUpperCase(l);
            case 2:
                return activity.getString(R.string.search).toUpperCase(l);
        }
        return null;
    }
}
