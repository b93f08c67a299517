/*
 * Finds the link to a topic in a fetched page, choosing a per-source extractor from Source; an
 * unknown source gives null. Each extractor wraps the page in a cursor and calls moveToTail,
 * which, with position and limit both at 0, opens the whole page for searching. A missing marker
 * yields null.
 */
package net.almeto.sozlook.parser;

import java.net.URLEncoder;

import net.almeto.sozlook.remote.Source;

public class LinkParser {
	private static String extractEksiLink(String page) {
		HtmlCursor c = new HtmlCursor(page);
		c.moveToTail();

		return c.nextBetweenTags("<div id=\"topic\"", "<a href=\"", "\"");
	}

	public static String extractLink(Source source, String page) {
		return (source == Source.S01_EKSI) ? extractEksiLink(page) :
				(source == Source.S02_ITU) ? extractItuLink(page) :
				(source == Source.S03_ULU) ? extractUluLink(page) :
				(source == Source.S04_INCI) ? extractInciLink(page) :
				(source == Source.S05_KOTU) ? extractKotuLink(page) :
				(source == Source.S06_IHL) ? extractIhlLink(page) :
				(source == Source.S07_COGI) ? extractCogiLink(page) : null;
	}

	private static String extractItuLink(String page) {
		HtmlCursor c = new HtmlCursor(page);
		c.moveToTail();

		// The result omits the "/goster.php" prefix and gets a trailing slash; a miss stays null.
		String link = c.nextBetween("href=\"/goster.php", "\"");

		return link == null ? null : link + "/";
	}

	private static String extractUluLink(String page) {
		HtmlCursor c = new HtmlCursor(page);
		c.moveToTail();

		return c.nextBetween("<h1 class=\"title\"><a href=\"/k/", "/\"");
	}

	private static String extractInciLink(String page) {
		HtmlCursor c = new HtmlCursor(page);
		c.moveToTail();

		return c.nextBetweenTags("<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"sol_liste\"",
				"<a href=\"http://inci.sozlukspot.com/w/", "/\"");
	}

	private static String extractKotuLink(String page) {
		HtmlCursor c = new HtmlCursor(page);
		c.moveToTail();

		return c.nextBetweenTags("<ul class=\"leftTopicList\">",
				"<a href=\"http://www.kotusozluk.com",
				"\"");
	}

	private static String extractIhlLink(String page) {
		HtmlCursor c = new HtmlCursor(page);
		c.moveToTail();

		// The result is dropped; the call only moves position past the documents div so the next
		// search starts inside it, and if that div is missing the search runs from the top.
		c.nextBetween("<div id=\"", "documents\"");

		return c.nextBetweenTags("<div", "rel=\"", "\"");
	}

	private static String extractCogiLink(String page) {
		HtmlCursor c = new HtmlCursor(page);
		c.moveToTail();

		String link = c.nextBetweenTags("<TABLE cellSpacing=0 cellPadding=0 border=0>",
				"href=\"nedir.php?&q=", "\"");
		if (link == null)
			return null;
		// URLEncoder turns spaces back into +, so a + in the link comes out as +, while other
		// unsafe characters are percent-encoded; if encoding throws, the unencoded text is used.
		link = link.replaceAll("\\+", " ");	/* + işaretlerini boşluğa çevir */
		try {
			link = URLEncoder.encode(link, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "&q=" + link;
	}
}
