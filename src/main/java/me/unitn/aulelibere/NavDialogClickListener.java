package me.unitn.aulelibere;

import android.content.DialogInterface;

/**
 * Dialog click listener that keeps a reference to its NavActivity.
 */
class NavDialogClickListener implements android.content.DialogInterface.OnClickListener
{
    final NavActivity activity;

    NavDialogClickListener(NavActivity navactivity)
    {
        activity = navactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
    }
}
