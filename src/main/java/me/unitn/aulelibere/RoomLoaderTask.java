/*
 * Background loader for one RoomListFragment, run once with a single "true" or "false" string
 * meaning force the network. doInBackground publishes progress so the spinner shows on the UI
 * thread, then fetchRooms either returns a no-connection row or the rows from loadRooms.
 * onPostExecute hands the list to updateRooms and refreshes the header text, reading the
 * fragment's fields and preferences throughout.
 */
package me.unitn.aulelibere;

import android.os.AsyncTask;
import android.util.TypedValue;

import java.util.ArrayList;

import me.unitn.aulelibere.model.Lesson;

class RoomLoaderTask extends AsyncTask<String, Void, ArrayList> {
    /**
     * The fragment whose prefs, swipeRefresh and load methods this task uses.
     */
    final RoomListFragment fragment;

    RoomLoaderTask(RoomListFragment fragment)
    {
        this.fragment = fragment;
    }

    /**
     * Never returns null: no connection when the server is needed, or any exception, yields a
     * one-row list holding the matching message.
     */
    protected ArrayList fetchRooms(String params[])
    {
        ArrayList results;
        try{
            // Without network only a forced load or an expired cache gives the no-connection row
            if((Boolean.valueOf(params[0]) || fragment.prefs.getLong(fragment.prefs.getString("list_preference", "0")
                    + "_dataScadenza", System.currentTimeMillis()) <= System.currentTimeMillis()) && !fragment.hasNetworkConnection()){
                results =  new ArrayList();
                results.add(new Lesson("", 0, "", fragment.getString(R.string.no_connection)));
            }else{
                results = fragment.loadRooms(Boolean.valueOf(params[0]));
            }
        }catch(Exception e){
            results =  new ArrayList();
            // Any exception during the check or the load becomes a single row with the text
            // "errore".
            results.add(new Lesson("", 0, "", "errore"));
        }
        return results;
    }

    protected void showRooms(ArrayList results)
    {
        // Exceptions from a fragment whose view is gone are swallowed, leaving the list as it was.
        try {
            fragment.updateRooms(results);
            fragment.updateHeaderText();
        }catch (Exception e){}
    }

    protected void showSpinner(Void values[])
    {
        // Skips the spinner when the fragment is detached or the spinner is already showing.
        if(fragment.getActivity() != null && !fragment.swipeRefresh.isRefreshing())
        {
            fragment.swipeRefresh.setProgressViewOffset(false, 0, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24F, fragment.getResources().getDisplayMetrics()));
            fragment.swipeRefresh.setRefreshing(true);
        }
    }

    @Override
    protected ArrayList doInBackground(String... params)
    {
        // publishProgress from the background thread runs onProgressUpdate on the UI thread before
        // the fetch starts.
        publishProgress();
        return fetchRooms(params);
    }

    @Override
    protected void onPostExecute(ArrayList results)
    {
        showRooms(results);
    }

    @Override
    protected void onPreExecute()
    {
    }

    @Override
    protected void onProgressUpdate(Void... values)
    {
        showSpinner(values);
    }
}
