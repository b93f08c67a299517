/*
 * View states for SearchFragment.setStatus; NONE hides all three views.
 */
package net.almeto.sozlook.fragment;

enum SearchStatus
{
	STATUS0_NONE,
	STATUS1_SEARCH,
	STATUS2_LOADING,
	STATUS3_LIST;
}
