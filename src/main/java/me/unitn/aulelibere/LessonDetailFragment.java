package me.unitn.aulelibere;

import android.app.Activity;
import android.app.ListFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.unitn.aulelibere.adapter.LessonAdapter;
import me.unitn.aulelibere.model.Period;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * List fragment showing the lessons of a single aula,
 * with pull-to-refresh to reload them from the server.
 */
public class LessonDetailFragment extends ListFragment implements SwipeRefreshLayout.OnRefreshListener {

	SharedPreferences prefs;
	public String aulaId;
	public String aulaName;
	ArrayList lessons;
	LessonAdapter adapter;
	SwipeRefreshLayout refreshLayout;
	LessonLoadTask loadTask;
	// Were the lessons loaded from the cache?
	boolean fromCache;

	// Was the load task started in this fragment's view?
	boolean loadStartedInView;

	/**
	 * The keys "aulaID" and "aulaNome" must match the ones read back when the view is created. The
	 * id is stored as an int and read back as its decimal string.
	 */
	public static LessonDetailFragment newInstance(int aulaId, String aulaName) {
		LessonDetailFragment fragment = new LessonDetailFragment();
		Bundle args = new Bundle();
		args.putInt("aulaID", aulaId);
		args.putString("aulaNome", aulaName);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Makes a blocking HTTP request, so it must not run on the main thread; fetchLessons calls it
	 * from doInBackground. Returns false when no network is connected or when the probe throws.
	 */
	public boolean hasNetworkConnection() {
		boolean result = false;
		ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] networkInfo = cm.getAllNetworkInfo();
		if (networkInfo != null)
			for (int i = 0; i < networkInfo.length; i++) {
				if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
					// Only the first connected network is probed
					try {
						HttpClient mHttpClient = new DefaultHttpClient();
						String quURL = getString(R.string.a1);
						HttpPost poster = new HttpPost(quURL);
						mHttpClient.execute(poster);
						mHttpClient.getConnectionManager().shutdown();
						result = true;
					} catch (Exception e) {
						result = false;
					}
					break;
				}
			}
		return result;
	}

	/**
	 * Mandatory empty constructor for the fragment manager to instantiate the
	 * fragment (e.g. upon screen orientation changes).
	 */
	public LessonDetailFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Any NullPointerException during setup yields a null view instead of a crash.
		View rootView = null;
		try{
			// Both flags are reset on every view creation, so they describe only the current view.
			fromCache = false;
			loadStartedInView = false;
			rootView = inflater.inflate(R.layout.fragment_dettagli_aula, container, false);

			// If there is no loadTask yet, create one
			if(loadTask == null)
				loadTask = new LessonLoadTask(this);


			this.prefs = PreferenceManager
					.getDefaultSharedPreferences(getActivity().getApplicationContext());


			// Initialize lessons
			if(lessons == null)
				lessons = new ArrayList();

			// Retrieve the arguments
			aulaId = String.valueOf(getArguments().getInt("aulaID"));
			aulaName = getArguments().getString("aulaNome");

			// If there are no lessons for this aula, load them either from cache or from the server
			if(lessons.isEmpty()){
				// True when the stored expiry is not in the future. A missing key defaults to now,
				// which is not later than now, so an absent cache counts as expired and leads to a
				// server load.
				boolean expired = prefs.getLong(aulaId + "_aula_dataScadenza",
						System.currentTimeMillis()) <= System.currentTimeMillis();
						if(!expired){
							// If this aula's lessons are cached, there's no need to show the
							// loading indicator, so we can
							// parse them directly.
							fromCache = true;
							// The "[]" default parses to no lessons.
							parseLessons(prefs.getString(aulaId + "_JSON_DettagliAula", "[]"),
									lessons);
						}
						else if(!(loadTask.getStatus() == AsyncTask.Status.RUNNING)){
							// Start an asyncTask to load the lessons.
							loadStartedInView = true;
							// An AsyncTask can be executed only once, so each load needs a fresh
							// instance. A load that is already running is left alone rather than
							// started twice.
							loadTask = new LessonLoadTask(this);
							loadTask.execute(new String[]
									{ aulaId, "false" });
						}
			}
			// SwipeRefreshLayout
			refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
			// Set the onRefreshListener
			refreshLayout.setOnRefreshListener(this);


			// Set the colours to be shown as the loading progress
			refreshLayout.setColorScheme(R.color.holo_blue_bright, R.color.holo_red_light,
					R.color.holo_green_light, R.color.holo_orange_light);
		}
		catch (NullPointerException e){
			rootView = null;
		}
		return rootView;
	}

	/**
	 * Title-cases the first character at the start and after each space and leaves the rest
	 * untouched. For example, "mario rossi" becomes "Mario Rossi", but "ROSSI" stays "ROSSI".
	 */
	public String toTitleCase(String str) {


		StringBuilder sb = new StringBuilder();
		boolean space = true;
		for (char ch : str.toCharArray()) {
			if (Character.isSpaceChar(ch)) {
				space = true;
			} else if (space) {
				ch = Character.toTitleCase(ch);
				space = false;
			}
			sb.append(ch);
		}
		return sb.toString();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		configureNavigation(activity);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState){
		super.onViewCreated(view, savedInstanceState);

		adapter = new LessonAdapter(getActivity(), R.layout.dettagli_aula,
				lessons);
		setListAdapter(adapter);

	}

	@Override
	public void onListItemClick(ListView listView, View view, int position, long id){
	}

	/**
	 * Appends to lessonList without clearing it first.
	 */
	public void parseLessons(String jsonString, ArrayList lessonList) {
		JSONArray jsonArray;
		JSONObject json;
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// A malformed array or entry ends parsing silently. Entries added before it are kept, so
		// bad input yields a partial or empty list.
		try {
			jsonArray = new JSONArray(jsonString);
			for (int i = 0; i < jsonArray.length(); i++)
			{
				json = jsonArray.getJSONObject(i);
				String nomeMateria = json.getString("nomeMateria");
				nomeMateria = (nomeMateria == null || nomeMateria.equals("null")) ?
						getResources().getString(
								R.string.no_course_name) : nomeMateria;
						// A course name of "0" becomes a single university-closed entry with no
						// times.
						if (nomeMateria.equals("0"))
							lessonList.add(new Period(getResources()
									.getString(R.string.university_closed),
									"", null, null, ""));
						else {
							Date oraInizio = null;
							String prof = json.getString("professore");
							prof = (prof == null || prof.equals("null")) ? getResources().getString(
									R.string.no_prof_name) : toTitleCase(prof);
									Date oraFine;
									// If the start parses but the end does not, the start is kept
									// and the end is null. If the start fails, both are null.
									try {
										oraInizio = dateFormat.parse(json.getString("oraInizio"));
										oraFine = dateFormat.parse(json.getString("oraFine"));
									}
									catch (ParseException e) {
										oraFine = null;
									}
									String informazioni = json.getString("informazioni");
									lessonList.add(new Period(prof, nomeMateria, oraInizio, oraFine,
											informazioni));
						}
			}
		}
		catch (JSONException e){
		}
	}

	/**
	 * Set the list of lessons
	 */
	public void setLessons(ArrayList lessonList){
		// Called from onPostExecute on the UI thread, since it changes the adapter's list. An
		// empty result is replaced by one "no lessons today" entry. A fragment that has left its
		// activity ignores the result.
		if (getActivity() == null)
			return;
		lessons.clear();
		lessons.addAll(lessonList);
		if (lessons.size() == 0) {
			lessons.add(new Period(getResources()
					.getString(R.string.no_lessons_today), "", null,
					null, ""));
		}
		adapter.notifyDataSetChanged();

		if(!adapter.isEmpty())
			refreshLayout.setRefreshing(false);
	}

	public void configureNavigation(Activity activity){
		try {
			// A failed cast to NavigationDrawerCallbacks or to NavActivity is rethrown with the
			// same message.
			callbacks = (NavigationDrawerCallbacks) activity;
			prefs = PreferenceManager
					.getDefaultSharedPreferences(getActivity().getApplicationContext());
			int color = prefs.getInt(
					"actionBarColor", R.color.myAzzurro);
			((NavActivity) activity).setTitleAndColor(aulaName, color);
			((NavActivity) activity).restoreActionBar();
		} catch (ClassCastException e) {
			throw new ClassCastException(
					"Activity must implement NavigationDrawerCallbacks.");
		}
	}

	private NavigationDrawerCallbacks callbacks;


	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		// Shows the spinner only when a server load is expected: nothing came from the cache and
		// the list is still empty.
		if(!this.fromCache && lessons.size() == 0){
			// 24 dp converted to pixels; at a density of 2.0 that is 48 px.
			refreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
					24, getResources().getDisplayMetrics()));
			refreshLayout.setRefreshing(true);
		}

		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume(){
		super.onResume();
		configureNavigation(getActivity());
		// Reload the lessons
		if(!loadStartedInView)
			if(!(loadTask.getStatus() == AsyncTask.Status.RUNNING)){
				loadTask = new LessonLoadTask(this);
				loadTask.execute(new String[]{ aulaId, "false" });
			}
	}

	/**
	 * Load the lessons for the aula with this aulaId. If forceRefresh is 'true'
	 * or the cache has expired, the lessons are loaded from the server.
	 * @return the list of lessons
	 */
	ArrayList loadLessons(String aulaId,boolean forceRefresh){
		// On a cache hit the stored JSON is parsed instead of calling the server.
		ArrayList newPeriod = new ArrayList();
		InputStream is = null;
		String result = "";
		List<NameValuePair> postParams = new ArrayList<NameValuePair>();

		postParams.add(new BasicNameValuePair("idnomerichiesto", "1"));

		// True only while the stored expiry is strictly in the future. A missing key compares now
		// against a later now and gives false.
		boolean isCached = prefs.getLong(aulaId + "_aula_dataScadenza",
				System.currentTimeMillis()) > System.currentTimeMillis();
						// forceRefresh bypasses a cache that is still valid.
						if(forceRefresh || !isCached){
							// grab json
							HttpClient httpclient = new DefaultHttpClient();
							try { // Create a new HttpClient and Post Header
								String aulepostrequest = getString(R.string.a2);
								HttpPost httppost = new HttpPost(aulepostrequest);
								httppost.setHeader(getString(R.string.title_section3),
										getString(R.string.title_section2));
								// The aula id travels as a request header; the form body carries
								// only the fixed idnomerichiesto field.
								httppost.setHeader(getString(R.string.title_section4),
										aulaId);
								httppost.setEntity(new UrlEncodedFormEntity(postParams));
								HttpResponse response = httpclient.execute(httppost);
								HttpEntity entity = response.getEntity();
								is = entity.getContent();
							}
							catch (Exception e) {
								if (getActivity() != null)
									newPeriod.add(new Period(getResources().getString(R.string.error_connection), "", null, null, ""));
							}
							// read streamed response
							if (is != null) {
								try {
									BufferedReader reader = new BufferedReader(new InputStreamReader(
											is, "iso-8859-1"), 8);
									StringBuilder sb = new StringBuilder();
									String line = null;
									// Each line gets "\n" appended, which the JSON parser ignores
									// as whitespace.
									while ((line = reader.readLine()) != null) {
										sb.append(line + "\n");
									}
									is.close();
									result = sb.toString();
								}
								catch (Exception e) {
									if (getActivity() != null)
										newPeriod.add(new Period(getResources().getString(R.string.error_connection), "", null, null, ""));
								}
							}
							// Releases the connection, and with it the response stream, on every path.
							httpclient.getConnectionManager().shutdown();
							SharedPreferences.Editor editor = prefs.edit();
							// Sets the expiry to 30 * 60 * 1000 = 1,800,000 ms, i.e. 30 minutes
							// from now. This is written only when a body was read, so a failed
							// load shows its error row and the next load tries the server again.
							editor.putLong(aulaId + "_aula_dataScadenza", System.currentTimeMillis() +
									30 * 60 * 1000L);
							editor.putString(aulaId + "_JSON_DettagliAula", result);
							if (!result.isEmpty())
								editor.commit();
						}
						else
							result = prefs.getString(aulaId + "_JSON_DettagliAula", "[]");
						parseLessons(result, newPeriod);
						return newPeriod;
	}

	@Override
	public void onRefresh(){
		// Forces a server load with "true". While a load is running, the request is dropped.
		if(!(loadTask.getStatus() == AsyncTask.Status.RUNNING)){
			loadTask = new LessonLoadTask(this);
			loadTask.execute(new String[]{ aulaId, "true" });}
	}
}
