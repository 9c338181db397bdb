/*
 * Shows the pages of SectionsPagerAdapter in a ViewPager with one action bar tab per page, and
 * keeps the two in step both ways: ActionBarPageListener, given the action bar, follows page
 * changes, and onTabSelected moves the pager. Tabs are added in page order, so a tab's position is
 * its page index.
 */
package me.unitn.aulelibere;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

/**
 * Tabbed screen: one action bar tab per SectionsPagerAdapter page. A page change selects its tab
 * and a tab selection moves the pager.
 */
public class MainActivity extends Activity implements ActionBar.TabListener {

    SectionsPagerAdapter sectionsPagerAdapter;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        final ActionBar actionBar = getActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        sectionsPagerAdapter = new SectionsPagerAdapter(this, getFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(sectionsPagerAdapter);
        // Pager and adapter are in place before the loop because adding the first tab selects it,
        // which calls onTabSelected and reads viewPager.
        viewPager.setOnPageChangeListener(new ActionBarPageListener(this, actionBar));

        for (int i = 0; i < sectionsPagerAdapter.getCount(); i++) {
            actionBar.addTab(actionBar.newTab()
                    .setText(sectionsPagerAdapter.getPageTitle(i))
                    .setTabListener(this));
        }
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        // Works as a page index because tab i was built from page i in onCreate.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
    }
}
