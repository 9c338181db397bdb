/*
 * Binds Period items to rows of the given layout. Each row's views are kept in a LessonViewHolder
 * stored as the row's tag, so a recycled row skips findViewById. Every row shows the period's
 * code. Only when both dates are set does it also show the title, a time-range badge and a lesson
 * icon.
 */
package me.unitn.aulelibere.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import me.unitn.aulelibere.R;
import me.unitn.aulelibere.model.Period;

public class LessonAdapter extends ArrayAdapter

{

	Context context;
	ArrayList items = null;
	int layoutRes;

	public LessonAdapter(final Context activity, final int textViewResourceId,
			final ArrayList objects)
	{
		super(activity, textViewResourceId, objects);
		context = activity;
		layoutRes = textViewResourceId;
		items = objects;
	}

	@Override
	public View getView(final int position, final View convertView,
			final ViewGroup parent)
	{
		View row = convertView;
		LessonViewHolder holder = null;
		// Uses a 24-hour hours:minutes pattern, so a period from 9:05 to 14:30 shows as "09:05 -
		// 14:30".
		final SimpleDateFormat sdfStart = new SimpleDateFormat("HH:mm");


		if (row == null)
		{
			// The context must be an Activity for this cast to succeed.
			final LayoutInflater inflater = ((Activity) context)
					.getLayoutInflater();

			row = inflater.inflate(layoutRes, parent, false);

			holder = new LessonViewHolder();

			holder.title = (TextView) row.findViewById(R.id.txtTitle);
			holder.text = (TextView) row.findViewById(R.id.txtTesto);
			holder.badge = (TextView) row.findViewById(R.id.txtBadge);
			holder.logo = (ImageView) row.findViewById(R.id.logo_lezione);

			row.setTag(holder);
		} else
			holder = (LessonViewHolder) row.getTag();

		Period lezione;

		lezione = (Period) items.get(position);
		holder.text.setText(lezione.code);

		// A recycled row still shows the previous item's title, badge and icon, so a period
		// missing either date clears them.
		if (lezione.startDate == null || lezione.endDate == null)
		{
			holder.title.setText("");
			holder.badge.setText("");
			holder.logo.setImageResource(android.R.color.transparent);
		} else
		{


				holder.title.setText(lezione.title);
				holder.badge.setText(sdfStart.format(lezione.startDate) + " - "
						+ sdfStart.format(lezione.endDate));
			

				holder.logo.setImageResource(R.drawable.ic_event_note_black_18dp);
		
		}

		return row;
	}

}
