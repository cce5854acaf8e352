package org.pridabex.android.mad.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pridabex.android.mad.Global;
import org.pridabex.android.mad.Play;
import org.pridabex.android.mad.R;
import org.pridabex.android.mad.util.MadUtil;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UpgradeFacilityActivityTest {
	@Rule
	public Play play = new Play();

	private GameActivity game;
	private Intent request;
	private UpgradeFacilityActivity screen;

	/** Opens the screen as a tap on the centre strip in play does. */
	private void open(int resources) {
		game = play.start(true);
		Global.runtimeStatus.setResources(resources);
		Play.tap(game, Global.UI_WIDTH / 2, MadUtil.diy(460));
		request = shadowOf(game).getNextStartedActivityForResult().intent;
		screen = Robolectric.buildActivity(UpgradeFacilityActivity.class, request).setup().get();
	}

	private void pick(int row, int technology) {
		((ViewGroup) screen.findViewById(row)).getChildAt(technology).performClick();
	}

	private String alert() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private void returnToGame() {
		shadowOf(game).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	@Test
	public void picksShowWhatRemainsAndUpgradeReturnsTheNewLevels() {
		open(300);
		TextView remains = screen.findViewById(R.id.TVResources);
		assertEquals("300", remains.getText().toString());
		pick(R.id.TRLevel2, 0);
		assertEquals("0", remains.getText().toString());
		assertEquals(Color.WHITE, remains.getCurrentTextColor());
		pick(R.id.TRAdvLevel1, 0);
		assertEquals("-800", remains.getText().toString());
		assertEquals(Color.rgb(0xff, 0x2b, 0x3c), remains.getCurrentTextColor());
		screen.findViewById(R.id.BtnUpgrade).performClick();
		assertEquals(screen.getString(R.string.insufficient_resources_message), alert());

		pick(R.id.TRAdvLevel1, 0);
		screen.findViewById(R.id.BtnUpgrade).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		returnToGame();
		assertEquals(2, Global.runtimeStatus.getTechnologyStatus()[0].getLevel());
		assertEquals(0, Global.runtimeStatus.getTechnologyStatus()[4].getLevel());
		assertEquals(0, Global.runtimeStatus.getResources());
	}

	@Test
	public void upgradeWithNothingPickedAlertsAndCancelChangesNothing() {
		open(500);
		screen.findViewById(R.id.BtnUpgrade).performClick();
		assertEquals(screen.getString(R.string.no_upgrades_message), alert());
		pick(R.id.TRLevel1, 3);
		screen.findViewById(R.id.BtnCancelUpgrade).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
		returnToGame();
		assertEquals(0, Global.runtimeStatus.getTechnologyStatus()[3].getLevel());
		assertEquals(500, Global.runtimeStatus.getResources());
	}
}
