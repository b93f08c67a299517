/*
 * Background timeline for the splash: it waits 1000 ms, then 600 ms, posts the exit animation and
 * waits 800 ms while it plays. It then resets SourceRequests and opens either the pager or, after
 * a network error, the settings screen. The destroyed flag is checked after every wait, so a
 * closed splash launches nothing.
 */
package net.almeto.sozlook;

import android.content.Intent;

import net.almeto.sozlook.remote.SourceRequests;

class SplashTimer extends Thread {

    final Activity01_Splash splash;

    SplashTimer(final Activity01_Splash activity01Splash) {
        splash = activity01Splash;
    }

    @Override
    public void run() {
        // An interrupted sleep is ignored, and the timeline simply carries on early.
        try { Thread.sleep(1000); } catch (Exception e) { }

        if (!splash.destroyed) {
            try { Thread.sleep(600); } catch (Exception e) { }

            if (!splash.destroyed) {
                splash.postToUiThread();

                try { Thread.sleep(800); } catch (Exception e) { }

                if (!splash.destroyed) {
                    SourceRequests.resetState();
                    final Intent newActivity;
                    if (splash.hasNetworkError) {
                        newActivity = new Intent(splash.getApplicationContext(), Activity05_Settings.class);
                        newActivity.putExtra("startPagerOnExit", 1);
                    } else {
                        newActivity = new Intent(splash.getApplicationContext(), Activity02_PagerWithTabs.class);
                    }
                    splash.startActivity(newActivity);
                    splash.finish();
                }
            }
        }
    }

}
