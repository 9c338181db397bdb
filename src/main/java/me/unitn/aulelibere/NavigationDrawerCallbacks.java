package me.unitn.aulelibere;

/**
 * Implemented by the host activity. Fragments check for it with a cast when they attach.
 */
public interface NavigationDrawerCallbacks {
    /**
     * Called when an item in the navigation drawer is selected.
     */
    void onSectionSelected(int position);
}
