/*
 * Turns a fetched topic page into a TopicList of Entry objects, choosing a per-source parser from
 * Source; an unknown source yields null. Each parser first reads current page, page count and
 * title with stateless find* calls over the whole page. It then calls limitToSection and walks
 * entries with nextItem, reading each entry's fields with next* calls in page order, since each
 * call moves the cursor past its match. A required field that cannot be found ends the loop and
 * keeps the entries already collected. Page numbers that fail to parse, including missing ones,
 * stay 1.
 */
package net.almeto.sozlook.parser;

import java.util.ArrayList;

import net.almeto.sozlook.model.Entry;
import net.almeto.sozlook.model.TopicList;
import net.almeto.sozlook.remote.AppUtils;
import net.almeto.sozlook.remote.Source;

public class PageParser {
	private static TopicList parseEksiPage(String page) {
		ArrayList entryList = new ArrayList();
		HtmlCursor c = new HtmlCursor(page, "<ol id=\"entry-list\">", "<li", "</li>");
		String s;
		
		// sayfa bilgisini bul
		String cp = c.findBetween("data-currentpage=\"", "\"", 0, page.length());
		String pc = c.findBetween("data-pagecount=\"", "\"", 0, page.length());
		
		int currentPage = 1;
		// parseInt throws on null or non-numeric text, so the empty catch keeps the default 1.
		try { currentPage = Integer.parseInt(cp);} catch (Exception e) {}
		int pageCount = 1;
		try { pageCount = Integer.parseInt(pc);} catch (Exception e) {}

		// başlık
		s = c.findBetween("data-title=\"", "\"", 0, page.length());
		// s is null when data-title is missing and is still passed on.
		String title = AppUtils.decodeHtmlEntities(s);
		
		// ana konular
		c.limitToSection();

		// Fields are read in page order: id, body, date, nick; each search starts where the
		// previous one ended and must stay before the item's closing tag.
		while (c.nextItem()) {
			// entry id
			s = c.nextBetween("value=\"", "\"");
			if (s == null)
				break;
			String entryId = s;

			// entry body
			s = c.nextBetween("itemprop=\"articleBody text\">", "</div>");
			if (s == null)
				break;
			String body = s.trim();

			// date
			s = c.nextBetween("itemprop=\"datePublished\">", "</time>");
			if (s == null)
				break;
			String date = s;

			// nick
			s = c.nextBetween("itemprop=\"url\">", "</a>");
			if (s == null)
				break;
			String nick = s;
			
			entryList.add(new Entry(Source.S01_EKSI, entryId, body, date, nick));
		}

		return new TopicList(currentPage, pageCount, title, entryList);
	}

	public static TopicList parsePage(Source source, String page) {
		return (source == Source.S01_EKSI) ? parseEksiPage(page) :
				(source == Source.S02_ITU) ? parseItuPage(page) :
				(source == Source.S03_ULU) ? parseUluPage(page) :
				(source == Source.S04_INCI) ? parseInciPage(page) :
				(source == Source.S05_KOTU) ? parseKotuPage(page) :
				(source == Source.S06_IHL) ? parseIhlPage(page) :
				(source == Source.S07_COGI) ? parseCogiPage(page) : null;
	}

	private static TopicList parseItuPage(String page) {
		ArrayList entryList = new ArrayList();
		HtmlCursor c = new HtmlCursor(page, "<ol class=\"entries\" id=\"entries\">", "<li", "</li>");
		String s;

		// sayfa bilgisini bul
		int currentPage = 1;
		int pageCount = 1;

		String cp = c.findBetween("class=\"selected\">", "</a>", 0, page.length());
		// Page count is the link text after the last ' next">' marker; if that marker is absent,
		// lastIndexOf gives -1, which indexOf treats as 0, so the search starts at the top of the
		// page.
		String pc = c.findBetween(">", "</a>", page.lastIndexOf(" next\">"), page.length());

		try { currentPage = Integer.parseInt(cp); } catch (Exception e) {}

		try { pageCount = Integer.parseInt(pc); } catch (Exception e) {}

		// sayfa sayısı mevcut sayfadan küçük olamaz
		pageCount = currentPage > pageCount ? currentPage : pageCount;
		
		// başlık
		String title = c.findBetween("title=\"", "\"", 0, page.length());

		// ana konular
		c.limitToSection();

		while (c.nextItem()) {
			// entry id
			s = c.nextBetween("value=\"", "\"");
			if (s == null)
				break;
			String entryId = s;

			// entry body
			s = c.nextBetween(">", "<p class=\"dateauthor\"");
			if (s == null)
				break;
			String body = s.trim();

			// nick
			s = c.nextBetween("rel=\"author\">", "</a");
			if (s == null)
				break;
			String nick = s;

			// date
			s = c.nextBetween(">, ", ")</p>");
			if (s == null)
				break;
			int d = s.indexOf(" |");
			// The first 28 characters are dropped and the rest is cut at " |" when present; a
			// shorter s, or a " |" within those 28 characters, makes substring throw out of
			// parsePage.
			String date = d > 0 ? s.substring(28, d) : s.substring(28);
			date = date.replace("</time>", "");
			
			entryList.add(new Entry(Source.S02_ITU, entryId, body, date, nick));
		}

		return new TopicList(currentPage, pageCount, title, entryList);
	}

	private static TopicList parseUluPage(String page) {
		ArrayList entryList = new ArrayList();
		HtmlCursor c = new HtmlCursor(page, "<ol class=\"entryList\"", "<li class=\"entry\"", "</li>");
		String s;

		// sayfa bilgisini bul
		int currentPage = 1;
		int pageCount = 1;

		// Current page is the anchor text inside the active list item; page count is read after
		// the last "<li  >" with two spaces.
		String cp = c.findBetweenTags("<li class=\"active\"", "/\" >", "<", 0, page.length());
		String pc = c.findBetween("/\" >", "<", page.lastIndexOf("<li  >"), page.length());

		try { currentPage = Integer.parseInt(cp); } catch (Exception e) {}

		try { pageCount = Integer.parseInt(pc); } catch (Exception e) {}

		// sayfa sayısı mevcut sayfadan küçük olamaz
		pageCount = currentPage > pageCount ? currentPage : pageCount;

		// başlık
		String title = c.findBetweenTags("<h1 class=\"title\">", "\">", "<", 0, page.length());

		// ana konular
		c.limitToSection();

		/* entry id'leri sayfada yok; listenin start değerinden sıra numarası üret */
		c.moveToTail();
		// lastEntryId stays 1 when no start attribute exists; a non-numeric value makes parseInt
		// throw out of this method.
		int lastEntryId = 1;
		s = c.nextBetween("start=\"", "\"");
		if (s != null)
			lastEntryId = Integer.parseInt(s);

		// This restores limit to the list start; after moveToTail limit is the page length, and
		// nextItem, which searches from limit, would find no item.
		c.limitToSection();
		while (c.nextItem()) {
			// entry
			s = c.nextBetween("<div class=\"entry-p\" >", "</div>");
			if (s == null)
				break;
			String entryBody = s;

			// entry author / nick
			s = c.nextBetweenTags("<span class=\"dropdown entry-author\">", ">", "</a>");
			if (s == null)
				break;
			String nick = s.trim();

			// avatar, entry status
			s = c.nextBetween("<small><img", "src");
			
			// date
			s = c.nextBetween("<small>", "<");
			if (s == null)
				break;
			String date = s;

			// Ids are sequential from the list's start value: start="21" gives "21", "22" and so
			// on.
			entryList.add(new Entry(Source.S03_ULU, "" + lastEntryId, entryBody, date, nick));
			lastEntryId++;
		}

		return new TopicList(currentPage, pageCount, title, entryList);
	}

	private static TopicList parseInciPage(String page) {
		ArrayList entryList = new ArrayList();
		HtmlCursor c = new HtmlCursor(page, "<ol ", "<li", "</li>");
		String s;

		// sayfa bilgisini bul
		int currentPage = 1;
		int pageCount = 1;

		String cp = c.findBetweenTags("<select", "selected>", "<", 0, page.length());
		String pc = c.findBetween(">", "<", page.lastIndexOf("<option"), page.length());

		try { currentPage = Integer.parseInt(cp); } catch (Exception e) {}

		try { pageCount = Integer.parseInt(pc); } catch (Exception e) {}

		// başlık
		String title = c.findBetweenTags("<body", "<title>", "<", 0, page.length());

		// ana konular
		c.limitToSection();

		while (c.nextItem()) {
			// entry id
			s = c.nextBetween("et=\"", "\"");
			if (s == null)
				break;
			String entryId = s;

			// entry body
			s = c.nextBetween(">", "<div");
			if (s == null)
				break;
			String body = s.trim();

			// nick
			s = c.nextBetween("\" >", "</a>");
			if (s == null)
				break;
			String nick = s;

			// date
			s = c.nextBetween(">?</a>, ", ") <div");
			if (s == null)
				break;
			String date = s;

			entryList.add(new Entry(Source.S04_INCI, entryId, body, date, nick));
		}

		return new TopicList(currentPage, pageCount, title, entryList);
	}

	private static TopicList parseKotuPage(String page) {
		ArrayList entryList = new ArrayList();
		HtmlCursor c = new HtmlCursor(page, "<ol class=\"entryList\"", "<li", "</li>");
		String s;

		// sayfa bilgisini bul
		int currentPage = 1;
		int pageCount = 1;

		// Pagination is searched from the first <ul>; if that is absent, -1 makes indexOf start at
		// 0.
		String cp = c.findBetweenTags("active\">", "\">", "<", page.indexOf("<ul>"), page.length());
		String pc = c.findBetween("\">", "<", page.lastIndexOf("<li>"), page.length());

		try { currentPage = Integer.parseInt(cp); } catch (Exception e) {}

		try { pageCount = Integer.parseInt(pc); } catch (Exception e) {}

		// sayfa sayısı mevcut sayfadan küçük olamaz
		pageCount = currentPage > pageCount ? currentPage : pageCount;


		// başlık
		String title = c.findBetween("<span itemprop=\"name\">", "<", 0, page.length());

		// ana konular
		/* entry id'leri sayfada yok; listenin start değerinden sıra numarası üret */
		c.limitToSection();
		c.moveToTail();
		// moveToTail ran after limitToSection, so the first start=" from the entry list on is used.
		s = c.nextBetween("start=\"", "\"");
		// Without a start attribute no entry is parsed and the list stays empty; a non-numeric
		// value makes parseInt throw.
		if (s != null) {
			int lastEntryId = Integer.parseInt(s);

			// This resets limit to the list start so nextItem begins at the first entry.
			c.limitToSection();
			while (c.nextItem()) {
				// entry body
				s = c.nextBetween("<div class=\"entry\">", "</div>");
				if (s == null)
					break;
				String body = s;

				// nick
				s = c.nextBetweenTags("<span class=\"user\">", ">", "</a>");
				if (s == null)
					break;
				String nick = s.trim();

				// date
				s = c.nextBetween("class=\"date\">", "</span>");
				if (s == null)
					break;
				String date = s;

				entryList.add(new Entry(Source.S05_KOTU, "" + lastEntryId, body, date, nick));
				lastEntryId++;
			}
		}

		return new TopicList(currentPage, pageCount, title, entryList);
	}

	private static TopicList parseIhlPage(String page) {
		// Every U+009F character is removed before the cursor is built, so all later searches see
		// the cleaned text.
		page = page.replaceAll("\u009f", "");
		ArrayList entryList = new ArrayList();
		HtmlCursor c = new HtmlCursor(page, "</div> \t</div>", "<div class=\"sira\"", "<br /></div>");
		String s;

		// sayfa bilgisini bul
		int currentPage = 1;
		int pageCount = 1;

		String cp = c.findBetweenTags("selected=\"selected\"", ">", "<", page.indexOf("<select"), page.length());
		String pc = c.findBetween(">", "<", page.lastIndexOf("<option"), page.length());

		try { currentPage = Integer.parseInt(cp); } catch (Exception e) {}

		try { pageCount = Integer.parseInt(pc); } catch (Exception e) {}

		// başlık
		String title = c.findBetween("paylas.php?title=", "&", 0, page.length());

		// ana konular
		c.limitToSection();

		while (c.nextItem()) {
			// entry id
			s = c.nextBetween(">", ".<");
			if (s == null)
				break;
			String entryId = s;

			// entry body
			s = c.nextBetweenTags("class=\"entry\"", ">", "</div>");
			if (s == null)
				break;
			String body = s.trim();

			// nick
			s = c.nextBetween("href=\"", "\"");
			if (s == null)
				break;
			String nick = s;

			// date
			s = c.nextBetweenTags("></a>", "-", "<img");
			if (s == null)
				break;
			String date = s.trim();

			// date, ikinci kısım
			s = c.nextBetween(">", "</div>");
			if (s == null)
				break;
			String d = s.trim();

			date += " " + d;
			
			entryList.add(new Entry(Source.S06_IHL, entryId, body, date, nick));
		}

		return new TopicList(currentPage, pageCount, title, entryList);
	}

	private static TopicList parseCogiPage(String page) {
		ArrayList entryList = new ArrayList();
		HtmlCursor c = new HtmlCursor(page, "<ol id=\"el\" class=\"eol\"", "<li", "</li>");
		String s;

		// sayfa bilgisini bul
		int currentPage = 1;
		int pageCount = 1;

		String cp = c.findBetweenTags("<select class=ksel", "selected>", "</", 0, page.length());
		// The search starts 10 characters before "</option></select>" and takes the text between
		// the next > and <; if that marker is missing, the start is -11, which indexOf treats as
		// 0.
		String pc = c.findBetween(">", "<", page.indexOf("</option></select>") - 10, page.length());

		try { currentPage = Integer.parseInt(cp); } catch (Exception e) {}

		try { pageCount = Integer.parseInt(pc); } catch (Exception e) {}

		// sayfa sayısı mevcut sayfadan küçük olamaz
		pageCount = currentPage > pageCount ? currentPage : pageCount;

		// başlık
		String title = c.findBetween("<INPUT type=hidden value=\"", "\"", 0, page.length());

		// ana konular
		c.limitToSection();

		while (c.nextItem()) {
			// entry id
			s = c.nextBetween("value=", " ");
			if (s == null)
				break;
			String entryId = s;

			// entry
			s = c.nextBetween(">", "<div align=right>");
			if (s == null)
				break;
			String body = s;

			// nick
			s = c.nextBetweenTags("(<a href=\"nedir.php?&q=", ">", "</");
			if (s == null)
				break;
			String nick = s;

			// date
			s = c.nextBetween(">", ")<");
			if (s == null)
				break;
			String date = s.trim();

			entryList.add(new Entry(Source.S07_COGI, entryId, body, date, nick));
		}

		return new TopicList(currentPage, pageCount, title, entryList);
	}
}
