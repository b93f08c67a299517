/*
 * Drives the pager and its five sections against the SiteServer pages. Results are read both from
 * AppState's shared lists and from the row views that the adapters build. Each test resets through
 * Host, builds the pager, waits on a list size and counts requests by address fragment with
 * Host.sent. Every number asserted therefore follows from the pages the server sends.
 */
package net.almeto.sozlook;

import static net.almeto.sozlook.Host.row;
import static net.almeto.sozlook.Host.section;
import static net.almeto.sozlook.Host.sent;
import static net.almeto.sozlook.Host.sites;
import static net.almeto.sozlook.Host.text;
import static net.almeto.sozlook.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import net.almeto.sozlook.model.Topic;
import net.almeto.sozlook.remote.AppState;
import net.almeto.sozlook.remote.Source;
import net.almeto.sozlook.remote.SourceRequests;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Jobs 3 to 8: the pager and its five sections, on the sites' stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SectionsTest {

	@Before
	public void setUp() throws Exception {
		Host.reset();
	}

	/**
	 * Keeps list order. Any element that is not a Topic throws ClassCastException.
	 */
	private static List<String> titles(List<?> topics) {
		List<String> titles = new ArrayList<String>();
		for (Object topic : topics) {
			titles.add(((Topic) topic).title);
		}
		return titles;
	}

	@Test
	public void fiveTabsAndTappingTheCurrentOneReloadsIt() throws Exception {
		Activity02_PagerWithTabs pager = Host.pager(0);
		ViewGroup tabs = Host.tabs(pager);
		String[] expected = {"Bugün", "Gündem", "Favorilerim", "Rastgele", "Arama"};
		assertEquals(5, tabs.getChildCount());
		for (int i = 0; i < 5; i++) {
			assertEquals(expected[i], ((TextView) tabs.getChildAt(i)).getText().toString());
			// Index 0 of the compound drawables is the left one, the tab's icon.
			assertNotNull(((TextView) tabs.getChildAt(i)).getCompoundDrawables()[0]);
		}
		// 13 is the total across all seven sites when they are all turned on.
		waitFor(() -> AppState.todayTopics.size() == 13);
		assertEquals(1, sent("eksisozluk.com/index/bugun/taze"));

		// The reselect empties the list at once, before any answer arrives, and the refetch raises
		// the count for that address to 2.
		tabs.getChildAt(0).performClick();
		assertEquals(0, AppState.todayTopics.size());
		waitFor(() -> AppState.todayTopics.size() == 13);
		assertEquals(2, sent("eksisozluk.com/index/bugun/taze"));
	}

	@Test
	public void todayMergesEverySiteOneSourceAtATime() throws Exception {
		Host.pager(0);
		waitFor(() -> AppState.todayTopics.size() == 13);
		// The first seven titles follow the site order from S01 to S07.
		assertEquals(List.of("pena", "çay", "ağaç", "kalem", "kar", "ıhlamur", "kitap",
				"uzay", "şehir hatları", "deniz", "defter", "elma (kırmızı)", "roman"), titles(AppState.todayTopics));
		View first = row(section(0), 0);
		assertEquals("12", text(first, R.id.textViewCount));
		assertEquals(View.VISIBLE, first.findViewById(R.id.imageViewBox).getVisibility());
		// deniz has no count: the badge is hidden
		assertEquals(View.INVISIBLE, row(section(0), 9).findViewById(R.id.textViewCount).getVisibility());
	}

	@Test
	public void popularIsSortedByCountWithCogitoPagesDeduplicatedAndCapped() throws Exception {
		Host.pager(1);
		waitFor(() -> AppState.popularTopics.size() == 55);
		// The extra 300 ms gives any late cogito page request time to arrive, so 10 shows the
		// limit and not a count taken while requests were still coming in.
		Thread.sleep(300);
		assertEquals(10, sent("www.cogito-sozluk.com/left.php?t=tod&sayfa="));
		HashSet<String> cogito = new HashSet<String>();
		int last = Integer.MAX_VALUE;
		for (Object o : AppState.popularTopics) {
			Topic topic = (Topic) o;
			assertTrue(topic.count <= last);
			last = topic.count;
			if (topic.sozluk == Source.S07_COGI) {
				// add returns false for a duplicate, so each cogito address may appear only once.
				assertTrue(cogito.add(topic.address));
			}
		}
		// 51 different addresses on the ten pages, the first 50 kept
		assertEquals(50, cogito.size());
		// 55 in total means 5 topics come from the other sites besides the 50 from cogito.
		assertEquals(55, AppState.popularTopics.size());
	}

	@Test
	public void favoritesFollowEveryChangeAndTheFileKeepsThem() throws Exception {
		Activity02_PagerWithTabs pager = Host.pager(2);
		ListView list = (ListView) section(2).findViewById(R.id.listView1);
		// addFavorite updates the Favorites list straight away, with no fetch to wait for.
		SourceRequests.addFavorite(pager, Source.S05_KOTU, "/kar/", "kar");
		SourceRequests.addFavorite(pager, Source.S03_ULU, "agac", "ağaç");
		assertEquals(2, list.getAdapter().getCount());
		// ağaç, added second, is at row 1, so rows follow the order in which favorites were added.
		assertEquals("ağaç", text(row(section(2), 1), R.id.textViewTitle));
		assertTrue(SourceRequests.isFavorite(Source.S03_ULU, "agac"));

		SourceRequests.removeFavorite(pager, Source.S05_KOTU, "/kar/");
		assertEquals(1, list.getAdapter().getCount());
		AppState.favorites.clear();
		// Loading again from the file after clearing shows that both the add and the remove were
		// saved.
		SourceRequests.loadFavorites(pager);
		assertEquals(List.of("ağaç"), titles(AppState.favorites));
	}

	@Test
	public void randomFollowsItsLinkPagesStarsAndKeepsItsState() throws Exception {
		// With only eksi on, the random topic can come only from eksi.
		AppState.useItu = AppState.useUlu = AppState.useInci = AppState.useKotu = AppState.useIhl = AppState.useCogito = false;
		Activity02_PagerWithTabs pager = Host.pager(3);
		waitFor(() -> AppState.randomEntries.size() == 2);
		View page = section(3);
		assertEquals(1, sent("eksisozluk.com/pena--31782?p=1"));
		assertEquals("pena", text(page, R.id.textViewHeader));
		assertEquals("1 / 2", text(page, R.id.textViewPage));
		assertEquals(View.INVISIBLE, page.findViewById(R.id.imageViewLeft).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.imageViewLast).getVisibility());
		assertEquals("1\n0\n1", text(row(page, 0), R.id.textViewNo));
		assertEquals("- (20.07.2013 10:00)", text(row(page, 0), R.id.textViewDate));
		// The random page has one ad child and no whole-title button.
		assertEquals(1, ((ViewGroup) page.findViewById(R.id.RelativeLayoutAd)).getChildCount());
		assertEquals(null, page.findViewById(R.id.button1));

		// Page 2 has 1 entry and page 1 has 2, so the entry count shows which page each arrow
		// loaded.
		page.findViewById(R.id.imageViewRight).performClick();
		waitFor(() -> AppState.randomEntries.size() == 1);
		page.findViewById(R.id.imageViewFirst).performClick();
		waitFor(() -> AppState.randomEntries.size() == 2);
		page.findViewById(R.id.imageViewLast).performClick();
		waitFor(() -> AppState.randomEntries.size() == 1);
		assertEquals("2 / 2", text(page, R.id.textViewPage));
		assertEquals(View.INVISIBLE, page.findViewById(R.id.imageViewLast).getVisibility());
		page.findViewById(R.id.imageViewFavorites).performClick();
		// The star saves the whole-title address, not a page address.
		assertTrue(SourceRequests.isFavorite(Source.S01_EKSI, "/pena--31782"));

		// re-created, it shows the same page without asking again
		pager.recreate();
		waitFor(() -> section(3) != null);
		assertEquals("2 / 2", text(section(3), R.id.textViewPage));
		// 2 = the Right and Last taps. No third request means the recreated section showed page 2
		// from saved state.
		assertEquals(2, sent("eksisozluk.com/pena--31782?p=2"));

		// the tab tapped again: another random topic
		Host.tabs(pager).getChildAt(3).performClick();
		// A third request for p=1, after the first load and the First tap, shows that the reselect
		// fetched a new random topic.
		waitFor(() -> sent("eksisozluk.com/pena--31782?p=1") == 3 && AppState.randomEntries.size() == 2);
	}

	@Test
	public void searchSortsEverySiteByTitleAndAnEmptyKeywordSendsNothing() throws Exception {
		// The controller is kept so the test can drive pause and resume.
		ActivityController<Activity02_PagerWithTabs> controller = Robolectric.buildActivity(Activity02_PagerWithTabs.class).setup();
		Activity02_PagerWithTabs pager = controller.get();
		Host.tabs(pager).getChildAt(4).performClick();
		View search = section(4);
		EditText keyword = (EditText) search.findViewById(R.id.editText1);
		search.findViewById(R.id.button1).performClick();
		Thread.sleep(200);
		// With an empty keyword, no request containing "ara" goes out, even after 200 ms of real
		// time.
		assertEquals(0, sent("ara"));
		assertEquals(View.VISIBLE, search.findViewById(R.id.RelativeLayoutSearch).getVisibility());

		// the user leaves the app and comes back before searching
		controller.pause().resume();
		keyword.setText("a");
		search.findViewById(R.id.button1).performClick();
		// The loading panel shows as soon as the click is handled, before any answer.
		assertEquals(View.VISIBLE, search.findViewById(R.id.RelativeLayoutLoading).getVisibility());
		waitFor(() -> AppState.searchResults.size() == 7);
		// The expected order is plain code-unit order: ç (U+00E7) and ı (U+0131) sort after every
		// ASCII letter.
		assertEquals(List.of("ağaç", "kalem", "kar", "kitap", "pena", "çay", "ıhlamur"), titles(AppState.searchResults));
		assertEquals(View.VISIBLE, search.findViewById(R.id.listView1).getVisibility());
		assertEquals(View.INVISIBLE, search.findViewById(R.id.RelativeLayoutSearch).getVisibility());

		// its view made again after a far tab: still the list alone
		Host.tabs(pager).getChildAt(0).performClick();
		Host.tabs(pager).getChildAt(4).performClick();
		waitFor(() -> section(4) != search && section(4) != null);
		View again = section(4);
		assertEquals(View.VISIBLE, again.findViewById(R.id.listView1).getVisibility());
		assertEquals(View.INVISIBLE, again.findViewById(R.id.RelativeLayoutSearch).getVisibility());
		assertEquals(View.INVISIBLE, again.findViewById(R.id.RelativeLayoutLoading).getVisibility());

		// A reselect on the rebuilt view brings the search form back.
		Host.tabs(pager).getChildAt(4).performClick();
		assertEquals(View.VISIBLE, again.findViewById(R.id.RelativeLayoutSearch).getVisibility());
	}
}
