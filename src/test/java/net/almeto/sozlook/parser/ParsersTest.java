/*
 * Runs SearchListParser, PageParser and LinkParser on saved pages of all seven sites, reduces each
 * result to a short string and compares it as a whole; it also checks HtmlCursor on a small inline
 * text. Pages are read through Host.page, decoded as UTF-8 or the Turkish ISO-8859-9 charset. The
 * helper list writes a topic as the first three letters of its PageKind, then its address, title
 * and count. The helper page writes the page position and title, then each entry's number, nick
 * and date.
 */
package net.almeto.sozlook.parser;

import static net.almeto.sozlook.remote.PageKind.C01_BUGUNGUNDEM;
import static net.almeto.sozlook.remote.PageKind.C03_ARA;
import static net.almeto.sozlook.remote.Source.S01_EKSI;
import static net.almeto.sozlook.remote.Source.S02_ITU;
import static net.almeto.sozlook.remote.Source.S03_ULU;
import static net.almeto.sozlook.remote.Source.S04_INCI;
import static net.almeto.sozlook.remote.Source.S05_KOTU;
import static net.almeto.sozlook.remote.Source.S06_IHL;
import static net.almeto.sozlook.remote.Source.S07_COGI;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.almeto.sozlook.Host;
import net.almeto.sozlook.model.Entry;
import net.almeto.sozlook.model.Topic;
import net.almeto.sozlook.model.TopicList;
import net.almeto.sozlook.remote.PageKind;
import net.almeto.sozlook.remote.Source;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The list, page and link parsers of all seven sites, on the stand-in's pages, and HtmlCursor. */
@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

	private static String utf(String file) throws Exception {
		return Host.page(file, "UTF-8");
	}

	private static String iso(String file) throws Exception {
		return Host.page(file, "ISO-8859-9");
	}

	/** Each topic as "kind address title count". */
	private static String list(Source source, PageKind kind, String page) {
		List<String> topics = new ArrayList<String>();
		for (Object o : SearchListParser.parseResults(source, kind, page)) {
			Topic t = (Topic) o;
			// name().substring(0, 3) turns C01_BUGUNGUNDEM into "C01" and C03_ARA into "C03".
			topics.add(t.category.name().substring(0, 3) + " " + t.address + " " + t.title + " " + t.count);
		}
		return String.join(", ", topics);
	}

	/** "page/pages title:" then each entry as "number nick date". */
	private static String page(Source source, String page) {
		TopicList list = PageParser.parsePage(source, page);
		List<String> entries = new ArrayList<String>();
		for (Object o : list.entries) {
			Entry e = (Entry) o;
			entries.add(e.rawText + " " + e.nick + " " + e.date);
		}
		return list.currentPage + "/" + list.pageCount + " " + list.title + ": " + String.join(", ", entries);
	}

	@Test
	public void listsOfEverySite() throws Exception {
		// an ad is skipped
		assertEquals("C01 /pena--31782?a=popular pena 12, C01 /uzay--2?a=popular uzay 5",
				list(S01_EKSI, C01_BUGUNGUNDEM, utf("eksisozluk.com/index/bugun/taze")));
		// the date joins the address; a search result's empty date leaves the slash
		assertEquals("C01 /cay/2013-07-20 çay 7, C01 /sehir-hatlari/2013-07-20 şehir hatları 3",
				list(S02_ITU, C01_BUGUNGUNDEM, iso("www.itusozluk.com/doajax.php?op=solframe&sec=bugun&pg=1")));
		assertEquals("C03 /cay/ çay 2", list(S02_ITU, C03_ARA, iso("www.itusozluk.com/doajax.php?op=arama&kw=a&who="
				+ "&from_d=&from_m=&from_y=&to_d=&to_m=&to_y=&order=abc")));
		// JSON: today's count, or a search's entry count; not JSON, no topics
		assertEquals("C01 agac ağaç 9, C01 deniz deniz 0",
				list(S03_ULU, C01_BUGUNGUNDEM, utf("www.uludagsozluk.com/api/?a=digerisle690025&n=bugun&ls=0&le=50")));
		assertEquals("C03 agac ağaç 2",
				list(S03_ULU, C03_ARA, utf("www.uludagsozluk.com/api/?a=digerisle690025&n=arama&k=a&ls=0&le=50&desc=h")));
		assertEquals("", list(S03_ULU, C01_BUGUNGUNDEM, "<html>"));
		assertEquals("C01 kalem kalem 4, C01 defter defter 2",
				list(S04_INCI, C01_BUGUNGUNDEM, utf("inci.sozlukspot.com/ss_leftframe.php?sa=bugun")));
		// the list ends at the link to its next part; "/ara/…" is cut from an address
		assertEquals("C01 /kar/ kar 6", list(S05_KOTU, C01_BUGUNGUNDEM, utf("www.kotusozluk.com/bugun/&type=ajax")));
		assertEquals("C03 /kar/ kar 2", list(S05_KOTU, C03_ARA, utf("www.kotusozluk.com/ara/&q=a&u=&d=&do=1&type=ajax")));
		// "(12)" is the count, "(kırmızı)" stays in the title; the kind comes from the last-page link
		assertEquals("C01 101 ıhlamur 12, C03 102 elma (kırmızı) 0",
				list(S06_IHL, C03_ARA, utf("www.ihlsozluk.com/basliklar.php?d=bugun")));
		// <b> is dropped from a title
		assertEquals("C01 &q=kitap kitap 3, C01 &q=roman roman 2",
				list(S07_COGI, C01_BUGUNGUNDEM, utf("www.cogito-sozluk.com/left.php?t=tod")));
		assertEquals("C03 &q=kitap kitap 4",
				list(S07_COGI, C03_ARA, utf("www.cogito-sozluk.com/sozluk.php?process=search&vampara_baslik=a")));
	}

	@Test
	public void pagesOfEverySite() throws Exception {
		String eksi = utf("eksisozluk.com/pena--31782?a=popular&p=1");
		assertEquals("1/2 pena: 101 ssg 20.07.2013 10:00, 102 dost 20.07.2013 11:30", page(S01_EKSI, eksi));
		// cut short, the entries read so far stay
		assertEquals("1/2 pena: 101 ssg 20.07.2013 10:00", page(S01_EKSI, eksi.substring(0, eksi.indexOf("11:30"))));
		// no page numbers: page 1 of 1
		assertEquals("1/1 olmayan: ", page(S01_EKSI, utf("eksisozluk.com/?q=olmayan&p=1")));
		// the date loses its edit part
		assertEquals("1/2 çay: 5 fincan 20.07.2013 08:00",
				page(S02_ITU, iso("www.itusozluk.com/goster.php/cay/2013-07-20/sayfa/1?ajaxload=true")));
		// numbers count on from the list's start
		assertEquals("2/2 ağaç: 3 orman 20.07.2013 13:00",
				page(S03_ULU, iso("www.uludagsozluk.com/ax/?a=yenit&ne=jx&url=%2Fk%2Fagac%2F%26w%3Dbg&p=2")));
		assertEquals("1/2 kalem: 501 yazar 20.07.2013 14:00", page(S04_INCI, utf("inci.sozlukspot.com/ss_entry.php?k=kalem&w=bg&p=1")));
		String kotu = utf("www.kotusozluk.com/kar/2/&type=ajax");
		assertEquals("2/2 kar: 3 tipi 20.07.2013 17:00", page(S05_KOTU, kotu));
		// With " start=" renamed, the page and title are still read but no entry is, so KOTU
		// entries are located through that attribute.
		assertEquals("2/2 kar: ", page(S05_KOTU, kotu.replace(" start=", " begin=")));
		assertEquals("1/2 ıhlamur: 1 arı 20.07.2013 18:00", page(S06_IHL, utf("www.ihlsozluk.com/goster.php?id=101&i=bugun&sayfa=1")));
		assertEquals("2/2 kitap: 8 yazar 20.07.2013 21:00", page(S07_COGI, utf("www.cogito-sozluk.com/nedir.php?&q=kitap&sayfa=2")));
	}

	@Test
	public void randomLinksOfEverySite() throws Exception {
		// Each link comes back in its site's address form. EKSI, ITU and KOTU give a path, ULU and
		// INCI a bare name, IHL an id and COGI a query fragment.
		assertEquals("/pena--31782", LinkParser.extractLink(S01_EKSI, utf("eksisozluk.com/index.html")));
		assertEquals("/cay/", LinkParser.extractLink(S02_ITU, iso("www.itusozluk.com/doajax.php?op=solframe&sec=rastgetir&pg=1")));
		assertEquals("agac", LinkParser.extractLink(S03_ULU, iso("www.uludagsozluk.com/sukela/index.html")));
		assertEquals("kalem", LinkParser.extractLink(S04_INCI, utf("inci.sozlukspot.com/ss_leftframe.php?sa=rand")));
		assertEquals("/kar/", LinkParser.extractLink(S05_KOTU, utf("www.kotusozluk.com/karisik/&type=ajax")));
		assertEquals("101", LinkParser.extractLink(S06_IHL, utf("www.ihlsozluk.com/basliklar.php?d=birgun")));
		assertEquals("&q=kitap", LinkParser.extractLink(S07_COGI, utf("www.cogito-sozluk.com/sozluk.php?process=mix")));
		// a '+' stands for a space and is written again as '+'; other characters are encoded
		assertEquals("&q=iki+kelime%C5%9F", LinkParser.extractLink(S07_COGI,
				"<TABLE cellSpacing=0 cellPadding=0 border=0><a href=\"nedir.php?&q=iki+kelimeş\">"));
		// a page without the topic's link gives none
		assertNull(LinkParser.extractLink(S07_COGI, "<html><body>hata</body></html>"));
	}

	@Test
	public void cursorStaysInsideTheCurrentItem() {
		// The arguments are the text, the section marker and the item's start and end markers.
		// limitToSection skips the "<li>a</li>" ahead of "<ul>", so the first item read is the one
		// holding "b".
		HtmlCursor c = new HtmlCursor("x<li>a</li><ul><li>b<i>1</i></li><li>c</li></ul>", "<ul>", "<li>", "</li>");
		c.limitToSection();
		assertTrue(c.nextItem());
		// the end marker lies past the item: nothing, and the position stays
		assertNull(c.nextBetween("b", "</ul>"));
		// The "c" lies in the next item, so a search from the position stops at the current item's
		// end.
		assertFalse(c.containsFromPosition("c"));
		assertEquals("1", c.nextBetween("<i>", "</i>"));
		// find* looks anywhere and moves nothing
		assertEquals("a", c.findBetween("<li>", "<", 0, 100));
		assertTrue(c.nextItem());
		// An empty start marker reads from the current position up to the next "<".
		assertEquals("c", c.nextBetween("", "<"));
		assertFalse(c.nextItem());
		// without the section marker the items are read from the start
		HtmlCursor all = new HtmlCursor("<li>a</li>", "<ul>", "<li>", "</li>");
		all.limitToSection();
		assertTrue(all.nextItem());
	}
}
