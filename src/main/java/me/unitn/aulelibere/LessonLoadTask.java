package me.unitn.aulelibere;

import android.os.AsyncTask;
import android.util.TypedValue;

import java.util.ArrayList;

import me.unitn.aulelibere.model.Period;

/**
 * AsyncTask used to load the lesson info in the background
 * and update the Views.
 */
class LessonLoadTask extends AsyncTask<String, Void, ArrayList> {

	/**
	 * Every callback reads or updates this fragment's fields, so the task keeps it for its whole
	 * lifetime.
	 */
	final LessonDetailFragment owner;

	LessonLoadTask(LessonDetailFragment owner){
		this.owner = owner;
	}

	/**
	 * Load the lessons of the aula, or a single "no connection" entry when offline and the lessons
	 * must come from the server. Params are the aula id and whether to force a refresh.
	 */
	protected ArrayList fetchLessons(String...params){
		// Runs on the background thread. params[0] is the aula id; params[1] goes through
		// Boolean.valueOf, so anything other than "true" (ignoring case) means no forced refresh.
		ArrayList newPeriod;
		// No network connection, while a forced refresh or an expired cache needs the server
		if((Boolean.valueOf(params[1]) || owner.prefs.getLong(params[0] + "_aula_dataScadenza",
				System.currentTimeMillis()) <= System.currentTimeMillis()) && !owner.hasNetworkConnection()){
			newPeriod = new ArrayList();
		newPeriod.add(new Period(owner.getString(R.string.no_connection),
				"", null, null, ""));
		}
		else
			newPeriod =	owner.loadLessons(params[0], Boolean.valueOf(params[1]));
		return newPeriod;
	}

	/**
	 * Pass the loaded lessons to the fragment.
	 */
	protected void showLessons(ArrayList result){
		owner.setLessons	(result);
	}

	/**
	 * Show the loading indicator.
	 */
	protected void showLoadingIndicator(Void... nothing){
		// Show the loading indicator, unless the fragment has left its activity
		if (owner.getActivity() != null && !owner.refreshLayout.isRefreshing()) {
			// Runs on the UI thread through onProgressUpdate, because it changes the refresh
			// layout.
			owner.refreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
					24, owner.getResources().getDisplayMetrics()));
			owner.refreshLayout.setRefreshing(true);
		}
	}

	@Override
	protected void onPreExecute(){
	}

	@Override
	protected ArrayList doInBackground(String... params){
		publishProgress();
		return fetchLessons(params);
	}

	@Override
	protected void onProgressUpdate(Void... nothing){
		showLoadingIndicator(nothing);
	}

	@Override
	protected void onPostExecute(ArrayList p) {
		showLessons(p);
	}
}
