package net.almeto.sozlook.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;

import net.almeto.sozlook.R;
import net.almeto.sozlook.adapter.TopicAdapter;
import net.almeto.sozlook.model.PageResult;
import net.almeto.sozlook.parser.SearchListParser;
import net.almeto.sozlook.remote.AppState;
import net.almeto.sozlook.remote.PageKind;
import net.almeto.sozlook.remote.Source;
import net.almeto.sozlook.remote.SourceRequests;

/**
 * Merges today's topics from every source into the shared AppState.todayTopics, which outlives this
 * fragment.
 */
public class TodayFragment extends Fragment implements Reloadable {
    private ArrayList[] topicLists; // Array containing lists for each source when/if they arrive
    private Handler handler; // Handler receiving the fetched pages
    private boolean paused; // Set while the fragment is paused
    private TopicAdapter adapter; // Adapter used for the ListView on this Fragment
    private int requestId = 0; // ID of the last/current refresh operation

    // (Re-)creates the above-mentioned Array for all sources
    private void resetLists() {
        // One slot per Source value; a null slot means that source has not answered the current
        // request yet.
        topicLists = new ArrayList[Source.values().length];
    }

    // (Re-)creates the above-mentioned Handler
    private void createHandler() {
        handler = new TodayHandler(this);
    }

    // Handles a response from any of the sources
    void handleResult(Message msg) {
        // Ignore results once paused
        if(paused)
            return;

        // Extract arguments
        PageResult result = (PageResult)msg.obj;

        // Return if not a relevant data
        if(result == null || result.text == null || msg.what < 11 || msg.what > 17 || result.position != requestId)
            return;

        // Message codes 11..17 map to source indices 0..6
        int sourceIndex = msg.what % 10 - 1;

        // Parse the HTML page into a new topic list for this source
        ArrayList newTopicList = SearchListParser.parseResults(Source.values()[sourceIndex], PageKind.C01_BUGUNGUNDEM, result.text);

        // sourceIndex runs 0..6, so Source needs at least seven values. A second answer from one
        // source for the same request replaces its list rather than adding to it.
        topicLists[sourceIndex] = newTopicList;

        // Reset the todayTopics ArrayList; it will be filled with new data
        AppState.todayTopics.clear();

        // An interleaved order for adding topic-items into todayTopics
        for(int i = 0; i < 50; i++) {
            // Round-robin by row: item 0 of each source, then item 1, at most 50 per source.
            // Sources A with 3 items and B with 2 give A0 B0 A1 B1 A2.
            for(int j = 0; j < topicLists.length; j++) {
                ArrayList inner = topicLists[j];
                if(inner == null || i >= inner.size())
                    continue;
                AppState.todayTopics.add(inner.get(i));
            }
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment01, container, false);

        ListView listView = (ListView)view.findViewById(R.id.listView1);

        // Attach the adapter to the ListView
        listView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Publishes this fragment in slot 0 of AppState.sections.
        AppState.sections[0] = this;

        createHandler();

        adapter = new TopicAdapter(getActivity(), AppState.todayTopics);

        // Fetches only when the shared list is empty, so a recreated fragment reuses loaded
        // topics; the first request id is 1.
        if(AppState.todayTopics.size() == 0) {
            resetLists();
            SourceRequests.fetchTodayTopics(handler, ++requestId);
        }
    }

    @Override
    public void onPause() {
        paused = true;
        super.onPause();
    }

    @Override
    public void onResume() {
        // Back on screen, answers count again, e.g. those of a reload sent from the settings screen.
        super.onResume();
        paused = false;
    }

    // Reloadable Implementation

    @Override
    public void reload() {
        // Bumping the id first makes in-flight answers to the previous request fail the position
        // check.
        ++requestId;
        AppState.todayTopics.clear();
        adapter.notifyDataSetChanged();

        // Get rid of all data fetched for the previous request
        resetLists();

        SourceRequests.fetchTodayTopics(handler, requestId);
    }
}
