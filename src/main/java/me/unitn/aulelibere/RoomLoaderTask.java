package me.unitn.aulelibere;

import android.os.AsyncTask;
import android.util.TypedValue;

import java.util.ArrayList;

import me.unitn.aulelibere.model.Lesson;

/**
 * Loads rooms in the background. Its one parameter is "true" or "false" for forceNetwork, and the
 * resulting list goes to the fragment.
 */
class RoomLoaderTask extends AsyncTask {
    final RoomListFragment fragment;

    RoomLoaderTask(RoomListFragment roomlistfragment)
    {
        fragment = roomlistfragment;
    }

    /**
     * Never returns null: no connection when the server is needed, or any exception, yields a
     * one-row list holding the matching message.
     */
    protected ArrayList RoomDoInBackground(String params[])
    {
        ArrayList results;
        try{
            // Without network only a forced load or an expired cache gives the no-connection row
            if((Boolean.valueOf(params[0]).booleanValue() || fragment.prefs.getLong(fragment.prefs.getString("list_preference", "0")
                    + "_dataScadenza", System.currentTimeMillis()) <= System.currentTimeMillis()) && !fragment.hasNetworkConnection()){
                results =  new ArrayList();
                results.add(new Lesson("", 0, "", fragment.getString(R.string.no_connection)));
            }else{
                results = fragment.loadRooms(Boolean.valueOf(params[0]).booleanValue());
            }
        }catch(Exception e){
            results =  new ArrayList();
            results.add(new Lesson("", 0, "", "errore"));
        }
        return results;
    }

    protected void RoomOnPostExecute(ArrayList results)
    {
        // Errors while applying the result are ignored.
        try {
            fragment.updateRooms(results);
            fragment.updateHeaderText();
        }catch (Exception e){}
    }

    protected void RoomOnProgressUpdate(Void avoid[])
    {
        if(fragment.getActivity() != null && !fragment.swipeRefresh.isRefreshing())
        {
            fragment.swipeRefresh.setProgressViewOffset(false, 0, (int)TypedValue.applyDimension(1, 24F, fragment.getResources().getDisplayMetrics()));
            fragment.swipeRefresh.setRefreshing(true);
        }
    }

    @Override
    protected Object doInBackground(Object aobj[])
    {
        publishProgress(new Void[0]);
        return RoomDoInBackground((String[])aobj);
    }

    @Override
    protected void onPostExecute(Object obj)
    {
        RoomOnPostExecute((ArrayList)obj);
    }

    @Override
    protected void onPreExecute()
    {
    }

    @Override
    protected void onProgressUpdate(Object aobj[])
    {
        RoomOnProgressUpdate((Void[])aobj);
    }
}
