/*
 * Describes a cruise missile that starts on a random heading of 150 to 209 degrees (nextInt(60) +
 * 150). It hands its speed, its target and the values 10 and 0.5f to CruiseMovingEffect, which
 * alone moves it.
 */
package org.pridabex.android.mad.meta;

import android.content.Context;

import org.pridabex.android.mad.Frames;
import org.pridabex.android.mad.Global;
import org.pridabex.android.mad.R;
import org.pridabex.android.mad.Slidable;
import org.pridabex.android.mad.effect.CruiseMovingEffect;
import org.pridabex.android.mad.frames.ResourceFrames;
import org.pridabex.android.mad.objects.Missile;

public class CruiseMissileMeta implements MissileMeta {
	private Frames frames;
	
	public CruiseMissileMeta(Context context) {
		frames = new ResourceFrames(context, R.drawable.m63);
	}

	@Override
	public Slidable getBallistic(Missile missile, int targetx, int targety) {
		float angle = Global.random.nextInt(60) + 150;
		return new CruiseMovingEffect(missile, angle, getSpeed(), 10,
				0.5f, targetx, targety);
	}

	@Override
	public Frames getFrames() {
		return frames;
	}

	@Override
	public float getSpeed() {
		return 5.5f;
	}

	@Override
	public int getAttackPoint() {
		return 4;
	}
}
