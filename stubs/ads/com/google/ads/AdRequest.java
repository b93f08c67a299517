package com.google.ads;

/**
 * Stand-in for the ad service's request (stubs/, not the real SDK); it sends nothing.
 */
public class AdRequest {
	/**
	 * Adds a keyword for targeting; the stand-in ignores it.
	 */
	public void addKeyword(String keyword) {
	}
}
