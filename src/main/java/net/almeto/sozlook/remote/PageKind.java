/*
 * Page kinds; fetchPage treats C01_BUGUNGUNDEM differently for several sites.
 */
package net.almeto.sozlook.remote;

public enum PageKind {
	C01_BUGUNGUNDEM, C03_ARA, C05_BASLIK;
}
