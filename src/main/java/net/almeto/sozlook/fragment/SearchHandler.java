/*
 * Forwards every message this Handler receives to the fragment's handleResult, which filters and
 * applies it.
 */
package net.almeto.sozlook.fragment;

import android.os.Handler;
import android.os.Message;

class SearchHandler extends Handler
{
	final SearchFragment fragment;

	SearchHandler(SearchFragment fragment)
	{
		this.fragment=fragment;
	}

	@Override
	public void handleMessage(Message msg)
	{
		fragment.handleResult(msg);
	}
	
}
