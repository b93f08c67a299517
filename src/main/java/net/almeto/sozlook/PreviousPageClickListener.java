/*
 * Moves the topic view back one page and reloads its entries; this listener does not check a lower
 * bound of 1.
 */
package net.almeto.sozlook;

import android.view.View;

class PreviousPageClickListener implements View.OnClickListener {

    final Activity03_Baslik activity;

    PreviousPageClickListener(final Activity03_Baslik activity03Baslik) {
        activity = activity03Baslik;
    }

    @Override
    public void onClick(final View v) {
        activity.pageCurrent--;
        activity.reloadEntries();
    }
}
