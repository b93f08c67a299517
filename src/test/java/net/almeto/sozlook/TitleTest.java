/*
 * Opens Activity03_Baslik from rows of the pager's first section and checks its header, site logo,
 * entries, page arrows, favorite star and the button that opens the whole title. The helper shows
 * polls until the page field reads an exact text such as "1 / 2", and image reads which drawable
 * resource an ImageView was made from. The second test's two arrays take the first seven rows of
 * that section to belong to the seven sites in Source order.
 */
package net.almeto.sozlook;

import static net.almeto.sozlook.Host.row;
import static net.almeto.sozlook.Host.section;
import static net.almeto.sozlook.Host.sent;
import static net.almeto.sozlook.Host.text;
import static net.almeto.sozlook.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import net.almeto.sozlook.model.Topic;
import net.almeto.sozlook.remote.AppState;
import net.almeto.sozlook.remote.PageKind;
import net.almeto.sozlook.remote.Source;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 9: the title screen, opened from a topic row. */
@RunWith(RobolectricTestRunner.class)
public class TitleTest {

	@Before
	public void setUp() throws Exception {
		Host.reset();
	}

	/** Waits until the title screen shows the page field given. */
	private static View shows(Activity03_Baslik title, String page) throws InterruptedException {
		View root = title.getWindow().getDecorView();
		// Waiting for the exact page text, not for any change, makes each arrow click wait for its
		// own page rather than pass on the page already shown.
		waitFor(() -> page.equals(text(root, R.id.textViewPage)));
		return root;
	}

	private static int image(View root, int id) {
		return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void fromARowItShowsPagesStarsAndOpensTheWholeTitle() throws Exception {
		Host.pager(0);
		waitFor(() -> AppState.todayTopics.size() == 13);
		row(section(0), 0).performClick();
		Activity03_Baslik title = Host.<Activity03_Baslik>open(Host.started()).get();
		View root = shows(title, "1 / 2");
		assertEquals("pena", text(root, R.id.textViewHeader));
		assertEquals(R.drawable.logo1_eksi, image(root, R.id.imageView10));
		assertEquals("ssg", text(row(root, 0), R.id.textViewNick));
		assertEquals(2, ((android.widget.ListView) root.findViewById(R.id.listView1)).getAdapter().getCount());
		// On page 1 of 2 the first-page arrow is hidden and the right arrow is shown; on page 2
		// the last-page arrow is hidden instead.
		assertEquals(View.INVISIBLE, root.findViewById(R.id.imageViewFirst).getVisibility());
		assertEquals(View.VISIBLE, root.findViewById(R.id.imageViewRight).getVisibility());

		root.findViewById(R.id.imageViewRight).performClick();
		shows(title, "2 / 2");
		assertEquals(View.INVISIBLE, root.findViewById(R.id.imageViewLast).getVisibility());
		root.findViewById(R.id.imageViewLeft).performClick();
		shows(title, "1 / 2");
		root.findViewById(R.id.imageViewLast).performClick();
		shows(title, "2 / 2");
		root.findViewById(R.id.imageViewFirst).performClick();
		shows(title, "1 / 2");
		// Page 1 was loaded three times: on opening, after the left arrow and after the first-page
		// arrow. Each move requests the page again rather than reusing it.
		assertEquals(3, sent("eksisozluk.com/pena--31782?a=popular&p=1"));

		// the star keeps the title under its own address, without the today part
		root.findViewById(R.id.imageViewFavorites).performClick();
		assertEquals(R.drawable.yildiz2, image(root, R.id.imageViewFavorites));
		Topic favorite = (Topic) AppState.favorites.get(0);
		// The today address "/pena--31782?a=popular" is stored as "/pena--31782".
		assertEquals("/pena--31782", favorite.address);
		assertEquals("pena", favorite.title);

		root.findViewById(R.id.button1).performClick();
		Intent whole = Host.started();
		assertEquals(PageKind.C05_BASLIK, whole.getSerializableExtra("category"));
		assertEquals(Source.S01_EKSI, whole.getSerializableExtra("sozluk"));
		View all = shows(Host.<Activity03_Baslik>open(whole).get(), "1 / 2");
		assertEquals(1, sent("eksisozluk.com/pena--31782?p=1"));
		// The new screen shows the filled star because the whole title's address matches the one
		// the favorite was stored under.
		assertEquals(R.drawable.yildiz2, image(all, R.id.imageViewFavorites));
	}

	@Test
	public void everySiteOpensItsTodayTopicAndTheWholeTitle() throws Exception {
		String[] whole = {"eksisozluk.com/pena--31782?p=1", "www.itusozluk.com/goster.php/cay/sayfa/1?",
				"www.uludagsozluk.com/ax/?a=yenit&ne=jx&url=%2Fk%2Fagac%2F&p=1", "inci.sozlukspot.com/w/kalem?p=1",
				"www.kotusozluk.com/kar/1/&type=ajax", "www.ihlsozluk.com/goster.php?id=101&sayfa=1",
				"www.cogito-sozluk.com/nedir.php?&q=kitap&sayfa=1"};
		String[] headers = {"pena", "çay", "ağaç", "kalem", "kar", "ıhlamur", "kitap"};
		Host.pager(0);
		waitFor(() -> AppState.todayTopics.size() == 13);
		for (int i = 0; i < 7; i++) {
			row(section(0), i).performClick();
			Activity03_Baslik title = Host.<Activity03_Baslik>open(Host.started()).get();
			assertEquals(headers[i], text(shows(title, "1 / 2"), R.id.textViewHeader));
			// kotu's and cogito's today address is the whole title's
			long before = sent(whole[i]);
			title.findViewById(R.id.button1).performClick();
			Host.open(Host.started());
			// The lambda needs an effectively final copy of the loop index.
			int site = i;
			waitFor(() -> sent(whole[site]) == before + 1);
		}
	}

	@Test
	public void aTitleWithNoEntriesSaysSo() throws Exception {
		// The site is passed as the name string "S01_EKSI" rather than the enum, and the address
		// is a query for a title that has no entries.
		Intent intent = new Intent(Intent.ACTION_VIEW).setClass(org.robolectric.RuntimeEnvironment.getApplication(), Activity03_Baslik.class)
				.putExtra("category", PageKind.C05_BASLIK).putExtra("sozluk", "S01_EKSI")
				.putExtra("address", "/?q=olmayan").putExtra("title", "olmayan");
		View root = shows(Host.<Activity03_Baslik>open(intent).get(), "1 / 1");
		// Instead of the requested title, the header shows AppState.notFoundTitle, and the list
		// holds one message row.
		assertEquals(AppState.notFoundTitle, text(root, R.id.textViewHeader));
		assertTrue(text(row(root, 0), R.id.textViewEntry).startsWith("Yok böyle bir başlık!"));
		assertEquals(1, ((android.widget.ListView) root.findViewById(R.id.listView1)).getAdapter().getCount());
	}
}
