/*
 * Checks PageFetcher's charset, headers, delay and failure answer, the address SourceRequests
 * builds for each site and page kind, and AppUtils.decodeHtmlEntities. Answers arrive on a Handler
 * bound to the main looper and are collected in answers. fetch starts one fetcher, waits for a
 * single answer, removes it and returns its text, so each call begins with an empty list.
 */
package net.almeto.sozlook.remote;

import static net.almeto.sozlook.Host.sent;
import static net.almeto.sozlook.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import net.almeto.sozlook.Host;
import net.almeto.sozlook.model.PageResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** PageFetcher, the request addresses of SourceRequests, and decodeHtmlEntities. */
@RunWith(RobolectricTestRunner.class)
public class RemoteTest {
	private final List<Message> answers = new ArrayList<Message>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Message.obtain(msg) keeps a copy, since the looper recycles a message once
			// handleMessage returns.
			answers.add(Message.obtain(msg));
		}
	};

	@Before
	public void setUp() throws Exception {
		Host.reset();
	}

	private String fetch(PageFetcher fetcher) throws Exception {
		fetcher.start();
		waitFor(() -> answers.size() == 1);
		return ((PageResult) answers.remove(0).obj).text;
	}

	@Test
	public void fetcherReadsTheCharsetSendsHeadersWaitsAndGivesNullOnFailure() throws Exception {
		// The last two arguments come back unchanged as the message's what and the PageResult's
		// position, as the failure case below shows with 45 and 7.
		PageFetcher turkish = new PageFetcher("http://www.itusozluk.com", "/doajax.php", "?op=solframe&sec=rastgetir&pg=1", handler, 52, 3);
		turkish.useTurkishCharset();
		turkish.addHeader("X-Requested-With", "XMLHttpRequest");
		turkish.setCookie("yenit1=yes1");
		assertTrue(fetch(turkish).contains(">çay<"));
		String head = Host.sites.headers.get("www.itusozluk.com/doajax.php?op=solframe&sec=rastgetir&pg=1");
		assertTrue(head.contains("\r\nX-Requested-With: XMLHttpRequest\r\n") && head.contains("\r\nCookie: yenit1=yes1\r\n"));
		// The same request without useTurkishCharset no longer yields "çay", so the charset choice
		// changes the decoded text.
		assertFalse(fetch(new PageFetcher("http://www.itusozluk.com", "/doajax.php", "?op=solframe&sec=rastgetir&pg=1", handler, 52, 3))
				.contains(">çay<"));

		PageFetcher late = new PageFetcher("https://eksisozluk.com", "/gundem", "", handler, 11, 1);
		late.setDelay(400);
		long start = System.currentTimeMillis();
		assertTrue(fetch(late).contains("pena"));
		// setDelay(400) holds the request back for at least 400 ms.
		assertTrue(System.currentTimeMillis() - start >= 400);

		new PageFetcher("http://www.kotusozluk.com", "/yok", "", handler, 45, 7).start();
		waitFor(() -> answers.size() == 1);
		assertEquals(45, answers.get(0).what);
		assertEquals(7, ((PageResult) answers.get(0).obj).position);
		// A failed fetch still answers, with null text, so a caller hears back even on failure.
		assertNull(((PageResult) answers.get(0).obj).text);
	}

	@Test
	public void requestAddressesOfEverySite() throws Exception {
		// Each row gives the page kind, site and address, then the request expected for page 2.
		// For EKSI, today's "/x?a=1" gets "&p=2" while a whole title "/x" gets "?p=2". ULU today
		// adds the encoded "&w=bg" inside url, and a space in an address becomes "+".
		Object[][] pages = {
				{PageKind.C01_BUGUNGUNDEM, Source.S01_EKSI, "/x?a=1", "eksisozluk.com/x?a=1&p=2"},
				{PageKind.C05_BASLIK, Source.S01_EKSI, "/x", "eksisozluk.com/x?p=2"},
				{PageKind.C01_BUGUNGUNDEM, Source.S02_ITU, "/x/2013", "www.itusozluk.com/goster.php/x/2013/sayfa/2?ajaxload=true&_="},
				{PageKind.C05_BASLIK, Source.S02_ITU, "/x/", "www.itusozluk.com/goster.php/x/sayfa/2?ajaxload=true&_="},
				{PageKind.C01_BUGUNGUNDEM, Source.S03_ULU, "a b", "www.uludagsozluk.com/ax/?a=yenit&ne=jx&url=%2Fk%2Fa+b%2F%26w%3Dbg&p=2"},
				{PageKind.C05_BASLIK, Source.S03_ULU, "a b", "www.uludagsozluk.com/ax/?a=yenit&ne=jx&url=%2Fk%2Fa+b%2F&p=2"},
				{PageKind.C01_BUGUNGUNDEM, Source.S04_INCI, "a b", "inci.sozlukspot.com/ss_entry.php?k=a+b&w=bg&p=2"},
				{PageKind.C05_BASLIK, Source.S04_INCI, "a b", "inci.sozlukspot.com/w/a+b?p=2"},
				{PageKind.C05_BASLIK, Source.S05_KOTU, "/x/", "www.kotusozluk.com/x/2/&type=ajax"},
				{PageKind.C01_BUGUNGUNDEM, Source.S06_IHL, "7", "www.ihlsozluk.com/goster.php?id=7&i=bugun&sayfa=2"},
				{PageKind.C03_ARA, Source.S06_IHL, "7", "www.ihlsozluk.com/goster.php?id=7&sayfa=2"},
				{PageKind.C05_BASLIK, Source.S06_IHL, "getir=x", "www.ihlsozluk.com/goster.php?getir=x&sayfa=2"},
				{PageKind.C05_BASLIK, Source.S07_COGI, "&q=x", "www.cogito-sozluk.com/nedir.php?&q=x&sayfa=2"}};
		for (Object[] page : pages) {
			SourceRequests.fetchPage(handler, (PageKind) page[0], (Source) page[1], (String) page[2], 2, 0);
			waitFor(() -> sent((String) page[3]) == 1);
		}

		SourceRequests.searchTopics(handler, "iki kelime", 1);
		// One search goes out to the enabled sites; here seven requests carry the encoded
		// "iki+kelime".
		waitFor(() -> sent("iki+kelime") == 7);

		AppState.useEksi = AppState.useItu = AppState.useUlu = AppState.useInci = false;
		AppState.useKotu = AppState.useIhl = AppState.useCogito = false;
		// With every site off there is nothing to ask, and fetchRandomTopic returns false.
		assertFalse(SourceRequests.fetchRandomTopic(handler, 1));
	}

	@Test
	public void decodesDecimalEntitiesUntilTheFirstItCannot() {
		assertEquals("AşA", AppUtils.decodeHtmlEntities("&#65;&#351;&#65;"));
		// A hex entity is not decoded, and since it comes first, the decimal one after it is left
		// as well.
		assertEquals("&#x41;&#65;", AppUtils.decodeHtmlEntities("&#x41;&#65;"));
		// The first entity is decoded; the second lacks its semicolon and stays as written.
		assertEquals("A&#66", AppUtils.decodeHtmlEntities("&#65;&#66"));
	}
}
