/*
 * Binds Room items to two-line rows, with the room's name as the title and its building as the
 * line below. Views are reused through a TextRowViewHolder tag. SearchFragment backs this adapter
 * with its own rooms list, so changes to that list appear after notifyDataSetChanged.
 */
package me.unitn.aulelibere.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import me.unitn.aulelibere.R;
import me.unitn.aulelibere.model.Room;

public class TextRowAdapter extends ArrayAdapter

{

	Context context;
	ArrayList items = null;
	int layoutRes;

	public TextRowAdapter(final Context activity, final int textViewResourceId,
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
		TextRowViewHolder holder = null;


		if (row == null)
		{
			// Requires an Activity context for getLayoutInflater.
			final LayoutInflater inflater = ((Activity) context)
					.getLayoutInflater();

			row = inflater.inflate(layoutRes, parent, false);

			holder = new TextRowViewHolder();

			holder.title = (TextView) row.findViewById(R.id.txtTitle);
			holder.text = (TextView) row.findViewById(R.id.txtTesto);

			row.setTag(holder);
		} else
			holder = (TextRowViewHolder) row.getTag();

		Room lezione;

		lezione = (Room) items.get(position);

		holder.title.setText(lezione.name);
		holder.text.setText(lezione.building);

		return row;
	}

}
