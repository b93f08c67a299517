/*
 * Seven dictionary sites, each holding a numeric code from one to seven.
 */
package net.almeto.sozlook.remote;

public enum Source {
	S01_EKSI(1),
	S02_ITU(2),
	S03_ULU(3),
	S04_INCI(4),
	S05_KOTU(5),
	S06_IHL(6),
	S07_COGI(7);
	
	private final int code;

	Source(int code) {
		this.code = code;
	}
}
