/*
 * Goes back one page and reloads; showPage hides this button on page 1.
 */
package net.almeto.sozlook.fragment;

import android.view.View;

class PreviousPageClickListener implements View.OnClickListener
{
	final EntryPageFragment fragment;

	PreviousPageClickListener(EntryPageFragment fragment)
	{
		this.fragment=fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.pageCurrent--;
		fragment.loadPage();
	}
	
}
