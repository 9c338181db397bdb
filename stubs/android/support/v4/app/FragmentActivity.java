package android.support.v4.app;

import android.app.Activity;

/**
 * Stand-in for the support library's FragmentActivity: an Activity whose f() hands out its
 * framework fragment manager under the support library's short name.
 */
public class FragmentActivity extends Activity {

    /** getSupportFragmentManager. */
    public ae f() {
        return new ae(getFragmentManager());
    }
}
