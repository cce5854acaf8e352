/*
 * Checks each facility in a resumed game. The helper buys a technology level through the upgrade
 * screen; each test then taps the facility button under a building. Because the engine threads
 * apply the effect, each test polls the shared statuses until the effect shows.
 */
package org.pridabex.android.mad.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pridabex.android.mad.Global;
import org.pridabex.android.mad.Play;
import org.pridabex.android.mad.R;
import org.pridabex.android.mad.effect.FallingMovingEffect;
import org.pridabex.android.mad.objects.Missile;
import org.pridabex.android.mad.status.BuildingStatus;
import org.pridabex.android.mad.status.GameStatus;
import org.pridabex.android.mad.status.RuntimeStatus;
import org.pridabex.android.mad.util.MadUtil;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Each facility after its upgrade, from a tap on its button under its building. */
@RunWith(RobolectricTestRunner.class)
public class FacilityTest {
	@Rule
	public Play play = new Play();

	private BuildingStatus[] buildings;

	/**
	 * buildings is the same array the game keeps, since loading fills the existing statuses, so
	 * later reads see the engine's changes.
	 */
	private void startWith(int technology, int level) {
		play.start(true);
		play.upgrade(technology, level);
		assertEquals(level, Global.runtimeStatus.getTechnologyStatus()[technology].getLevel());
		buildings = Global.gameStatus.getBuildingStatus();
	}

	@Test
	public void powerSiphonSharesTheFirstBuildingsEnergyAfterItsBattery() {
		// A saved game with the siphon at level 2, resumed: the battery shows from the engine's
		// first pass, long before the first enemy missile comes down.
		GameStatus saved = new GameStatus();
		// Only buildings 1 to 4 are lowered, which leaves building 0 at full energy as the
		// siphon's source.
		for (int i = 1; i < 5; i++)
			saved.getBuildingStatus()[i].engery = 50;
		saved.setBatteryEngery(20);
		RuntimeStatus upgraded = new RuntimeStatus();
		upgraded.getTechnologyStatus()[0].setLevel(2);
		// Writes the game status and then the runtime status into mad.dat, the file that
		// start(true) resumes from.
		MadUtil.saveToPrivateFile(RuntimeEnvironment.getApplication(), "mad.dat", saved, upgraded);
		play.start(true);
		buildings = Global.gameStatus.getBuildingStatus();
		Play.waitFor("the engine's first pass", () -> Global.gameStatus.getStatistics().missileEndure > 0);
		play.tapFacility(0);
		Play.waitFor("the source drawn", () -> buildings[0].engery < 100);
		// The battery of 20 is spent, down to at most 1, by the time the source building is first
		// drawn from.
		assertTrue(Global.gameStatus.getBatteryEngery() <= 1);
		// Building 4 starts at 50, so reaching 58 shows it gained at least 8, while building 0
		// gave up at least 10.
		Play.waitFor("the others charged", () -> buildings[0].engery <= 90 && buildings[4].engery >= 58);
	}

	@Test
	public void empNeedsFullEnergyAndActsOnMissilesByLevel() {
		startWith(1, 2);
		// At half energy the EMP refuses and only shows the toast; it fires only at full energy.
		buildings[1].engery = 50;
		play.tapFacility(1);
		assertEquals(Global.appContext.getString(R.string.not_enough_engery), ShadowToast.getTextOfLatestToast());

		Missile falling = new Missile(0, 20, 0, 20, 300);
		falling.init();
		buildings[1].engery = 100;
		play.tapFacility(1);
		// A fired EMP empties the building's whole energy.
		assertEquals(0, buildings[1].engery);
		// At level 2 the missile is not destroyed but turned into a falling effect.
		Play.waitFor("the missile falling", () -> falling.getBallistic().getSlidable() instanceof FallingMovingEffect);

		// At level 4 the same tap destroys the missile outright.
		play.upgrade(1, 4);
		Missile destroyed = new Missile(0, 20, 0, 20, 2000);
		destroyed.init();
		buildings[1].engery = 100;
		play.tapFacility(1);
		Play.waitFor("the missile destroyed", () -> destroyed.getSlidable().isDestoryed());
	}

	@Test
	public void timeWrapSlowsTheGameWhileItsEnergyLastsOrUntilTappedAgain() {
		startWith(2, 1);
		play.tapFacility(3);
		// A timeWrap above 1 means the game runs slowed; the second tap sets it back to exactly 1.
		Play.waitFor("time slowed", () -> Global.timeWrap > 1f);
		play.tapFacility(3);
		Play.waitFor("time back to normal", () -> Global.timeWrap == 1f);

		// With only 10 energy, the wrap ends by itself once the energy is spent, without a second
		// tap.
		buildings[3].engery = 10;
		play.tapFacility(3);
		Play.waitFor("the energy drawn", () -> buildings[3].engery < 10);
		Play.waitFor("time back to normal once it is spent", () -> Global.timeWrap == 1f);
	}

	@Test
	public void flakBurstsWhileItsEnergyLastsUntilTappedAgain() {
		startWith(3, 1);
		play.tapFacility(4);
		// The burst sound shows the flak fired.
		Play.waitFor("a burst", () -> Play.sounds().wasResourcePlayed(R.raw.s378));
		play.tapFacility(4);
		// Energy grows back only while the flak is off; blasts only take it.
		int[] low = { buildings[4].engery };
		// Keeps the lowest energy seen and ends the wait once the energy rises above it, which can
		// happen only with the flak off.
		Play.waitFor("the energy growing back", () -> {
			low[0] = Math.min(low[0], buildings[4].engery);
			return buildings[4].engery > low[0];
		});
	}
}
