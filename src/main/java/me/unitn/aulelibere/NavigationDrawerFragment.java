package me.unitn.aulelibere;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;

import me.unitn.aulelibere.adapter.MenuAdapter;
import me.unitn.aulelibere.model.Building;

/**
 * The navigation drawer: a panel over the container listing the app's sections. The home button
 * shows and hides it, and a row click passes the row's position to the activity.
 */
public class NavigationDrawerFragment extends Fragment {

    private NavigationDrawerCallbacks callbacks;
    ListView drawerListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        drawerListView = (ListView) inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        ArrayList items = new ArrayList();
        items.add(new Building(getString(R.string.aule_libere)));
        items.add(new Building(getString(R.string.impostazioni)));
        drawerListView.setAdapter(new MenuAdapter(getActivity(), R.layout.menu_row, items));
        drawerListView.setOnItemClickListener(new DrawerItemClickListener(this));
        drawerListView.setVisibility(View.GONE);
        return drawerListView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        callbacks = (NavigationDrawerCallbacks) activity;
    }

    /**
     * Shows the drawer when it is hidden, and hides it when it shows.
     */
    public void toggle() {
        drawerListView.setVisibility(drawerListView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    public void selectItem(int position) {
        drawerListView.setItemChecked(position, true);
        drawerListView.setVisibility(View.GONE);
        callbacks.onSectionSelected(position);
    }
}
