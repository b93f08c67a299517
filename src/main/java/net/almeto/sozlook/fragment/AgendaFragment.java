/*
 * Shows popular topics from every source, gathered into the shared AppState.popularTopics and
 * sorted by descending count. onCreate starts a fetch tagged with a new requestId only when that
 * list is empty. Answers come back through an AgendaHandler to handleResult, which drops them
 * while the fragment is paused or once their position no longer matches requestId. Messages 11 to
 * 16 are added and re-sorted at once, while message 17 is collected over several pages and added
 * only after all of them have arrived. reload bumps requestId, empties the list and fetches again.
 */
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
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;

import net.almeto.sozlook.R;
import net.almeto.sozlook.adapter.TopicAdapter;
import net.almeto.sozlook.model.PageResult;
import net.almeto.sozlook.model.Topic;
import net.almeto.sozlook.parser.SearchListParser;
import net.almeto.sozlook.remote.AppState;
import net.almeto.sozlook.remote.PageKind;
import net.almeto.sozlook.remote.Source;
import net.almeto.sozlook.remote.SourceRequests;

/**
 * Builds the popular-topics list in the shared AppState.popularTopics, ordered by descending count.
 */
public class AgendaFragment extends Fragment implements Reloadable {
    private Handler handler;
    private boolean paused;
    private TopicAdapter adapter;
    /**
     * Incremented for each fetch. An answer counts only while its PageResult.position still equals
     * this value.
     */
    private int requestId = 0;
    /**
     * The number of message-17 pages still awaited before the collected topics are published.
     */
    private int pendingPages;
    private HashSet seenAddresses;
    private ArrayList collected;

    private void resetState() {
        pendingPages = 10;
        seenAddresses = new HashSet();
        collected = new ArrayList();
    }

    private void createHandler() {
        handler = new AgendaHandler(this);
    }

    /**
     * Message codes map to source indices by what % 10 - 1, so 11 is index 0 and 17 is index 6.
     */
    void handleResult(Message msg) {
        if(paused)
            return;

        PageResult result = (PageResult)msg.obj;
        if (result == null || result.text == null)
            return;

        if (msg.what >= 11 && msg.what <= 16) {
            if (result.position == requestId) {
                ArrayList topics = SearchListParser.parseResults(Source.values()[msg.what % 10 - 1], PageKind.C01_BUGUNGUNDEM, result.text);
                AppState.popularTopics.addAll(topics);
                sortByCount(AppState.popularTopics);
                adapter.notifyDataSetChanged();
            }
        } else if (msg.what == 17) {
            if(result.position == requestId) {
                ArrayList topics = SearchListParser.parseResults(Source.values()[msg.what % 10 - 1],
                        PageKind.C01_BUGUNGUNDEM, result.text);
                // Filter already present topics (by address)
                for(Iterator i = topics.iterator(); i.hasNext();) {
                    Topic topic = (Topic)i.next();
                    // A topic whose address was already seen on an earlier page is dropped, so
                    // each address is kept only once across all pages.
                    if(seenAddresses.contains(topic.address))
                        i.remove();
                    else
                        seenAddresses.add(topic.address);
                }
                collected.addAll(topics);
                pendingPages--;
                if(pendingPages == 0) {
                    // Only the first 50 collected topics are published; for example, 73 collected
                    // topics give 50. The sort runs afterwards so these topics merge into order
                    // with the ones already added.
                    AppState.popularTopics.addAll(collected.size() > 50 ? collected.subList(0, 50) : collected);
                    sortByCount(AppState.popularTopics);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void sortByCount(ArrayList topics) {
        Collections.sort(topics, new CountComparator(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment02, container, false);

        // Find the ListView resource
        ListView listView = (ListView)view.findViewById(R.id.listView1);

        // Attach the adapter to the ListView
        listView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Slot 1 matches this fragment's tab position in TabPagerAdapter.
        AppState.sections[1] = this;

        // Create the Handler
        createHandler();

        adapter = new TopicAdapter(getActivity(), AppState.popularTopics);

        // The shared list outlives this fragment, so a recreated fragment reuses the topics
        // already loaded instead of fetching again.
        if(AppState.popularTopics.size() == 0) {
            // Clean-up any existing data
            resetState();

            SourceRequests.fetchPopularTopics(handler, ++requestId);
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
        // Increment the requestID
        ++requestId;
        // Clean-up the displayed data
        AppState.popularTopics.clear();
        // The adapter is notified at once, so the emptied list shows while the new fetch runs.
        adapter.notifyDataSetChanged();

        // Clean-up previous, now-irrelevant data
        resetState();

        SourceRequests.fetchPopularTopics(handler, requestId);
    }
}
