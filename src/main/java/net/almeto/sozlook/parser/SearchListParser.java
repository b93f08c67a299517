/*
 * Turns a listing or search page into an ArrayList of Topic objects, choosing a per-source parser
 * from Source; an unknown source gives null. The HTML parsers limit a cursor to the list section
 * and walk its items with nextItem, reading url, title and read count in page order. A missing url
 * or title ends the walk, while a missing read count becomes an empty string. One source is read
 * as JSON instead, and one switches between an index and a search layout by PageKind.
 */
package net.almeto.sozlook.parser;

import java.util.ArrayList;

import net.almeto.sozlook.model.Topic;
import net.almeto.sozlook.remote.PageKind;
import net.almeto.sozlook.remote.Source;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchListParser {
	private static ArrayList parseEksi(PageKind pageKind, String page) {
		ArrayList topicList = new ArrayList();
		HtmlCursor c = new HtmlCursor(page, "<ul class=\"topic-list partial\">", "<li>", "</li>");

		c.limitToSection();
		while (c.nextItem()) {
			// div.detail içinde "reklam" geçen öğeleri atla
			String s = c.nextBetween("<div class=\"detail\">", "reklam</div>"); 
			if (s != null)
				continue;

			String url = c.nextBetween("href=\"", "\"");
			if (url == null)
				break;

			s = c.nextBetween(">", "<");
			if (s == null)
				break;
			String title = s.trim();

			String readCount = c.nextBetween("small>", "<");
			if (readCount == null)
				readCount = "";

			topicList.add(new Topic(pageKind, Source.S01_EKSI, url, title, readCount));
		}

		return topicList;
	}

	// topic properties of list of topics in a page
	public static ArrayList parseResults(Source source, PageKind pageKind, String html) {
		return (source == Source.S01_EKSI) ? parseEksi(pageKind, html) :
				(source == Source.S02_ITU) ? parseItu(pageKind, html) :
				(source == Source.S03_ULU) ? parseUlu(pageKind, html) :
				(source == Source.S04_INCI) ? parseInci(pageKind, html) :
				(source == Source.S05_KOTU) ? parseKotu(pageKind, html) :
				(source == Source.S06_IHL) ? parseIhl(pageKind, html) :
				(source == Source.S07_COGI) ? parseCogi(pageKind, html) : null;
	}

	private static ArrayList parseItu(PageKind pageKind, String page) {
		ArrayList topicList = new ArrayList();
		HtmlCursor c = new HtmlCursor(page, "<ul", "<li>", "</li>");

		c.limitToSection();
		while (c.nextItem()) {
			// The "/goster.php" prefix is not part of the result. The data-date value, if any, is
			// appended after a slash.
			String url = c.nextBetween("href=\"/goster.php", "\"");
			if (url == null)
				break;
			
			String date = c.nextBetween("data-date=\"", "\"");
			// Without data-date the url still ends in a slash, so "?x" becomes "?x/".
			url += "/" + (date == null ? "" : date);

			String s = c.nextBetween(">", "<");
			if (s == null)
				break;
			String title = s.trim();

			String readCount = c.nextBetween("(", ")");
			if (readCount == null)
				readCount = "";

			topicList.add(new Topic(pageKind, Source.S02_ITU, url, title, readCount));
		}

		return topicList;
	}

	private static ArrayList parseUlu(PageKind pageKind, String page) {
		ArrayList topicList = new ArrayList();
		try {
			JSONObject topics = new JSONObject(page);
			JSONArray items = null;
			// When both arrays exist, bugun wins because it is checked last.
			if (topics.has("aramasonuc"))
				items = topics.getJSONArray("aramasonuc");
			if (topics.has("bugun"))
				items = topics.getJSONArray("bugun");
			if (items != null) {
				for (int i = 0; i < items.length(); i++) {
					JSONObject topic = items.getJSONObject(i);
					// The count key depends on pageKind: C03_ARA reads entry_sayisi, any other
					// kind reads bugunki_sayisi.
					topicList.add(new Topic(pageKind , Source.S03_ULU, 
							topic.getString("basliklink"),
							topic.getString("baslik"),
							topic.getString(pageKind == PageKind.C03_ARA ? "entry_sayisi" : "bugunki_sayisi")));
				}
				return topicList;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return topicList;
	}

	private static ArrayList parseInci(PageKind pageKind, String page) {
		ArrayList topicList = new ArrayList();
		HtmlCursor c = new HtmlCursor(page, "class=\"sol_liste\"", "<tr", "</tr>");

		c.limitToSection();
		while (c.nextItem()) {
			// The url is the path after the site's /w/ prefix, up to the closing slash and quote,
			// trimmed.
			String url = c.nextBetween("href=\"http://inci.sozlukspot.com/w/", "/\"");
			if (url == null)
				break;
			url = url.trim();

			String s = c.nextBetween(">", "<");
			if (s == null)
				break;
			String title = s;

			String readCount = c.nextBetween("(", ")");
			if (readCount == null)
				readCount = "";

			topicList.add(new Topic(pageKind, Source.S04_INCI, url, title, readCount));
		}

		return topicList;
	}

	private static ArrayList parseKotu(PageKind pageKind, String page) {
		ArrayList topicList = new ArrayList();
		HtmlCursor c = new HtmlCursor(page, "<div class=\"leftTopics\">", "<li", "</li>");

		c.limitToSection();
		while (c.nextItem()) {
			String url = c.nextBetween("href=\"http://www.kotusozluk.com", "\"");
			// Reaching the today link or a search link ends the whole list, even if more items
			// follow.
			if (url == null || url.equals("/bugun/&p=1") || url.startsWith("/ara/"))
				break;
			// A trailing search part is cut but its slash is kept: "/abc/ara/x" gives "/abc/".
			int i = url.indexOf("/ara/");
			if (i > 0)
				url = url.substring(0, i + 1);

			String s = c.nextBetween(">", "<");
			if (s == null)
				break;
			String title = s;

			String readCount = c.nextBetween("class=\"smallText\">", "</span>");
			if (readCount == null)
				readCount = "";

			topicList.add(new Topic(pageKind, Source.S05_KOTU, url, title, readCount));
		}

		return topicList;
	}

	private static ArrayList parseIhl(PageKind pageKind, String page) {
		ArrayList topicList = new ArrayList();
		HtmlCursor c = new HtmlCursor(page, "<div id=\"documents\"", "<div class=\"eliste\"", "</div>");

		c.limitToSection();
		while (c.nextItem()) {
			String url = c.nextBetween("rel=\"", "\"");
			if (url == null)
				break;

			String s = c.nextBetweenTags("<a rel=", " >", "<");
			if (s == null)
				break;
			s = s.trim();
			
			/* başlık "(sayı)" ile bitiyorsa sayıyı okunma sayısı olarak ayır */
			String readCount = "";
			// A trailing " (n)" with numeric n becomes the read count: "foo (12)" gives title
			// "foo" and count "12", while "foo (bar)" keeps the whole title and an empty count.
			if (s.endsWith(")")) {
				int i = s.lastIndexOf(" (");
				if (i > 0) {
					readCount = s.substring(i + 2, s.length() - 1);
					try {
						Integer.parseInt(readCount);
						s = s.substring(0, i);
					}
					catch (Exception e) {
						readCount = "";
					}
				}
			}

			// The kind is chosen per item, ignoring the pageKind argument: a "Son sayfa" title
			// between the current position and the item's end gives C01_BUGUNGUNDEM, otherwise
			// C03_ARA.
			PageKind p = c.containsFromPosition("title=\"Son sayfa\"") ? PageKind.C01_BUGUNGUNDEM : PageKind.C03_ARA;
			topicList.add(new Topic(p, Source.S06_IHL, url, s, readCount));
		}

		return topicList;
	}

	private static ArrayList parseCogi(PageKind pageKind, String page) {
		// C01_BUGUNGUNDEM pages use the index layout; any other kind uses the search layout.
		return (pageKind == PageKind.C01_BUGUNGUNDEM) ? parseCogiIndex(pageKind, page) : parseCogiSearch(pageKind, page);
	}

	private static ArrayList parseCogiIndex(PageKind pageKind, String page) {
		ArrayList topicList = new ArrayList();
		HtmlCursor c = new HtmlCursor(page, "<ul class=\"index\"", "<li>", "</li>");

		c.limitToSection();
		while (c.nextItem()) {
			String url = c.nextBetween("href=\"nedir.php?", "\"");
			if (url == null)
				break;

			String s = c.nextBetween(">", "</");
			if (s == null)
				break;
			// The title is read up to the first "</", which leaves an opening <b> in place, so
			// that tag is stripped here.
			if (s.startsWith("<b>"))
				s = s.substring(3);
			String title = s;

			String readCount = c.nextBetween("(", ")");
			if (readCount == null)
				readCount = "";

			topicList.add(new Topic(PageKind.C01_BUGUNGUNDEM, Source.S07_COGI, url, title, readCount));
		}

		return topicList;
	}

	private static ArrayList parseCogiSearch(PageKind pageKind, String page) {
		ArrayList topicList = new ArrayList();
		HtmlCursor c = new HtmlCursor(page, "<TABLE", "<tr", "</tr>");

		c.limitToSection();
		while (c.nextItem()) {
			String url = c.nextBetween("href=\"nedir.php?", "\"");
			if (url == null)
				break;

			String s = c.nextBetween("size=2>", "</");
			if (s == null)
				break;
			if (s.startsWith("<b>"))
				s = s.substring(3);
			String title = s;

			String readCount = c.nextBetween("(", ")");
			if (readCount == null)
				readCount = "";

			// The kind is always C03_ARA, whatever pageKind was passed.
			topicList.add(new Topic(PageKind.C03_ARA, Source.S07_COGI, url, title, readCount));
		}

		return topicList;
	}
}
