/*
 * Holds the title and text views of one TextRowAdapter row.
 */
package me.unitn.aulelibere.adapter;

import android.widget.TextView;

class TextRowViewHolder
{
	TextView title;
	TextView text;
}
