/*
 * Dialog button listener that, when clicked, sends an empty message with the stored code to its
 * Handler, and does nothing if the Handler is null.
 */
package net.almeto.sozlook.remote;

import android.content.DialogInterface;
import android.os.Handler;

class MessageClickListener implements DialogInterface.OnClickListener {

	private final Handler handler;
	private final int what;

	MessageClickListener(Handler handler, int what) {
		this.handler = handler;
		this.what = what;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		if (handler != null) {
			handler.sendEmptyMessage(what);
		}
	}
}
