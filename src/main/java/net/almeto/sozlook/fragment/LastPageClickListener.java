/*
 * Jumps to pageMax, the count parsed from the page last shown, and reloads through loadPage.
 */
package net.almeto.sozlook.fragment;

import android.view.View;

class LastPageClickListener implements View.OnClickListener
{
	final EntryPageFragment fragment;

	LastPageClickListener(EntryPageFragment fragment)
	{
		this.fragment=fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.pageCurrent=fragment.pageMax;
		fragment.loadPage();
	}
	
}
