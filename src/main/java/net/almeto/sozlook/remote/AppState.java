/*
 * Keeps app-wide mutable state in static fields shared across screens: one enable flag per
 * dictionary site, five section slots, the today, popular, random and search lists, a page count
 * and page cache, the favorites list with its adapter, and a not-found title and HTML text.
 * SourceRequests reads the flags to choose which sites to query, and resetState swaps in fresh
 * lists.
 */
package net.almeto.sozlook.remote;

import java.util.ArrayList;
import java.util.HashMap;

import net.almeto.sozlook.adapter.TopicAdapter;
import net.almeto.sozlook.fragment.Reloadable;

public class AppState {
	// selected sites
	public static boolean useEksi;
	public static boolean useItu;
	public static boolean useUlu;
	public static boolean useInci;
	public static boolean useKotu;
	public static boolean useIhl;
	public static boolean useCogito;

	public static TopicAdapter favoritesAdapter;

	public static Reloadable[] sections = new Reloadable[5];
	
	public static ArrayList todayTopics = new ArrayList();
	public static ArrayList popularTopics = new ArrayList();
	public static ArrayList randomEntries = new ArrayList();
	public static ArrayList searchResults = new ArrayList();
	public static int pageCount = 0;
	/**
	 * Maps an Integer position to a page's ArrayList; cachePage writes it and getCachedPage reads
	 * it.
	 */
	public static HashMap pageCache = new HashMap();
	/**
	 * Holds Topic items, and saveFavorites writes it to disk.
	 */
	public static ArrayList favorites = new ArrayList();

	public static String notFoundTitle = "- bulunmayan başlık için kendini üzme dostum -";
	public static String notFoundHtml = "<font color=\"red\"><b>Yok böyle bir başlık!</b></font><br><br><font color=\"blue\">Üzülüyorum bak, ben sadece bir sözlük uygulamasıyım. Sen istiyorsun ben gösteriyorum, bu kez olmadı. :( Lütfen beni suçlama, adamlar böyle bir başlık açmamış, elimden gelen sadece bu. Sana olmayan bir 'entry' oluşturup göstermek...</font>";
}
