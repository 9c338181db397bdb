package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the support library's Fragment, under the short name the app calls it by. It hands
 * the work on to the framework's android.app.Fragment: each framework callback calls the short
 * member that the app overrides.
 */
public class Fragment extends android.app.Fragment {

    /** onCreateView. */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** onAttach. */
    public void a(Activity activity) {
    }

    /** onCreate. */
    public void d(Bundle savedInstanceState) {
    }

    /** onViewCreated. */
    public void a(View view, Bundle savedInstanceState) {
    }

    /** onActivityCreated. */
    public void e(Bundle savedInstanceState) {
    }

    /** onResume. */
    public void k() {
    }

    /** onDestroyView. */
    public void n() {
    }

    /** setArguments. */
    public void b(Bundle args) {
        setArguments(args);
    }

    /** getArguments. */
    public Bundle b() {
        return getArguments();
    }

    /** getActivity. */
    public FragmentActivity c() {
        return (FragmentActivity) getActivity();
    }

    /** getResources. */
    public Resources d() {
        return getResources();
    }

    /** getString. */
    public String a(int resId) {
        return getString(resId);
    }

    /** startActivity. */
    public void a(Intent intent) {
        startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        a(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        e(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        k();
    }

    @Override
    public void onDestroyView() {
        n();
        super.onDestroyView();
    }
}
