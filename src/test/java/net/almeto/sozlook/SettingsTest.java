/*
 * Tests the settings round trip. With kotu off, the pager first loads 12 today topics and 54
 * popular ones. Its menu starts settings with no extras. Turning itu off and kotu on, then saving,
 * finishes the screen, updates the AppState flags, writes 0 or 1 ints to the default preferences
 * and empties both lists. Restarting the pager then fetches both lists again.
 */
package net.almeto.sozlook;

import static net.almeto.sozlook.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CheckBox;

import net.almeto.sozlook.remote.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 12: the settings screen opened from the pager's menu. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Test
	public void savingStoresTheSitesAndReloadsTodayAndPopular() throws Exception {
		Host.reset();
		AppState.useKotu = false;
		ActivityController<Activity02_PagerWithTabs> pager = Robolectric.buildActivity(Activity02_PagerWithTabs.class).setup();
		// 12 is one fewer than SectionsTest's 13, the one today topic that kotu adds. 54 is
		// likewise 55 minus kotu's one popular topic.
		waitFor(() -> AppState.todayTopics.size() == 12 && AppState.popularTopics.size() == 54);

		shadowOf(pager.get()).clickMenuItem(0);
		Intent intent = Host.started();
		// getExtras is null, not just an empty bundle.
		assertNull(intent.getExtras());
		// Stopped as it would be under the settings screen, so restart and resume later play the
		// return to the pager.
		pager.pause().stop();
		Activity05_Settings settings = Host.<Activity05_Settings>open(intent).get();
		assertFalse(((CheckBox) settings.findViewById(R.id.checkBox50)).isChecked());
		// The boxes open showing AppState: kotu off and itu on. Going by the outcome asserted
		// below, checkBox50 controls kotu and checkBox60 controls itu.
		assertTrue(((CheckBox) settings.findViewById(R.id.checkBox60)).isChecked());
		((CheckBox) settings.findViewById(R.id.checkBox60)).setChecked(false);
		((CheckBox) settings.findViewById(R.id.checkBox50)).setChecked(true);
		settings.findViewById(R.id.button1).performClick();

		assertTrue(settings.isFinishing());
		assertFalse(AppState.useItu);
		assertTrue(AppState.useKotu);
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(settings);
		// -1 is returned only for a missing key, so 0 and 1 show the values were written. S07_COGI
		// did not change but is stored too.
		assertEquals(0, preferences.getInt("S02_ITU", -1));
		assertEquals(1, preferences.getInt("S05_KOTU", -1));
		assertEquals(1, preferences.getInt("S07_COGI", -1));
		// Both lists are emptied as soon as settings are saved, before the pager comes back.
		assertEquals(0, AppState.todayTopics.size());
		assertEquals(0, AppState.popularTopics.size());

		// back on the pager, both lists come again without itu and with kotu
		pager.restart().resume();
		waitFor(() -> AppState.todayTopics.size() == 11 && AppState.popularTopics.size() == 54);
		// kotu is fetched once, only after being turned on. itu's count stays at the two requests
		// it had before, so the reload asked it nothing.
		assertTrue(Host.sent("www.kotusozluk.com/bugun/") == 1 && Host.sent("www.itusozluk.com") == 2);
	}
}
