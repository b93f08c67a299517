/*
 * Starts a search from the text box when the button is pressed, after clearing the box and hiding
 * the keyboard.
 */
package net.almeto.sozlook.fragment;

import android.view.View;
import android.widget.EditText;

import net.almeto.sozlook.remote.AppState;
import net.almeto.sozlook.remote.AppUtils;
import net.almeto.sozlook.remote.SourceRequests;

class SearchClickListener implements View.OnClickListener
{
	final SearchFragment fragment;
	private final EditText editText1;

	SearchClickListener(SearchFragment fragment, EditText editText1)
	{
		this.fragment=fragment;
		this.editText1=editText1;		
	}

	@Override public void onClick(View v)
	{
		String keyword = editText1.getText().toString();
		// An empty box does nothing.
		if(keyword.length()!=0)
		{
			editText1.setText("");
			AppUtils.hideKeyboard(fragment.getActivity(), editText1);
			AppState.searchResults.clear();
			// Raising the token before the request makes responses to earlier searches stale.
			fragment.searchCount++;
			SourceRequests.searchTopics(fragment.handler, keyword, fragment.searchCount);
			// Shown once the request is out; handleResult switches to the list when a matching
			// response arrives.
			fragment.setStatus(SearchStatus.STATUS2_LOADING);
		}
	}
	
}
