/*
 * Keeps one content fragment in R.id.container: section 0 is a new RoomListFragment, any other
 * section a SettingsFragment, and a submitted search puts a SearchFragment over it on the back
 * stack. The home button shows and hides the drawer fragment, and the drawer calls
 * onSectionSelected. setTitleAndColor only stores a title and a colour resource, and
 * restoreActionBar paints them when the options menu is built. An intent extra FROM of "Tutorial"
 * adds a dialog asking to choose a structure.
 */
package me.unitn.aulelibere;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.SearchView;

/**
 * Hosts the sections of the navigation drawer in R.id.container: the free rooms (0) and the
 * settings (1). The action bar holds the drawer's home button and the room search.
 */
public class NavActivity extends Activity implements NavigationDrawerCallbacks {

    private NavigationDrawerFragment navigationDrawerFragment;
    private CharSequence title;
    /**
     * A colour resource id, not a colour value; restoreActionBar resolves it, and it stays
     * myAzzurro until setTitleAndColor changes it.
     */
    private int color = R.color.myAzzurro;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nav);
        navigationDrawerFragment = (NavigationDrawerFragment) getFragmentManager().findFragmentById(R.id.navigation_drawer);
        title = getTitle();
        getActionBar().setDisplayHomeAsUpEnabled(true);
        // Only on a fresh start: after recreation the fragment manager brings back the shown
        // fragment, which a new list would replace.
        if (savedInstanceState == null) {
            onSectionSelected(0);
        }
        Bundle extras = getIntent().getExtras();
        if (extras != null && "Tutorial".equals(extras.getString("FROM"))) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.choose_structure)
                    .setPositiveButton(android.R.string.ok, new NavDialogClickListener(this))
                    .show();
        }
    }

    @Override
    public void onSectionSelected(int position) {
        // Not added to the back stack, so Back after a section change finishes the activity once
        // any search entries have been popped.
        getFragmentManager().beginTransaction().replace(R.id.container, position == 0 ? RoomListFragment.newInstance() : new SettingsFragment()).commit();
    }

    public void setTitleAndColor(String title, int colorResId) {
        this.title = title;
        this.color = colorResId;
    }

    public void restoreActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(title);
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(color)));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.nav, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Added to the back stack so that Back, through onBackPressed, pops back to the
                // fragment shown before the search.
                getFragmentManager().beginTransaction().replace(R.id.container, SearchFragment.newInstance(query)).addToBackStack(null).commit();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to the SearchView; only a submit starts a search.
                return false;
            }
        });
        restoreActionBar();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            navigationDrawerFragment.toggle();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back pops the fragment back stack first.
     */
    @Override
    public void onBackPressed() {
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }
}
