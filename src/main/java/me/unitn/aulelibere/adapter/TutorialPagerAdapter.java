/*
 * Builds each tutorial page on demand for a view pager. Each position gets its own text, title and
 * icon resource ids, wrapped in a new TutorialFragment.
 */
package me.unitn.aulelibere.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentStatePagerAdapter;

import me.unitn.aulelibere.R;
import me.unitn.aulelibere.TutorialFragment;

/**
 * Supplies the four tutorial pages. The cases in getItem(int) must cover every position below the
 * count that getCount() returns.
 */
public class TutorialPagerAdapter extends FragmentStatePagerAdapter
{
	public TutorialPagerAdapter(final FragmentManager fm)
	{
		super(fm);
	}

	@Override
	public Fragment getItem(final int position)
	{
		int text;
		// Only icon is initialised, because the default case leaves it unset.
		int icon = 0;
		int title;

		switch (position)
		{
		case 0:
			text = R.string.tutorial_1;
			title = R.string.tutorial_1_t;
			icon = R.drawable.logo;

			break;

		case 1:
			text = R.string.tutorial_2;
			title = R.string.tutorial_2_t;
			icon = R.drawable.ic_local_offer_black_18dp;
			break;
		case 2:
			text = R.string.tutorial_3;
			title = R.string.tutorial_3_t;
			icon = R.drawable.ic_event_note_black_18dp;
			break;

		// The last page uses R.string.tutorial_4, the text that makes TutorialFragment keep its
		// button visible.
		case 3:
			text = R.string.tutorial_4;
			title = R.string.tutorial_4_t;
			icon = R.drawable.ic_account_balance_black_18dp;
			break;

		default:
			text = 0;
			title = 0;

		}
		return TutorialFragment.newInstance(text, title, icon);
	}

	@Override
	public int getCount()
	{
		return 4;
	}
}
