package android.support.v4.app;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Stand-in for the support library's ListFragment, under the short name the app calls it by. The
 * list is the view with id @android:id/list in the fragment's own layout.
 */
public class az extends Fragment {

    /** setListAdapter. */
    public void a(ListAdapter adapter) {
        J().setAdapter(adapter);
    }

    /** getListView. */
    public ListView J() {
        return (ListView) getView().findViewById(android.R.id.list);
    }

    /** onListItemClick. */
    public void a(ListView listView, View view, int position, long id) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        J().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                a((ListView) parent, row, position, id);
            }
        });
        super.onViewCreated(view, savedInstanceState);
    }
}
