/*
 * Holds values fixed for the whole app: storage keys and file names, game tuning numbers, cost
 * tables and colours. Two shared Technology instances are built from the cost arrays when the
 * class loads.
 */
package org.pridabex.android.mad;

import android.graphics.Color;

import org.pridabex.android.mad.objects.Technology;

public class Constant {
	public static final String ANDROID_PRIDABEX_ORG = "http://app.example";
	public static final boolean DEBUG_MODE = false;
	public static final int APP_ID = 4;
	public static final int TARGET_X_RATE = 10;
	public static final int MISSILE_ZONE_MARGIN = 20;
	
	public static final String NAME_KEY = "org.pridabex.android.mad.name";
	public static final String GAME_RESUME_KEY = "org.pridabex.android.mad.resume";
	public static final String RUNTIME_STATUS_KEY = "org.pridabex.android.mad.runtimeStatus";
	public static final String GAME_STAT_KEY = "org.pridabex.android.mad.stat";
	
	/**
	 * Both arrays hold six entries: the factors fall from 40 to 2 while the timeline rises from 60
	 * to 600.
	 */
	public static final int[] MISSILE_APPEARAENCE_FACTORS = {40, 25, 22, 7, 4, 2};
	public static final int[] MISSILE_APPEARAENCE_TIMELINE = {60, 140, 240, 360, 480, 600};
	public static final int[] FACILITY_TECHNOLOGY_COSTS = {100, 200, 350, 600};
	public static final int[] ADVANCED_TECHNOLOGY_COSTS = {800, 1200};
	/**
	 * These are single static instances, so any state they keep is seen by every user of Constant.
	 */
	public static final Technology FACILITY_TECHNOLOGY = new Technology(FACILITY_TECHNOLOGY_COSTS);
	public static final Technology ADVANCED_TECHNOLOGY = new Technology(ADVANCED_TECHNOLOGY_COSTS);

	public static final int LEVEL_POINTS = 20;
	public static final int LEVEL_PERIOD = 6;
	
	public static final float GRAVITY = 4f;
	public static final int SIPHON_ENERGY_PER_CHARGE = 2;
	public static final int ENGERY_SHIELD_BLACK_OUT = -30;
	/**
	 * Two statistics file names are held in an array, unlike the single status file name below.
	 */
	public static final String[] GAME_STATISTICS_STORAGE_FILE = {"stat1.dat", "stat.dat"};
	public static final String GAME_STATUS_STORAGE_FILE = "mad.dat";
	public static final int GAME_STATUS_STORAGE_MAGIC_BYTE = 0x28;
	
	public static final int DISABLED_ALPHA = 0x8C;
	/**
	 * Color.rgb packs an opaque ARGB int; the odd Hall of Fame line colour is written directly as
	 * opaque black.
	 */
	public static final int LINE_COLOR = Color.rgb(5, 99, 190);
	public static final int TIP_COLOR = Color.rgb(203, 230, 255);
	public static final int AIM_CIRCLE_COLOR = Color.rgb(253, 166, 36);
	public static final int HOF_MAX_PAGE_SIZE = 100;
	public static final int HOF_PAGE_SIZE = 25;
	public static final int HOF_EVEN_LINE_COLOR = Color.rgb(24, 24, 24);
	public static final int HOF_ODD_LINE_COLOR = 0xFF000000;
	public static final int HOF_ME_LINE_COLOR = Color.rgb(48, 48, 64);
}
