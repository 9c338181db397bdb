/*
 * Shows one tutorial page. newInstance passes the title, body text and icon as resource ids in the
 * arguments Bundle, and onCreateView reads them back and sets them on the inflated views. Every
 * page's button gets a TutorialClickListener, but it stays visible only on the page whose text is
 * R.string.tutorial_4.
 */
package me.unitn.aulelibere;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class TutorialFragment extends Fragment
{
	// create an instance of our class
	public static TutorialFragment newInstance(final int text, final int title,
			final int icon)
	{

		final TutorialFragment newFragment = new TutorialFragment();
		final Bundle bundle = new Bundle();

		bundle.putInt("TEXT", text);
		bundle.putInt("TEXT_TITLE", title);
		bundle.putInt("ICON", icon);
		newFragment.setArguments(bundle);

		return newFragment;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState)
	{
		// inflate our layout
		final ViewGroup viewGroup = (ViewGroup) inflater.inflate(
				R.layout.tutorial_slides, container, false);

		// These keys must match the ones newInstance writes. A missing key reads as 0.
		int textId = getArguments().getInt("TEXT");
		int iconId = getArguments().getInt("ICON");
		int title = getArguments().getInt("TEXT_TITLE");

		((TextView) viewGroup.findViewById(R.id.textMain))
				.setText(getString(title));
		((TextView) viewGroup.findViewById(R.id.text))
				.setText(getString(textId));
		((ImageView) viewGroup.findViewById(R.id.img_tutorial))
				.setImageResource(iconId);
		((Button) viewGroup.findViewById(R.id.button))
				.setOnClickListener(new TutorialClickListener(this));

		// Only that page keeps its button. INVISIBLE still keeps the button's space in the layout.
		if (textId != R.string.tutorial_4)
			((Button) viewGroup.findViewById(R.id.button))
					.setVisibility(View.INVISIBLE);
		return viewGroup;
	}
}
