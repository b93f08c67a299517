/*
 * Advances the topic view one page and reloads its entries; this listener does not check an upper
 * bound against pageMax.
 */
package net.almeto.sozlook;

import android.view.View;

class NextPageClickListener implements View.OnClickListener {

    final Activity03_Baslik activity;

    NextPageClickListener(final Activity03_Baslik activity03Baslik) {
        activity = activity03Baslik;
    }

    @Override
    public void onClick(final View v) {
        activity.pageCurrent++;
        activity.reloadEntries();
    }

}
