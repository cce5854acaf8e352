/*
 * Runs one game screen and its background engine. On create it builds the sprite view: score and
 * resource displays, ten missile-stock icons, five buildings with energy bars, four facility
 * buttons and a battery bar, and publishes the shared objects through Global. A thread running
 * TimeDrivenEngineRunnable ticks a list of timed events: enemy missile generation, missile reload,
 * energy regeneration, battery charge and game progress. Touches launch missiles or add more
 * events. Status is saved to a private file on pause unless the game has ended, and is loaded when
 * the screen starts with the resume extra; otherwise a tutorial runs first and the engine thread
 * starts only at its third step.
 */
package org.pridabex.android.mad.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Parcel;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.pridabex.android.mad.Callback;
import org.pridabex.android.mad.Constant;
import org.pridabex.android.mad.Frames;
import org.pridabex.android.mad.Global;
import org.pridabex.android.mad.R;
import org.pridabex.android.mad.Slidable;
import org.pridabex.android.mad.Sprite;
import org.pridabex.android.mad.SpriteView;
import org.pridabex.android.mad.effect.FallingMovingEffect;
import org.pridabex.android.mad.effect.Movement;
import org.pridabex.android.mad.effect.MovingEffect;
import org.pridabex.android.mad.event.BatteryChargeEvent;
import org.pridabex.android.mad.event.EnemyMissileGenerationEvent;
import org.pridabex.android.mad.event.GameProgressEvent;
import org.pridabex.android.mad.event.PowerSiphonEvent;
import org.pridabex.android.mad.event.TimeDrivenEngineEvent;
import org.pridabex.android.mad.event.TimeWrapEvent;
import org.pridabex.android.mad.frames.MatrixedFrames;
import org.pridabex.android.mad.frames.ResourceFrames;
import org.pridabex.android.mad.objects.BatteryBar;
import org.pridabex.android.mad.objects.Building;
import org.pridabex.android.mad.objects.EMPShockWave;
import org.pridabex.android.mad.objects.EngeryBar;
import org.pridabex.android.mad.objects.FacilityButton;
import org.pridabex.android.mad.objects.Missile;
import org.pridabex.android.mad.slidable.AnimationSlidable;
import org.pridabex.android.mad.slidable.CallbackSlidable;
import org.pridabex.android.mad.slidable.ResourceDisplayerSlidable;
import org.pridabex.android.mad.slidable.ScoreDisplayerSlidable;
import org.pridabex.android.mad.slidable.SimpleTutorialSlidable;
import org.pridabex.android.mad.slidable.SlidableCollection;
import org.pridabex.android.mad.slidable.StaticSlidable;
import org.pridabex.android.mad.slidable.UpgradeButtonSlidable;
import org.pridabex.android.mad.status.GameStatus;
import org.pridabex.android.mad.status.RuntimeStatus;
import org.pridabex.android.mad.status.TechnologyStatus;
import org.pridabex.android.mad.util.ConcurrentList;
import org.pridabex.android.mad.util.MadUtil;

public class GameActivity extends Activity {
	/**
	 * Passed to getMovingEffect as the speed, so the player's missile covers about this many
	 * pixels per move.
	 */
	private static final int MISSLE_SPEED = 20;
	/**
	 * Request code for the upgrade screen; onActivityResult only acts on results carrying it.
	 */
	private static final int UPGRADE_SUB_ACTIVITY = 0x0102;
	private Frames aaFrames;
	private Thread timeDrivenThread;
	private SpriteView view;
	private FacilityButton flakButton;
	private FacilityButton timeWrapButton;
	private FacilityButton empButton;
	private FacilityButton powerSiphonButton;
	/**
	 * One icon per stocked missile: frame 0 when loaded, frame 1 when empty. The array length is
	 * also the reload cap in AAMissileProducer.
	 */
	private StaticSlidable[] missilesStorage = new StaticSlidable[10];
	private BatteryBar batteryBar;
	/**
	 * Indexes are fixed. Button positions come from building 0 (power siphon), 1 (EMP), 3 (time
	 * wrap) and 4 (flak). Building 2 is centred and carries the upgrade button.
	 */
	private Building[] buildings = new Building[5];
	/**
	 * Read by the engine thread on every tick; while true it skips ticks and stops walking events
	 * mid-tick.
	 */
	private volatile boolean suspend = false;

	private TimeDrivenEngineRunnable timeDrivenEngine;
	/**
	 * Set only by end(); once set, nothing is saved on pause, onResume keeps the engine suspended,
	 * and the upgrade screen will not open.
	 */
	private boolean ended = false;

	/**
	 * True for a new game, so the upgrade hint toast shows only after the first accepted upgrade.
	 */
	private boolean firstUpgraded;
	/**
	 * Non-null while the tutorial runs; during that time every tap goes to the tutorial and
	 * nothing else.
	 */
	private SimpleTutorialSlidable tutorial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Context appContext = getApplication();
		Frames frames = new ResourceFrames(appContext, R.drawable.c103,
				R.drawable.c104);
		view = new SpriteView(this);

		// Screen size is stored first, because every position computed below depends on it.
		Global.UI_HEIGHT = getWindowManager().getDefaultDisplay().getHeight();
		Global.UI_WIDTH = getWindowManager().getDefaultDisplay().getWidth();

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		Global.appContext = getApplication();
		Global.gameView = view;
		Global.buildings = buildings;
		Global.gameStatus = new GameStatus();
		Global.runtimeStatus = new RuntimeStatus();
		Global.buildingsCount = buildings.length;
		Global.strings.IN_A_ROW = getApplication().getString(R.string.in_a_row);

		view.add(new ResourceDisplayerSlidable(appContext, Global.UI_WIDTH - 158, 30));
		
		view.add(new ScoreDisplayerSlidable(appContext, Global.UI_WIDTH - 158, 60));

		// Slot i gets x = UI_WIDTH/2 - (5 - i) * dix(8) + dix(3.33)/2, so the ten icons sit dix(8)
		// apart around the screen centre.
		for (int i = 0; i < 10; i++) {
			Sprite sprite = new Sprite(frames);
			sprite.setY(MadUtil.diy(444));
			sprite
					.setX(Global.UI_WIDTH / 2 - ((10 - i * 2)
							* MadUtil.dix(8) - MadUtil
							.dix(3.33f)) / 2);
			missilesStorage[i] =  new StaticSlidable(sprite);
			view.add(missilesStorage[i]);
		}

		aaFrames = new ResourceFrames(appContext, R.drawable.m279);

		// Must run before Global.res and Global.preferences are used: the sound setup and
		// createBuildingSprite both read them.
		Global.init(getApplication());

		int[] sounds = new int[] { R.raw.s376, R.raw.s378, R.raw.s379,
				R.raw.s380, R.raw.s384, };
		
		if (Global.preferences.hasSoundEffect()) {
			Global.res.soundPlayer.setEnabled(true);
			Global.res.soundPlayer.load(sounds);
		} else {
			Global.res.soundPlayer.unload(sounds);
			Global.res.soundPlayer.setEnabled(false);
		}
			

		// These x values are provisional, since adjustBuildingPositions recomputes them. The third
		// argument is the energy bar cell count, so building 2 gets 20 cells on screens taller
		// than 600.
		createBuilding(0, 10, 10);
		createBuilding(1, 100, 10);
		createBuilding(2, Global.UI_WIDTH / 2 - 45, Global.UI_HEIGHT > 600 ? 20
				: 10);
		createBuilding(3, buildings[2].getSprite().getX() + 115, 10);
		createBuilding(4, buildings[2].getSprite().getX() + 200, 10);

		adjustBuildingPositions();
		
		// Drawn at the centre of building 2. hitTest opens the upgrade screen for taps within 50
		// pixels of the screen centre.
		view.add(new UpgradeButtonSlidable(getString(R.string.upgrade),
				buildings[2].getSprite().getX()
						+ buildings[2].getSprite().getWidth() / 2,
				MadUtil.diy(471)));

		// Technology slots map as follows: 0 power siphon, 1 EMP, 2 time wrap, 3 flak. The
		// producers below read slot 4 for reload rate and slot 5 for energy gain.
		TechnologyStatus[] ts = Global.runtimeStatus.getTechnologyStatus();
		// Buttons are placed from building sprites, so they must be created after the buildings
		// are created and positioned.
		flakButton = createBuildingButton(ts[3], 4, R.drawable.c42,
				R.drawable.c45);
		timeWrapButton = createBuildingButton(ts[2], 3, R.drawable.c38,
				R.drawable.c41);
		empButton = createBuildingButton(ts[1], 1, R.drawable.c34,
				R.drawable.c37);
		powerSiphonButton = createBuildingButton(ts[0], 0, R.drawable.c30,
				R.drawable.c33);

		batteryBar = new BatteryBar(appContext, powerSiphonButton);
		view.add(batteryBar);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Android only accepts window features requested before content is set, so this must stay
		// ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(view);

		// The thread is created here but started only on resume or at tutorial stage 3.
		timeDrivenEngine = new TimeDrivenEngineRunnable(this);
		timeDrivenThread = new Thread(timeDrivenEngine);
		
		TimeDrivenEngineEvent missileGeneratorEvent = new TimeDrivenEngineEvent(
				100, new EnemyMissileGenerationEvent(appContext));
		timeDrivenEngine.add(missileGeneratorEvent);

		// Created without a slidable so the producer can hold the event and change its slice.
		TimeDrivenEngineEvent te = new TimeDrivenEngineEvent(50, null);
		te.setSlidable(new AAMissileProducer(this, te));
		timeDrivenEngine.add(te);

		timeDrivenEngine.add(new TimeDrivenEngineEvent(10,
				new EngeryGenerator(flakButton)));

		timeDrivenEngine.add(new TimeDrivenEngineEvent(20,
				new BatteryChargeEvent(Global.runtimeStatus, batteryBar)));

		// Receives the enemy generator event so game progress can act on it.
		timeDrivenEngine.add(new TimeDrivenEngineEvent(20,
				new GameProgressEvent(appContext, Global.gameStatus,
						missileGeneratorEvent)));
		
		boolean resume = getIntent().getBooleanExtra(
				Constant.GAME_RESUME_KEY, false);
		
		if (resume) {
			loadStatusFromStorage();
			timeDrivenThread.start();
		} else {
			view.add(tutorial = new SimpleTutorialSlidable(appContext));
		}

		// A resumed game is treated as already upgraded, so it never shows the hint.
		firstUpgraded = !resume;
	}

	/**
	 * Spreads the five buildings across the width with equal gaps, then re-centres each energy bar
	 * under its building.
	 */
	private void adjustBuildingPositions() {
		int totalWidth = 0;
		for (int i = 0; i < 5; i++)
			totalWidth += buildings[i].getSprite().getWidth();
		// Five buildings leave six gaps. For example, width 480 and buildings totalling 300 give a
		// gap of 30, so building 0 starts at 30.
		int gap = (Global.UI_WIDTH - totalWidth) / 6;
		buildings[0].getSprite().setX(gap);
		buildings[1].getSprite().setX(
				buildings[0].getSprite().getX()
						+ buildings[0].getSprite().getWidth() + gap);
		buildings[2].getSprite().setX(
				Global.UI_WIDTH / 2 - buildings[2].getSprite().getWidth() / 2);
		buildings[4].getSprite().left(Global.UI_WIDTH - gap);
		buildings[3].getSprite().setX(
				buildings[2].getSprite().getX()
						+ buildings[2].getSprite().getWidth() + gap);

		// The bars were centred in createBuilding using the provisional x values, so they must be
		// centred again here.
		for (Building b : buildings) {
			Sprite sprite = b.getSprite();
			EngeryBar eb = b.getEngeryBar();
			eb.setX(sprite.getX() + sprite.getWidth() / 2 - eb.getWidth() / 2);
		}
	}

	/**
	 * Scales the button frames to 0.8 and centres them under building idx at height diy(462). The
	 * button shares that building's status object.
	 */
	private FacilityButton createBuildingButton(TechnologyStatus status,
			int idx, int rFrom, int rTo) {
		Sprite sprite = new Sprite(MadUtil.getScaledFrames(new ResourceFrames(
				this, rFrom, rTo), 0.8f, true));
		sprite.center(
				buildings[idx].getSprite().getX()
						+ buildings[idx].getSprite().getWidth() / 2,
				MadUtil.diy(462));
		FacilityButton btn =  new FacilityButton(sprite, status,
				buildings[idx].getStatus());
		view.add(btn);
		return btn;
	}

	/**
	 * Adds the building and then its energy bar to the view, with the bar at height diy(432) and
	 * centred on the sprite.
	 */
	private void createBuilding(int idx, int x, int cells) {
		Building building = new Building(this, idx);
		Sprite sprite = createBuildingSprite(idx);
		buildings[idx] = building;
		building.setSprite(sprite);
		sprite.setX(x);
		view.add(building);

		EngeryBar engeryBar = new EngeryBar(0, MadUtil
				.diy(432), building.getStatus(), cells);
		building.setEngeryBar(engeryBar);
		engeryBar.setX(sprite.getX() + sprite.getWidth() / 2
				- engeryBar.getWidth() / 2);
		view.add(engeryBar);
	}

	@Override
	protected void onPause() {
		// Suspended before anything else, so the engine stops ticking while the screen is paused.
		suspend = true;
		super.onPause();
		if (!ended)
			saveStatusToStorage();
		// The background player is only touched while holding Global.cflag.
		Global.cflag.acquire();
		try {
			if (Global.bgmMediaPlayer != null
					&& Global.bgmMediaPlayer.isPlaying())
				Global.bgmMediaPlayer.pause();
		} finally {
			Global.cflag.release();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The engine thread ends with the screen, so it no longer holds this activity.
		timeDrivenEngine.stop();
	}

	private void saveStatusToStorage() {
		MadUtil.saveToPrivateFile(this, Constant.GAME_STATUS_STORAGE_FILE, Global.gameStatus,
				Global.runtimeStatus);
	}

	@Override
	protected void onResume() {
		// An ended game stays suspended after resume.
		suspend = ended;
		super.onResume();
		Global.cflag.acquire();
		try {
			if (Global.bgmMediaPlayer != null)
				Global.bgmMediaPlayer.start();
		} finally {
			Global.cflag.release();
		}
	}

	/**
	 * Reads game status and then runtime status, the same order saveStatusToStorage writes them.
	 * With no file, the fresh statuses from onCreate stay.
	 */
	private void loadStatusFromStorage() {
		Parcel parcel = MadUtil.loadFromPrivateFile(this, Constant.GAME_STATUS_STORAGE_FILE);
		if (parcel != null) {
			Global.gameStatus.loadFromParcel(parcel);
			Global.runtimeStatus.loadFromParcel(parcel);
		}
	}

	private Sprite createBuildingSprite(int idx) {
		MatrixedFrames mf = Global.res.buildingFrames[idx];
		Sprite sprite = new Sprite(mf);
		sprite.above(MadUtil.diy(420));
		return sprite;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the down action is handled. Returning true consumes every touch.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			int lastX = (int) event.getX();
			int lastY = (int) event.getY();

			if (tutorial != null) {
				// Stage 2: the launched missile's explosion destroys the tutorial's own missile.
				if (tutorial.getStage() == 2 && tutorial.step2Hittest(lastX, lastY)) {
					launchMissile(lastX, lastY, new Callback() {
						public void invoke() {
							if (tutorial != null && tutorial.getMissile() != null) {
								tutorial.getMissile().destory();
							}
						}
					});
					tutorial.step2(this);
				} else if (tutorial.getStage() == 3 && tutorial.step3Hittest(lastX, lastY)) {
					// Stage 3 grants 100 resources, starts the engine thread and opens the upgrade
					// screen. Clearing tutorial means this branch, and so the single allowed
					// Thread.start, runs only once.
					Global.runtimeStatus.setResources(100);
					timeDrivenThread.start();
					tutorial.step3();
					upgradeIntent();
					tutorial = null;
				}
			} else if (lastY < MadUtil.diy(408)) {
				int mc;
				// The engine thread reloads the same stock, so each takes and sets it under one lock.
				synchronized (Global.gameStatus) {
					if ((mc = Global.gameStatus.getAaMissileCount()) > 0) {
						launchMissile(lastX, lastY, null);
						Global.gameStatus.setAaMissileCount(mc - 1);
						updateMissileStorage();
					}
				}
			} else
				hitTest(lastX, lastY);
		}
		return true;
	}

	/**
	 * Flies a missile from (UI_WIDTH/2, diy(370)) to the touch point, with an explosion animation
	 * at that point. Both are grouped in one collection, and onExplode runs when the flight ends.
	 */
	private void launchMissile(int touchedX, int touchedY, Callback callback) {
		Sprite aaExplode = new Sprite(Global.res.aaExplodeFrames);
		aaExplode.setX(touchedX - aaExplode.getWidth() / 2).setY(
				touchedY - aaExplode.getHeight() / 2);

		SlidableCollection collection = new SlidableCollection();

		MatrixedFrames mf = new MatrixedFrames(aaFrames, false);
		Sprite missle = new Sprite(mf);
		Callback onExplode = new OnAAExploded(missle, callback);
		CallbackSlidable slidable = new CallbackSlidable(getMovingEffect(
				missle, mf, Global.UI_WIDTH / 2,
				MadUtil.diy(370), touchedX, touchedY,
				MISSLE_SPEED), onExplode);

		collection.add(slidable);
		collection.add(new AnimationSlidable(aaExplode));
		view.add(collection);

		Global.res.soundPlayer.play(R.raw.s376);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case UPGRADE_SUB_ACTIVITY:
			if (resultCode == RESULT_OK) {
				RuntimeStatus rs = (RuntimeStatus) data
						.getParcelableExtra(Constant.RUNTIME_STATUS_KEY);
				// The result is copied into the existing Global.runtimeStatus object, so events
				// that hold that object see the new levels.
				MadUtil.copyParcelable(rs, Global.runtimeStatus);
				if(firstUpgraded){
					Toast.makeText(getApplicationContext(),
							R.string.upgrade_hint, Toast.LENGTH_LONG).show();
				}
				firstUpgraded = false;
			}
			break;
		}
	}

	/**
	 * Returns true only when a visible button is tapped while disabled. Tapping an enabled button
	 * asks its running effect to stop. With toggle, the enabled state then flips: an enabled
	 * button becomes disabled and a disabled one becomes enabled. Without toggle, the caller sets
	 * the state itself.
	 */
	private boolean facilityButtonClick(FacilityButton button, int x, int y,
			boolean toggle) {
		boolean clicked = false;
		if (button.isVisible() && button.getSprite().ptin(x, y)) {
			if (button.isEnabled()) {
				button.setStopping(true);
			}
			if (!button.isEnabled())
				clicked = true;
			if (toggle)
				button.setEnabled(clicked);
		}
		return clicked;
	}

	/**
	 * Buttons are checked in order and the first hit wins.
	 */
	private void hitTest(int x, int y) {
		if (facilityButtonClick(powerSiphonButton, x, y, true)) {
			timeDrivenEngine.add(new TimeDrivenEngineEvent(1,
					new PowerSiphonEvent(powerSiphonButton, batteryBar)));
		} else if (facilityButtonClick(flakButton, x, y, true)) {
			TimeDrivenEngineEvent te = new TimeDrivenEngineEvent(20, null);
			FlakFireProducer ffp = new FlakFireProducer(te,
					Global.res.flakFrames, flakButton);
			te.setSlidable(ffp);
			timeDrivenEngine.add(te);
		} else if (facilityButtonClick(empButton, x, y, false)) {
			// The EMP needs building 1 at 100 energy or more, and firing it spends all of that
			// energy.
			if (buildings[1].getEngeryBar().getEngery() < 100)
				Toast.makeText(getApplicationContext(),
						R.string.not_enough_engery, Toast.LENGTH_SHORT).show();
			else {
				final Sprite sprite = buildings[1].getSprite();
				int px = sprite.getX() + sprite.getWidth() / 2;
				int py = sprite.getY() + sprite.getHeight() / 2;
				empButton.setEnabled(true);
				buildings[1].getEngeryBar().setEngery(0);
				// When the shock wave finishes, the callback alters every enemy missile according
				// to EMP level, then disables the button again.
				CallbackSlidable cs = new CallbackSlidable(new EMPShockWave(px,
						py, py), new Callback() {

					public void invoke() {
						List<Missile> col = Global.gameStatus.getMissiles()
								.acquire();
						int level = Global.runtimeStatus
								.getTechnologyStatus()[1].getLevel();
						// Level 1 drops about two in three missiles, since nextInt(3) has two
						// non-zero results out of three. Level 2 drops all of them, keeping their
						// horizontal speed. Level 4 destroys them. Any other level changes
						// nothing.
						for (Missile m : col) {
							switch (level) {
							case 1:
								
								if (Global.random.nextInt(3) != 0)	// 66%
									m.setBallistic(new FallingMovingEffect(m,
										getSpeedX(m.getBallistic()), 4));
								break;
							case 2:
								m.setBallistic(new FallingMovingEffect(m,
										getSpeedX(m.getBallistic()), 4));
								break;
							case 3:
								// Level 3 pushes each missile away from the building. For example,
								// a missile at (300, 100) with the building at x=200 gets 200/50 =
								// 4 added to its horizontal speed, and one at (100, 100) 4 taken.
								float force = (Math.abs(m.getX() - sprite.getX()) + m.getY()) / 50f;
								m.setBallistic(new FallingMovingEffect(m,
										getSpeedX(m.getBallistic())
												+ (m.getX() > sprite.getX() ? force : -force),
										(0 - m.getY()) / 40));
								break;
							case 4:
								m.destory();
							}
						}
						Global.gameStatus.getMissiles().release(col);

						empButton.setEnabled(false);
					}

				});
				view.add(cs);
			}
		} else if (facilityButtonClick(timeWrapButton, x, y, true)) {
			timeDrivenEngine.add(new TimeDrivenEngineEvent(2,
					new TimeWrapEvent(timeWrapButton)));
		} else if (x > Global.UI_WIDTH / 2 - 50
				&& x < Global.UI_WIDTH / 2 + 50) {
			upgradeIntent();
		}
	}

	/**
	 * Passes the statistics to the result screen and closes this one.
	 */
	public void gameResultIntent() {
		Intent intent = new Intent();
		intent.setClass(this, GameResultActivity.class);
		intent.putExtra(Constant.GAME_STAT_KEY, Global.gameStatus
				.getStatistics());
		startActivity(intent);
		finish();
	}

	/**
	 * Deleting the save means a later resume finds no file and starts fresh. Zeroing the stock
	 * stops further launches.
	 */
	public void end() {
		deleteFile(Constant.GAME_STATUS_STORAGE_FILE);
		suspend = true;
		ended = true;
		Global.gameStatus.setAaMissileCount(0);
	}

	private void upgradeIntent() {
		if (!ended) {
			Intent intent = new Intent();
			intent.setClass(this, UpgradeFacilityActivity.class);
			intent.putExtra(Constant.RUNTIME_STATUS_KEY,
					Global.runtimeStatus);
			startActivityForResult(intent, UPGRADE_SUB_ACTIVITY);
		}
	}

	/**
	 * A null ballistic or one that is not a Movement gives 0, since instanceof is false for null.
	 */
	private float getSpeedX(Object obj) {
		Movement movement = obj instanceof Movement ? (Movement) obj : null;
		return movement != null ? movement.getSpeedX() : 0;
	}

	/**
	 * For example, a count of 3 shows icons 0 to 2 loaded and icons 3 to 9 empty.
	 */
	private void updateMissileStorage() {
		int mc = Global.gameStatus.getAaMissileCount();
		for (int i = 0; i < 10; i++)
			missilesStorage[i].setFrameIndex(mc > i ? 0 : 1);
	}

	private Slidable getMovingEffect(Sprite sprite, MatrixedFrames frames,
			int x, int y, int tox, int toy, int speed) {
		float dy = y - toy;
		float dx = tox - x;
		// moves is the straight-line distance divided by speed, truncated. For example, dx=60 and
		// dy=80 give a distance of 100, so at speed 20 that is 5 moves of (12, -16) each. A target
		// closer than one speed step takes one move.
		int moves = Math.max(1, (int) (Math.sqrt(dy * dy + dx * dx) / speed));
		// Degrees clockwise from straight up: a target directly above gives 0, and one level to
		// the right gives 90. The rotation is set on the frames' shared matrix.
		float angle = (float) (Math.atan2(dx, dy) * 180 / Math.PI);
		frames.getMatrix().setRotate(angle);
		return new MovingEffect(sprite, x, y, dx / moves, -dy / moves, moves);
	}

	/**
	 * Runs when a player missile arrives. It tests every enemy missile within dix(35) of the
	 * arrival point, counts the launch, and records a miss when none is hit. It then plays the
	 * sound and calls the optional callback.
	 */
	private static class OnAAExploded implements Callback {
		private Sprite missle;
		private Callback callback;

		public OnAAExploded(Sprite sprite, Callback callback) {
			missle = sprite;
			this.callback = callback;
		}

		public void invoke() {
			int x = missle.getX();
			int y = missle.getY();
			boolean missed = true;
			ConcurrentList<Missile> clist = Global.gameStatus.getMissiles();
			List<Missile> col = clist.acquire();
			for (Missile m : col){
				if (m.hitTest(x, y, MadUtil.dix(35), true)) {
					missed = false;
				}
			}
			Global.gameStatus.getStatistics().launched++;
			if (missed) {
				Global.gameStatus.missed();
			}
			clist.release(col);
			Global.res.soundPlayer.play(R.raw.s379);
			if (callback != null)
				callback.invoke();
		}
	}

	/**
	 * The tick loop. Each round sleeps about interval times Global.timeWrap milliseconds, then
	 * gives every event one slice with the current tick count.
	 */
	private static class TimeDrivenEngineRunnable implements Runnable {
		private ConcurrentList<TimeDrivenEngineEvent> events = new ConcurrentList<TimeDrivenEngineEvent>(
				new LinkedList<TimeDrivenEngineEvent>());
		private int interval = 50;
		private volatile boolean running = true;

		private GameActivity gameActivity;

		public TimeDrivenEngineRunnable(GameActivity gameActivity) {
			this.gameActivity = gameActivity;
		}

		public void add(TimeDrivenEngineEvent event) {
			events.add(event);
		}

		public void stop() {
			running = false;
		}

		public void run() {
			int tick = 0;
			while (running) {
				try {
					Thread.sleep((int) (interval * Global.timeWrap));
				} catch (InterruptedException e) {
				}

				if (gameActivity.suspend
						|| System.currentTimeMillis()
								- Global.lastPaintTick > 200) {
					continue; // skip while suspended or painting has stalled
				}
				// An event whose slice returns false is removed from the list.
				List<TimeDrivenEngineEvent> eventsCopy = events.acquire();
				Iterator<TimeDrivenEngineEvent> iterator = eventsCopy
						.iterator();
				while (iterator.hasNext()) {
					if (gameActivity.suspend)
						break;
					if (!iterator.next().slice(tick, null))
						iterator.remove();
				}
				events.release(eventsCopy);
				// The tick advances only on rounds that actually ran, and it wraps to 0 before
				// overflowing.
				if (++tick == Integer.MAX_VALUE)
					tick = 0;
			}
		}

	}

	/**
	 * Fires one flak burst per slice at a random point in the top diy(330) of the screen. Each
	 * burst costs building 4 three energy and damages missiles within the radius. It stops when
	 * energy runs out or the button asks it to stop.
	 */
	private static class FlakFireProducer implements Slidable {
		private TimeDrivenEngineEvent te;
		private Frames flakFrames;
		private FacilityButton flakButton;

		public FlakFireProducer(TimeDrivenEngineEvent te, Frames flakFrames,
				FacilityButton flakButton) {
			this.te = te;
			this.flakFrames = flakFrames;
			this.flakButton = flakButton;
		}

		public boolean slide(Canvas canvas) {
			Sprite flak = new Sprite(flakFrames);
			int x = Global.random.nextInt(Global.UI_WIDTH);
			int y = Global.random.nextInt(MadUtil
					.diy(330));
			flak.setX(x - flak.getWidth() / 2);
			flak.setY(y - flak.getHeight() / 2);

			Slidable slidable = new AnimationSlidable(flak);
			Global.gameView.add(slidable);
			List<Missile> col = Global.gameStatus.getMissiles().acquire();
			TechnologyStatus ts = Global.runtimeStatus.getTechnologyStatus()[3];
			// Integer division steps the radius: levels 0 and 1 give dix(24), levels 2 and 3
			// dix(27), and level 4 dix(30).
			int radius = MadUtil.dix(24 + ts.getLevel() / 2 * 3);
			for (Missile missile : col) {
				missile.hitTest(x, y, radius, false);
			}
			Global.gameStatus.getMissiles().release(col);

			EngeryBar engeryBar = Global.buildings[4].getEngeryBar();
			int engery = engeryBar.getEngery();
			engery -= 3;
			// Levels below 3 add nothing back, so each shot costs the full 3.
			engery += ts.getLevel() / 3 * (MadUtil.floatInt(0.5f) + 1);

			boolean hasNext = engery > 0 && (!flakButton.isStopping());
			// The stop request is consumed by this shot, and the button's enabled state follows
			// whether firing continues.
			flakButton.setStopping(false);
			engeryBar.setEngery(engery > 0 ? engery : 0);
			flakButton.setEnabled(hasNext);
			// For example, level 4 gives a slice of 20 - 6 = 14.
			te.setSlice(20 - ts.getLevel() / 2 * 3);

			Global.res.soundPlayer.play(R.raw.s378);
			return hasNext;
		}
	}

	/**
	 * Adds one missile to the stock per slice until the stock holds ten. It always returns true,
	 * so it stays in the engine for the whole game.
	 */
	private static class AAMissileProducer implements Slidable {
		private TimeDrivenEngineEvent te;
		private GameActivity gameActivity;

		public AAMissileProducer(GameActivity gameActivity,
				TimeDrivenEngineEvent te) {
			this.te = te;
			this.gameActivity = gameActivity;
		}

		public boolean slide(Canvas canvas) {
			int mc;
			synchronized (Global.gameStatus) {
				if ((mc = Global.gameStatus.getAaMissileCount()) < gameActivity.missilesStorage.length) {
					Global.gameStatus.setAaMissileCount(mc + 1);
					gameActivity.updateMissileStorage();
					// Reload slice is 45 - 10 × level, for example 45 at level 0 and 25 at level
					// 2.
					te.setSlice(45 - Global.runtimeStatus.getTechnologyStatus()[4]
							.getLevel() * 10);
				}
			}
			return true;
		}
	}

	/**
	 * Raises the energy of each living building that is below 100. Building 4 is skipped while
	 * flak is firing, so firing drains it without regeneration.
	 */
	private static class EngeryGenerator implements Slidable {
		private FacilityButton flakButton;

		public EngeryGenerator(FacilityButton flakButton) {
			this.flakButton = flakButton;
		}

		public boolean slide(Canvas canvas) {
			for (int i = 0; i < Global.buildings.length; i++) {
				Building building = Global.buildings[i];
				if (building.getHp() > 0) {
					int e = building.getEngeryBar().getEngery();
					if (!(i == 4 && flakButton.isEnabled()) && e < 100) {
						building
								.getEngeryBar()
								.setEngery(
										e == -1 ? 20
												: (e
														+ MadUtil
																.floatInt(0.5f)
														* Global.runtimeStatus
																.getTechnologyStatus()[5]
																.getLevel()
														+ 1));
					}
				}
			}
			return true;
		}
	}
}
