/*
 * Checks through Robolectric that changes made on the settings screen reach the rest of the game:
 * the commander's name on the result screen, sound effects, background music and the two vibration
 * switches. Each test gets a fresh GamePreferenceActivity from openSettings and edits its
 * preferences through findPreference. It makes those edits before it builds the result screen or
 * calls play.start.
 */
package org.pridabex.android.mad.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pridabex.android.mad.Global;
import org.pridabex.android.mad.Play;
import org.pridabex.android.mad.R;
import org.pridabex.android.mad.objects.Missile;
import org.pridabex.android.mad.status.BuildingStatus;
import org.pridabex.android.mad.util.MadUtil;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The settings screen changes what the game does. */
@RunWith(RobolectricTestRunner.class)
public class GamePreferenceActivityTest {
	@Rule
	public Play play = new Play();

	private GamePreferenceActivity settings;

	@Before
	public void openSettings() {
		settings = Robolectric.buildActivity(GamePreferenceActivity.class).setup().get();
	}

	/**
	 * A key that names no preference ends in a NullPointerException from setChecked, and a key
	 * that names another kind of preference ends in a ClassCastException.
	 */
	private void check(String key, boolean checked) {
		((CheckBoxPreference) settings.findPreference(key)).setChecked(checked);
	}

	@Test
	public void theCommandersNameShowsOnTheResultAndSoundEffectsOffSilenceTheNextGame() {
		((EditTextPreference) settings.findPreference("commanders_name")).setText("Zed");
		check("sound_effect", false);
		GameResultActivity result = Robolectric.buildActivity(GameResultActivity.class).setup().get();
		// The result screen puts a rank in front of the stored name; with nothing else set up
		// here, that rank is Private.
		assertEquals("Private Zed", ((TextView) result.findViewById(R.id.GR_TVRank)).getText().toString());
		play.start(true);
		assertFalse(Global.res.soundPlayer.isEnabled());
	}

	@Test
	public void musicOffReleasesThePlayer() {
		play.start(true);
		// Both steps poll with Play.waitFor rather than asserting at once, so the player may
		// appear after start and be released some time after the switch is turned off.
		Play.waitFor("the music", () -> Global.bgmMediaPlayer != null);
		check("bgm", false);
		Play.waitFor("the player released", () -> Global.bgmMediaPlayer == null);
	}

	@Test
	public void vibrationFollowsItsTwoSwitches() {
		check("perfect_hit", true);
		check("damage_taken", false);
		GameActivity game = play.start(true);
		Vibrator vibrator = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);

		// A missile of type 3 is aimed 10 pixels inside the first building's sprite. With
		// damage_taken off, the blast that drops that building's engery below 90 must leave the
		// vibrator at 0 ms.
		BuildingStatus hit = Global.gameStatus.getBuildingStatus()[0];
		int x = Global.buildings[0].getSprite().getX() + 10;
		new Missile(3, x, 0, x, MadUtil.diy(390)).init();
		Play.waitFor("the blast", () -> hit.engery < 90);
		assertEquals(0, shadowOf(vibrator).getMilliseconds());

		// An enemy missile is placed at the centre of the screen and tapped where it is. With
		// perfect_hit on, destroying it this way runs the vibrator for 50 ms.
		x = Global.UI_WIDTH / 2;
		int y = MadUtil.diy(300);
		Missile enemy = Play.comingDownAt(x, y);
		Play.tap(game, x, y);
		Play.waitFor("the perfect hit", () -> !Play.inFlight(enemy));
		assertEquals(50, shadowOf(vibrator).getMilliseconds());
	}
}
