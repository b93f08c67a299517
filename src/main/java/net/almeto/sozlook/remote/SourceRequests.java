/*
 * Builds the site-specific request URLs for each dictionary site and manages the favorites file
 * and the page cache held in AppState. Each fetch method checks the AppState site flags, creates
 * one PageFetcher per request and starts it at once, so results arrive later on the given Handler.
 * The message code tells the caller the request type and the site: 11–17 today and popular, 31–37
 * search, 41–47 topic page, 51–57 random, with the last digit following Source order. Favorites
 * are kept in AppState.favorites and copied to a private file named favorites, one line per topic,
 * which is rewritten in full on every add or remove.
 */
package net.almeto.sozlook.remote;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import net.almeto.sozlook.R;
import net.almeto.sozlook.model.Topic;

public class SourceRequests {

	/**
	 * Uses the same map that cachePage fills; the int is boxed to Integer, so it matches the keys
	 * stored there. Removing a key that is not present does nothing.
	 */
	public static void removeCachedPage(int pageNo) {
		AppState.pageCache.remove(pageNo);
	}

	/**
	 * Any unmatched key, including a typo, falls through to S07_COGI; a null key throws
	 * NullPointerException.
	 */
	public static Source siteForKey(String siteCode) {
		return siteCode.equals("sozlook.eksi") ? Source.S01_EKSI
				: siteCode.equals("sozlook.itu") ? Source.S02_ITU
						: siteCode.equals("sozlook.ulu") ? Source.S03_ULU
								: siteCode.equals("sozlook.inci") ? Source.S04_INCI
										: siteCode.equals("sozlook.kotu") ? Source.S05_KOTU
												: siteCode
														.equals("sozlook.ihl") ? Source.S06_IHL
														: Source.S07_COGI;
	}

	/**
	 * Reads the file line by line as SOURCE|address|title, where SOURCE is the enum name that
	 * saveFavorites writes. Any exception, such as a missing file or an unknown name in
	 * Source.valueOf, stops reading but keeps the topics parsed so far. AppState.favorites is then
	 * cleared and refilled in place, so the same list object stays shared.
	 */
	public static void loadFavorites(Activity activity) {
		ArrayList<Topic> favList = new ArrayList<Topic>();
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(
					activity.openFileInput("favorites")));

			String line;
			while ((line = br.readLine()) != null) {
				// split drops trailing empty fields, so "S01_EKSI|/x|" gives two fields and is
				// skipped; a '|' inside the title gives four fields and is skipped too.
				String[] arr = line.split("\\|");
				if (arr.length == 3) {
					favList.add(new Topic(PageKind.C05_BASLIK, Source.valueOf(arr[0]),
							arr[1], arr[2], ""));
				}
			}
			br.close();
		} catch (Exception e) {
		}
		AppState.favorites.clear();
		AppState.favorites.addAll(favList);
	}

	/**
	 * Removes only the first topic that matches both the source (by identity) and the address,
	 * then rewrites the file even if nothing matched.
	 */
	public static void removeFavorite(Activity activity,
			Source sozluk, String address) {
		for (Iterator<Topic> iterator = AppState.favorites.iterator(); iterator
				.hasNext();) {
			Topic baslik = iterator.next();
			if (baslik.sozluk == sozluk
					&& baslik.address.equals(address)) {
				iterator.remove();
				break;
			}
		}
		saveFavorites(activity);
	}

	/**
	 * Appends without checking isFavorite, so calling it twice stores the topic twice and writes
	 * two lines.
	 */
	public static void addFavorite(Activity activity,
			Source sozluk, String address, String title) {
		AppState.favorites.add(new Topic(PageKind.C05_BASLIK, sozluk, address,
				title, ""));
		saveFavorites(activity);
	}

	/**
	 * Starts one request per selected site. Results arrive independently and in any order, each
	 * carrying position back.
	 */
	public static void fetchTodayTopics(Handler handler, int position) {
		// Reply codes 11 to 17 follow Source order, so the handler can tell which site answered
		// from msg.what.
		if (AppState.useEksi) {
			// The timestamp parameter makes each request URL differ from the previous one.
			String queryString = "?_=" + System.currentTimeMillis();
			PageFetcher pageFetcher = new PageFetcher("https://eksisozluk.com",
					"/index/bugun/taze", queryString, handler,
					11, position);
			pageFetcher.addHeader("X-Requested-With", "XMLHttpRequest");
			pageFetcher.start();
		}
		if (AppState.useItu) {
			String queryString = "?op=solframe&sec=bugun&pg=1&_="
					+ System.currentTimeMillis();
			PageFetcher pageFetcher = new PageFetcher("http://www.itusozluk.com",
					"/doajax.php", queryString, handler, 12,
					position);
			// Responses from this site are decoded as ISO-8859-9 instead of the default UTF-8.
			pageFetcher.useTurkishCharset();
			pageFetcher.start();
		}
		if (AppState.useUlu) {
			String queryString = "/?a=digerisle690025&n=bugun&ls=0&le=50";
			PageFetcher pageFetcher = new PageFetcher(
					"http://www.uludagsozluk.com", "/api", queryString, handler,
					13, position);
			pageFetcher.start();
		}
		if (AppState.useInci) {
			String queryString = "?sa=bugun";
			PageFetcher pageFetcher = new PageFetcher(
					"http://inci.sozlukspot.com",
					"/ss_leftframe.php", queryString, handler,
					14, position);
			pageFetcher.start();
		}
		if (AppState.useKotu) {
			String queryString = "/&type=ajax";
			PageFetcher pageFetcher = new PageFetcher("http://www.kotusozluk.com",
					"/bugun", queryString, handler, 15,
					position);
			pageFetcher.start();
		}
		if (AppState.useIhl) {
			String queryString = "?d=bugun";
			PageFetcher pageFetcher = new PageFetcher("http://www.ihlsozluk.com",
					"/basliklar.php", queryString, handler, 16,
					position);
			pageFetcher.start();
		}
		if (AppState.useCogito) {
			String queryString = "?t=tod";
			PageFetcher pageFetcher = new PageFetcher(
					"http://www.cogito-sozluk.com",
					"/left.php", queryString, handler, 17,
					position);
			pageFetcher.start();
		}
	}

	/**
	 * Starts one request per selected site, with reply codes 31 to 37. The keyword is URL-encoded
	 * as UTF-8 once and placed into every site's query, so "a b" is sent as "a+b". If encoding
	 * failed, the raw keyword would be used instead.
	 */
	public static void searchTopics(Handler handler, String keyword, int position) {
		try {
			keyword = URLEncoder.encode(keyword, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (AppState.useEksi) {
			String queryString = "?searchForm.Keywords=" + keyword
					+ "&searchForm.Author=&searchForm.When.From=&searchForm.When.To=&searchForm.NiceOnly=false&searchForm.SortOrder=Date&_="
					+ System.currentTimeMillis();
			PageFetcher pageFetcher = new PageFetcher("https://eksisozluk.com",
					"/ara", queryString, handler, 31, position);
			pageFetcher.addHeader("X-Requested-With", "XMLHttpRequest");
			pageFetcher.start();
		}
		if (AppState.useItu) {
			String queryString = "?op=arama&kw=" + keyword
					+ "&who=&from_d=&from_m=&from_y=&to_d=&to_m=&to_y=&order=abc&_="
					+ System.currentTimeMillis();
			PageFetcher pageFetcher = new PageFetcher("http://www.itusozluk.com",
					"/doajax.php", queryString, handler, 32, position);
			pageFetcher.useTurkishCharset();
			pageFetcher.start();
		}
		if (AppState.useUlu) {
			String queryString = "/?a=digerisle690025&n=arama&k=" + keyword
					+ "&ls=0&le=50&desc=h";
			PageFetcher pageFetcher = new PageFetcher(
					"http://www.uludagsozluk.com", "/api", queryString, handler,
					33, position);
			pageFetcher.start();
		}
		if (AppState.useInci) {
			String queryString = "?k=" + keyword;
			PageFetcher pageFetcher = new PageFetcher(
					"http://inci.sozlukspot.com",
					"/ss_leftframe.php", queryString, handler,
					34, position);
			pageFetcher.start();
		}
		if (AppState.useKotu) {
			String queryString = "/&q=" + keyword + "&u=&d=&do=1&type=ajax";
			PageFetcher pageFetcher = new PageFetcher("http://www.kotusozluk.com",
					"/ara", queryString, handler, 35, position);
			pageFetcher.start();
		}
		if (AppState.useIhl) {
			String queryString = "?d=ara&b=" + keyword;
			PageFetcher pageFetcher = new PageFetcher("http://www.ihlsozluk.com",
					"/basliklar.php", queryString, handler, 36, position);
			pageFetcher.start();
		}
		if (AppState.useCogito) {
			String queryString = "?process=search&vampara_baslik=" + keyword;
			PageFetcher pageFetcher = new PageFetcher(
					"http://www.cogito-sozluk.com",
					"/sozluk.php", queryString, handler, 37, position);
			pageFetcher.start();
		}
	}

	/**
	 * Requests page pageNo of one topic from one site and replies with code 41 to 47, by site.
	 * siteAddress is the topic's address on that site; depending on the site it goes into the path
	 * or into the query. A null source matches no branch and starts nothing.
	 */
	public static void fetchPage(Handler handler, PageKind pageKind, Source sozluk,
			String siteAddress, int pageNo, int position) {
		if (sozluk == Source.S01_EKSI) {
			PageFetcher pageFetcher;
			String separator = "?";
			// An address that already has a query gets '&': "/t?x=1" on page 2 becomes
			// "/t?x=1&p=2", while "/t" becomes "/t?p=2".
			if (siteAddress.indexOf("?") >= 0) {
				separator = "&";
			}
			pageFetcher = new PageFetcher("https://eksisozluk.com", siteAddress,
					separator + "p=" + pageNo, handler, 41,
					position);
			pageFetcher.start();
		} else if (sozluk == Source.S02_ITU) {
			String queryString = null;
			// For C01_BUGUNGUNDEM the code adds "/sayfa/", so address "t" on page 3 gives
			// "t/sayfa/3?ajaxload=true&_=...". Other kinds append "sayfa/" directly, so "t/" gives
			// the same form.
			if (pageKind == PageKind.C01_BUGUNGUNDEM) {
				queryString = siteAddress + "/sayfa/" + pageNo
						+ "?ajaxload=true&_=" + System.currentTimeMillis();
			} else {
				queryString = siteAddress + "sayfa/" + pageNo
						+ "?ajaxload=true&_=" + System.currentTimeMillis();
			}
			PageFetcher pageFetcher = new PageFetcher("http://www.itusozluk.com",
					"/goster.php", queryString, handler, 42,
					position);
			pageFetcher.useTurkishCharset();
			pageFetcher.start();
		} else if (sozluk == Source.S03_ULU) {
			String path = null;
			if (pageKind == PageKind.C01_BUGUNGUNDEM) {
				path = "/k/" + siteAddress + "/&w=bg";
			} else {
				path = "/k/" + siteAddress + "/";
			}
			try {
				// The whole path is encoded, slashes included, so it travels as the value of the
				// url parameter. "&p=" is added after encoding, so the page number stays a
				// separate parameter of the outer request.
				path = URLEncoder.encode(path, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}

			PageFetcher pageFetcher = null;
			if (pageKind == PageKind.C01_BUGUNGUNDEM) {
				pageFetcher = new PageFetcher("http://www.uludagsozluk.com",
						"/ax/?a=yenit&ne=jx&url=", path + "&p=" + pageNo, handler,
						43, position);
			} else {
				pageFetcher = new PageFetcher("http://www.uludagsozluk.com",
						"/ax/?a=yenit&ne=jx&url=", path + "&p=" + pageNo, handler,
						43, position);
			}
			pageFetcher.addHeader("X-Requested-With", "XMLHttpRequest");
			pageFetcher.setCookie("yenit1=yes1");
			pageFetcher.useTurkishCharset();
			pageFetcher.start();
		} else if (sozluk == Source.S04_INCI) {
			try {
				// The address is encoded before either branch uses it, so spaces become '+' in
				// both URL forms.
				siteAddress = URLEncoder.encode(siteAddress, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			PageFetcher pageFetcher = null;
			if (pageKind == PageKind.C01_BUGUNGUNDEM) {
				pageFetcher = new PageFetcher("http://inci.sozlukspot.com",
						"/ss_entry.php", "?k=" + siteAddress + "&w=bg&p="
								+ pageNo, handler, 44, position);
			} else {
				pageFetcher = new PageFetcher("http://inci.sozlukspot.com",
						"/w", "/" + siteAddress + "?p=" + pageNo, handler,
						44, position);
			}
			pageFetcher.start();
		} else if (sozluk == Source.S05_KOTU) {
			PageFetcher pageFetcher = new PageFetcher(
					"http://www.kotusozluk.com", siteAddress, pageNo
							+ "/&type=ajax", handler, 45,
					position);
			pageFetcher.start();
		} else if (sozluk == Source.S06_IHL) {
			PageFetcher pageFetcher = null;
			if (pageKind == PageKind.C01_BUGUNGUNDEM) {
				pageFetcher = new PageFetcher("http://www.ihlsozluk.com",
						"/goster.php", "?id=" + siteAddress + "&i=bugun&sayfa="
								+ pageNo, handler, 46, position);
			} else {
				// An address that already starts with "getir=" is a complete parameter and is used
				// as it is; any other address is sent as the id value.
				if (siteAddress.startsWith("getir=")) {
					pageFetcher = new PageFetcher("http://www.ihlsozluk.com",
							"/goster.php", "?" + siteAddress
									+ "&sayfa=" + pageNo, handler,
							46, position);
				} else {
					pageFetcher = new PageFetcher("http://www.ihlsozluk.com",
							"/goster.php", "?id=" + siteAddress + "&sayfa="
									+ pageNo, handler, 46, position);
				}
			}
			pageFetcher.start();
		} else if (sozluk == Source.S07_COGI) {
			// The path ends with '?', so the address starts the query: "x=1" on page 4 gives
			// "/nedir.php?x=1&sayfa=4".
			PageFetcher pageFetcher = new PageFetcher(
					"http://www.cogito-sozluk.com",
					"/nedir.php?", siteAddress + "&sayfa=" + pageNo,
					handler, 47, position);
			pageFetcher.start();
		}
	}

	/**
	 * Scans every favorite in turn; the source is compared by identity, which is exact for enum
	 * constants, and the address by equals.
	 */
	public static boolean isFavorite(Source site, String address) {
		for (Topic b : (ArrayList<Topic>) AppState.favorites) {
			if (b.sozluk == site && b.address.equals(address)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Picks one enabled site at random and asks it for a random topic, with reply code 51 to 57.
	 * Returns false and starts nothing when no site is enabled; otherwise returns true once a
	 * request has started.
	 */
	public static boolean fetchRandomTopic(Handler handler, int position) {
		// Candidates are collected in Source order, and each enabled site has the same chance of
		// being picked.
		ArrayList<Source> al = new ArrayList<Source>();
		if (AppState.useEksi)
			al.add(Source.S01_EKSI);
		if (AppState.useItu)
			al.add(Source.S02_ITU);
		if (AppState.useUlu)
			al.add(Source.S03_ULU);
		if (AppState.useInci)
			al.add(Source.S04_INCI);
		if (AppState.useKotu)
			al.add(Source.S05_KOTU);
		if (AppState.useIhl)
			al.add(Source.S06_IHL);
		if (AppState.useCogito)
			al.add(Source.S07_COGI);

		if (al.size() == 0) {
			return false;
		}
		// Math.random() lies in [0,1), so the truncated product runs from 0 to size-1: with three
		// sites, 0.7 gives 2.1 and index 2.
		Source sozluk = al.get((int)(Math.random()*al.size()));
		if (sozluk == Source.S01_EKSI) {
			// An empty path and query fetch the site root.
			PageFetcher pageFetcher = new PageFetcher("https://eksisozluk.com", "", "",
					handler, 51, position);
			pageFetcher.start();
		} else if (sozluk == Source.S02_ITU) {
			PageFetcher pageFetcher = new PageFetcher("http://www.itusozluk.com",
					"/doajax.php", "?op=solframe&sec=rastgetir&pg=1", handler,
					52, position);
			pageFetcher.addHeader("X-Requested-With", "XMLHttpRequest");
			pageFetcher.useTurkishCharset();
			pageFetcher.start();
		} else if (sozluk == Source.S03_ULU) {
			PageFetcher pageFetcher = new PageFetcher("http://www.uludagsozluk.com",
					"/sukela", "/", handler, 53,
					position);
			pageFetcher.setCookie("yenit1=yes1");
			pageFetcher.useTurkishCharset();
			pageFetcher.start();
		} else if (sozluk == Source.S04_INCI) {
			PageFetcher pageFetcher = new PageFetcher(
					"http://inci.sozlukspot.com",
					"/ss_leftframe.php", "?sa=rand", handler,
					54, position);
			pageFetcher.start();
		} else if (sozluk == Source.S05_KOTU) {
			PageFetcher pageFetcher = new PageFetcher("http://www.kotusozluk.com",
					"/karisik", "/&type=ajax", handler,
					55, position);
			pageFetcher.addHeader("X-Requested-With", "XMLHttpRequest");
			pageFetcher.start();
		} else if (sozluk == Source.S06_IHL) {
			PageFetcher pageFetcher = new PageFetcher("http://www.ihlsozluk.com",
					"/basliklar.php", "?d=birgun", handler,
					56, position);
			pageFetcher.addHeader("X-Requested-With", "XMLHttpRequest");
			pageFetcher.start();
		} else if (sozluk == Source.S07_COGI) {
			PageFetcher pageFetcher = new PageFetcher(
					"http://www.cogito-sozluk.com",
					"/sozluk.php", "?process=mix", handler,
					57, position);
			pageFetcher.start();
		}
		return true;
	}

	/**
	 * Reuses reply codes 11 to 17 from fetchTodayTopics with a different list URL for each site.
	 * The Cogito list comes back as ten separate messages.
	 */
	public static void fetchPopularTopics(Handler handler, int position) {
		if (AppState.useEksi) {
			String queryString = "?_=" + System.currentTimeMillis();
			PageFetcher pageFetcher = new PageFetcher("https://eksisozluk.com",
					"/gundem", queryString, handler, 11,
					position);
			pageFetcher.addHeader("X-Requested-With", "XMLHttpRequest");
			pageFetcher.start();
		}
		if (AppState.useItu) {
			String queryString = "?op=solframe&sec=kamuoyu&pg=1&_="
					+ System.currentTimeMillis();
			PageFetcher pageFetcher = new PageFetcher("http://www.itusozluk.com",
					"/doajax.php", queryString, handler, 12,
					position);
			pageFetcher.useTurkishCharset();
			pageFetcher.start();
		}
		if (AppState.useUlu) {
			String queryString = "/?a=digerisle690025&n=populer&ls=0&le=50";
			PageFetcher pageFetcher = new PageFetcher(
					"http://www.uludagsozluk.com",
					"/api", queryString, handler, 13,
					position);
			pageFetcher.start();
		}
		if (AppState.useInci) {
			PageFetcher pageFetcher = new PageFetcher(
					"http://inci.sozlukspot.com",
					"/ss_leftframe.php", "?sa=populer", handler,
					14, position);
			pageFetcher.start();
		}
		if (AppState.useKotu) {
			String queryString = "/&type=ajax";
			PageFetcher pageFetcher = new PageFetcher("http://www.kotusozluk.com",
					"/gundem", queryString, handler,
					15, position);
			pageFetcher.start();
		}
		if (AppState.useIhl) {

		}
		if (AppState.useCogito) {
			// the list is requested page by page, each one a little later
			for (int i = 1; i <= 10; i++) {
				PageFetcher pageFetcher = new PageFetcher(
						"http://www.cogito-sozluk.com", "/left.php",
						"?t=tod&sayfa=" + i, handler,
						17, position);
				// Delays run 100, 200 … 1000 ms. Each page is its own message with the same code
				// and position, so pages can still arrive out of order.
				pageFetcher.setDelay(i * 100);
				pageFetcher.start();
			}
		}
	}

	/**
	 * Replaces the lists and the cache with new objects instead of clearing them, so code that
	 * still holds an old reference keeps the old contents. Site flags, sections and favorites are
	 * not touched.
	 */
	public static void resetState() {
		AppState.todayTopics = new ArrayList();
		AppState.popularTopics = new ArrayList();
		AppState.randomEntries = new ArrayList();
		AppState.searchResults = new ArrayList();
		AppState.pageCount = 0;
		AppState.pageCache = new HashMap<Integer, ArrayList>();
	}

	/**
	 * Overwrites any page already cached at the same position; the list is stored by reference.
	 */
	public static void cachePage(int position, ArrayList itemArray) {
		AppState.pageCache.put(position, itemArray);
	}

	/**
	 * Returns null when nothing is cached for the position.
	 */
	public static ArrayList getCachedPage(int position) {
		return (ArrayList) AppState.pageCache.get(position);
	}

	/**
	 * Rebuilds the whole file from AppState.favorites and replaces the previous contents. It
	 * writes the enum name, so loadFavorites can read it back with Source.valueOf. Bytes use the
	 * platform default charset, which matches the reader in loadFavorites.
	 */
	private static void saveFavorites(Activity activity) {
		StringBuffer buffer = new StringBuffer();
		for (Topic bs : (ArrayList<Topic>) AppState.favorites) {
			buffer.append(bs.sozluk.toString() + "|" + bs.address + "|"
					+ bs.title + "\n");
		}
		try {
			FileOutputStream fos = activity.openFileOutput("favorites",
					Context.MODE_PRIVATE);
			fos.write(buffer.toString().getBytes());
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The adapter is notified even when writing the file failed, because the in-memory list
		// has already changed.
		if (AppState.favoritesAdapter != null) {
			AppState.favoritesAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Returns the same site roots the fetch methods use; any value not matched by the first six
	 * checks maps to Cogito, and null throws.
	 */
	public static String baseUrlFor(Source sozluk) {
		return sozluk.equals(Source.S01_EKSI) ? "https://eksisozluk.com"
				: sozluk.equals(Source.S02_ITU) ? "http://www.itusozluk.com"
						: sozluk.equals(Source.S03_ULU) ? "http://www.uludagsozluk.com"
								: sozluk.equals(Source.S04_INCI) ? "http://inci.sozlukspot.com"
										: sozluk.equals(Source.S05_KOTU) ? "http://www.kotusozluk.com"
												: sozluk.equals(Source.S06_IHL) ? "http://www.ihlsozluk.com"
														: "http://www.cogito-sozluk.com";
	}

	/**
	 * Uses the same fallback as baseUrlFor: anything not matched earlier gets the Cogito logo.
	 */
	public static int logoFor(Source sozluk) {
		return sozluk.equals(Source.S01_EKSI) ? R.drawable.logo1_eksi
				: sozluk.equals(Source.S02_ITU) ? R.drawable.logo2_itu
						: sozluk.equals(Source.S03_ULU) ? R.drawable.logo3_uludag
								: sozluk.equals(Source.S04_INCI) ? R.drawable.logo4_inci
										: sozluk.equals(Source.S05_KOTU) ? R.drawable.logo5_kotu
												: sozluk.equals(Source.S06_IHL) ? R.drawable.logo6_ihl
														: R.drawable.logo7_cogito;
	}

}
