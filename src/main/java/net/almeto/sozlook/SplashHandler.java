/*
 * Handler that passes every message it receives to the splash activity's handleServerReply, on the
 * looper of the thread that constructed it.
 */
package net.almeto.sozlook;

import android.os.Handler;
import android.os.Message;

class SplashHandler extends Handler {

    final Activity01_Splash splash;

    SplashHandler(final Activity01_Splash activity01Splash) {
        splash = activity01Splash;
    }

    @Override
    public void handleMessage(final Message result) {
        splash.handleServerReply(result);
    }

}
