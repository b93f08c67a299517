/*
 * Runs a topic search and shows a form, a loading view or the sorted result list, one at a time
 * through setStatus. SearchClickListener starts a search, clearing the shared results and raising
 * searchCount. SearchHandler passes each response to handleResult, which keeps only a response
 * whose what is 31–37 and whose position matches searchCount. It parses that response, merges it
 * into the list and sorts by title. onCreate must run before onCreateView, since the adapter built
 * there is attached to the new list view.
 */
package net.almeto.sozlook.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Collections;

import net.almeto.sozlook.R;
import net.almeto.sozlook.adapter.TopicAdapter;
import net.almeto.sozlook.model.PageResult;
import net.almeto.sozlook.model.Topic;
import net.almeto.sozlook.parser.SearchListParser;
import net.almeto.sozlook.remote.AppState;
import net.almeto.sozlook.remote.PageKind;
import net.almeto.sozlook.remote.Source;

/**
 * Searches topics and keeps the results in AppState.searchResults, so the results survive a
 * recreated view.
 */
public class SearchFragment extends Fragment implements Reloadable
{	
	/**
	 * Package-private so SearchClickListener can pass it to searchTopics; built in onCreate on the
	 * UI thread, so responses are handled there.
	 */
	Handler handler;
	private TopicAdapter adapter;
	private ListView resultList;
	private RelativeLayout searchLayout, loadingLayout;
	private AnimationDrawable loadingAnimation;
	private boolean paused;
	/**
	 * Search token: only a response whose position equals it is accepted, so results from an
	 * older search are dropped.
	 */
	int searchCount = 0;
	/**
	 * setStatus compares against this to skip repeated changes, so it must describe the views
	 * currently shown.
	 */
	private SearchStatus status = SearchStatus.STATUS0_NONE;
	
	private void setupSearchButton()
	{
		final EditText editText1 = (EditText) searchLayout.findViewById(R.id.editText1);
		Button button1 = (Button) searchLayout.findViewById(R.id.button1);
		button1.setOnClickListener(new SearchClickListener(this, editText1));
	}

	private void createHandler()
	{
		handler = new SearchHandler(this);
	}

	/**
	 * Each accepted response is added and the whole list is sorted again, so responses with the
	 * same token accumulate; only SearchClickListener clears the list.
	 */
	void handleResult(Message msg)
	{
		if(!paused)
		{
			PageResult result = (PageResult) msg.obj;
			if(result!=null && result.text!=null)
			{
				if(msg.what>=31 && msg.what<=37 && result.position == searchCount)
				{
					// Source index from the last digit of what: 34 gives 34 % 10 − 1 = 3.
					ArrayList<Topic> topics = SearchListParser.parseResults(Source.values()[msg.what%10-1], PageKind.C03_ARA, result.text);
					AppState.searchResults.addAll(topics);
					Collections.sort(AppState.searchResults, new TitleComparator(this));
					setStatus(SearchStatus.STATUS3_LIST);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}
	
	/**
	 * Shows exactly one of form, loading view and list for SEARCH, LOADING and LIST, and hides all
	 * three for NONE; the animation runs only while loading. Setting the current status again does
	 * nothing.
	 */
	void setStatus(SearchStatus newStatus)
	{
		if(status!=newStatus)
		{
			searchLayout.setVisibility(newStatus==SearchStatus.STATUS1_SEARCH?View.VISIBLE:View.INVISIBLE);
			loadingLayout.setVisibility(newStatus==SearchStatus.STATUS2_LOADING?View.VISIBLE:View.INVISIBLE);
			if(newStatus==SearchStatus.STATUS2_LOADING)
			{
				loadingAnimation.start();
			}
			else loadingAnimation.stop();
			resultList.setVisibility(newStatus==SearchStatus.STATUS3_LIST?View.VISIBLE:View.INVISIBLE);
			status = newStatus;
		}
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
		View rootView = inflater.inflate(R.layout.fragment05, container, false);
    	resultList = (ListView) rootView.findViewById(R.id.listView1);
    	// adapter was built in onCreate, which runs before this.
    	resultList.setAdapter(adapter);
    	searchLayout = (RelativeLayout) rootView.findViewById(R.id.RelativeLayoutSearch);
    	loadingLayout = (RelativeLayout) rootView.findViewById(R.id.RelativeLayoutLoading);
		ImageView logo = (ImageView) rootView.findViewById(R.id.imageViewLogo);
		loadingAnimation = (AnimationDrawable) logo.getBackground();
    	// Results kept from before go straight to the list; otherwise the search form is shown.
    	// The new views know no status yet, so the one kept from the old views is dropped.
    	status = SearchStatus.STATUS0_NONE;
    	if(AppState.searchResults.size()>0)
    	{
			setStatus(SearchStatus.STATUS3_LIST);
    	}
    	else
    	{
			setStatus(SearchStatus.STATUS1_SEARCH);
    	}
    	setupSearchButton();
		return rootView;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		AppState.sections[4] = this;
		createHandler();
		adapter = new TopicAdapter(getActivity(), AppState.searchResults);
	}

	@Override
	public void onPause()
	{
		// While paused, handleResult discards responses.
		paused = true;
		super.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		paused = false;
	}

	@Override
	public void reload()
	{
		// Bumping the token discards a pending search. Kept results stay in searchResults.
		searchCount++;
		setStatus(SearchStatus.STATUS1_SEARCH);
	}

}
