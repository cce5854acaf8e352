/*
 * Each call passes the current missile interval to the generator. It also switches looping
 * background music by game progress, keeping at most one player held in Global.bgmMediaPlayer.
 */
package org.pridabex.android.mad.event;

import android.content.Context;
import android.graphics.Canvas;
import android.media.MediaPlayer;

import org.pridabex.android.mad.Global;
import org.pridabex.android.mad.R;
import org.pridabex.android.mad.Slidable;
import org.pridabex.android.mad.status.GameStatus;

public class GameProgressEvent implements Slidable{
	private GameStatus status;
	private TimeDrivenEngineEvent missileGenerator;
	/**
	 * Resource id now playing, or 0 when none. A player is rebuilt only when this changes.
	 */
	private int bgmId = 0;
	private Context context;
	
	public GameProgressEvent(Context context, GameStatus status, TimeDrivenEngineEvent missileGenerator) {
		this.context = context;
		this.status = status;
		this.missileGenerator = missileGenerator;
	}
	@Override
	public boolean slide(Canvas canvas) {
		// Retunes the generator's slice only on ticks where tick() % 10 is 5.
		if (status.tick() % 10 ==5) {
			missileGenerator.setSlice(status.getMissileGeneratorInterval());
		}
		
		// 按游戏进度切换背景音乐
		playBgm(R.raw.s385 + status.getProgress() / 33);
		return true;
	}

	private MediaPlayer getMediaPlayer(int defaultId) {
		float v = Global.preferences.getVolume(0.8f);
		// 防止 BGM 占用多个 MP
		releaseBgmMediaPlayer();
		Global.bgmMediaPlayer = MediaPlayer.create(context, defaultId);
		// MediaPlayer.create returns null on failure, which callers check for.
		if (Global.bgmMediaPlayer != null) {
			Global.bgmMediaPlayer.setVolume(v, v);
			Global.bgmMediaPlayer.setLooping(true);
		}
		
		return Global.bgmMediaPlayer;
	}
	
	private void playBgm(int id) {
		if (!Global.preferences.hasBGM() ) {
			releaseBgmMediaPlayer();
			// Forgotten with its player, so music turned on again starts anew.
			bgmId = 0;
			return;
		}
		if (bgmId != id) {
			MediaPlayer mediaPlayer = getMediaPlayer(id);
			if (mediaPlayer != null)
				mediaPlayer.start();
			bgmId = id;
		}
	}
	
	private void releaseBgmMediaPlayer() {
		// Holds Global.cflag while the shared player is released and cleared.
		Global.cflag.acquire();
		if (Global.bgmMediaPlayer != null)
			Global.bgmMediaPlayer.release();
		
		Global.bgmMediaPlayer = null;
		Global.cflag.release();
	}
}
