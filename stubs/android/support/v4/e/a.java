package android.support.v4.e;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.support.v4.app.FragmentActivity;

/**
 * Stand-in for the support library's PreferenceFragment, under the short name the app calls it by.
 * It hands the work on to the framework's android.preference.PreferenceFragment, with the
 * Fragment members that SettingsFragment calls.
 */
public class a extends PreferenceFragment {

    /** onAttach. */
    public void a(Activity activity) {
    }

    /** onCreate. */
    public void d(Bundle savedInstanceState) {
    }

    /** onResume. */
    public void k() {
    }

    /** onDestroy. */
    public void m() {
    }

    /** getActivity. */
    public FragmentActivity c() {
        return (FragmentActivity) getActivity();
    }

    /** getResources. */
    public Resources d() {
        return getResources();
    }

    /** addPreferencesFromResource. */
    public void b(int preferencesResId) {
        addPreferencesFromResource(preferencesResId);
    }

    /** getPreferenceScreen. */
    public PreferenceScreen J() {
        return getPreferenceScreen();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        a(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        d(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        k();
    }

    @Override
    public void onDestroy() {
        m();
        super.onDestroy();
    }
}
