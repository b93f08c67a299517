/*
 * Restart hook: EntryPageFragment fetches anew; SearchFragment returns to its form.
 */
package net.almeto.sozlook.fragment;

public interface Reloadable
{
	void reload();
}
