package me.unitn.aulelibere;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import me.unitn.aulelibere.adapter.TutorialPagerAdapter;

/**
 * The launcher: shows the tutorial pages in a ViewPager. The last page's button goes on to
 * NavActivity.
 */
public class TutorialActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        ((ViewPager) findViewById(R.id.pager)).setAdapter(new TutorialPagerAdapter(getFragmentManager()));
    }
}
