package me.unitn.aulelibere;

import android.view.View;
import android.widget.AdapterView;

/**
 * Passes the clicked row's position unchanged to the fragment's selectItem.
 */
class DrawerItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
    final NavigationDrawerFragment fragment;

    DrawerItemClickListener(NavigationDrawerFragment navigationdrawerfragment)
    {
        fragment = navigationdrawerfragment;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        fragment.selectItem(i);
    }
}
