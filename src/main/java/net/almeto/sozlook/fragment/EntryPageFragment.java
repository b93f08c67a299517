/*
 * Shows a paged list of entries with first, previous, next and last controls, a favorite star and
 * a banner ad. A response passes through EntryHandler to handleResult. There, a message whose what
 * is 51–57 yields an address that is fetched as page 1 under the same token. A message whose what
 * is 41–47 is parsed into the page fields, appended to the shared list and drawn by showPage. The
 * page listeners set pageCurrent and call loadPage, and FavoriteClickListener flips favorite, so
 * those fields are package-private.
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
import android.view.ViewManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import net.almeto.sozlook.R;
import net.almeto.sozlook.adapter.EntryAdapter;
import net.almeto.sozlook.model.PageResult;
import net.almeto.sozlook.model.TopicList;
import net.almeto.sozlook.parser.LinkParser;
import net.almeto.sozlook.parser.PageParser;
import net.almeto.sozlook.remote.AppState;
import net.almeto.sozlook.remote.PageKind;
import net.almeto.sozlook.remote.Source;
import net.almeto.sozlook.remote.SourceRequests;

/**
 * Shows one topic's entries page by page from AppState.randomEntries. That list outlives the view,
 * so a recreated view can redraw without fetching again.
 */
public final class EntryPageFragment extends Fragment implements Reloadable {
	
	private EntryAdapter adapter;
	/**
	 * Package-private, like title, address, pageCurrent and pageMax, because the click listeners
	 * read or set them. They are filled from a parsed page or from the saved bundle.
	 */
	Source source;
	String title, address;
	int pageCurrent, pageMax;
	/**
	 * Whether source and address are stored as a favorite; refreshed by setupViews and showPage
	 * and flipped by FavoriteClickListener.
	 */
	boolean favorite;
	/**
	 * Null while no banner exists; loadAd builds one only when null, and destroyAd resets it.
	 */
	private AdView adView;
	private Handler handler;
	private View rootView;
	/**
	 * True between onPause and onResume; handleResult ignores every message in that span, and the
	 * dropped response is not requested again.
	 */
	private boolean paused;
	/**
	 * Request token: each fetch is tagged with it, and a response whose position differs is
	 * dropped, so only the newest request fills the list.
	 */
	private int requestCount = 0;
	
	/**
	 * Runs after every showPage but builds a banner only when none exists, so one banner stays
	 * until destroyAd; the title at that moment becomes its keyword.
	 */
	private void loadAd()
	{
		if(adView==null)
		{
			RelativeLayout rel=(RelativeLayout) rootView.findViewById(R.id.RelativeLayoutAd);
			adView  = new AdView(getActivity(), AdSize.BANNER, "ca-app-pub-0000000000000000/0000000000");
			rel.addView(adView);
			AdRequest adRequest = new  AdRequest();
			adRequest.addKeyword(title);
			adView.loadAd(adRequest);
		}
	}

	private void destroyAd()
	{
		if(adView!=null)
		{
			ViewManager parent=(ViewManager) adView.getParent();
			parent.removeView(adView);
			adView.destroy();
			adView=null;
		}
	}

	private void createHandler()
	{
		handler = new EntryHandler(this);
	}
	
	/**
	 * Callers set pageCurrent first. Clearing the list and notifying the adapter removes the old
	 * page at once, and raising the token makes any pending response stale: with token 3 in
	 * flight, a click raises it to 4, so a reply tagged 3 is dropped.
	 */
	void loadPage()
	{
		setLoadingState(true);
		AppState.randomEntries.clear();
		adapter.notifyDataSetChanged();
		requestCount++;
		SourceRequests.fetchPage(handler, PageKind.C05_BASLIK, source, address, pageCurrent, requestCount);
	}
	
	private void setupViews()
	{
    	// A new adapter for each view over the same shared list, so entries kept from an earlier
    	// view show at once.
    	adapter = new EntryAdapter(getActivity(), AppState.randomEntries);
    	ListView listView = (ListView) rootView.findViewById(R.id.listView1);
    	listView.setAdapter(adapter);

    	//Favorite
    	favorite = SourceRequests.isFavorite(source, address);
    	ImageView imageViewFavorites = (ImageView) rootView.findViewById(R.id.imageViewFavorites);
    	imageViewFavorites.setImageResource(favorite?R.drawable.yildiz2:R.drawable.yildiz1);
		imageViewFavorites.setClickable(true);
		imageViewFavorites.setOnClickListener(new FavoriteClickListener(this, imageViewFavorites));

		//First
		ImageView imageViewFirst = (ImageView) rootView.findViewById(R.id.imageViewFirst);
		imageViewFirst.setClickable(true);
		imageViewFirst.setOnClickListener(new FirstPageClickListener(this));
		
		//Previous
		ImageView imageViewLeft = (ImageView) rootView.findViewById(R.id.imageViewLeft);
		imageViewLeft.setClickable(true);
		imageViewLeft.setOnClickListener(new PreviousPageClickListener(this));

		//Next
		ImageView imageViewRight = (ImageView) rootView.findViewById(R.id.imageViewRight);
		imageViewRight.setClickable(true);
		imageViewRight.setOnClickListener(new NextPageClickListener(this));

		//Last
		ImageView imageViewLast = (ImageView) rootView.findViewById(R.id.imageViewLast);
		imageViewLast.setClickable(true);
		imageViewLast.setOnClickListener(new LastPageClickListener(this));

		//Remove the unused button
		Button button = (Button) rootView.findViewById(R.id.button1);
    	ViewManager parent=(ViewManager) button.getParent();
		parent.removeView(button);
	}
	
	/**
	 * Needs title, pageCurrent and pageMax to be set, which is why onCreateView calls it only when
	 * entries exist.
	 */
	private void showPage()
	{
    	//Favorites
    	favorite = SourceRequests.isFavorite(source, address);
    	ImageView imageViewFavorites = (ImageView) rootView.findViewById(R.id.imageViewFavorites);
    	imageViewFavorites.setImageResource(favorite?R.drawable.yildiz2:R.drawable.yildiz1);
    	
		//Header
		TextView textViewHeader = (TextView) rootView.findViewById(R.id.textViewHeader);
		textViewHeader.setText(title);
		
		//Logo
		ImageView imageViewLogo = (ImageView) rootView.findViewById(R.id.imageView10);
		imageViewLogo.setImageResource(SourceRequests.logoFor(source));
		
		//Page Field
		TextView textViewPage = (TextView) rootView.findViewById(R.id.textViewPage);
		textViewPage.setText(pageCurrent+" / "+pageMax);
		
		//First page button
		ImageView imageViewFirst = (ImageView) rootView.findViewById(R.id.imageViewFirst);
		// Page 1 hides first and previous; pageCurrent equal to pageMax hides next and last, so
		// page 3 of 3 shows only first and previous, and a one-page topic shows none.
		imageViewFirst.setVisibility(pageCurrent==1?View.INVISIBLE:View.VISIBLE);

		//Previous page button
		ImageView imageViewLeft = (ImageView) rootView.findViewById(R.id.imageViewLeft);
		imageViewLeft.setVisibility(pageCurrent==1?View.INVISIBLE:View.VISIBLE);
		
		//Next page button
		ImageView imageViewRight = (ImageView) rootView.findViewById(R.id.imageViewRight);
		imageViewRight.setVisibility(pageCurrent==pageMax?View.INVISIBLE:View.VISIBLE);
		
		//Last page button
		ImageView imageViewLast = (ImageView) rootView.findViewById(R.id.imageViewLast);
		imageViewLast.setVisibility(pageCurrent==pageMax?View.INVISIBLE:View.VISIBLE);
		
		adapter.notifyDataSetChanged();
		loadAd();
	}
	
	/**
	 * Drops anything that arrives while paused, has a null result or text, or carries a stale token.
	 */
	void handleResult(Message msg)
	{
		if(!paused)
		{
			PageResult result = (PageResult) msg.obj;
			if(result!=null && result.text!=null)
			{
				if(msg.what>=51 && msg.what<=57)
				{
					if(result.position==requestCount)
					{
						// The source index comes from the last digit of what: 53 gives 53 % 10 − 1
						// = 2, so Source.values()[2]; a what of 57 needs Source to have at least
						// seven constants.
						source = Source.values()[msg.what%10-1];
						address = LinkParser.extractLink(source, result.text);
						if(address!=null)
						{
							// Reuses result.position instead of a new token; requestCount is
							// unchanged, so the follow-up response still matches.
							SourceRequests.fetchPage(handler, PageKind.C05_BASLIK, source, address, 1, result.position);
						}
					}
				}
				else if(msg.what>=41 && msg.what<=47)
				{
					if(result.position==requestCount)
					{
						TopicList page = PageParser.parsePage(Source.values()[msg.what%10-1], result.text);
						pageCurrent = page.currentPage;
						pageMax = page.pageCount;
						title = page.title;
						// Appended rather than replaced because loadPage and reload cleared the
						// list before requesting.
						AppState.randomEntries.addAll(page.entries);
						setLoadingState(false);
						showPage();
					}
				}
			}
		}
	}

	/**
	 * Swaps the list for the loading layout and runs the logo's background animation while
	 * loading; that background must be an AnimationDrawable, or the cast fails.
	 */
	private void setLoadingState(boolean isLoading)
	{
		RelativeLayout relativeLayoutList = (RelativeLayout) rootView.findViewById(R.id.RelativeLayoutList);
		RelativeLayout relativeLayoutLoading = (RelativeLayout) rootView.findViewById(R.id.RelativeLayoutSearch);
		ImageView logo = (ImageView) rootView.findViewById(R.id.imageViewLogo);
		AnimationDrawable anim = (AnimationDrawable) logo.getBackground();
		if(isLoading)
		{
			relativeLayoutList.setVisibility(View.INVISIBLE);
			relativeLayoutLoading.setVisibility(View.VISIBLE);
			anim.start();
		}
		else
		{
			relativeLayoutList.setVisibility(View.VISIBLE);
			relativeLayoutLoading.setVisibility(View.INVISIBLE);
			anim.stop();
		}
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
		rootView = inflater.inflate(R.layout.activity03baslik, container, false);
		// An empty shared list means the fetch from onCreate is still pending, so only the loading
		// state and controls are set up; otherwise the kept page is redrawn with no request.
		if(AppState.randomEntries.size()==0)
		{
			setLoadingState(true);
			setupViews();
		}
		else
		{
			setLoadingState(false);
			setupViews();
			showPage();
		}
		return rootView;
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		AppState.sections[3] = this;
		// onCreate runs on the UI thread, so the Handler binds to that looper and handleResult
		// runs there.
		createHandler();
		if(AppState.randomEntries.size()==0)
		{
			requestCount++;
			SourceRequests.fetchRandomTopic(handler, requestCount);
		}
		else
		{
        	// Fields are restored only when entries survived. The keys must match those written in
        	// onSaveInstanceState.
        	if(savedInstanceState!=null && savedInstanceState.containsKey("sozluk"))
        	{
        		source = Source.valueOf(savedInstanceState.getString("sozluk"));
        		title = savedInstanceState.getString("title");
        		pageCurrent = savedInstanceState.getInt("pageCurrent");
        		pageMax = savedInstanceState.getInt("pageMax");
        		address = savedInstanceState.getString("address");
        	}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		// Saved only when entries exist, mirroring onCreate. The source is read back there with
		// Source.valueOf.
		if(AppState.randomEntries.size()>0)
		{
			outState.putString("sozluk", source.toString());
			outState.putString("title", title);
			outState.putInt("pageCurrent", pageCurrent);
			outState.putInt("pageMax", pageMax);
			outState.putString("address", address);
		}
	}
	
	@Override
	public void onPause()
	{
		paused = true;
		destroyAd();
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
		// The token is raised first so any pending response is dropped, and the ad is removed so
		// the next showPage loads one keyed to the new title.
		requestCount++;
		destroyAd();
		setLoadingState(true);
		AppState.randomEntries.clear();
		adapter.notifyDataSetChanged();
		SourceRequests.fetchRandomTopic(handler, requestCount);
	}

}
