/*
 * Wraps a SoundPool on the music stream so sound resources are loaded once, played by resource id,
 * and paused or freed. The map turns resource ids into pool sample ids, and every call but release
 * does nothing until setEnabled(true).
 */
package org.pridabex.android.mad.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.Map;

import org.pridabex.android.mad.Global;

public class SoundPlayer {
	private Context context;
	private SoundPool soundPool;
	private float volume = 1;
	private boolean enabled;
	private Map<Integer, Integer> sounds = new HashMap<Integer, Integer>();

	public SoundPlayer(Context context, int maxStreams) {
		this.context = context;
		soundPool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 0);
	}

	public SoundPlayer(Context context, int maxStreams, float volume) {
		this(context, maxStreams);
		this.volume = volume;
	}

	/**
	 * Ids already in the map are skipped, so repeated loads reuse one sample.
	 */
	public void load(int... ids) {
		if (enabled)
			for (int id : ids)
				if (!sounds.containsKey(id)) {
					int sid = soundPool.load(context, id, 1);
					sounds.put(id, sid);
				}
	}

	/**
	 * An entry means load was requested; the pool may still be decoding it.
	 */
	public boolean isLoaded(int id) {
		return enabled ? sounds.containsKey(id) : false;
	}

	/**
	 * Takes stream ids as returned by play, passed straight to the pool.
	 */
	public void stop(int... ids) {
		if (enabled)
			for (int id : ids)
				soundPool.stop(id);
	}

	public void unload(int... ids) {
		if (enabled)
			for (int id : ids) {
				Integer sid = sounds.get(Integer.valueOf(id));
				if (sid != null) {
					soundPool.stop(sid);
					soundPool.unload(sid);
					sounds.remove(id);
				}
			}
	}

	public void pauseAll() {
		// The map holds sample ids, not the stream ids that pause takes, so the pool pauses every
		// stream of its own.
		if (enabled)
			soundPool.autoPause();
	}

	public void resumeAll() {
		if (enabled)
			soundPool.autoResume();
	}

	/**
	 * Frees the pool even when disabled.
	 */
	public void release() {
		soundPool.release();
	}

	/**
	 * Returns the pool's stream id, or 0 if the resource was never loaded; loop 0 plays once, -1
	 * repeats until stopped.
	 */
	public int play(int id, int loop) {
		if (enabled) {
			float v = Global.preferences.getVolume(volume);
			Integer sid = sounds.get(id);
			return sid != null ? soundPool.play(sid.intValue(), v, v, 0, loop, 1) : 0;
		} else {
			return 1;
		}
	}

	public int play(int id) {
		return play(id, 0);
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
