/*
 * Lists free rooms for the site stored under "list_preference", taking a JSON array either from a
 * 30-minute SharedPreferences cache or from a POST to a server, parsed into Lesson rows.
 * onCreateView picks the per-site action bar color and either fills the list from an unexpired
 * cache or starts a RoomLoaderTask. The task runs hasNetworkConnection and loadRooms on a
 * background thread, then updateRooms and updateHeaderText on the UI thread. The rooms list is
 * shared by reference with the adapter, so changes made in place show after notifyDataSetChanged.
 * Cache keys take the site value as a prefix, so site "2" uses "2_dataScadenza" and
 * "2_JSON_AuleLibere".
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import me.unitn.aulelibere.adapter.RoomAdapter;
import me.unitn.aulelibere.model.Lesson;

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

public class RoomListFragment extends ListFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Holds the host activity cast in attachCallbacks; a host that is not a
     * NavigationDrawerCallbacks makes attachCallbacks throw.
     */
    NavigationDrawerCallbacks callbacks;
    /**
     * Site value read once per view creation, default "0"; it builds the cache keys here and
     * drives the header lookup, while loadRooms reads the preference afresh.
     */
    String listPreference;
    /**
     * A color resource id, not an ARGB value; it is stored under "actionBarColor" for the header
     * and SettingsFragment.
     */
    int actionBarColor;
    SwipeRefreshLayout swipeRefresh;
    /**
     * Raw list of Lesson handed to RoomAdapter; updateRooms refills this same object, and it
     * survives view recreation because onCreateView only creates it when null.
     */
    ArrayList rooms;
    RoomAdapter adapter;
    /**
     * An AsyncTask runs only once, so each load builds a new task; getStatus() checks against
     * RUNNING keep two loads from overlapping.
     */
    RoomLoaderTask loadTask;
    /**
     * Set when view creation has already started a network load, so onResume() does not start a
     * second one.
     */
    boolean fetchingFromNetwork;
    /**
     * True when the list was filled from the cached JSON. In that case onActivityCreated() does not
     * show the refresh spinner.
     */
    boolean loadedFromCache;
    /**
     * Default shared preferences, assigned in onCreateView; loadRooms, updateHeaderText and
     * RoomLoaderTask read it, so they depend on that having run.
     */
    SharedPreferences prefs;
    TextView headerText;
    View fallbackHeaderView;
    LinearLayout headerLayout;
    /**
     * Set by addHeader; updateHeaderText finds its text view inside it, so addHeader must run
     * first.
     */
    View headerView;
    public static RoomListFragment newInstance() {
        return new RoomListFragment();
    }

    /**
     * Called on the task's background thread; forceNetwork comes from the task's "true"/"false"
     * argument. Goes to the server when forced or when the cache has expired, otherwise reads the
     * cached body; either way the body is parsed into rows appended to the returned list, after
     * any connection-error row.
     */
    ArrayList loadRooms(boolean forceNetwork) {
        InputStream is = null;
        ArrayList results = new ArrayList<>();
        String result = "";

        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("idnomerichiesto", "1"));
        // A missing expiry key defaults to now and the <= test then counts it as expired, so the
        // first load for a site always goes to the network.
        long scadenza = prefs.getLong(prefs.getString("list_preference", "0") + "_dataScadenza", System.currentTimeMillis());
        boolean expired = scadenza <= System.currentTimeMillis();
        if (forceNetwork || expired) {

            HttpClient httpclient = new DefaultHttpClient();
            try{

                // Header names and one header value come from string resources; the second header
                // carries the site value so the server answers for that site.
                HttpPost httppost = new HttpPost(getString(R.string.a1));
                httppost.setHeader(getString(R.string.title_section3),getString(R.string.title_section2));
                httppost.setHeader(getString(R.string.title_section4), prefs.getString("list_preference", "0"));

                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response;
                HttpEntity entity;


                response = httpclient.execute(httppost);
                entity = response.getEntity();
                is = entity.getContent();
            }catch(Exception e){
                // When the request fails, is stays null and result stays "", so reading is
                // skipped, nothing is cached, and parseRooms on "" ends in a caught JSONException,
                // leaving only this error row.
                results.add(new Lesson("", 0, "", getResources().getString(R.string.error_connection)));
            }

            //convert response to string
            if(is != null) {
                try{
                    // Decodes the body as ISO-8859-1 with an 8-character buffer and appends "\n"
                    // after each line.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is,"iso-8859-1"),8);
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line + "\n");
                    }
                    is.close();
                    result=sb.toString();
                }catch(Exception e){
                    // result is assigned only after the whole body is read, so a failed read
                    // leaves it "" and the cache untouched.
                    results.add(new Lesson("", 0, "", getResources().getString(R.string.error_connection)));
                }
            }
            // Releases the connection, and with it the response stream, on every path.
            httpclient.getConnectionManager().shutdown();
            SharedPreferences.Editor editor = prefs.edit();
            // Expiry is now plus 30*60*1000 = 1,800,000 ms. It is written only when a body was
            // read, so the next 30 minutes read this body from the cache and a failed attempt is
            // retried at the next load.
            editor.putLong(prefs.getString("list_preference", "0") + "_dataScadenza", System.currentTimeMillis() + 30*60*1000);
            // Both keys are staged together, but nothing is written unless commit runs on the next
            // line.
            editor.putString(prefs.getString("list_preference", "0") + "_JSON_AuleLibere", result);
            if (!result.isEmpty()) editor.commit();
        }else{
            // A missing cached body defaults to "[]", which parses to no rows.
            result = prefs.getString(prefs.getString("list_preference", "0") + "_JSON_AuleLibere", "[]");
        }

        parseRooms(result, results);

        return results;
    }
    /**
     * Returns true only when the first network reported as CONNECTED also lets a bare POST to the
     * server URL finish without an exception; the loop stops at that network either way. It does
     * network I/O, so callers run it off the UI thread, as fetchRooms does in doInBackground.
     */
    public boolean hasNetworkConnection() {
        NetworkInfo[] netInfo;
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        netInfo = cm.getAllNetworkInfo();
        if (netInfo != null) {
            for (NetworkInfo ni : netInfo) {
                if (ni.getState()==NetworkInfo.State.CONNECTED) {
                    try{

                        HttpClient httpclient = new DefaultHttpClient();
                        HttpPost httppost = new HttpPost(getString(R.string.a1));
                        httpclient.execute(httppost);
                        // Reached only when execute succeeds.
                        httpclient.getConnectionManager().shutdown();
                    }catch(Exception e){
                        return false;
                    }
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Adds the header at list position 0, which shifts every row by one; onListItemClick subtracts
     * 1 for this reason.
     */
    public void addHeader(){
        headerView = getActivity().getLayoutInflater().inflate(R.layout.header, null);
        headerLayout = (LinearLayout) headerView.findViewById(R.id.ll);
        updateHeaderText();
        getListView().addHeaderView(headerView);
    }

    /**
     * Looks up listPreference in the entry-values array and shows the name at the same index from
     * the entries array; with hypothetical values {"1","2"} and a preference of "2", posizione is
     * 1 and nomi[1] is shown.
     */
    public void updateHeaderText(){
        // Falls back to myAzzurro when onCreateView has not yet stored a color.
        int nuovoColore = prefs.getInt("actionBarColor", R.color.myAzzurro);
        // Tint the header with the action bar color
        headerLayout.setBackgroundResource(nuovoColore);
        String [] elenco = getResources().getStringArray(R.array.entryvalues_list_preference);
        String [] nomi = getResources().getStringArray(R.array.entries_list_preference);
        int posizione = -1;
        for (int x = 0; x < elenco.length; x++) {
            if (elenco[x].equals(listPreference)) {
                posizione = x;
                break;
            }
        }
        headerText = (TextView) headerView.findViewById(R.id.header_list);
        // Leaves the header text untouched when no site has been chosen yet.
        if (!prefs.getString("list_preference", "---").equals("---")) {
            headerText.setText(nomi[posizione]);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // Both flags are reset on every view creation, so decisions from an earlier view do
            // not carry over.
            fetchingFromNetwork = false;
            loadedFromCache = false;
            View rootView = inflater.inflate(R.layout.fragment_lista_aule_libere, container, false);
            fallbackHeaderView = inflater.inflate(R.layout.header, null);
            // Gives the getStatus() checks in onCreateView, onResume and onRefresh an object; a
            // new task is PENDING, not RUNNING.
            if (loadTask == null) {
                loadTask = new RoomLoaderTask(this);
            }

            prefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
            listPreference = prefs.getString("list_preference", "0");
            // Maps each known site value to a color resource; any other value, including the
            // default "0", gets white.
            if (listPreference.equals("1")) {
                actionBarColor = R.color.holo_green_light;
            } else if (listPreference.equals("2")) {
                actionBarColor = R.color.holo_blue_light;
            } else if (listPreference.equals("4")) {
                actionBarColor = R.color.holo_orange_dark;
            } else if (listPreference.equals("15")) {
                actionBarColor = R.color.holo_orange_light;
            } else if (listPreference.equals("38")) {
                actionBarColor = R.color.holo_red_light;
            } else if (listPreference.equals("63")) {
                actionBarColor = R.color.holo_green_dark;
            } else if (listPreference.equals("95")) {
                actionBarColor = R.color.holo_red_dark;
            } else if (listPreference.equals("122")) {
                actionBarColor = R.color.holo_purple;
            } else if (listPreference.equals("175")) {
                actionBarColor = R.color.holo_blue_dark;
            } else if (listPreference.equals("356")) {
                actionBarColor = R.color.holo_blue_bright;
            } else {
                actionBarColor = R.color.white;
            }

            // commit() writes synchronously, so updateHeaderText and SettingsFragment read the new
            // color right away.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("actionBarColor", actionBarColor);
            editor.commit();

            // attachCallbacks passes actionBarColor to the activity, so it must follow the color
            // mapping above.
            attachCallbacks(getActivity());

            // A non-empty list kept from an earlier view, such as after returning from
            // LessonDetailFragment, is shown again without loading.
            if (rooms == null) {
                rooms = new ArrayList();
            }

            // Carica i dati solo se la lista è ancora vuota
            if (rooms.isEmpty()) {
                // Same expiry rule as loadRooms: a missing key counts as expired.
                long scadenza = prefs.getLong(listPreference + "_dataScadenza", System.currentTimeMillis());
                boolean expired = scadenza <= System.currentTimeMillis();

                // Se la cache è ancora valida...
                if (!expired) {
                    // Usa i dati dalla cache
                    loadedFromCache = true;
                    // Cached rows are sorted with RoomNameComparator and network rows in
                    // updateRooms with RoomNameComparatorReverse; both order by room name
                    // descending.
                    parseRooms(prefs.getString(listPreference + "_JSON_AuleLibere", "[]"), rooms);
                    Collections.sort(rooms, new RoomNameComparator(this));
                }

                // Se cache non c'è o è scaduta...
                else if (loadTask.getStatus() != AsyncTask.Status.RUNNING) {

                    // Chiedi nuovi dati alla rete
                    fetchingFromNetwork = true;
                    // Setting fetchingFromNetwork first makes onResume, which runs after view
                    // creation, skip its own load.
                    loadTask = new RoomLoaderTask(this);
                    loadTask.execute(new String[]{"false"});
                }
            }
            // The swipe gesture calls onRefresh, which forces a network load.
            swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
            swipeRefresh.setOnRefreshListener(this);
            swipeRefresh.setColorScheme(R.color.holo_blue_bright, R.color.holo_red_light,
                    R.color.holo_green_light, R.color.holo_orange_light);
            return rootView;

        } catch (NullPointerException ex) {
            // A NullPointerException anywhere above, for example from getActivity() when detached,
            // yields no view.
            return null;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    /**
     * The header is added before setListAdapter(adapter), because older Android versions accept
     * ListView headers only before the adapter is set.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addHeader();
        // The adapter gets the rooms list itself, which updateRooms later changes in place.
        adapter = new RoomAdapter(getActivity(), R.layout.aula_libera, rooms);
        setListAdapter(adapter);

    }

    /**
     * Placeholder rows (all day, no element, no free room) open nothing, and the all-day row shows
     * a toast. Any other row opens LessonDetailFragment with that row's roomId and code.
     */
    @Override
    public void onListItemClick(ListView listView, View view, final int position, long id) {
        try {
            // position - 1 skips the header; tapping the header gives index -1, whose exception is
            // caught and ignored below.
            if (((Lesson)rooms.get(position - 1)).room.equals(getResources().getString(R.string.tutto_il_giorno)) || ((Lesson)rooms.get(position - 1)).room.equals(getResources().getString(R.string.no_element)) || ((Lesson)rooms.get(position - 1)).room.equals(getResources().getString(R.string.no_free_room)) ) {
                if (((Lesson)rooms.get(position - 1)).room.equals(getResources().getString(R.string.tutto_il_giorno))) {
                    Toast toast = Toast.makeText(getActivity(), getResources().getString(R.string.no_lessons_today), Toast.LENGTH_SHORT);
                    toast.show();
                }
            } else {
                // Cancels any load still running; a cancelled AsyncTask does not call
                // onPostExecute, so it does not refill this list.
                loadTask.cancel(true);
                // addToBackStack lets Back return here, where the retained rooms list is shown
                // again.
                getActivity().getFragmentManager().beginTransaction().replace(R.id.container, LessonDetailFragment.newInstance(((Lesson)rooms.get(position - 1)).roomId, ((Lesson)rooms.get(position - 1)).code)).addToBackStack(null).commit();
            }
        }catch(Exception e){

        }
    }

    /**
     * Expects a JSON array of objects and appends one row per kept object to results. A
     * JSONException stops parsing but keeps rows already added. An aulaID of 0 adds a
     * closed-university row; otherwise a room is kept unless its name is null, aulaINFO is 0, or
     * its remaining time shows as 0 minutes.
     */
    public void  parseRooms(String result, ArrayList results){
        JSONArray data;
        JSONObject jObj;
        try {
            data = new JSONArray(result);
            for (int i = 0; i < data.length(); i++) {
                jObj = data.getJSONObject(i);

                int aulaID = jObj.getInt("aulaID");
                if (aulaID == 0) try {
                    results.add(new Lesson("", 0, "", getResources().getString(R.string.university_closed)));
                }catch(Exception e){

                }
                else {

                    // org.json returns the text "null" for a JSON null, which the check below
                    // filters out.
                    String aulaNome = jObj.getString("aulaNome");
                    int aulaINFO = jObj.getInt("aulaINFO");

                    if (aulaNome != null && !aulaNome.equals("null")) {


                        String inizioProssimaLezione = jObj.getString("inizioProssimaLezione");
                        String lezioneSuccessiva = jObj.getString("lezioneSuccessiva");
                        // Two server phrases are swapped for localized strings; other texts pass
                        // through.
                        if (lezioneSuccessiva.equals("TUTTO IL GIORNO")) {
                            lezioneSuccessiva = getResources().getString(R.string.tutto_il_giorno);
                        } else if (lezioneSuccessiva.equals("DA ADESSO IN POI")) {
                            lezioneSuccessiva = getResources().getString(R.string.da_adesso_in_poi);
                        }

                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        SimpleDateFormat sdfHour = new SimpleDateFormat("HH:mm");

                        long minutes = 0;

                        // A "-" marks a "yyyy-MM-dd HH:mm:ss" timestamp; other values keep their
                        // text and leave minutes at 0.
                        if (inizioProssimaLezione.contains("-")) {
                            Date formatDate = null;
                            try {
                                formatDate = sdf.parse(inizioProssimaLezione);
                            } catch (ParseException e) {
                            }

                            // Time left until the next lesson, measured against the device clock;
                            // SimpleDateFormat parses in the default time zone.
                            long mills = formatDate.getTime() - System.currentTimeMillis();
                            long hours = TimeUnit.MILLISECONDS.toHours(mills);
                            // Minute part of the remaining time. Example: 5,400,000 ms gives hours
                            // 1 and minutes 90 - 60 = 30, shown as "01:30".
                            minutes = TimeUnit.MILLISECONDS.toMinutes(mills) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(mills));


                            lezioneSuccessiva = getResources().getString(R.string.still_free_for) + " ";
                            // Pads hours and minutes to two digits, so 1 hour 5 minutes reads
                            // "01:05".
                            lezioneSuccessiva += (hours < 10) ? ("0" + String.valueOf(hours)) : String.valueOf(hours);
                            lezioneSuccessiva += ":";
                            lezioneSuccessiva += (minutes < 10) ? ("0" + String.valueOf(minutes)) : String.valueOf(minutes);

                            inizioProssimaLezione = getResources().getString(R.string.next_lesson_at) + " " + sdfHour.format(formatDate);
                            // Below one hour the padded text holds "00:" and is rewritten as a
                            // plain count: 1,500,000 ms gives hours 0 and minutes 25, so "00:25"
                            // becomes "25 minutes", with the singular only when minutes is 1.
                            if (lezioneSuccessiva.contains("00:")) {
                                lezioneSuccessiva = getResources().getString(R.string.still_free_for);
                                lezioneSuccessiva += " ";
                                lezioneSuccessiva += String.valueOf(minutes);
                                lezioneSuccessiva += " ";
                                lezioneSuccessiva += (minutes == 1) ? (getResources().getString(R.string.minute)) : (getResources().getString(R.string.minutes));
                            }
                        }

                        // Drops a room whose count reads 0 minutes: 45,000 ms gives hours 0 and
                        // minutes 0, so "0 minutes". Rooms with aulaINFO 0 are dropped too.
                        if (lezioneSuccessiva.contains(getResources().getString(R.string.minutes)) && minutes == 0) {
                        } else if (aulaINFO == 0) {
                        } else {
                            results.add(new Lesson(aulaNome, aulaID, inizioProssimaLezione, lezioneSuccessiva));

                        }
                    }
                }
            }
        } catch (JSONException ex) {

        }

    }

    /**
     * Runs on the UI thread from RoomLoaderTask. Refills the list the adapter holds rather than
     * replacing it, sorts it, adds a no-free-room row when it is empty, then notifies the adapter.
     */
    public void updateRooms(ArrayList newRooms) {
        rooms.clear();
        rooms.addAll(newRooms);
        Collections.sort(rooms, new RoomNameComparatorReverse(this));
        if (rooms.size() == 0) {
            rooms.add(new Lesson("", 0, "", getResources().getString(R.string.no_free_room)));
        }
        adapter.notifyDataSetChanged();
        if (!adapter.isEmpty()) {
            swipeRefresh.setRefreshing(false);
        }
    }

    public void attachCallbacks(Activity activity) {
        try {
            // The NavActivity casts below sit in the same try, so their failure is rethrown with
            // the same message.
            callbacks = (NavigationDrawerCallbacks) activity;
            ((NavActivity)activity).setTitleAndColor(getResources().getString(R.string.aule_libere_unitn), actionBarColor);
            ((NavActivity)activity).restoreActionBar();
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Mostra lo swipe refresh layout solo se non abbiamo riempito la lista di elementi
        if (!loadedFromCache && rooms.size() == 0) {
            // Lowers the spinner by 24 dp in pixels, for example 48 px at a display density of
            // 2.0.
            swipeRefresh.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
            swipeRefresh.setRefreshing(true);
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Check if we should load data from network
        if (!fetchingFromNetwork && loadTask.getStatus() != AsyncTask.Status.RUNNING) {
            // fetchingFromNetwork stays true until the next onCreateView, so a resume after a load
            // started by view creation starts nothing; a "false" load still uses an unexpired
            // cache.
            loadTask = new RoomLoaderTask(this);
            loadTask.execute(new String[]{"false"});
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the adapter when the view goes; rooms stays on the fragment for the next view.
        setListAdapter(null);
    }

    @Override
    public void onRefresh() {
        // A refresh during a running load is ignored; "true" skips the cache.
        if (loadTask.getStatus() != AsyncTask.Status.RUNNING) {
            loadTask = new RoomLoaderTask(this);
            loadTask.execute(new String[]{"true"});
        }
    }
}
