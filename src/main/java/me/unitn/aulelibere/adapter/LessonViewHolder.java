/*
 * Holds the views of one lesson row so that LessonAdapter can reuse them.
 */
package me.unitn.aulelibere.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class LessonViewHolder
{
	TextView title;
	TextView text;
	TextView badge;
	ImageView logo;

}
