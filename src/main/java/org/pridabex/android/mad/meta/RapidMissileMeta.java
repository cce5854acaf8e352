/*
 * Describes a fast missile that flies straight at the target in steps of 10 pixels, with its body
 * rotated to face that heading.
 */
package org.pridabex.android.mad.meta;

import android.content.Context;

import org.pridabex.android.mad.Frames;
import org.pridabex.android.mad.R;
import org.pridabex.android.mad.Slidable;
import org.pridabex.android.mad.Sprite;
import org.pridabex.android.mad.effect.MovingEffect;
import org.pridabex.android.mad.frames.ResourceFrames;
import org.pridabex.android.mad.objects.Missile;

public class RapidMissileMeta implements MissileMeta {
	private Frames frames;

	public RapidMissileMeta(Context context) {
		frames = new ResourceFrames(context, R.drawable.m60);
	}

	@Override
	public Slidable getBallistic(Missile missile, int targetx, int targety) {
		Sprite sprite = missile.getSprite();
		int x = sprite.getX();
		int y = sprite.getY();
		// dy is positive when the target is above, so the y step of 0 - dy/moves heads toward it.
		float dy = y - targety;
		float dx = targetx - x;
		// moves is the distance divided by speed, truncated. With dx 0 and dy 300 this gives 30
		// moves of (0, -10) straight up, and atan2 gives an angle of 0.
		int moves = (int) (Math.sqrt(dy * dy + dx * dx) / getSpeed());
		float angle = (float) (Math.atan2(dx, dy) * 180 / Math.PI);
		missile.setRotate(angle);
		return new MovingEffect(sprite, x, y, dx / moves, 0 - dy
				/ moves, moves);
	}

	@Override
	public Frames getFrames() {
		return frames;
	}

	@Override
	public float getSpeed() {
		return 10;
	}

	@Override
	public int getAttackPoint() {
		return 3;
	}
}
