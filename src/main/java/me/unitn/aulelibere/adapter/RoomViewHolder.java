/*
 * Holds the views of one room row so RoomAdapter can reuse them.
 */
package me.unitn.aulelibere.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

class RoomViewHolder
{
	TextView title;
	TextView text;
	RelativeLayout layout;
}
