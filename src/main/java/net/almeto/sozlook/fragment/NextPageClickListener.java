/*
 * Advances one page and reloads; showPage hides this button when pageCurrent equals pageMax.
 */
package net.almeto.sozlook.fragment;

import android.view.View;

class NextPageClickListener implements View.OnClickListener
{
	final EntryPageFragment fragment;

	NextPageClickListener(EntryPageFragment fragment)
	{
		this.fragment=fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.pageCurrent++;
		fragment.loadPage();
	}
	
}
