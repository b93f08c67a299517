/*
 * Tests links inside entries from end to end. A title screen is opened with whole-title extras,
 * the URLSpan matching a given URL is clicked, and the activity that the click starts is resolved
 * and launched through Host. One test walks all seven sites and checks that each link costs
 * exactly one fetch of the right address and sets the right header. The others check how anchors
 * and spoilers render, the lifecycle of Activity04_Browser's WebView, and that only http and https
 * are loaded.
 */
package net.almeto.sozlook;

import static net.almeto.sozlook.Host.row;
import static net.almeto.sozlook.Host.sent;
import static net.almeto.sozlook.Host.text;
import static net.almeto.sozlook.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import net.almeto.sozlook.remote.PageKind;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/** Jobs 10 and 11: links in entries open the title screen or the browser. */
@RunWith(RobolectricTestRunner.class)
public class LinksTest {

	@Before
	public void setUp() throws Exception {
		// Every test starts from a fresh state and a fresh server.
		Host.reset();
	}

	/** The first entry of a site's whole title, as the title screen shows it. */
	private static TextView firstEntry(String site, String address) throws Exception {
		// Passes the site as a String name, which takes the Source.valueOf branch in onCreate.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity03_Baslik.class)
				.putExtra("category", PageKind.C05_BASLIK).putExtra("sozluk", site).putExtra("address", address);
		View root = Host.<Activity03_Baslik>open(intent).get().getWindow().getDecorView();
		// handleResult is the only place that fills the page label, so a non-empty label means the
		// answer has arrived.
		waitFor(() -> text(root, R.id.textViewPage).length() > 0);
		return (TextView) row(root, 0).findViewById(R.id.textViewEntry);
	}

	/** Taps the entry's link to url and opens what it starts. */
	private static <T extends android.app.Activity> ActivityController<T> tap(TextView entry, String url) throws Exception {
		URLSpan[] links = ((Spanned) entry.getText()).getSpans(0, entry.length(), URLSpan.class);
		for (URLSpan link : links) {
			if (link.getURL().equals(url)) {
				// URLSpan.onClick starts an ACTION_VIEW intent for the span's URL, and
				// Host.started then picks that intent up.
				link.onClick(entry);
				return Host.open(Host.started());
			}
		}
		// If no span has that URL, the test fails with the URL as the message.
		throw new AssertionError(url);
	}

	@Test
	public void aSiteLinkOfEverySiteOpensThatTitle() throws Exception {
		// Columns: site name, address used to open the first screen, link expected in its first
		// entry, request fragment the tap must send, and header expected on the new screen.
		String[][] sites = {
				{"S01_EKSI", "/pena--31782", "sozlook.eksi:///pena--31782", "eksisozluk.com/pena--31782?p=1", "pena"},
				{"S02_ITU", "/cay/", "sozlook.itu:///cay", "www.itusozluk.com/goster.php/cay/sayfa/1?", "çay"},
				{"S03_ULU", "agac", "sozlook.ulu://agac/", "www.uludagsozluk.com/ax/?a=yenit&ne=jx&url=%2Fk%2Fagac%2F&p=1", "ağaç"},
				{"S04_INCI", "kalem", "sozlook.inci://kalem/", "inci.sozlukspot.com/w/kalem?p=1", "kalem"},
				{"S05_KOTU", "/kar/", "sozlook.kotu:///kar/", "www.kotusozluk.com/kar/1/&type=ajax", "kar"},
				{"S06_IHL", "101", "sozlook.ihl://getir=ihlamur", "www.ihlsozluk.com/goster.php?getir=ihlamur&sayfa=1", "ıhlamur"},
				{"S07_COGI", "&q=kitap", "sozlook.cogi://kitap", "www.cogito-sozluk.com/nedir.php?&q=kitap&sayfa=1", "kitap"}};
		for (String[] site : sites) {
			TextView entry = firstEntry(site[0], site[1]);
			// Counted before the tap because the eksi link points back to the title just opened,
			// whose first page was already requested once. before + 1 then shows the tap added
			// exactly one request.
			long before = sent(site[3]);
			Activity03_Baslik title = LinksTest.<Activity03_Baslik>tap(entry, site[2]).get();
			View root = title.getWindow().getDecorView();
			waitFor(() -> text(root, R.id.textViewPage).length() > 0);
			assertEquals(before + 1, sent(site[3]));
			// A link leaves title null, so this header is the title parsed from the page.
			assertEquals(site[4], text(root, R.id.textViewHeader));
			assertTrue(((android.widget.ListView) root.findViewById(R.id.listView1)).getAdapter().getCount() > 0);
		}
	}

	@Test
	public void aWebLinkOpensTheBrowserAndOtherAnchorsArePlainText() throws Exception {
		TextView entry = firstEntry("S01_EKSI", "/pena--31782");
		Spanned text = (Spanned) entry.getText();
		for (URLSpan link : text.getSpans(0, text.length(), URLSpan.class)) {
			// Every span left in the entry carries the sozlook. prefix, so every link goes through
			// the app's own screens.
			assertTrue(link.getURL().startsWith("sozlook."));
		}
		// Anchors that are not turned into links keep only their text.
		assertTrue(text.toString().contains("tel kopar. örnek posta"));
		// the spoiler shows as a red marker
		ForegroundColorSpan red = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
		assertEquals("--- spoiler ---", text.subSequence(text.getSpanStart(red), text.getSpanEnd(red)).toString());
		assertEquals(0xFFFF0000, red.getForegroundColor());

		// The sozlook.https scheme resolves to Activity04_Browser.
		ActivityController<Activity04_Browser> browser = tap(entry, "sozlook.https://example.com/pena");
		WebView web = (WebView) browser.get().findViewById(R.id.webView1);
		ShadowWebView shadow = shadowOf(web);
		// The shown URL has the sozlook. prefix removed.
		assertEquals("https://example.com/pena", text(browser.get().getWindow().getDecorView(), R.id.textViewUrl));
		assertEquals("https://example.com/pena", shadow.getLastLoadedUrl());
		// the url follows the pages as they load
		shadow.getWebViewClient().onPageStarted(web, "https://example.com/next", null);
		assertEquals("https://example.com/next", text(browser.get().getWindow().getDecorView(), R.id.textViewUrl));
		browser.pause();
		assertTrue(shadow.wasOnPauseCalled());
		browser.resume();
		assertTrue(shadow.wasOnResumeCalled());
		// Full teardown. Afterwards the WebView has been destroyed and removed from its parent.
		browser.pause().stop().destroy();
		assertTrue(shadow.wasDestroyCalled());
		assertNull(web.getParent());
	}

	@Test
	public void theBrowserLoadsOnlyHttpAndHttps() throws Exception {
		// Set explicitly because no activity takes the sozlook.file scheme, as the last assertion
		// shows.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sozlook.file:///data/x"));
		intent.setClass(RuntimeEnvironment.getApplication(), Activity04_Browser.class);
		Activity04_Browser browser = Host.<Activity04_Browser>open(intent).get();
		assertEquals("file:///data/x", text(browser.getWindow().getDecorView(), R.id.textViewUrl));
		// A null last URL means the WebView was never asked to load anything.
		assertNull(shadowOf((WebView) browser.findViewById(R.id.webView1)).getLastLoadedUrl());
		assertFalse(RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(new Intent(Intent.ACTION_VIEW, Uri.parse("sozlook.file:///data/x")), 0).size() > 0);
	}
}
