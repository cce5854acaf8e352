/*
 * Clicks the five main-menu buttons one after another and reads the intent each click started,
 * checking which screen it names. Restart and resume both open GameActivity. Only resume, the
 * second button, sets the "org.pridabex.android.mad.resume" extra to true.
 */
package org.pridabex.android.mad.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pridabex.android.mad.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void eachMenuButtonOpensItsScreen() {
		MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
		int[] buttons = { R.id.MainGameRestart, R.id.MainGameResume, R.id.MainPreferences, R.id.MainBestScore, R.id.MainHallOfFame };
		Class<?>[] screens = { GameActivity.class, GameActivity.class, GamePreferenceActivity.class, GameResultActivity.class, HallOfFameActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			menu.findViewById(buttons[i]).performClick();
			Intent intent = shadowOf(menu).getNextStartedActivity();
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			// getBooleanExtra defaults to false here, so an intent with no resume extra passes as
			// well as one with the extra set to false.
			assertEquals(i == 1, intent.getBooleanExtra("org.pridabex.android.mad.resume", false));
		}
	}
}
