package me.unitn.aulelibere;

import android.os.AsyncTask;
import android.util.TypedValue;

import java.util.ArrayList;

import me.unitn.aulelibere.model.Room;

/**
 * Runs a room search for SearchFragment. params are {query, forceRefresh} with the flag as "true"
 * or "false".
 */
class SearchTask extends AsyncTask<String, Void, ArrayList>
{
	final SearchFragment fragment;

	SearchTask(final SearchFragment fragment)
	{
		this.fragment = fragment;
	}

	/**
	 * Without network it returns a single no-connection row and leaves the cache untouched, unless
	 * the search is not forced and its cache is still fresh: then the cache answers.
	 */
	protected ArrayList searchRooms(final String... params)
	{
		ArrayList result;
		if ((Boolean.valueOf(params[1]) || fragment.prefs.getLong(params[0] + "_ricerca_dataScadenza",
				System.currentTimeMillis()) <= System.currentTimeMillis()) && !fragment.isNetworkAvailable())
		{

			result = new ArrayList();
			result.add(new Room("", 0,
					fragment.getString(R.string.no_connection)));
		} else
			result = fragment.loadRooms(params[0], Boolean.valueOf(params[1]));
		return result;
	}

	protected void showResults(ArrayList result)
	{
		fragment.showRooms(result);
	}

	/**
	 * Shows the refresh spinner 24 dp from the top unless it is already showing or the fragment
	 * has left its activity.
	 */
	protected void showSpinner(final Void... values)
	{
		if (fragment.getActivity() != null && !fragment.swipeRefresh.isRefreshing())
		{
			fragment.swipeRefresh.setProgressViewOffset(false, 0, (int) TypedValue
					.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, fragment
							.getResources().getDisplayMetrics()));

			fragment.swipeRefresh.setRefreshing(true);
		}
	}

	@Override
	protected ArrayList doInBackground(final String... params)
	{
		publishProgress();
		return searchRooms(params);
	}

	@Override
	protected void onPostExecute(ArrayList result)
	{
		showResults(result);
	}

	@Override
	protected void onPreExecute()
	{

	}

	@Override
	protected void onProgressUpdate(final Void... values)
	{
		showSpinner(values);
	}

}
