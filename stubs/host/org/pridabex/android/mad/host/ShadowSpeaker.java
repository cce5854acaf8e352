/*
 * Stand-in for the phone's speaker under Robolectric, registered for every run in
 * robolectric.properties. Robolectric's MediaPlayer refuses a sound it was told nothing about;
 * this one plays every raw resource as a clip of a second.
 */
package org.pridabex.android.mad.host;

import android.content.Context;
import android.media.MediaPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;

@Implements(MediaPlayer.class)
public class ShadowSpeaker extends ShadowMediaPlayer {
	@Implementation
	protected static MediaPlayer create(Context context, int resId) {
		setMediaInfoProvider(source -> new MediaInfo());
		return ShadowMediaPlayer.create(context, resId);
	}
}
