/*
 * Dialog button listener built for a NavActivity, which it keeps in a final field; the callback
 * receives the dialog and the button pressed.
 */
package me.unitn.aulelibere;

import android.content.DialogInterface;

class NavDialogClickListener implements DialogInterface.OnClickListener
{
    final NavActivity activity;

    NavDialogClickListener(NavActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }
}
