/*
 * Describes a bomb whose path is fixed at construction. When falling, it uses a
 * FallingMovingEffect with a random horizontal value in [-8, 8). Otherwise it runs straight from
 * the sprite's bottom centre to the target in steps of about 30 pixels, and getSpeed is not
 * consulted.
 */
package org.pridabex.android.mad.meta;

import android.content.Context;

import org.pridabex.android.mad.Frames;
import org.pridabex.android.mad.Global;
import org.pridabex.android.mad.R;
import org.pridabex.android.mad.Slidable;
import org.pridabex.android.mad.Sprite;
import org.pridabex.android.mad.effect.FallingMovingEffect;
import org.pridabex.android.mad.effect.MovingEffect;
import org.pridabex.android.mad.frames.ResourceFrames;
import org.pridabex.android.mad.objects.Missile;

public class BombMeta implements MissileMeta {
	private Frames frames;
	private boolean falling;

	public BombMeta(Context context, boolean falling) {
		frames = new ResourceFrames(context, R.drawable.c72);
		this.falling = falling;
	}

	@Override
	public int getAttackPoint() {
		return 4;
	}

	@Override
	public Slidable getBallistic(Missile missile, int targetx, int targety) {
		return falling ? new FallingMovingEffect(missile,
				Global.random.nextFloat() * 16 - 8, 0) : getMovingEffect(missile,
				targetx, targety);
	}

	private MovingEffect getMovingEffect(Missile missile, int targetx,
			int targety) {
		Sprite sprite = missile.getSprite();
		int x = sprite.getX() + sprite.getWidth() / 2;
		int y = sprite.getY() + sprite.getHeight();
		float dy = y - targety;
		float dx = targetx - x;
		// The step count is the distance divided by 30, truncated. For example, dx 90 and dy 120
		// give a distance of 150, 5 moves and a per-move step of (18, -24).
		int moves = (int) (Math.sqrt(dy * dy + dx * dx) / 30);
		// atan2(dx, dy) measures clockwise from straight up: 0 is up, 90 is right and 180 is down.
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
		return 0;
	}
}
