/*
 * Shows one page of a title's entries. onCreate takes the site, page kind and address either from
 * a sozlook.* link or from the intent extras, then calls reloadEntries. reloadEntries clears the
 * shared entries list and asks SourceRequests.fetchPage for pageCurrent, tagging the request with
 * requestCount. handleResult accepts only the answer that carries the latest tag. It parses that
 * answer with PageParser, copies the page numbers and title, fills the list and sets the favorite
 * star and the arrow buttons. The click listeners are all built with this activity and work
 * through these fields.
 */
package net.almeto.sozlook;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import net.almeto.sozlook.adapter.EntryAdapter;
import net.almeto.sozlook.model.Entry;
import net.almeto.sozlook.model.PageResult;
import net.almeto.sozlook.model.TopicList;
import net.almeto.sozlook.parser.PageParser;
import net.almeto.sozlook.remote.AppState;
import net.almeto.sozlook.remote.PageKind;
import net.almeto.sozlook.remote.Source;
import net.almeto.sozlook.remote.SourceRequests;

/**
 * The title screen: one page of a title's entries, opened from a topic row, from its own
 * whole-title button or from a sozlook.site:// link in an entry.
 */
public class Activity03_Baslik extends Activity {

    /**
     * Set to this in onCreate. Like the fields below, it is package-private so the listeners built
     * with this activity can reach it.
     */
    Activity activity;
    PageKind category;
    Source dictionary;
    String address, title;
    /**
     * Starts at 1 for the first fetch. After each answer, both values are replaced with what the
     * parsed page reports.
     */
    int pageCurrent = 1, pageMax;
    /**
     * Worked out again after every load, from the title's base address.
     */
    boolean favorite;
    /**
     * This one list object is handed to the adapter and changed only in place, with clear and
     * addAll, so the adapter's reference never goes stale.
     */
    private final ArrayList entries = new ArrayList();
    private EntryAdapter adapter;
    private TitleHandler handler;
    /**
     * Request token: an answer whose position differs belongs to an older request and is dropped.
     */
    private int requestCount = 0;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity03baslik);
        activity = this;
        handler = new TitleHandler(this);

        final Uri link = getIntent().getData();
        if (link != null) {
            // sozlook.<site>://rest, with rest turned into the address form LinkParser gives.
            final String rest = link.toString().substring(link.getScheme().length() + 3);
            dictionary = SourceRequests.siteForKey(link.getScheme());
            // A link always opens the whole title. title stays null here, so the header comes from
            // the parsed page.
            category = PageKind.C05_BASLIK;
            // Fixes up the address for each site: itu "/cay" becomes "/cay/", ulu and inci lose a
            // trailing slash, and cogito "kitap" becomes "&q=kitap". These are the same addresses
            // that LinksTest opens from extras.
            address = dictionary == Source.S02_ITU && !rest.endsWith("/") ? rest + "/"
                    : (dictionary == Source.S03_ULU || dictionary == Source.S04_INCI) && rest.endsWith("/")
                    ? rest.substring(0, rest.length() - 1)
                    : dictionary == Source.S07_COGI ? "&q=" + rest : rest;
        } else {
            // A topic row sends the site as its name, the whole-title button as the Source itself.
            final Object sozluk = getIntent().getExtras().get("sozluk");
            // A name that matches no constant makes valueOf throw IllegalArgumentException, and a
            // missing extra makes it throw NullPointerException.
            dictionary = sozluk instanceof Source ? (Source) sozluk : Source.valueOf((String) sozluk);
            category = (PageKind) getIntent().getSerializableExtra("category");
            address = getIntent().getStringExtra("address");
            // Can be null. In that case handleResult takes the title from the first page it
            // parses.
            title = getIntent().getStringExtra("title");
        }

        adapter = new EntryAdapter(this, entries);
        ((ListView) findViewById(R.id.listView1)).setAdapter(adapter);
        findViewById(R.id.imageViewFirst).setOnClickListener(new FirstPageClickListener(this));
        findViewById(R.id.imageViewLeft).setOnClickListener(new PreviousPageClickListener(this));
        findViewById(R.id.imageViewRight).setOnClickListener(new NextPageClickListener(this));
        findViewById(R.id.imageViewLast).setOnClickListener(new LastPageClickListener(this));
        final ImageView star = (ImageView) findViewById(R.id.imageViewFavorites);
        star.setOnClickListener(new FavoriteClickListener(this, star));
        findViewById(R.id.button1).setOnClickListener(new OpenTitleClickListener(this));
        reloadEntries();
    }

    /**
     * The title's own address, without the part that limits it to today's entries, so that a
     * C05_BASLIK fetch reads the whole title.
     */
    String getPageBaseUrl() {
        // Only addresses of today's list are trimmed. Every other page kind already holds the
        // title's own address.
        if (category == PageKind.C01_BUGUNGUNDEM) {
            // eksi "/x--1?day=…" gives "/x--1"; itu "/x/2013-07-20" gives "/x/".
            if (dictionary == Source.S01_EKSI && address.indexOf('?') >= 0) {
                return address.substring(0, address.indexOf('?'));
            }
            if (dictionary == Source.S02_ITU) {
                // Keeps everything up to and including the last slash.
                return address.substring(0, address.lastIndexOf('/') + 1);
            }
        }
        return address;
    }

    /**
     * Empties the list, shows the loading view and fetches pageCurrent.
     */
    void reloadEntries() {
        setLoadingState(true);
        entries.clear();
        adapter.notifyDataSetChanged();
        // Raised before the fetch, so an answer to any earlier request no longer matches the
        // position that handleResult checks.
        requestCount++;
        // handleResult expects msg.obj to be a PageResult whose position carries this count.
        SourceRequests.fetchPage(handler, category, dictionary, address, pageCurrent, requestCount);
    }

    void handleResult(final Message msg) {
        final PageResult result = (PageResult) msg.obj;
        // Stale or empty answers are dropped without touching the screen, so only the newest
        // request fills the list.
        if (result == null || result.text == null || result.position != requestCount) {
            return;
        }
        final TopicList page = PageParser.parsePage(dictionary, result.text);
        // The page number is taken from the parsed page, not from the page that was asked for.
        pageCurrent = page.currentPage;
        pageMax = page.pageCount;
        if (title == null) {
            // Only the first load sets the title. Later pages keep it.
            title = page.title;
        }
        String header = title;
        if (page.entries.size() == 0) {
            header = AppState.notFoundTitle;
            // A single placeholder entry under the not-found header, so the list always shows
            // something.
            entries.add(new Entry(dictionary, "", AppState.notFoundHtml, "", ""));
        } else {
            entries.addAll(page.entries);
        }
        setLoadingState(false);

        // Checked against the base address, so a today link such as "/pena--31782?day=…" and the
        // whole title "/pena--31782" count as the same favorite.
        favorite = SourceRequests.isFavorite(dictionary, getPageBaseUrl());
        ((ImageView) findViewById(R.id.imageViewFavorites)).setImageResource(favorite ? R.drawable.yildiz2 : R.drawable.yildiz1);
        ((TextView) findViewById(R.id.textViewHeader)).setText(header);
        ((ImageView) findViewById(R.id.imageView10)).setImageResource(SourceRequests.logoFor(dictionary));
        ((TextView) findViewById(R.id.textViewPage)).setText(pageCurrent + " / " + pageMax);
        // As on the random page, the buttons at either end are hidden, not removed.
        final int first = pageCurrent == 1 ? View.INVISIBLE : View.VISIBLE;
        // When there is only one page, pageCurrent and pageMax are both 1, so all four arrows are
        // hidden.
        final int last = pageCurrent == pageMax ? View.INVISIBLE : View.VISIBLE;
        findViewById(R.id.imageViewFirst).setVisibility(first);
        findViewById(R.id.imageViewLeft).setVisibility(first);
        findViewById(R.id.imageViewRight).setVisibility(last);
        findViewById(R.id.imageViewLast).setVisibility(last);
        adapter.notifyDataSetChanged();
    }

    private void setLoadingState(final boolean isLoading) {
        // The list and the loading panel swap visibility, so exactly one of them shows at a time.
        findViewById(R.id.RelativeLayoutList).setVisibility(isLoading ? View.INVISIBLE : View.VISIBLE);
        findViewById(R.id.RelativeLayoutSearch).setVisibility(isLoading ? View.VISIBLE : View.INVISIBLE);
        // The cast requires the layout to give imageViewLogo an AnimationDrawable as its
        // background.
        final AnimationDrawable anim = (AnimationDrawable) findViewById(R.id.imageViewLogo).getBackground();
        if (isLoading) {
            anim.start();
        } else {
            anim.stop();
        }
    }
}
