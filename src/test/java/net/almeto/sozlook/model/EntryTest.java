/*
 * Builds Entry objects for each Source and reads back the spans of the resulting body. Red
 * ForegroundColorSpans mark a spoiler, and URLSpans carry links rewritten to a per-site "sozlook."
 * scheme. The helper rewrite lists span texts first, then link targets, joined by commas.
 */
package net.almeto.sozlook.model;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;

import java.util.ArrayList;
import java.util.List;

import net.almeto.sozlook.remote.Source;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Entry's rewriting of each site's links and spoilers. */
@RunWith(RobolectricTestRunner.class)
public class EntryTest {

	/** The red text, then the links, of the entry's body. */
	private static String rewrite(Source site, String body) {
		Spanned text = new Entry(site, "12", body, "d", "n").body;
		List<String> found = new ArrayList<String>();
		for (ForegroundColorSpan red : text.getSpans(0, text.length(), ForegroundColorSpan.class)) {
			// Only an opaque red span (0xFFFF0000) gets the " red" suffix, so a span of any other
			// colour shows as bare text and fails the comparison.
			found.add(text.subSequence(text.getSpanStart(red), text.getSpanEnd(red)) + (red.getForegroundColor() == 0xFFFF0000 ? " red" : ""));
		}
		for (URLSpan link : text.getSpans(0, text.length(), URLSpan.class)) {
			found.add(link.getURL());
		}
		return String.join(", ", found);
	}

	@Test
	public void eachSitesLinksAndSpoilers() {
		String web = " <a href=\"http://a.com/x\">w</a> <a href=\"https://b.com/y\">s</a> <a href=\"mailto:c@d.com\">m</a>";
		// Traced for EKSI: the spoiler anchor and the dashes around it become one red span, and
		// "/?q=x" becomes an eksi-scheme link. The http and https anchors keep their address
		// behind the "sozlook." prefix, and the mailto anchor gives no link.
		assertEquals("--- spoiler --- red, sozlook.eksi:///?q=x, sozlook.http://a.com/x, sozlook.https://b.com/y",
				rewrite(Source.S01_EKSI, "--- <a class=\"b\" href=\"/?q=spoiler\">spoiler</a> --- <a href=\"/?q=x\">x</a>" + web));
		// a root-relative link that is no title goes to the site's own address
		assertEquals("sozlook.itu:///x, sozlook.http://www.itusozluk.com/y",
				rewrite(Source.S02_ITU, "<a href=\"/goster.php/x\">x</a> <a href=\"/y\">y</a>"));
		// Each site marks spoilers differently: two dashes for ULU and INCI, three for KOTU, "--!"
		// and "!--" for COGI, and three with spaces for EKSI and IHL.
		assertEquals("--spoiler-- red, sozlook.ulu://x/", rewrite(Source.S03_ULU,
				"--<a rel=\"tooltip\" data-original-title=\"spoiler\"  href=\"/k/spoiler/\" title=\"spoiler\"  >spoiler</a>-- <a href=\"/k/x/\">x</a>"));
		assertEquals("--spoiler-- red, sozlook.inci://x/", rewrite(Source.S04_INCI,
				"--<a href=\"http://inci.sozlukspot.com/w/spoiler/\"  title=\"spoiler\"  >spoiler</a>-- <a href=\"http://inci.sozlukspot.com/w/x/\">x</a>"));
		assertEquals("---spoiler--- red, sozlook.kotu:///x/", rewrite(Source.S05_KOTU,
				"---<a class=\"mainajax\" href=\"http://www.kotusozluk.com/spoiler/\">spoiler</a>--- <a href=\"http://www.kotusozluk.com/x/\">x</a>"));
		assertEquals("--- spoiler --- red, sozlook.ihl://getir=x", rewrite(Source.S06_IHL,
				"--- <span id='documents'><span rel='spoiler'><a href=\"?nedir=spoiler\" onclick=\"javascript:get('goster.php?getir=spoiler', "
						+ "'content');sekme();gotop();return false;\" ><b>spoiler</b></a></span></span> --- <a href=\"?nedir=x\">x</a>"));
		assertEquals("--! spoiler !-- red, sozlook.cogi://x", rewrite(Source.S07_COGI,
				"--! <a href=\"nedir.php?&q=spoiler\">spoiler</a> !-- <a href=\"nedir.php?&q=x\">x</a>"));
		// anchors to anything else keep only their text
		assertEquals("w s m", new Entry(Source.S01_EKSI, "1", web.trim(), "", "").body.toString());
		assertEquals("1\n2", new Entry(Source.S01_EKSI, "12", "", "", "").spacedText);
	}
}
