/*
 * Checks the upgrade screen opened during a game with a chosen amount of resources. Picks update
 * the remaining resources shown on the screen. Upgrade shows an alert when nothing is picked or
 * the picks cost more than is available, and otherwise returns RESULT_OK with the new levels.
 * Cancel returns RESULT_CANCELED. play.returnFrom hands the screen's result back to the game
 * before Global.runtimeStatus is read.
 */
package org.pridabex.android.mad.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pridabex.android.mad.Global;
import org.pridabex.android.mad.Play;
import org.pridabex.android.mad.R;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UpgradeFacilityActivityTest {
	@Rule
	public Play play = new Play();

	private UpgradeFacilityActivity screen;

	/** Opens the screen as a tap on the centre strip in play does. */
	private void open(int resources) {
		play.start(true);
		Global.runtimeStatus.setResources(resources);
		screen = play.openUpgradeScreen();
	}

	private String alert() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void picksShowWhatRemainsAndUpgradeReturnsTheNewLevels() {
		open(300);
		TextView remains = screen.findViewById(R.id.TVResources);
		assertEquals("300", remains.getText().toString());
		// Remaining goes from 300 to 0 after the TRLevel2 pick, and then to -800 after
		// TRAdvLevel1. A negative balance turns red and blocks the upgrade.
		Play.pick(screen, R.id.TRLevel2, 0);
		assertEquals("0", remains.getText().toString());
		assertEquals(Color.WHITE, remains.getCurrentTextColor());
		Play.pick(screen, R.id.TRAdvLevel1, 0);
		assertEquals("-800", remains.getText().toString());
		assertEquals(Color.rgb(0xff, 0x2b, 0x3c), remains.getCurrentTextColor());
		screen.findViewById(R.id.BtnUpgrade).performClick();
		assertEquals(screen.getString(R.string.insufficient_resources_message), alert());

		// After the same TRAdvLevel1 option is picked a second time, the upgrade succeeds and
		// technology 4 stays at level 0 while the resources end at 0, so the second pick takes
		// back the first.
		Play.pick(screen, R.id.TRAdvLevel1, 0);
		screen.findViewById(R.id.BtnUpgrade).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		play.returnFrom(screen);
		assertEquals(2, Global.runtimeStatus.getTechnologyStatus()[0].getLevel());
		assertEquals(0, Global.runtimeStatus.getTechnologyStatus()[4].getLevel());
		assertEquals(0, Global.runtimeStatus.getResources());
	}

	@Test
	public void upgradeWithNothingPickedAlertsAndCancelChangesNothing() {
		open(500);
		screen.findViewById(R.id.BtnUpgrade).performClick();
		assertEquals(screen.getString(R.string.no_upgrades_message), alert());
		// The pick on TRLevel1 is thrown away by cancel: technology 3 keeps level 0 and all 500
		// resources remain.
		Play.pick(screen, R.id.TRLevel1, 3);
		screen.findViewById(R.id.BtnCancelUpgrade).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
		play.returnFrom(screen);
		assertEquals(0, Global.runtimeStatus.getTechnologyStatus()[3].getLevel());
		assertEquals(500, Global.runtimeStatus.getResources());
	}
}
