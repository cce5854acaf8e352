/*
 * Keeps the game's shared mutable state in static fields reachable from anywhere: screen size, a
 * random source, status objects, the drawing view and loaded resources. init must run before res
 * or preferences are used. It builds each one only while it is still null, so repeated calls keep
 * the first instances.
 */
package org.pridabex.android.mad;

import android.app.Application;
import android.media.MediaPlayer;

import java.util.Random;

import org.pridabex.android.mad.meta.MissileMeta;
import org.pridabex.android.mad.objects.Building;
import org.pridabex.android.mad.status.GameStatus;
import org.pridabex.android.mad.status.RuntimeStatus;
import org.pridabex.android.mad.util.ConcurrentFlag;
import org.pridabex.android.mad.util.GamePreferences;

public class Global {
	public static class strings {
		public static String IN_A_ROW;
	};
	public static int UI_HEIGHT;
	public static int UI_WIDTH;
	public static Random random = new Random();
	public static RuntimeStatus runtimeStatus;
	public static Building[] buildings;
	public static int buildingsCount;
	public static SpriteView gameView;
	public static GameStatus gameStatus;
	/**
	 * Has eight fixed slots; each stays null until it is assigned.
	 */
	public static MissileMeta[] missileMetas = new MissileMeta[8];
	public static float timeWrap = 1f;
	public static Application appContext;
	public static GlobalResources res;
	public static GamePreferences preferences;
	public static MediaPlayer bgmMediaPlayer;
	public static ConcurrentFlag cflag = new ConcurrentFlag();
	
	public static long lastBoomTick = 0l;
	/**
	 * SpriteView sets this to the wall-clock time after each frame it draws.
	 */
	public static long lastPaintTick = 0;
	
	static {
		res = null;
	}
	
	public static void init(Application app) {
		if (res == null) res = new GlobalResources(app);
		if (preferences == null) preferences = new GamePreferences(app);
	}
}
