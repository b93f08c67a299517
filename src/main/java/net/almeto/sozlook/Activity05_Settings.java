/*
 * Settings screen with one checkbox per source: each box starts from the matching static flag in
 * AppState, and the save button's listener writes the boxes back and decides where to go next.
 */
package net.almeto.sozlook;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;

import net.almeto.sozlook.remote.AppState;

public class Activity05_Settings extends Activity {

    boolean startPagerOnExit;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity05settings);

        final Bundle bundle = getIntent().getExtras();
        // Only the key's presence counts, not its value; with no extras the flag stays false, so
        // saving reloads the existing sections instead of starting the pager.
        if (bundle != null) {
            startPagerOnExit = bundle.containsKey("startPagerOnExit");
        }

        final CheckBox checkBoxCogito = (CheckBox) findViewById(R.id.checkBox10);
        checkBoxCogito.setChecked(AppState.useCogito);

        final CheckBox checkBoxEksi = (CheckBox) findViewById(R.id.checkBox20);
        checkBoxEksi.setChecked(AppState.useEksi);

        final CheckBox checkBoxIhl = (CheckBox) findViewById(R.id.checkBox30);
        checkBoxIhl.setChecked(AppState.useIhl);

        final CheckBox checkBoxInci = (CheckBox) findViewById(R.id.checkBox40);
        checkBoxInci.setChecked(AppState.useInci);

        final CheckBox checkBoxKotu = (CheckBox) findViewById(R.id.checkBox50);
        checkBoxKotu.setChecked(AppState.useKotu);

        final CheckBox checkBoxItu = (CheckBox) findViewById(R.id.checkBox60);
        checkBoxItu.setChecked(AppState.useItu);

        final CheckBox checkBoxUlu = (CheckBox) findViewById(R.id.checkBox70);
        checkBoxUlu.setChecked(AppState.useUlu);

        final Button button = (Button) findViewById(R.id.button1);
        // The activity is passed twice: once as the settings screen whose flag the listener reads
        // and which it finishes, and once as the plain Activity used for preferences and intents.
        // Nothing is stored until the button is pressed.
        button.setOnClickListener(new SettingsSaveClickListener(this, checkBoxCogito,
                checkBoxEksi, checkBoxIhl, checkBoxInci, checkBoxKotu, checkBoxItu, checkBoxUlu, this));
    }

}
