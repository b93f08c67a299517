/*
 * Shows the favorite topics in AppState.favorites through an adapter stored in
 * AppState.favoritesAdapter, where other code can reach it. Calling reload has no effect.
 */
package net.almeto.sozlook.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import net.almeto.sozlook.R;
import net.almeto.sozlook.adapter.TopicAdapter;
import net.almeto.sozlook.remote.AppState;

public final class FavoritesFragment extends Fragment implements Reloadable {
    private boolean paused;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment03, container, false);

        ListView listView = (ListView)view.findViewById(R.id.listView1);
        // Reads the adapter that onCreate stores, so onCreate must have run first.
        listView.setAdapter(AppState.favoritesAdapter);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Slot 2 matches this fragment's tab position in TabPagerAdapter.
        AppState.sections[2] = this;

        super.onCreate(savedInstanceState);

        // Each time the fragment is created, a new adapter replaces the shared one, built over the
        // same shared list.
        AppState.favoritesAdapter = new TopicAdapter(getActivity(), AppState.favorites);
    }

    @Override
    public void onPause() {
        paused = true;
        super.onPause();
    }

    // Reloadable Implementation

    @Override
    public void reload() {
        // Do nothing
    }
}
