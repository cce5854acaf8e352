/*
 * Checks what GameResultActivity shows and what it stores. Opened without the
 * "org.pridabex.android.mad.stat" extra, it shows the best record kept in stat.dat, or zeros when
 * there is none. Opened with a game in that extra, it stores the game only when its score beats
 * the stored best. show builds the screen through setup, so any storing is done by the time it
 * returns.
 */
package org.pridabex.android.mad.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pridabex.android.mad.Play;
import org.pridabex.android.mad.R;
import org.pridabex.android.mad.status.StatisticsStatus;
import org.pridabex.android.mad.util.MadUtil;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameResultActivityTest {
	@Rule
	public Play play = new Play();

	/**
	 * Fixed counts make the derived lines predictable: the expected 75.0% accuracy matches (20 -
	 * 5) / 20 from launched and missed.
	 */
	private static StatisticsStatus record(int score) {
		StatisticsStatus stat = new StatisticsStatus();
		stat.score = score;
		stat.launched = 20;
		stat.missed = 5;
		stat.destroyed = 17;
		stat.missileEndure = 30;
		return stat;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static Activity show(StatisticsStatus stat) {
		Intent intent = new Intent();
		if (stat != null)
			intent.putExtra("org.pridabex.android.mad.stat", stat);
		return Robolectric.buildActivity(GameResultActivity.class, intent).setup().get();
	}

	@Test
	public void bestScoreShowsTheStoredRecordOrAnEmptyOne() {
		// With no record stored, the screen shows a score of 0 instead of failing.
		assertEquals("Score : 0", text(show(null), R.id.GR_TVScore));

		MadUtil.saveToPrivateFile(RuntimeEnvironment.getApplication(), "stat.dat", record(12000));
		Activity best = show(null);
		assertEquals("Score : 12000", text(best, R.id.GR_TVScore));
		// A best score of 12000 is shown with the rank Sergeant.
		assertEquals("Sergeant", text(best, R.id.GR_TVRank));
		assertEquals("Missiles endured: 30", text(best, R.id.GR_TVMissileEndured));
		assertEquals("Accuracy: 75.0%", text(best, R.id.GR_TVAccurate));
		assertEquals("Missiles destroyed: 17", text(best, R.id.GR_TVMissileDestoryed));
	}

	@Test
	public void aGameIsKeptOnlyWhenItBeatsTheBestRecord() {
		// 4000 comes after the stored 5000, so the loaded score stays 5000. Only 6000, which is
		// higher, replaces it.
		show(record(5000));
		show(record(4000));
		assertEquals(5000, MadUtil.loadStatisticsFromStorage(RuntimeEnvironment.getApplication()).score);
		show(record(6000));
		assertEquals(6000, MadUtil.loadStatisticsFromStorage(RuntimeEnvironment.getApplication()).score);
	}
}
