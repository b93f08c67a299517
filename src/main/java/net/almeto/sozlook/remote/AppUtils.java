/*
 * Static helpers with no state of their own: integer values in the default SharedPreferences,
 * decimal HTML entity decoding, a connectivity check, a one-button dialog that cannot be cancelled
 * and reports its click to a Handler, and hiding the soft keyboard.
 */
package net.almeto.sozlook.remote;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class AppUtils {
	public static int getIntPref(Activity activity, String key) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(activity);
		// Returns -1 when the key was never stored, so a stored -1 looks the same as a missing
		// value.
		return settings.getInt(key, -1);
	}

	public static void setIntPref(Activity activity, String key, int value) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(activity);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(key, value);
		// commit writes synchronously and returns only after the change is saved.
		editor.commit();
	}

	/**
	 * Replaces decimal "&#NNN;" entities, e.g. "&#65;" becomes "A", replacing every copy at once.
	 * Stops at the first entity with no ';' or a non-decimal code such as "&#x41;", leaving the
	 * rest as they are.
	 */
	public static String decodeHtmlEntities(String s) {
		int position = 0;
		// Each pass searches from the start again, so output can be decoded twice: "&#38;#65;"
		// becomes "&#65;" and then "A".
		while ((position = s.indexOf("&#")) >= 0) {
			int position2 = s.indexOf(";", position + 2);
			if (position2 < 0) {
				break;
			}
			String code = s.substring(position + 2, position2);
			int c = 0;
			try {
				c = Integer.parseInt(code);
			} catch (Exception e) {
				break;
			}
			// The cast keeps only the low 16 bits of the code, and a number too large for an int
			// throws in parseInt and ends the loop.
			s = s.replace(s.substring(position, position2 + 1), "" + (char) c);
		}
		return s;
	}

	public static boolean isNetworkAvailable(Activity activity) {
		ConnectivityManager connectivityManager = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			NetworkInfo activeNetwork = connectivityManager
					.getActiveNetworkInfo();
			if (activeNetwork != null) {
				// Both checks must pass, so a network that is available but not yet connected
				// counts as offline.
				return activeNetwork.isAvailable()
						&& activeNetwork.isConnected();
			}
		}
		return false;
	}

	public static void showMessageDialog(Activity activity, String message,
			Handler handler, int clickMessage) {
		MessageClickListener messageClickListener = new MessageClickListener(
				handler, clickMessage);
		AlertDialog.Builder sorryDialog = new AlertDialog.Builder(activity);
		sorryDialog.setNeutralButton("Tamam", messageClickListener);
		sorryDialog.setCancelable(false);
		sorryDialog.setMessage(message);
		sorryDialog.show();
	}

	public static void hideKeyboard(Activity activity, EditText editText) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}
}
