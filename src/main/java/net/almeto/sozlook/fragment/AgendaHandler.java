/*
 * Forwards every message to the fragment's handleResult on the thread whose looper this handler
 * was created on.
 */
package net.almeto.sozlook.fragment;

import android.os.Handler;
import android.os.Message;

class AgendaHandler extends Handler {
    final AgendaFragment fragment;

    AgendaHandler(AgendaFragment fragmentArg) {
        this.fragment = fragmentArg;
    }

    @Override
    public void handleMessage(Message msg) {
        fragment.handleResult(msg);
    }
}
