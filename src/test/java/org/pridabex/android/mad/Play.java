package org.pridabex.android.mad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.pridabex.android.mad.activity.GameActivity;
import org.pridabex.android.mad.activity.UpgradeFacilityActivity;
import org.pridabex.android.mad.objects.Missile;
import org.pridabex.android.mad.util.MadUtil;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

/**
 * Plays GameActivity as the program starts it, on its own threads. Global holds one run's state,
 * which a new test starts without; a game is left paused, as leaving it on a phone does.
 */
public class Play extends ExternalResource {
	public ActivityController<GameActivity> game;

	@Override
	protected void before() {
		Global.res = null;
		Global.preferences = null;
		Global.bgmMediaPlayer = null;
		Global.timeWrap = 1f;
	}

	@Override
	protected void after() {
		leave();
	}

	public GameActivity start(boolean resume) {
		Intent intent = new Intent().putExtra("org.pridabex.android.mad.resume", resume);
		game = Robolectric.buildActivity(GameActivity.class, intent).setup();
		return game.get();
	}

	/** Leaves the game: it pauses, saves, and its screen goes. */
	public void leave() {
		if (game != null && !game.get().isDestroyed())
			game.pause().stop().destroy();
	}

	/** The game's request for the upgrade screen that it opened last. */
	public Intent request;

	/** The upgrade screen that the game opened. */
	public UpgradeFacilityActivity upgradeScreen() {
		request = shadowOf(game.get()).getNextStartedActivityForResult().intent;
		assertEquals(UpgradeFacilityActivity.class.getName(), request.getComponent().getClassName());
		return Robolectric.buildActivity(UpgradeFacilityActivity.class, request).setup().get();
	}

	/** Taps the centre strip, which opens the upgrade screen. */
	public UpgradeFacilityActivity openUpgradeScreen() {
		tap(game.get(), Global.UI_WIDTH / 2, MadUtil.diy(460));
		return upgradeScreen();
	}

	/** Picks the technology button in the row of its level. */
	public static void pick(Activity screen, int row, int technology) {
		((ViewGroup) screen.findViewById(row)).getChildAt(technology).performClick();
	}

	/** Hands the screen's result back to the game. */
	public void returnFrom(Activity screen) {
		shadowOf(game.get()).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	/**
	 * Upgrades the technology (0-3 the facilities, 4-5 the advanced ones) to the level on the
	 * upgrade screen, with the resources to pay for it.
	 */
	public void upgrade(int technology, int level) {
		Global.runtimeStatus.setResources(10000);
		Activity screen = openUpgradeScreen();
		pick(screen, technology < 4 ? R.id.TRLevel1 + level - 1 : R.id.TRAdvLevel1 + level - 1, technology % 4);
		screen.findViewById(R.id.BtnUpgrade).performClick();
		returnFrom(screen);
	}

	/** Taps the facility button under the building. */
	public void tapFacility(int building) {
		Sprite sprite = Global.buildings[building].getSprite();
		tap(game.get(), sprite.getX() + sprite.getWidth() / 2, MadUtil.diy(462));
	}

	public static void tap(Activity activity, int x, int y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
		activity.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Taps as a player would, twice a second, until the condition holds. */
	public static void tapUntil(String what, Activity activity, int x, int y, BooleanSupplier condition) {
		long[] last = { 0 };
		waitFor(what, () -> {
			if (System.currentTimeMillis() - last[0] > 500) {
				tap(activity, x, y);
				last[0] = System.currentTimeMillis();
			}
			return condition.getAsBoolean();
		});
	}

	/** Waits, running what other threads post to the UI thread, until the condition holds. */
	public static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 60000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("waited in vain for " + what);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What the game's sound player has played. */
	public static ShadowSoundPool sounds() {
		return shadowOf((SoundPool) ReflectionHelpers.getField(Global.res.soundPlayer, "soundPool"));
	}

	/** An enemy missile that comes down through (x, y) a few frames from now. */
	public static Missile comingDownAt(int x, int y) {
		Missile missile = new Missile(0, x - 3, y - 18, x - 3, y + 300);
		missile.init();
		return missile;
	}

	public static boolean inFlight(Missile missile) {
		List<Missile> missiles = Global.gameStatus.getMissiles().acquire();
		try {
			return missiles.contains(missile);
		} finally {
			Global.gameStatus.getMissiles().release(missiles);
		}
	}
}
