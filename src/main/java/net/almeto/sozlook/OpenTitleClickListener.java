/*
 * Opens the current topic afresh in a new topic screen, started from the context held in
 * activity.activity. It passes the dictionary, the topic's base address and its title, and sets
 * the category to C05_BASLIK.
 */
package net.almeto.sozlook;

import android.content.Intent;
import android.view.View;

import net.almeto.sozlook.remote.PageKind;

class OpenTitleClickListener implements View.OnClickListener {

    final Activity03_Baslik activity;

    OpenTitleClickListener(final Activity03_Baslik activity03Baslik) {
        activity = activity03Baslik;
    }

    @Override
    public void onClick(final View v) {
        final Intent openBaslik = new Intent(activity.activity, Activity03_Baslik.class);
        openBaslik.putExtra("category", PageKind.C05_BASLIK);
        openBaslik.putExtra("sozluk", activity.dictionary);
        openBaslik.putExtra("address", activity.getPageBaseUrl());
        openBaslik.putExtra("title", activity.title);
        activity.activity.startActivity(openBaslik);
    }

}
