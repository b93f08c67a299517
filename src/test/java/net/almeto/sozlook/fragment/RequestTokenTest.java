/*
 * Calls reload on each section, then feeds its handleResult hand-made messages whose PageResult
 * carries a token, and checks which answers change that section's AppState list. For today, agenda
 * and random, an answer with token 1 is dropped and one with token 2 is accepted. For search,
 * token 0 is dropped and token 1 is accepted.
 */
package net.almeto.sozlook.fragment;

import static net.almeto.sozlook.Host.waitFor;
import static org.junit.Assert.assertEquals;

import android.os.Message;

import net.almeto.sozlook.Host;
import net.almeto.sozlook.model.PageResult;
import net.almeto.sozlook.remote.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Every section drops an answer to a request older than its reload, and a failed site's null page. */
@RunWith(RobolectricTestRunner.class)
public class RequestTokenTest {

	private static Message answer(int what, String page, int token) {
		return Message.obtain(null, what, new PageResult(page, token));
	}

	@Test
	public void anAnswerToAnOlderRequestIsDropped() throws Exception {
		Host.reset();
		String list = Host.page("eksisozluk.com/index/bugun/taze", "UTF-8");
		String page = Host.page("eksisozluk.com/pena--31782?p=1", "UTF-8");
		String search = Host.page("eksisozluk.com/ara?searchForm.Keywords=a&searchForm.Author=&searchForm.When.From="
				+ "&searchForm.When.To=&searchForm.NiceOnly=false&searchForm.SortOrder=Date", "UTF-8");
		android.app.Activity pager = Host.pager(0);
		// Waiting for the first loads lets their own answers arrive before reload, so no late one
		// lands among the hand-made answers.
		waitFor(() -> AppState.todayTopics.size() == 13 && AppState.popularTopics.size() == 55);

		TodayFragment today = (TodayFragment) AppState.sections[0];
		today.reload();
		today.handleResult(answer(11, list, 1));
		// A null page with the current token leaves the list empty, and a later list with that
		// same token is still accepted.
		today.handleResult(answer(12, null, 2));
		assertEquals(0, AppState.todayTopics.size());
		today.handleResult(answer(11, list, 2));
		assertEquals(2, AppState.todayTopics.size());

		AgendaFragment agenda = (AgendaFragment) AppState.sections[1];
		agenda.reload();
		agenda.handleResult(answer(11, list, 1));
		// Even an answer with another what value, parsed from a different site's page, is dropped
		// when its token is old.
		agenda.handleResult(answer(17, Host.page("www.cogito-sozluk.com/left.php?t=tod", "UTF-8"), 1));
		assertEquals(0, AppState.popularTopics.size());
		agenda.handleResult(answer(11, list, 2));
		assertEquals(2, AppState.popularTopics.size());

		// Clicking the fourth tab makes the random section load, and the wait lets its first
		// answer arrive before the reload.
		Host.tabs(pager).getChildAt(3).performClick();
		waitFor(() -> AppState.randomEntries.size() > 0);
		EntryPageFragment random = (EntryPageFragment) AppState.sections[3];
		random.reload();
		random.handleResult(answer(41, page, 1));
		assertEquals(0, AppState.randomEntries.size());
		random.handleResult(answer(41, page, 2));
		assertEquals(2, AppState.randomEntries.size());

		SearchFragment searching = (SearchFragment) AppState.sections[4];
		searching.reload();
		searching.handleResult(answer(31, search, 0));
		assertEquals(0, AppState.searchResults.size());
		searching.handleResult(answer(31, search, 1));
		assertEquals(1, AppState.searchResults.size());
	}
}
