package org.pridabex.android.mad.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pridabex.android.mad.Play;
import org.pridabex.android.mad.R;
import org.pridabex.android.mad.host.HallOfFameServer;
import org.pridabex.android.mad.status.StatisticsStatus;
import org.pridabex.android.mad.util.MadUtil;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HallOfFameActivityTest {
	@Rule
	public Play play = new Play();

	private HallOfFameServer server;
	private HallOfFameActivity hof;

	@Before
	public void startServer() throws Exception {
		// Integer.getInteger gives null when the property is unset, and unboxing that null into
		// the int port throws a NullPointerException.
		server = new HallOfFameServer(Integer.getInteger("http.proxyPort"));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * uustr stands for one installation; the server keeps a single record for each, so submitting
	 * again under the same uustr replaces the earlier record.
	 */
	private static void submit(String uustr, String name, int score) throws Exception {
		StatisticsStatus stat = new StatisticsStatus();
		stat.score = score;
		MadUtil.doSubmitScore("http://android.example", 4, uustr, stat, name);
	}

	/** Keeps a record of this installation's last game, as the result screen does. */
	private static void keep(int score, boolean submitted, String file) {
		// Of the two files, stat1.dat holds a record the screen will offer to submit, while a
		// record in stat.dat alone still asks for a new game, as
		// noRecordOrAnOlderOneNeedsANewGameToSubmit shows.
		StatisticsStatus stat = new StatisticsStatus();
		stat.score = score;
		stat.submitted = submitted;
		MadUtil.saveToPrivateFile(RuntimeEnvironment.getApplication(), file, stat);
	}

	/** Opens the hall of fame from the menu. */
	private void open() {
		MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
		menu.findViewById(R.id.MainHallOfFame).performClick();
		// The hall of fame is built from the intent the menu actually started, so whatever extras
		// the menu adds reach it.
		hof = Robolectric.buildActivity(HallOfFameActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
	}

	private String text(int position, int id) {
		ListView list = hof.getListView();
		// getView with a null convertView builds a fresh row, so the text comes from the adapter's
		// data whatever is scrolled into view.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	private String status() {
		return ((TextView) hof.findViewById(R.id.HOF_StatusText)).getText().toString();
	}

	private void waitForRows(int rows) {
		// The count includes the header row, so 26 means one page of 25 records.
		Play.waitFor(rows + " rows", () -> hof.getListView().getAdapter().getCount() == rows);
	}

	private void scrollToTheEnd(int position) {
		ListView list = hof.getListView();
		// setSelection takes effect only once the main looper has run. The scroll listener is then
		// called directly with SCROLL_STATE_IDLE to make the activity treat the end of the list as
		// reached.
		list.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
		hof.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	private void swipe(int fromX, int toX) {
		ListView list = hof.getListView();
		// The press and release share a y of 100 and are 100 ms apart. Going from 300 to 50 swipes
		// left to the next page; going from 50 to 300 swipes right to the previous one.
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, toX, 100, 0));
	}

	@Test
	public void theListComesInPagesWithTheOwnRowHighlighted() throws Exception {
		// Scores run from 1000 to 1590, so P59 leads with 1590. "Me" with 1555 comes after the
		// four scores from 1560 to 1590, at rank 5, which is row 5 under the header.
		for (int i = 0; i < 60; i++)
			submit("u" + i, "P" + i, 1000 + i * 10);
		submit(MadUtil.getUUStr(RuntimeEnvironment.getApplication()), "Me", 1555);
		open();
		waitForRows(26);
		assertEquals("Player", text(0, R.id.HOFI_Name));
		assertEquals("1.", text(1, R.id.HOFI_Position));
		assertEquals("P59", text(1, R.id.HOFI_Name));
		assertEquals("1,590", text(1, R.id.HOFI_Score));
		ListView list = hof.getListView();
		View me = list.getAdapter().getView(5, null, list);
		assertEquals("Me", ((TextView) me.findViewById(R.id.HOFI_Name)).getText().toString());
		assertEquals(Color.rgb(64, 64, 96), ((ColorDrawable) me.getBackground()).getColor());

		scrollToTheEnd(25);
		// Reaching the end appends the next 25 records, giving 51 rows.
		waitForRows(51);

		swipe(300, 50);
		// The first swipe left jumps past the 50 records already loaded to the page starting at
		// rank 51. Swiping right goes back to the page starting at rank 26.
		Play.waitFor("the page after those loaded", () -> "51.".equals(text(1, R.id.HOFI_Position)));
		swipe(50, 300);
		Play.waitFor("the page before", () -> "26.".equals(text(1, R.id.HOFI_Position)));

		// A swipe while more records are loading shows the page swiped to, with its own ranks.
		scrollToTheEnd(25);
		swipe(50, 300);
		Play.waitFor("the first page", () -> "1.".equals(text(1, R.id.HOFI_Position)) && "P59".equals(text(1, R.id.HOFI_Name)));

		// A page that fails leaves no rows under the ranks of another.
		server.stop();
		swipe(300, 50);
		// One row means only the header is left.
		waitForRows(1);
	}

	@Test
	public void submitAsksForTheCommandersNameThenSubmitsAndShowsThePlayersPage() throws Exception {
		submit("u1", "A", 2000);
		submit("u2", "B", 1000);
		keep(1555, false, "stat1.dat");
		open();
		// 1555 falls between 2000 and 1000, so the server puts it at zero-based position 1, shown
		// as 2nd.
		Play.waitFor("the estimated rank", () -> "Estimated world rank: 2nd".equals(status()));
		hof.findViewById(R.id.HOF_Submit).performClick();

		Intent ask = shadowOf(hof).getNextStartedActivityForResult().intent;
		assertEquals(TextInputBox.class.getName(), ask.getComponent().getClassName());
		TextInputBox box = Robolectric.buildActivity(TextInputBox.class, ask).setup().get();
		// OK with an empty name must leave the box open; only after a name is entered does OK
		// finish it.
		box.findViewById(R.id.BtnOk).performClick();
		assertFalse(box.isFinishing());
		((TextView) box.findViewById(R.id.TIB_Text)).setText("Zed");
		box.findViewById(R.id.BtnOk).performClick();
		assertTrue(box.isFinishing());
		// receiveResult hands the box's result back to the hall of fame as the platform would.
		shadowOf(hof).receiveResult(ask, Activity.RESULT_OK, shadowOf(box).getResultIntent());

		Play.waitFor("the status bar hidden", () -> hof.findViewById(R.id.HOF_StatusBar).getVisibility() == View.GONE);
		// Four rows are the header, A with 2000, Zed with 1555 and B with 1000, which puts Zed at
		// row 2.
		Play.waitFor("the player's row", () -> hof.getListView().getAdapter().getCount() == 4 && "Zed".equals(text(2, R.id.HOFI_Name)));
		assertTrue(MadUtil.loadStatisticsFromStorage(hof).submitted);
	}

	@Test
	public void aSubmittedRecordShowsItsCurrentRankAndDisplaysItsPage() throws Exception {
		// Forty records score from 2000 to 2039, so "Me" with 1000 sits at zero-based position 40,
		// shown as rank 41. Its page of 25 starts at rank 26.
		for (int i = 0; i < 40; i++)
			submit("u" + i, "P" + i, 2000 + i);
		submit(MadUtil.getUUStr(RuntimeEnvironment.getApplication()), "Me", 1000);
		keep(1000, true, "stat1.dat");
		open();
		Play.waitFor("the current rank", () -> "Current world rank: 41".equals(status()));
		// For a record already submitted, the submit button is relabelled to display.
		assertEquals(hof.getString(R.string.display), ((TextView) hof.findViewById(R.id.HOF_Submit)).getText().toString());
		hof.findViewById(R.id.HOF_Submit).performClick();
		Play.waitFor("the player's page", () -> "26.".equals(text(1, R.id.HOFI_Position)));
		assertEquals(View.GONE, hof.findViewById(R.id.HOF_StatusBar).getVisibility());
	}

	@Test
	public void noRecordOrAnOlderOneNeedsANewGameToSubmit() {
		open();
		// Both with no record at all and with a record only in stat.dat, the status bar stays
		// visible and asks for a new game.
		assertEquals(hof.getString(R.string.new_stat_needed_to_submit), status());
		keep(1000, false, "stat.dat");
		open();
		assertEquals(View.VISIBLE, hof.findViewById(R.id.HOF_StatusBar).getVisibility());
		assertEquals(hof.getString(R.string.new_stat_needed_to_submit), status());
	}

	@Test
	public void aServerThatDoesNotAnswerIsReported() throws Exception {
		server.stop();
		open();
		// The failure shows as a toast, and the screen stays open with only its header row.
		Play.waitFor("the report", () -> hof.getString(R.string.service_unavailable).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(hof.isFinishing());
		assertEquals("Player", text(0, R.id.HOFI_Name));

		// Once the server answers again, scrolling to the end fetches the records.
		server = new HallOfFameServer(Integer.getInteger("http.proxyPort"));
		submit("u1", "A", 2000);
		// Position 0 is the end, because the list holds only the header.
		scrollToTheEnd(0);
		waitForRows(2);
	}
}
