/*
 * Jumps to the final page by copying whatever pageMax the activity currently holds into
 * pageCurrent, then reloading the entries.
 */
package net.almeto.sozlook;

import android.view.View;

class LastPageClickListener implements View.OnClickListener {

    final Activity03_Baslik activity;

    LastPageClickListener(final Activity03_Baslik activity03Baslik) {
        activity = activity03Baslik;
    }

    @Override
    public void onClick(final View v) {
        activity.pageCurrent = activity.pageMax;
        activity.reloadEntries();
    }

}
