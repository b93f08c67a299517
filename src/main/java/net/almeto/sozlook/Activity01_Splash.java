/*
 * Reads the seven site flags from the default preferences into AppState and loads the favorites,
 * before any other screen runs. It then starts a SplashTimer, either at once or, when
 * isNetworkAvailable reports no network, only after the message dialog calls back
 * handleServerReply through a SplashHandler. postToUiThread lets the splash helpers, which are all
 * built with this activity, run a SplashAnimator on the UI thread. The destroyed flag is the one
 * piece of state meant to be read across threads.
 */
package net.almeto.sozlook;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import net.almeto.sozlook.remote.AppState;
import net.almeto.sozlook.remote.AppUtils;
import net.almeto.sozlook.remote.Source;
import net.almeto.sozlook.remote.SourceRequests;

/**
 * The launcher: loads the settings and favorites, checks the network, lets the logos fall and then
 * opens the pager, or the settings screen when there is no network.
 */
public class Activity01_Splash extends Activity {

    /**
     * Filled once in onCreate, before any timer or dialog can start, so the helpers built with
     * this activity find them set.
     */
    ImageView logoView1, logoView2, logoView3, logoView4, logoView5, logoView6, logoView7;
    /**
     * Screen size in pixels, taken from the display metrics before the timer starts.
     */
    int screenWidth, screenHeight;
    /**
     * Volatile so that a write made on the UI thread is seen by code running on another thread. It
     * is set only in onDestroy and is never cleared.
     */
    volatile boolean destroyed;
    /**
     * True when the network check in onCreate failed. It is not checked again later.
     */
    boolean hasNetworkError;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity01splash);

        logoView1 = (ImageView) findViewById(R.id.logoView1);
        logoView2 = (ImageView) findViewById(R.id.logoView2);
        logoView3 = (ImageView) findViewById(R.id.logoView3);
        logoView4 = (ImageView) findViewById(R.id.logoView4);
        logoView5 = (ImageView) findViewById(R.id.logoView5);
        logoView6 = (ImageView) findViewById(R.id.logoView6);
        logoView7 = (ImageView) findViewById(R.id.logoView7);

        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        // A flag never stored reads -1 and counts as on, so the first start uses every site.
        AppState.useEksi = AppUtils.getIntPref(this, Source.S01_EKSI.toString()) != 0;
        // Each key is the Source constant's toString, the same key that SettingsTest reads back as
        // "S02_ITU", "S05_KOTU" and "S07_COGI". Only a stored 0 turns a site off.
        AppState.useItu = AppUtils.getIntPref(this, Source.S02_ITU.toString()) != 0;
        AppState.useUlu = AppUtils.getIntPref(this, Source.S03_ULU.toString()) != 0;
        AppState.useInci = AppUtils.getIntPref(this, Source.S04_INCI.toString()) != 0;
        AppState.useKotu = AppUtils.getIntPref(this, Source.S05_KOTU.toString()) != 0;
        AppState.useIhl = AppUtils.getIntPref(this, Source.S06_IHL.toString()) != 0;
        AppState.useCogito = AppUtils.getIntPref(this, Source.S07_COGI.toString()) != 0;

        // Runs before the pager exists, so AppState.favorites is filled before the Favorites
        // section or any isFavorite check reads it.
        SourceRequests.loadFavorites(this);

        hasNetworkError = !AppUtils.isNetworkAvailable(this);
        if (hasNetworkError) {
            // The timer starts only once the user has read the message.
            AppUtils.showMessageDialog(this, getString(R.string.no_network), new SplashHandler(this), 0);
        } else {
            // With a network there is no dialog, so the timer starts right away.
            new SplashTimer(this).start();
        }
    }

    /**
     * The button of the no-network message: the timer then opens the settings screen.
     */
    void handleServerReply(final Message result) {
        // The message's content is ignored, and every call starts a new timer.
        new SplashTimer(this).start();
    }

    void postToUiThread() {
        // runOnUiThread runs the animator at once when called on the UI thread and otherwise posts
        // it to that thread.
        runOnUiThread(new SplashAnimator(this));
    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy so that other threads see the activity as gone as early as
        // possible.
        destroyed = true;
        super.onDestroy();
    }
}
