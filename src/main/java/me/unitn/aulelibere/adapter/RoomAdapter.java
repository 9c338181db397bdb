/*
 * Binds Lesson items to rows that show the lesson's code as the title and its room text below it.
 * Views are cached in a RoomViewHolder kept as the row's tag. The row background is picked by
 * comparing the room text with three string resources.
 */
package me.unitn.aulelibere.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import me.unitn.aulelibere.R;
import me.unitn.aulelibere.model.Lesson;

public class RoomAdapter extends ArrayAdapter
{

	/**
	 * Holds the same Context as context. getView uses this field for the inflater and for
	 * resources.
	 */
	Context activity;
	Context context = null;
	ArrayList items = null;
	int layoutRes;

	public RoomAdapter(final Context activity, final int textViewResourceId,
			final ArrayList objects)
	{
		super(activity, textViewResourceId, objects);
		this.layoutRes = textViewResourceId;
		this.activity = activity;
		items = objects;
		context = activity;
	}

	@Override
	public View getView(final int position, final View convertView,
			final ViewGroup parent)
	{
		View row = convertView;
		RoomViewHolder holder = null;

		if (row == null)
		{
			final LayoutInflater inflater = ((Activity) activity)
					.getLayoutInflater();

			row = inflater.inflate(layoutRes, parent, false);

			holder = new RoomViewHolder();
			holder.layout = (RelativeLayout) row.findViewById(R.id.layoutRiga);
			holder.title = (TextView) row.findViewById(R.id.txtTitle);
			holder.text = (TextView) row.findViewById(R.id.txtTesto);

			row.setTag(holder);
		} else
			holder = (RoomViewHolder) row.getTag();

		Lesson lezione;

		lezione = (Lesson) items.get(position);

		holder.title.setText(lezione.code);
		// The checks run in order: an exact match with R.string.tutto_il_giorno, then with
		// R.string.da_adesso_in_poi, then text containing R.string.libera, then anything else.
		// Each branch sets a white background.
		if (lezione.room
				.equals(activity.getResources().getString(R.string.tutto_il_giorno)))
		{
			holder.layout.setBackgroundResource(android.R.color.white);

		} else
		{
			if (lezione.room.equals(activity.getResources().getString(
					R.string.da_adesso_in_poi)))
			{
				holder.layout.setBackgroundResource(android.R.color.white);

			} else
			{
				if (lezione.room.contains(activity.getResources().getString(
						R.string.libera)))
				{
					holder.layout.setBackgroundResource(android.R.color.white);
				} else


				{
					holder.layout.setBackgroundResource(android.R.color.white);
				}
			}
		}
		holder.text.setText(lezione.room);

		return row;
	}
}
