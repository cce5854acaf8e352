/*
 * Shows the result of a game: the score, a rank title built from it, and three medal lines for
 * missiles endured, accuracy and missiles destroyed. The stats come from a parcelable intent
 * extra. Without one, the stored stats are shown, or an empty StatisticsStatus when nothing is
 * stored. Incoming stats may replace the stored record before any view is filled, and the close
 * button just finishes the activity.
 */
package org.pridabex.android.mad.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import org.pridabex.android.mad.Constant;
import org.pridabex.android.mad.Global;
import org.pridabex.android.mad.R;
import org.pridabex.android.mad.status.StatisticsStatus;
import org.pridabex.android.mad.util.MadUtil;

public class GameResultActivity extends Activity {
	
	private CharSequence [] ranks;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.game_result);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		StatisticsStatus stat = getIntent().getParcelableExtra(Constant.GAME_STAT_KEY);
		StatisticsStatus savedStat = MadUtil.loadStatisticsFromStorage(this);
		if (stat == null) {
			if (savedStat != null) {
				stat = savedStat;
			}
			else {
				stat = new StatisticsStatus();
			}
		}
		else if (savedStat == null || stat.getScore() > savedStat.getScore() || savedStat.slot != 0) {
			// The new stats are saved when nothing is stored, when the new score is higher, or
			// when the stored record's slot is not 0; a lower score over a slot 0 record leaves
			// storage alone.
			MadUtil.saveToPrivateFile(this, Constant.GAME_STATISTICS_STORAGE_FILE[0], stat);
		}
		((TextView) findViewById(R.id.GR_TVScore)).setText(getString(R.string.score) + " : " + stat.score);
		Global.init(getApplication());
		String rankFormat = getString(R.string.rank_format);
		String cmn = Global.preferences.getCommandersName();
		ranks = getResources().getTextArray(R.array.score_ranks);
		// Each 5000 points moves up one rank, capped at the last entry: 12000 gives index 2.
		String rank = (ranks[Math.min(ranks.length - 1, stat.score / 5000)]).toString();
		String content;
		if (cmn != null && cmn.length() > 0) {
			content = String.format(rankFormat, rank, cmn);
		}
		else {
			content = rank;
		}
		((TextView) findViewById(R.id.GR_TVRank)).setText(content);
		findViewById(R.id.GR_BtnClose).setOnClickListener(new OnButtonCloseListener(this));
		updateMedal(R.id.GR_IVMissileEndured, R.id.GR_TVMissileEndured, R.string.missile_endured_format, stat.missileEndure);
		// This is the percent of launched missiles that were not missed, so 20 launched with 5
		// missed gives 75; with nothing launched it counts as 100.
		updateMedal(R.id.GR_IVAccurate, R.id.GR_TVAccurate, R.string.accurate_format, (stat.launched > 0 ? (float) (stat.launched - stat.missed) / stat.launched : 1) * 100);
		updateMedal(R.id.GR_IVMissileDestoryed, R.id.GR_TVMissileDestoryed, R.string.missile_destroyed_format, stat.destroyed);
	}

	private void updateMedal(int ivId, int tvId, int formatId, Object ...args) {
		TextView tv = (TextView) findViewById(tvId);
		String format = getString(formatId);
		tv.setTextSize(12);
		tv.setText(String.format(format, args));
	}

	private static class OnButtonCloseListener implements View.OnClickListener {
		private Activity activity;
		
		public OnButtonCloseListener(Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}
}
