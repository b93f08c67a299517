/*
 * Handler that passes every message to the topic activity's handleResult, on the looper of the
 * thread that constructed it.
 */
package net.almeto.sozlook;

import android.os.Handler;
import android.os.Message;

class TitleHandler extends Handler {

    final Activity03_Baslik activity;

    TitleHandler(final Activity03_Baslik activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message result) {
        activity.handleResult(result);
    }
}
