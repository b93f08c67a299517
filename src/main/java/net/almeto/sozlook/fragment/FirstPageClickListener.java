/*
 * Sets the fragment to page 1 and reloads it; showPage hides this button on page 1.
 */
package net.almeto.sozlook.fragment;

import android.view.View;

class FirstPageClickListener implements View.OnClickListener
{
	final EntryPageFragment fragment;

	FirstPageClickListener(EntryPageFragment fragment)
	{
		this.fragment=fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.pageCurrent=1;
		fragment.loadPage();
	}
	
}
