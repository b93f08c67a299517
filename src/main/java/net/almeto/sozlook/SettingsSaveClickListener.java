/*
 * Saves the settings on click. Each source checkbox is copied into its static AppState flag, and
 * each flag is stored through AppUtils as a 1 or 0 integer preference keyed by the matching Source
 * constant's string. The listener then either opens the tabbed pager or reloads the first two
 * sections, and finally closes the settings screen. The static flags change what the running app
 * uses right away.
 */
package net.almeto.sozlook;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import net.almeto.sozlook.remote.AppState;
import net.almeto.sozlook.remote.AppUtils;
import net.almeto.sozlook.remote.Source;

class SettingsSaveClickListener implements View.OnClickListener {

    /**
     * settingsActivity and activity receive the same object from Activity05_Settings: the first is
     * used for its exit flag and for starting and finishing, the second for preferences and the
     * pager intent.
     */
    final Activity05_Settings settingsActivity;
    private final CheckBox cogiBox;
    private final CheckBox eksiBox;
    private final CheckBox ihlBox;
    private final CheckBox inciBox;
    private final CheckBox kotuBox;
    private final CheckBox ituBox;
    private final CheckBox uluBox;
    private final Activity activity;

    SettingsSaveClickListener(final Activity05_Settings activity05Settings,
                                     final CheckBox cogiBox, final CheckBox eksiBox, final CheckBox ihlBox,
                                     final CheckBox inciBox, final CheckBox kotuBox, final CheckBox ituBox,
                                     final CheckBox uluBox, final Activity activity) {

        settingsActivity = activity05Settings;
        this.cogiBox = cogiBox;
        this.eksiBox = eksiBox;
        this.ihlBox = ihlBox;
        this.inciBox = inciBox;
        this.kotuBox = kotuBox;
        this.ituBox = ituBox;
        this.uluBox = uluBox;
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        AppState.useCogito = cogiBox.isChecked();
        AppState.useEksi = eksiBox.isChecked();
        AppState.useIhl = ihlBox.isChecked();
        AppState.useInci = inciBox.isChecked();
        AppState.useKotu = kotuBox.isChecked();
        AppState.useItu = ituBox.isChecked();
        AppState.useUlu = uluBox.isChecked();

        // Preferences are written from the AppState flags just set, so both hold the same value;
        // for example, an unchecked Eksi box stores 0 under Source.S01_EKSI.toString().
        AppUtils.setIntPref(activity, Source.S01_EKSI.toString(), AppState.useEksi ? 1 : 0);
        AppUtils.setIntPref(activity, Source.S02_ITU.toString(), AppState.useItu ? 1 : 0);
        AppUtils.setIntPref(activity, Source.S03_ULU.toString(), AppState.useUlu ? 1 : 0);
        AppUtils.setIntPref(activity, Source.S04_INCI.toString(), AppState.useInci ? 1 : 0);
        AppUtils.setIntPref(activity, Source.S05_KOTU.toString(), AppState.useKotu ? 1 : 0);
        AppUtils.setIntPref(activity, Source.S06_IHL.toString(), AppState.useIhl ? 1 : 0);
        AppUtils.setIntPref(activity, Source.S07_COGI.toString(), AppState.useCogito ? 1 : 0);

        // startPagerOnExit is set when the launching intent carried that key, as the splash does
        // after a network error and before any pager exists. Otherwise the existing sections 0 and
        // 1 are reloaded so they pick up the new sources.
        if (settingsActivity.startPagerOnExit) {
            final Intent newActivity = new Intent(activity, Activity02_PagerWithTabs.class);
            settingsActivity.startActivity(newActivity);
        } else {
            AppState.sections[0].reload();
            AppState.sections[1].reload();
        }
        settingsActivity.finish();
    }
}
