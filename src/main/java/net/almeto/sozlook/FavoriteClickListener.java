/*
 * Toggles whether the current topic is a favorite: a click sends an add or remove request through
 * SourceRequests for the topic's base address, then flips the activity's favorite flag and swaps
 * the star drawable.
 */
package net.almeto.sozlook;

import android.view.View;
import android.widget.ImageView;

import net.almeto.sozlook.remote.SourceRequests;

class FavoriteClickListener implements View.OnClickListener {

    final Activity03_Baslik activity;
    private final ImageView starView;

    FavoriteClickListener(final Activity03_Baslik activity03Baslik, final ImageView starView) {
        activity = activity03Baslik;
        this.starView = starView;
    }

    @Override
    public void onClick(final View v) {
        final String baseUrl = activity.getPageBaseUrl();
        if (activity.favorite) {
            SourceRequests.removeFavorite(activity.activity, activity.dictionary, baseUrl);
        } else {
            SourceRequests.addFavorite(activity.activity, activity.dictionary, baseUrl, activity.title);
        }
        // The request is chosen from the old flag value and the drawable from the new one: yildiz2
        // marks a favorite, yildiz1 a non-favorite.
        activity.favorite = !activity.favorite;
        starView.setImageResource(activity.favorite ? R.drawable.yildiz2 : R.drawable.yildiz1);
    }
}
