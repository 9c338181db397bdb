/*
 * Holds the views of one menu row so MenuAdapter can reuse them without searching the layout
 * again.
 */
package me.unitn.aulelibere.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class MenuViewHolder
{
	TextView drawerTitle;
	TextView mainName;
	TextView label;
	ImageView image;
	ImageView image2;
	LinearLayout headerLayout;
	RelativeLayout menuLayout;
	RelativeLayout loginLayout;

}
