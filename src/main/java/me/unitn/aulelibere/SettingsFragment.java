/*
 * Settings screen built from R.xml.preferences that shows the chosen site's name as the first
 * preference's summary. Each time it attaches or resumes, it sets the activity title to the
 * settings label with the stored action bar color. A listener registered in onCreate and removed
 * in onDestroy reacts to any change in these preferences by updating the summary and putting a new
 * RoomListFragment into the container, which rereads the site and reloads. Errors during the
 * summary update or the fragment swap are ignored.
 */
package me.unitn.aulelibere;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

public class SettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
    private NavigationDrawerCallbacks callbacks;
    /**
     * Default shared preferences, assigned in attachCallbacks and used to read the stored action
     * bar color.
     */
    SharedPreferences prefs;
    public SettingsFragment() {

    }
    /**
     * Maps the stored site value to its display name by matching index, as
     * RoomListFragment.updateHeaderText does; the default "..." matches no value, so posizione
     * stays -1 and the summary shows dashes.
     */
    public void updateSummary() {
        try{
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
            String listPreference = sharedPref.getString("list_preference", "...");
            String[] elenco = getResources().getStringArray(R.array.entryvalues_list_preference);
            String[] nomi = getResources().getStringArray(R.array.entries_list_preference);

            // -1 means not found; the summary check below relies on it.
            int posizione = -1;
            for (int x = 0; x < elenco.length; x++) {
                if (elenco[x].equals(listPreference)) {
                    posizione = x;
                    break;
                }
            }
            ((ListPreference) getPreferenceScreen().getPreference(0)).setSummary((posizione != -1) ? nomi[posizione] : "---------");
        }catch(Exception e){

        }
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs after super.onAttach so that getActivity() inside attachCallbacks returns this
        // activity.
        attachCallbacks(activity);

    }

    public void attachCallbacks(Activity activity) {
        try {
            callbacks = (NavigationDrawerCallbacks) activity;
            prefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
            // The color is stored by RoomListFragment.onCreateView; before that happens the
            // default myAzzurro is used.
            int nuovoColore = prefs.getInt("actionBarColor", R.color.myAzzurro);
            ((NavActivity)activity).setTitleAndColor(getResources().getString(R.string.impostazioni), nuovoColore);
            ((NavActivity)activity).restoreActionBar();

        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Load the preferences from an XML resource
        addPreferencesFromResource(R.xml.preferences);
        // Registered for the fragment's whole life; onDestroy removes it.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        updateSummary();
    }

    /**
     * Unregisters the listener that onCreate registered, so a settings screen that is gone no longer
     * reacts to preference changes.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateSummary();
        // Reapplies the settings title and color on each resume.
        attachCallbacks(getActivity());
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedpreferences, String key) {
        // Runs for every changed key, not only the site choice.
        updateSummary();
        try{
        // replace() without addToBackStack means Back does not return to the settings screen.
        getActivity().getFragmentManager().beginTransaction().replace(R.id.container, RoomListFragment.newInstance()).commit();
        }catch(Exception e){

        }
    }



}
