/*
 * Starts Activity01_Splash under Robolectric and checks what it leaves in AppState's static fields
 * and which activity it starts next. The first test seeds a preference and a favorites file before
 * the launch. The second shows that a favorites list filled beforehand ends up empty when the file
 * is absent. The third removes the active network and follows the dialog and the settings screen
 * through to the pager.
 */
package net.almeto.sozlook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;

import java.io.FileOutputStream;

import net.almeto.sozlook.model.Topic;
import net.almeto.sozlook.remote.AppState;
import net.almeto.sozlook.remote.Source;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 1 and 2: the launcher's start, with and without a network. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		Host.reset();
	}

	@Test
	public void readsSettingsAndFavoritesLetsLogosFallAndOpensPager() throws Exception {
		// Only ITU is stored as 0 and ULU as 1, while the other sites have no key, so the checks
		// below show that 0 turns a site off and that 1 and an absent key both leave it on.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("S02_ITU", 0).putInt("S03_ULU", 1).commit();
		try (FileOutputStream out = context.openFileOutput("favorites", Context.MODE_PRIVATE)) {
			// Reading this file: the KOTU line has three fields and is kept first, the EKSI line
			// has four and is skipped, and the INCI line is kept second. The NONE line stops the
			// reading, so the IHL line after it never counts, which gives two favorites with INCI
			// at index 1.
			out.write("S05_KOTU|/kar/|kar\nS01_EKSI|/a|b|c\nS04_INCI|kalem|kalem\nNONE|x|y\nS06_IHL|101|ıhlamur\n".getBytes("UTF-8"));
		}
		Activity01_Splash splash = Robolectric.buildActivity(Activity01_Splash.class).setup().get();

		// never stored counts as on
		assertFalse(AppState.useItu);
		assertTrue(AppState.useUlu && AppState.useEksi && AppState.useCogito);
		// a line with other than three fields is skipped; an unknown site ends the reading
		assertEquals(2, AppState.favorites.size());
		Topic second = (Topic) AppState.favorites.get(1);
		assertEquals(Source.S04_INCI, second.sozluk);
		assertEquals("kalem", second.address);

		Intent next = Host.started();
		assertEquals(Activity02_PagerWithTabs.class.getName(), next.getComponent().getClassName());
		assertNotNull(splash.logoView7.getAnimation());
		// The splash may finish only after the pager's intent is out, so the test polls instead of
		// asserting at once.
		Host.waitFor(splash::isFinishing);
	}

	@Test
	public void withoutFavoritesFileTheListIsEmpty() throws Exception {
		// Seeding one topic first proves that the list is emptied, not merely left untouched, when
		// the file is missing.
		AppState.favorites.add(new Topic(null, Source.S01_EKSI, "/x", "x", ""));
		context.deleteFile("favorites");
		Robolectric.buildActivity(Activity01_Splash.class).setup().pause().stop().destroy();
		assertEquals(0, AppState.favorites.size());
	}

	@Test
	public void withoutNetworkSaysSoThenSettingsThenPager() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network info is what makes the splash take its no-network path here.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		Robolectric.buildActivity(Activity01_Splash.class).setup();

		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(context.getString(R.string.no_network), shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();

		Intent next = Host.started();
		assertEquals(Activity05_Settings.class.getName(), next.getComponent().getClassName());
		Activity05_Settings settings = Host.<Activity05_Settings>open(next).get();
		settings.findViewById(R.id.button1).performClick();
		assertEquals(Activity02_PagerWithTabs.class.getName(), Host.started().getComponent().getClassName());
		assertTrue(settings.isFinishing());
	}
}
