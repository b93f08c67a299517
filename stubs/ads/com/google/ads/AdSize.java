/*
 * Only BANNER is defined here, while the SDK class also offers other sizes such as IAB_MRECT.
 */
package com.google.ads;

/**
 * Stand-in for the ad service's banner sizes (stubs/, not the real SDK); BANNER is the 320x50
 * banner.
 */
public final class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);

	final int width;
	final int height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
