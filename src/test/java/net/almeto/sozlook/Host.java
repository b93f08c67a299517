/*
 * Static helpers shared by the Robolectric tests. reset starts a SiteServer, waits for requests
 * left over from the previous test, and puts SourceRequests and AppState back to every site on
 * with nothing loaded. waitFor drives the paused main looper in real time, and sent counts the
 * requests the server has logged. open, started, pager and the view lookups start activities and
 * read their screens the way the app itself would.
 */
package net.almeto.sozlook;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import net.almeto.sozlook.remote.AppState;
import net.almeto.sozlook.remote.SourceRequests;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.SiteServer;

/** The host's part in the tests: a fresh app state, the looper run in real time, activities started. */
public final class Host {
	/**
	 * Replaced on every reset. sent reads its requests list.
	 */
	public static SiteServer sites;

	/** All seven sites on, nothing loaded, no favorites; the sites' stand-in running. */
	public static void reset() throws Exception {
		sites = SiteServer.start();
		// the test before may still have requests under way (cogito's are delayed): they end first
		for (int before = -1; before != sites.requests.size(); Thread.sleep(250)) {
			before = sites.requests.size();
			shadowOf(Looper.getMainLooper()).idle();
		}
		// One last idle delivers the answers to the final requests before the state is cleared.
		shadowOf(Looper.getMainLooper()).idle();
		// Cleared only once requests have stopped, so each test's counts start at 0.
		sites.requests.clear();
		SourceRequests.resetState();
		AppState.favorites.clear();
		AppState.favoritesAdapter = null;
		Arrays.fill(AppState.sections, null);
		AppState.useEksi = AppState.useItu = AppState.useUlu = AppState.useInci = true;
		AppState.useKotu = AppState.useIhl = AppState.useCogito = true;
	}

	/** Runs the main looper in real time until done holds; fails after 5 s. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		boolean held = done.getAsBoolean();
		// 100 rounds of 50 ms gives the 5 s limit. Each round sleeps in real time so network
		// threads can finish, then moves the looper clock ahead by 50 ms so that delayed messages
		// run.
		for (int i = 0; i < 100 && !held; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			held = done.getAsBoolean();
		}
		// If the condition never held, the test fails here.
		assertTrue(held);
	}

	/** How many requests the sites have had so far that contain part. */
	public static long sent(String part) {
		// Matches by substring, so a part counts every request that contains it. The stream runs
		// while holding the list's own lock.
		synchronized (sites.requests) {
			return sites.requests.stream().filter(request -> request.contains(part)).count();
		}
	}

	/** The next activity that the app starts, waited for. */
	public static Intent started() throws InterruptedException {
		Intent[] next = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so each call gets the next started
		// activity.
		waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Starts the activity that the intent names, or that takes it, as the system would. */
	public static <T extends Activity> ActivityController<T> open(Intent intent) throws Exception {
		// An explicit component is used as it stands. An implicit intent, such as a tapped
		// sozlook.* link, is resolved through the package manager from the app's manifest.
		String name = intent.getComponent() != null ? intent.getComponent().getClassName()
				: RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
		// setup takes the activity through create, start, post-create, resume and visible.
		return (ActivityController<T>) Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup();
	}

	/** The pager as the splash opens it, with the tab at index tab tapped unless it is the first. */
	public static Activity02_PagerWithTabs pager(int tab) {
		Activity02_PagerWithTabs pager = Robolectric.buildActivity(Activity02_PagerWithTabs.class).setup().get();
		if (tab > 0) {
			// Tab 0 already shows. Clicking it would count as a reselect and reload the section,
			// so it is skipped.
			tabs(pager).getChildAt(tab).performClick();
		}
		return pager;
	}

	/** The row of tabs of the pager's TabPageIndicator. */
	public static ViewGroup tabs(Activity pager) {
		// The indicator's first child is the layout that holds the tab views.
		return (ViewGroup) ((ViewGroup) pager.findViewById(R.id.indicator)).getChildAt(0);
	}

	/** The view of the section that AppState.sections holds at index. */
	public static View section(int index) {
		return ((Fragment) AppState.sections[index]).getView();
	}

	/** Row i of the list listView1 under root, as its adapter makes it. */
	public static View row(View root, int i) {
		ListView list = (ListView) root.findViewById(R.id.listView1);
		// With a null convertView, each call builds a new row.
		return list.getAdapter().getView(i, null, list);
	}

	/** A file of the sites' stand-in, as the site sends it. */
	public static String page(String file, String charset) throws Exception {
		// The folder comes from the standin.sites system property. Bytes are decoded with the
		// charset the caller gives, which must match how the site encodes that file.
		return new String(Files.readAllBytes(Paths.get(System.getProperty("standin.sites"), file)), charset);
	}

	/** The text that a TextView under root shows. */
	public static String text(View root, int id) {
		return ((android.widget.TextView) root.findViewById(id)).getText().toString();
	}
}
