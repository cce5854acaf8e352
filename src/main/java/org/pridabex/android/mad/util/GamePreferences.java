/*
 * Reads the player's settings from the app's default shared preferences on every call, so a change
 * made on the settings screen shows at the next read; only the commander's name is also written
 * here.
 */
package org.pridabex.android.mad.util;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The settings that GamePreferenceActivity writes (R.xml.game_preference), read as they are now.
 */
public class GamePreferences {
	private SharedPreferences preferences;

	public GamePreferences(Application app) {
		preferences = PreferenceManager.getDefaultSharedPreferences(app);
	}

	public String getCommandersName() {
		return preferences.getString("commanders_name", "");
	}

	public void setCommandersName(String name) {
		// commit() writes synchronously, so the name is stored by the time this method returns.
		preferences.edit().putString("commanders_name", name).commit();
	}

	public boolean hasSoundEffect() {
		return preferences.getBoolean("sound_effect", true);
	}

	public boolean hasBGM() {
		return preferences.getBoolean("bgm", true);
	}

	/**
	 * The given full volume, scaled by the volume setting (0 to 100).
	 */
	public float getVolume(float volume) {
		// A missing or non-numeric setting counts as 100; a setting of "40" turns a full volume of
		// 0.8 into 0.8 * 40 / 100 = 0.32.
		return volume * MadUtil.toInteger(preferences.getString("volume", null), 100) / 100f;
	}

	public boolean hasPerfectHit() {
		return preferences.getBoolean("perfect_hit", true);
	}

	public boolean hasDamageTaken() {
		return preferences.getBoolean("damage_taken", true);
	}
}
