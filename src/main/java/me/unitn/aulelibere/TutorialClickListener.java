/*
 * Handles the tutorial button by starting NavActivity from the owning fragment, with a "FROM"
 * extra set to "Tutorial" in the intent's Bundle.
 */
package me.unitn.aulelibere;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class TutorialClickListener implements View.OnClickListener
{
	final TutorialFragment fragment;
	TutorialClickListener(final TutorialFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(final View view)
	{
		final Intent intent = new Intent(fragment.getActivity(),
				NavActivity.class);
		final Bundle bundle = new Bundle();
		bundle.putString("FROM", "Tutorial");

		intent.putExtras(bundle);
		fragment.startActivity(intent);
	}
}
