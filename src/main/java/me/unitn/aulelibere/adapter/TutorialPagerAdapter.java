package me.unitn.aulelibere.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.ae;
import android.support.v4.app.an;

import me.unitn.aulelibere.R;
import me.unitn.aulelibere.TutorialFragment;

/**
 * Supplies the four tutorial pages. The cases in a(int) must cover every position below the count
 * that b() returns.
 */
public class TutorialPagerAdapter extends an
{
	public TutorialPagerAdapter(final ae fm)
	{
		super(fm);
	}

	@Override
	public Fragment a(final int position)
	{
		int text;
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

		case 3:
			// TutorialFragment checks for tutorial_4 to decide which page shows the exit button.
			text = R.string.tutorial_4;
			title = R.string.tutorial_4_t;
			icon = R.drawable.ic_account_balance_black_18dp;
			break;

		// Positions outside 0 to 3 get 0 for every id.
		default:
			text = 0;
			title = 0;

		}
		return TutorialFragment.newInstance(text, title, icon);
	}

	@Override
	public int b()
	{
		return 4;
	}
}
