/*
 * Toggles whether the fragment's current address is stored as a favorite and swaps the star image
 * to match.
 */
package net.almeto.sozlook.fragment;

import android.view.View;
import android.widget.ImageView;

import net.almeto.sozlook.R;
import net.almeto.sozlook.remote.SourceRequests;

class FavoriteClickListener implements View.OnClickListener
{
	private final ImageView iv;
	final EntryPageFragment fragment;

	FavoriteClickListener(EntryPageFragment fragment, ImageView imageViewFavorites)
	{
		this.fragment=fragment;
		iv=imageViewFavorites;
	}

	@Override
	public void onClick(View v) {
		// Branches on the fragment's cached flag rather than a fresh lookup, then flips it so the
		// image and the next click agree.
		if(fragment.favorite)
		{
			SourceRequests.removeFavorite(fragment.getActivity(), fragment.source, fragment.address);
		}
		else
		{
			SourceRequests.addFavorite(fragment.getActivity(), fragment.source, fragment.address, fragment.title);
		}
		fragment.favorite=!fragment.favorite;
		iv.setImageResource(fragment.favorite?R.drawable.yildiz2:R.drawable.yildiz1);
	}
	
}
