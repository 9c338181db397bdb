/*
 * Binds Building items to navigation menu rows and reuses each row's views through a
 * MenuViewHolder stored as its tag. Each row holds menu, header and login layouts. For list
 * positions the menu layout is shown and the other two are hidden. The item's name becomes the
 * label, and the first two positions get their own small icons.
 */
package me.unitn.aulelibere.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import me.unitn.aulelibere.R;
import me.unitn.aulelibere.model.Building;

public class MenuAdapter extends ArrayAdapter
{

	Context context;
	ArrayList items = null;
	int layoutRes;

	public MenuAdapter(final Context activity, final int textViewResourceId,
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
		MenuViewHolder holder = null;

		if (row == null)
		{
			// Needs an Activity context to get its inflater.
			final LayoutInflater inflater = ((Activity) context)
					.getLayoutInflater();

			row = inflater.inflate(layoutRes, parent, false);

			holder = new MenuViewHolder();

			holder.loginLayout = (RelativeLayout) row
					.findViewById(R.id.loginLayout);
			holder.menuLayout = (RelativeLayout) row
					.findViewById(R.id.menuLayout);
			holder.headerLayout = (LinearLayout) row
					.findViewById(R.id.headerLayout);

			holder.image = (ImageView) row.findViewById(R.id.immagine);
			holder.image2 = (ImageView) row.findViewById(R.id.immagine2);
			holder.label = (TextView) row
					.findViewById(R.id.label);
			holder.mainName = (TextView) row
					.findViewById(R.id.text_main_name);
			holder.drawerTitle = (TextView) row
					.findViewById(R.id.drawerTitle);

			row.setTag(holder);

		} else
			holder = (MenuViewHolder) row.getTag();

		Building menuItem = (Building) items.get(position);

		if (position < 0)
		{
			holder.menuLayout.setVisibility(View.INVISIBLE);
			holder.headerLayout.setVisibility(View.INVISIBLE);
			holder.loginLayout.setVisibility(View.VISIBLE);
			holder.image.setImageResource(R.drawable.ic_school_black_48dp);
			holder.mainName.setText(menuItem.name);

		}

		else
		{

			holder.menuLayout.setVisibility(View.VISIBLE);
			holder.headerLayout.setVisibility(View.INVISIBLE);
			holder.loginLayout.setVisibility(View.INVISIBLE);
			// Also empties the login layout, so a reused row keeps none of its children.
			holder.loginLayout.removeAllViews();

			// Positions past 1 set no icon here, so image2 shows whatever the inflated or reused
			// row already holds.
			if (position==0)
			{
				holder.image2.setImageResource(R.drawable.ic_school_grey600_18dp);

			}
			else if (position==1)
			{
				holder.image2.setImageResource(R.drawable.ic_settings_applications_grey600_18dp);

			}
			holder.label.setText(menuItem.name);

		}

		return row;
	}

	}
