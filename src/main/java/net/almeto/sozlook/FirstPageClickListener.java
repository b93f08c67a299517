/*
 * Jumps the topic view to page 1 by setting the activity's current page and asking it to reload
 * its entries.
 */
package net.almeto.sozlook;

import android.view.View;

class FirstPageClickListener implements View.OnClickListener {

    final Activity03_Baslik activity;

    FirstPageClickListener(final Activity03_Baslik activity03Baslik) {
        activity = activity03Baslik;
    }

    @Override
    public void onClick(final View v) {
        activity.pageCurrent = 1;
        activity.reloadEntries();
    }
}
