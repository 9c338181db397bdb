/*
 * Forwards a tap on a navigation drawer row to the fragment's selectItem with the row's list
 * position, ignoring the clicked view and row id.
 */
package me.unitn.aulelibere;

import android.view.View;
import android.widget.AdapterView;

class DrawerItemClickListener implements AdapterView.OnItemClickListener
{
    final NavigationDrawerFragment fragment;

    DrawerItemClickListener(NavigationDrawerFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        fragment.selectItem(position);
    }
}
