package android.support.v4.app;

/**
 * Stand-in for the support library's FragmentStatePagerAdapter, under the short name the app calls
 * it by. The ViewPager stand-in keeps every page, so it works as FragmentPagerAdapter's does.
 */
public abstract class an extends al {

    public an(ae fragmentManager) {
        super(fragmentManager);
    }
}
