/*
 * Shows the rooms matching a search query in a pull-to-refresh list, taken either from a per-query
 * JSON cache in the default SharedPreferences or from a POST request that SearchTask runs.
 * onCreateView reads the query from the arguments and then either fills rooms from a fresh cache
 * or starts a SearchTask. onResume starts a search if that did not happen, and onRefresh starts a
 * forced one. On the background thread the task calls isNetworkAvailable and loadRooms, and
 * onPostExecute passes the list to showRooms on the main thread.
 */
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
import java.util.ArrayList;
import java.util.List;

import me.unitn.aulelibere.adapter.TextRowAdapter;
import me.unitn.aulelibere.model.Room;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchFragment extends ListFragment implements SwipeRefreshLayout.OnRefreshListener
{
	/**
	 * The adapter is built on this same list object. It is created once per fragment instance, so
	 * it outlives a rebuilt view, and while it is non-empty onCreateView loads nothing.
	 */
	ArrayList rooms;
	TextRowAdapter adapter;
	private NavigationDrawerCallbacks callbacks;
	/**
	 * A new instance is made before every execute because an AsyncTask runs only once. Its status
	 * keeps two searches from running together.
	 */
	SearchTask searchTask;
	SwipeRefreshLayout swipeRefresh;
	SharedPreferences prefs;
	/**
	 * Set when onCreateView filled rooms from the cache, so that onActivityCreated shows no
	 * spinner.
	 */
	boolean fromCache;
	/**
	 * Cleared on every onCreateView and left false on the cache path, so each onResume then starts
	 * a search, which a fresh cache answers without the network.
	 */
	boolean taskStarted;
	/**
	 * Read from the "stringaRicercata" argument. It prefixes both cache keys and becomes the
	 * action bar title.
	 */
	public String query;

	/**
	 * Called from SearchTask's background thread. It uses the cached JSON unless forceRefresh is
	 * set or the stored expiry has passed. It returns an empty list when nothing parses, and an
	 * error row when the request or the read fails.
	 */
	ArrayList loadRooms(final String query, final boolean forceRefresh)
	{
		final ArrayList result = new ArrayList();
		InputStream is = null;
		String strRespJSON = "";
		List nameValuePairs = new ArrayList();
		// The form body always carries this one fixed pair, while the query travels in a header.
		nameValuePairs.add(new BasicNameValuePair("idnomerichiesto", "1"));

		// A key never written defaults to the first clock read, which the later read equals or
		// passes, so a first search counts as expired.
		final boolean older = prefs.getLong(query + "_ricerca_dataScadenza",
				System.currentTimeMillis()) <= System.currentTimeMillis();
		// On cache expired...
		if (forceRefresh || older)
		{
			final HttpClient httpclient = new DefaultHttpClient();
			try
			{
				final String url = getString(R.string.a3);

				final HttpPost httppost = new HttpPost(url);
				// Header names and values come from string resources, and the query is the value
				// of the second header.
				httppost.setHeader(getString(R.string.title_section3),
						getString(R.string.title_section2));
				httppost.setHeader(getString(R.string.title_section4), query);
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

				final HttpResponse resp = httpclient.execute(httppost);
				is = resp.getEntity().getContent();
			} catch (final Exception e)
			{
				// getResources needs an attached activity, so once the fragment is detached no
				// error row is added.
				if (getActivity() != null)
					result.add(new Room("", 0, getResources().getString(R.string.error_connection)));
			}

			try
			{
				// is stays null when the request threw. strRespJSON then stays empty, the error row
				// above is the result and the cache below is left as it was.
				if (is != null)
				{
					// The body is decoded as ISO-8859-1 and read line by line. The newline added
					// after each line does not affect JSON parsing.
					final BufferedReader reader = new BufferedReader(
							new InputStreamReader(is, "iso-8859-1"), 8);
					final StringBuilder sb = new StringBuilder();
					String line = null;
					while ((line = reader.readLine()) != null)
						sb.append(line + "\n");
					is.close();

					strRespJSON = sb.toString();
				}

			} catch (final Exception e)
			{
				if (getActivity() != null)
					result.add(new Room("", 0, getResources().getString(R.string.error_connection)));
			}
			// Releases the connection, and with it the response stream, on every path.
			httpclient.getConnectionManager().shutdown();

			// Save cache, unless no body was read
			final SharedPreferences.Editor editor = prefs.edit();

			// The new expiry is 1000*60*60*24 = 86,400,000 ms, 24 hours from now, and the product
			// fits in an int.
			editor.putLong(query + "_ricerca_dataScadenza", System.currentTimeMillis()
					+ (1000 * 60 * 60 * 24));
			editor.putString(query + "_JSON_RicercaFragment", strRespJSON);

			// Only a non-empty body is committed, so a failed read keeps the old JSON and the old
			// expiry.
			if (!strRespJSON.isEmpty())
				editor.commit();
		} else
			strRespJSON = prefs.getString(query + "_JSON_RicercaFragment",
					"[]");
	
		// The network and cache paths both end here. Unparseable JSON adds nothing beyond rows
		// already in result, such as the error row.
		parseRooms(strRespJSON, result);
		return result;
	}

	/**
	 * The query goes into the arguments Bundle under "stringaRicercata", which onCreateView reads
	 * back.
	 */
	public static SearchFragment newInstance(final String query)
	{
		final SearchFragment fragment = new SearchFragment();
		final Bundle args = new Bundle();
		args.putString("stringaRicercata", query);

		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Makes a blocking POST, so it runs on SearchTask's background thread. It returns true only
	 * when a network reports CONNECTED and a POST to the R.string.a1 URL finishes without an
	 * exception. It returns false if no network is connected or the array is null.
	 */
	public boolean isNetworkAvailable()
	{
		boolean result = false;
		final ConnectivityManager cm = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		if (netInfo != null)
		{
			for (int i = 0; i < netInfo.length; i++)
			{
				if (netInfo[i].getState() == NetworkInfo.State.CONNECTED)
				{
					// Only the first connected network is checked
					try
					{
						HttpClient httpclient = new DefaultHttpClient();

						String url = getString(R.string.a1);

						HttpPost httppost = new HttpPost(url);
						httpclient.execute(httppost);
						httpclient.getConnectionManager().shutdown();

						return true;
					} catch (Exception e)
					{
						return result;
					}
				}
			}
		}
		return (result);
	}

	/**
	 * Clears fromCache and taskStarted for each new view. A NullPointerException anywhere in the
	 * body, for example from missing arguments, makes the method return a null view.
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState)
	{
		View rootView;
		try
		{
			fromCache = false;
			taskStarted = false;
			rootView = inflater.inflate(R.layout.fragment_ricerca, container,
					false);

			if (searchTask == null)
				searchTask = new SearchTask(this);
			prefs = PreferenceManager.getDefaultSharedPreferences(getActivity()
					.getApplicationContext());
			if (rooms == null)
				rooms = new ArrayList();

			query = getArguments().getString("stringaRicercata");

			// A list kept from an earlier view is reused as it is, without reloading.
			if (rooms.isEmpty())
			{
				// Cache expired or have the first load
				final boolean older = prefs.getLong(query + "_ricerca_dataScadenza",
						System.currentTimeMillis()) <= System.currentTimeMillis();

				// A fresh cache is parsed right here on the main thread, so no task and no spinner
				// are needed.
				if (!older)
				{
					final String strRespJSON = prefs.getString(query + "_JSON_RicercaFragment",
							"[]");
					fromCache = true;
					parseRooms(strRespJSON, rooms);

				} else if (searchTask.getStatus() != AsyncTask.Status.RUNNING)
				{
					// Stops onResume() from starting a second search for this same view.
					taskStarted = true;
					searchTask = new SearchTask(this);
					searchTask.execute(new String[]{query, "false"});
				}
			}

			swipeRefresh = (SwipeRefreshLayout) rootView
					.findViewById(R.id.swipe_container);

			// Set the OnRefreshListener
			swipeRefresh.setOnRefreshListener(this);
			// Set the color scheme
			swipeRefresh.setColorScheme(R.color.holo_blue_bright,
					R.color.holo_red_light, R.color.holo_green_light,
					R.color.holo_orange_light);
		} catch (final NullPointerException e)
		{
			rootView = null;
		}
		return rootView;
	}

	@Override
	public void onAttach(final Activity activity)
	{
		super.onAttach(activity);
		bindActivity(activity);

	}

	/**
	 * Cancels the running search, then replaces the container with the tapped room's lesson
	 * detail. The transaction is added to the back stack, so Back returns to this list.
	 */
	@Override
	public void onListItemClick(final ListView listView, final View itemView,
			final int position, final long id)
	{
		// Placeholder rows are built with 0 as the numeric argument. Rows whose id is 0 do
		// nothing when tapped.
		if (((Room) rooms.get(position)).id != 0)
			try
			{
				searchTask.cancel(true);
				getActivity().getFragmentManager().beginTransaction().replace(R.id.container, LessonDetailFragment.newInstance(((Room) rooms.get(position)).id, ((Room) rooms.get(position)).name))
						.addToBackStack(null).commit();
			} catch (final Exception e)
			{
			}
	}

	/**
	 * Appends to list rather than replacing it. Each element needs an int "aulaID" and strings
	 * "aulaNome" and "struttura". A missing field, or input that is not a JSON array (including
	 * ""), stops parsing and keeps the rows added so far. "[]" adds nothing.
	 */
	public void parseRooms(final String json, final ArrayList list)
	{
		try
		{
			final JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++)
			{
				final JSONObject room = array.getJSONObject(i);
				final int codice = room.getInt("aulaID");
				final String nome = room.getString("aulaNome");
				final String palazzo = room.getString("struttura");

				list.add(new Room(nome, codice, palazzo));
			}

		} catch (final JSONException e1)
		{
		}
	}

	/**
	 * Runs on the main thread from onPostExecute. It refills rooms in place because the adapter
	 * holds this same list. An empty result becomes a single "no room found" row. A fragment that
	 * has left its activity ignores the result.
	 */
	public void showRooms(ArrayList result)
	{
		if (getActivity() == null)
			return;
		rooms.clear();
		rooms.addAll(result);

		if (rooms.size() == 0)
			rooms.add(new Room("", 0, getResources().getString(
					R.string.no_room_found)));

		// Needed because rooms was changed directly rather than through the adapter.
		adapter.notifyDataSetChanged();
		if (!adapter.isEmpty())
			swipeRefresh.setRefreshing(false);
	}

	/**
	 * onAttach calls this before onCreateView has read the query, so the title falls back to
	 * R.string.search; onResume calls it again with the real query. A failed
	 * NavigationDrawerCallbacks cast or NavActivity cast is rethrown with the same message.
	 */
	public void bindActivity(final Activity activity)
	{
		try
		{
			callbacks = (NavigationDrawerCallbacks) activity;
			prefs = PreferenceManager.getDefaultSharedPreferences(getActivity()
					.getApplicationContext());

			int prefColor = prefs.getInt("actionBarColor",
					R.color.myAzzurro);

			if (query == null)
				query = getResources().getString(R.string.search);

			((NavActivity) activity).setTitleAndColor(query, prefColor);
			((NavActivity) activity).restoreActionBar();

		} catch (final ClassCastException e)
		{
			throw new ClassCastException(
					"Activity must implement NavigationDrawerCallbacks.");
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

	}

	/**
	 * The adapter is built here because it needs rooms and swipeRefresh, which onCreateView has
	 * already created.
	 */
	@Override
	public void onActivityCreated(final Bundle savedInstanceState)
	{
		adapter = new TextRowAdapter(getActivity(), R.layout.ricerca,
				rooms);
		setListAdapter(adapter);

		// The spinner is shown only when a network load is expected: nothing came from the cache
		// and no rows were kept. At a density of 2.0 the 24 dp offset is 48 px.
		if (!fromCache && rooms.size() == 0)
		{
			swipeRefresh.setProgressViewOffset(false, 0, (int) TypedValue
					.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources()
							.getDisplayMetrics()));

			swipeRefresh.setRefreshing(true);
		}
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Starts a non-forced search unless onCreateView already started one for this view or one is
	 * still running.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		bindActivity(getActivity());
		if (!taskStarted && searchTask.getStatus() != AsyncTask.Status.RUNNING)
		{
			searchTask = new SearchTask(this);
			searchTask.execute(new String[]{query, "false"});
		}
	}


	/**
	 * "true" makes loadRooms bypass the cache. A pull during a running search starts nothing, and
	 * that search's showRooms stops the spinner.
	 */
	@Override
	public void onRefresh()
	{
		if (searchTask.getStatus() != AsyncTask.Status.RUNNING)
		{
			searchTask = new SearchTask(this);
			searchTask.execute(new String[]{query, "true"});
		}
	}

}
