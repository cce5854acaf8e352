/*
 * Plays the game through its activity on its own engine and painting threads and checks the
 * results through the shared Global state. The scenarios are the tutorial and first upgrade, hits
 * and misses from the anti-air stock, blasts up to the game's end, attack points, saving and
 * resuming, and sound. Each test sets up the state, taps as a player would, and then polls with
 * Play.waitFor, because the effects arrive from other threads.
 */
package org.pridabex.android.mad.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pridabex.android.mad.Global;
import org.pridabex.android.mad.Play;
import org.pridabex.android.mad.R;
import org.pridabex.android.mad.objects.Missile;
import org.pridabex.android.mad.status.BuildingStatus;
import org.pridabex.android.mad.status.GameStatus;
import org.pridabex.android.mad.status.RuntimeStatus;
import org.pridabex.android.mad.status.StatisticsStatus;
import org.pridabex.android.mad.util.MadUtil;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
	@Rule
	public Play play = new Play();

	@Test
	public void newGameTutorialInterceptsThenOpensTheUpgradeScreen() {
		GameActivity game = play.start(false);
		// The list is acquired so the tutorial missile can be read while no other thread changes
		// it; the release must follow so that queued adds and removes are applied.
		List<Missile> missiles = Global.gameStatus.getMissiles().acquire();
		Missile tutorialMissile = missiles.get(0);
		Global.gameStatus.getMissiles().release(missiles);
		// Keeps tapping on the tutorial missile's path until it has left the list and exactly one
		// anti-air missile has been launched.
		Play.tapUntil("the tutorial missile intercepted", game, MadUtil.dix(160), MadUtil.diy(147),
				() -> !Play.inFlight(tutorialMissile) && Global.gameStatus.getStatistics().launched == 1);
		// A tap on the lower centre strip opens the upgrade screen; the taps repeat until a start
		// for result is recorded.
		Play.tapUntil("the upgrade screen", game, Global.UI_WIDTH / 2, MadUtil.diy(440),
				() -> shadowOf(game).peekNextStartedActivityForResult() != null);
		UpgradeFacilityActivity screen = play.upgradeScreen();
		// After the tutorial, a new game holds 100 resources, which is enough for the level 1
		// upgrade below.
		assertEquals(100, Global.runtimeStatus.getResources());
		Play.waitFor("the engine's first enemy missile", () -> Global.gameStatus.getStatistics().missileEndure > 0);

		// The first upgrade of a new game shows the hint.
		Play.pick(screen, R.id.TRLevel1, 0);
		screen.findViewById(R.id.BtnUpgrade).performClick();
		play.returnFrom(screen);
		assertEquals(1, Global.runtimeStatus.getTechnologyStatus()[0].getLevel());
		assertEquals(game.getString(R.string.upgrade_hint), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Waits until no missile is within 100 pixels of the point on both axes and then taps there,
	 * so the launched anti-air missile finds nothing to hit.
	 */
	private static void tapWhereNoMissileIs(GameActivity game, int x, int y) {
		Play.waitFor("the sky clear around the tap", () -> {
			List<Missile> missiles = Global.gameStatus.getMissiles().acquire();
			// The finally releases the list even on the early return; otherwise the list would
			// stay locked and hold back the engine and painting threads.
			try {
				for (Missile m : missiles)
					if (Math.abs(m.getX() - x) < 100 && Math.abs(m.getY() - y) < 100)
						return false;
				return true;
			} finally {
				Global.gameStatus.getMissiles().release(missiles);
			}
		});
		Play.tap(game, x, y);
	}

	@Test
	public void aTapInTheSkyLaunchesFromTheStockAndScoresOrBreaksTheStreak() {
		GameActivity game = play.start(true);
		int x = Global.UI_WIDTH / 2, y = MadUtil.diy(300);
		// The enemy is placed so that it passes through the tap point a few frames later.
		Missile enemy = Play.comingDownAt(x, y);
		Play.tap(game, x, y);
		// One launch takes one missile from the stock of 10.
		assertEquals(9, Global.gameStatus.getAaMissileCount());
		Play.waitFor("the hit", () -> !Play.inFlight(enemy));
		assertTrue(Global.gameStatus.getScore() > 0);
		// A hit from the player's own launch lengthens the streak, so it counts 1.
		assertEquals(1, Global.gameStatus.getInARow());
		// The stock refills up to its cap of 10, the limit setAaMissileCount keeps.
		Play.waitFor("the stock refilled", () -> Global.gameStatus.getAaMissileCount() == 10);

		tapWhereNoMissileIs(game, x, MadUtil.diy(200));
		// The second launch misses; missed() counts it and resets the streak to 0.
		Play.waitFor("the miss", () -> Global.gameStatus.getStatistics().launched == 2);
		assertEquals(1, Global.gameStatus.getStatistics().missed);
		assertEquals(0, Global.gameStatus.getInARow());
	}

	@Test
	public void aTapNextToTheLaunchPointBurstsWhereTapped() {
		GameActivity game = play.start(true);
		// The tap lies just above y 370 of the 480-high design, and no miss shows that the burst
		// still happens where tapped.
		int x = Global.UI_WIDTH / 2, y = MadUtil.diy(370) - 10;
		Missile enemy = Play.comingDownAt(x, y);
		Play.tap(game, x, y);
		Play.waitFor("the hit", () -> !Play.inFlight(enemy));
		assertEquals(0, Global.gameStatus.getStatistics().missed);
	}

	@Test
	public void blastsDrainShieldsThenHitPointsAndLosingTheCentreEndsTheGame() {
		GameActivity game = play.start(true);
		// Pausing saves the game, so mad.dat exists from here on.
		play.game.pause().resume();
		assertTrue(game.getFileStreamPath("mad.dat").exists());
		BuildingStatus[] buildings = Global.gameStatus.getBuildingStatus();
		// Only building 2, the centre, keeps its hit points.
		for (int i : new int[] { 0, 1, 3, 4 })
			buildings[i].hp = 0;
		// The engine turns each building at 0 hp into a ruin with hp -100, which leaves
		// buildingsCount at 1.
		Play.waitFor("the ruins", () -> Global.buildingsCount == 1 && buildings[4].hp == -100);

		BuildingStatus centre = buildings[2];
		Play.waitFor("a blast on the shield", () -> centre.engery < 60);
		// The shield takes the blast, so the hit points stay at 100 while the shield holds.
		assertEquals(100, centre.hp);
		Play.waitFor("the shield growing back", () -> centre.engery > 60);

		// With the shield empty, the next blast takes hit points.
		centre.engery = 0;
		Play.waitFor("a blast on the building", () -> centre.hp < 100);
		// With one hit point left, the next blast destroys the centre and ends the game.
		centre.hp = 1;
		Play.waitFor("the game's end", () -> shadowOf(game).peekNextStartedActivity() != null);
		// The save is deleted at the game's end, so the game can no longer be resumed.
		assertFalse(game.getFileStreamPath("mad.dat").exists());
		Intent result = shadowOf(game).getNextStartedActivity();
		StatisticsStatus stat = result.getParcelableExtra("org.pridabex.android.mad.stat");
		// The record reaches the result screen as a parcelable extra; at least the two blasts seen
		// above count as endured.
		assertTrue(stat.missileEndure >= 2);
		// Setting up the result screen stores the record, and loadStatisticsFromStorage then reads
		// back the same value.
		Robolectric.buildActivity(GameResultActivity.class, result).setup();
		assertEquals(stat.missileEndure, MadUtil.loadStatisticsFromStorage(game).missileEndure);
	}

	@Test
	public void eachMissileTypeHitsWithItsOwnAttackPoint() {
		play.start(false);
		BuildingStatus target = Global.gameStatus.getBuildingStatus()[0];
		// An empty shield makes the blast take hit points directly.
		target.engery = 0;
		int x = Global.buildings[0].getSprite().getX() + 10;
		Missile rapid = new Missile(3, x, 0, x, MadUtil.diy(390));
		rapid.init();
		// A collapsed shield takes half the attack point from the hit points on each of its 11 frames.
		Play.waitFor("the blast", () -> target.hp <= 100 - 11 * (3 / 2));
		// 3 / 2 is 1 in integer division, so 11 frames take 11 points and leave 89.
		assertEquals(100 - 11 * (3 / 2), target.hp);
	}

	@Test
	public void leavingSavesTheGameAndResumeRestoresItMissilesInFlightIncluded() {
		GameActivity game = play.start(true);
		Missile slow = new Missile(0, 20, 0, 20, MadUtil.diy(390));
		slow.init();
		// The score and the resources serve as markers for the resumed game to show.
		Global.gameStatus.addScore(1234);
		Global.runtimeStatus.setResources(321);
		// The thread references are taken before leaving, while the game and its view still exist.
		Thread painter = ReflectionHelpers.getField(Global.gameView, "viewThread");
		Thread engine = ReflectionHelpers.getField(game, "timeDrivenThread");
		play.leave();
		assertTrue(game.getFileStreamPath("mad.dat").exists());
		// The screen's painting has stopped once its surface is gone, and the engine ends with it.
		assertFalse(painter.isAlive());
		// The engine may end a little after the screen goes, so the test waits for it.
		Play.waitFor("the engine's end", () -> !engine.isAlive());

		MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
		menu.findViewById(R.id.MainGameResume).performClick();
		// The game resumes as a player resumes it: from the main menu's resume button, with the
		// intent that button starts.
		play.game = Robolectric.buildActivity(GameActivity.class, shadowOf(menu).getNextStartedActivity()).setup();
		assertEquals(1234, Global.gameStatus.getScore());
		assertEquals(321, Global.runtimeStatus.getResources());
		List<Missile> missiles = Global.gameStatus.getMissiles().acquire();
		Missile restored = null;
		// The restored missile is a new object, so it is found by its x.
		for (Missile m : missiles)
			if (m.getX() == slow.getX())
				restored = m;
		Global.gameStatus.getMissiles().release(missiles);
		int y = restored.getY();
		Missile inFlight = restored;
		// The y growing shows that the missile was started again after loading, not only read
		// back.
		Play.waitFor("the restored missile flying on", () -> inFlight.getY() > y);
	}

	@Test
	public void soundEffectsPlayThroughSoundPlayerAndMusicFollowsProgress() {
		GameStatus saved = new GameStatus();
		// The save starts the game 196 seconds of game time in, so the music moves from the first
		// track to the next while the test waits.
		for (int i = 0; i < 196; i++)
			saved.tick();
		MadUtil.saveToPrivateFile(RuntimeEnvironment.getApplication(), "mad.dat", saved, new RuntimeStatus());
		GameActivity game = play.start(true);
		ShadowSoundPool pool = Play.sounds();
		int x = Global.UI_WIDTH / 2, y = MadUtil.diy(300);
		Play.comingDownAt(x, y);
		Play.tap(game, x, y);
		// The launch sound plays at the tap itself; the burst and blast sounds follow later.
		assertTrue(pool.wasResourcePlayed(R.raw.s376));
		Play.waitFor("the burst and the blast", () -> pool.wasResourcePlayed(R.raw.s379) && pool.wasResourcePlayed(R.raw.s380));

		Play.waitFor("the first track", () -> Global.bgmMediaPlayer != null);
		assertEquals(R.raw.s385, shadowOf(Global.bgmMediaPlayer).getSourceResId());
		Play.waitFor("the next track", () -> Global.bgmMediaPlayer != null
				&& shadowOf(Global.bgmMediaPlayer).getSourceResId() == R.raw.s386);
		assertTrue(Global.bgmMediaPlayer.isPlaying());
		// Pausing stops the music, and resuming plays it again.
		play.game.pause();
		assertFalse(Global.bgmMediaPlayer.isPlaying());
		play.game.resume();
		assertTrue(Global.bgmMediaPlayer.isPlaying());
	}
}
