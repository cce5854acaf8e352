/*
 * Shows the settings screen built from the game_preference XML resource; the preference framework
 * stores each value as the player changes it.
 */
package org.pridabex.android.mad.activity;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import org.pridabex.android.mad.R;

/**
 * The settings screen. GamePreferences reads what it writes.
 */
public class GamePreferenceActivity extends PreferenceActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.game_preference);
	}
}
