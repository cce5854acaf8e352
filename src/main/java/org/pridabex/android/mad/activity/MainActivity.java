/*
 * Main menu: stores the display size in Global and wires five buttons. Two start GameActivity, one
 * with the resume extra and one without. The others open GamePreferenceActivity,
 * GameResultActivity and HallOfFameActivity. Each listener holds the activity as the Context it
 * uses to start the next screen.
 */
package org.pridabex.android.mad.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.admob.android.ads.AdManager;

import org.pridabex.android.mad.Constant;
import org.pridabex.android.mad.Global;
import org.pridabex.android.mad.R;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registered with AdManager before super.onCreate and the layout are set up.
		AdManager.setTestDevices( new String[] {
                "emulator", 
                "TEST_DEVICE_ID",     // Test android device
            } ); 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// Read from the default display each time the menu is created.
		Global.UI_HEIGHT = getWindowManager().getDefaultDisplay().getHeight();
		Global.UI_WIDTH = getWindowManager().getDefaultDisplay().getWidth();
		findViewById(R.id.MainGameRestart).setOnClickListener(new OnGameRestartClicked(this));
		findViewById(R.id.MainGameResume).setOnClickListener(new OnGameResumeClicked(this));
		findViewById(R.id.MainPreferences).setOnClickListener(new ActivityLauncherAtOnClick(this, GamePreferenceActivity.class));
		// Started without extras, so GameResultActivity shows the stored stats rather than a new
		// game's.
		findViewById(R.id.MainBestScore).setOnClickListener(new ActivityLauncherAtOnClick(this, GameResultActivity.class));
		findViewById(R.id.MainHallOfFame).setOnClickListener(new ActivityLauncherAtOnClick(this, HallOfFameActivity.class));
	}

	/**
	 * Starts the given activity class with an empty intent.
	 */
	private static class ActivityLauncherAtOnClick implements View.OnClickListener {
		private Context context;
		private Class<?> activityClass;
		public ActivityLauncherAtOnClick(Context context, Class<?> activityClass) {
			this.context = context;
			this.activityClass = activityClass;
 		}
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(context, activityClass);
			context.startActivity(intent);
		}
	}
	
	private static class OnGameResumeClicked implements View.OnClickListener {
		private Context context;

		public OnGameResumeClicked(Context context) {
			this.context = context;
		}
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(context, GameActivity.class);
			// This is the only difference from a restart: GameActivity gets GAME_RESUME_KEY set to
			// true.
			intent.putExtra(Constant.GAME_RESUME_KEY, true);
			context.startActivity(intent);
		}
	}

	private static class OnGameRestartClicked implements View.OnClickListener {
		private Context context;

		public OnGameRestartClicked(Context context) {
			this.context = context;
		}
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(context, GameActivity.class);
			context.startActivity(intent);
		}
	}
}
