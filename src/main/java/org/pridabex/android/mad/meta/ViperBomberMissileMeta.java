/*
 * Describes a bomber that flies a little under half the distance toward the target, then switches
 * to an animated form that drifts, turns to aim and drops missiles. The ballistic swaps the
 * missile's frames and installs a BombingForm when the approach ends. It ends when that form ends.
 */
package org.pridabex.android.mad.meta;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.pridabex.android.mad.Frames;
import org.pridabex.android.mad.Global;
import org.pridabex.android.mad.R;
import org.pridabex.android.mad.Slidable;
import org.pridabex.android.mad.Sprite;
import org.pridabex.android.mad.effect.MovingEffect;
import org.pridabex.android.mad.frames.ResourceFrames;
import org.pridabex.android.mad.objects.Missile;
import org.pridabex.android.mad.slidable.SlidableWrapper;
import org.pridabex.android.mad.util.MadUtil;

public class ViperBomberMissileMeta implements MissileMeta {
	private Frames frames;
	private Frames bombingFrames;
	
	public ViperBomberMissileMeta(Context context) {
		frames = new ResourceFrames(context, R.drawable.m36);
		// The animation reads frames 0 to 2 of this inclusive range, so the range must hold at
		// least three images.
		bombingFrames = new ResourceFrames(context, R.drawable.m38, R.drawable.m40);
	}

	@Override
	public Slidable getBallistic(Missile missile, int targetx, int targety) {
		Sprite sprite = missile.getSprite();
		int x = sprite.getX();
		int y = sprite.getY();
		float dy = y - targety;
		float dx = targetx - x;
		int moves = (int) (Math.sqrt(dy * dy + dx * dx) / getSpeed());
		float angle = (float) (Math.atan2(dx, dy) * 180 / Math.PI);
		missile.setRotate(angle);
		return new ViperBomberMissileBallistic(missile, new MovingEffect(sprite, x, y, dx
				/ moves, 0 - dy / moves, (int) (moves / (2.2 + (Global.random.nextFloat() / 5)))));
	}

	private class ViperBomberMissileBallistic extends SlidableWrapper {
		private int type = 0;
		private Missile missile;
		public ViperBomberMissileBallistic(Missile missile, Slidable slidable) {
			super(slidable);
			this.missile = missile;
		}
		@Override
		public boolean slide(Canvas canvas) {
			boolean hasNext = super.slide(canvas);
			if (!hasNext) {
				switch (type++) {
				case 0:
					missile.setFrames(bombingFrames);
					setSlidable(new BombingForm(missile));
					break;
				default:
					return false;
				}
			}
			return true;
		}
	}

	private class BombingForm implements Slidable {
		private Missile missile;
		private int bombCount = 20;
		private int tick = 0;
		private float x, y, sx;
		private float sy = 0.1f;
		private int targetx;
		private int targetr;

		public BombingForm(Missile missile) {
			super();
			this.missile = missile;
			this.sx = Global.random.nextFloat() - 0.5f;
			this.x = missile.getX();
			this.y = missile.getY();
			missile.setRotate(missile.getAngle());
		}

		@Override
		public boolean slide(Canvas canvas) {
			if (tick % 120 == 0) {
				targetx = Global.gameStatus.getTargetx();
				// targetr is the heading toward (targetx, MadUtil.diy(390)) on the
				// clockwise-from-up scale. A target directly below gives 180. A horizontal gap
				// equal to the vertical gap gives 135 when the missile is left of the target and
				// 225 when it is right of it.
				targetr = (int) (Math.atan((double)(missile.getX() - targetx) / (MadUtil.diy(390) - missile.getY())) * 180 / Math.PI) + 180;
			}
			if (missile.getAngle() > targetr + 1) {
				missile.setRotate(missile.getAngle() - 1);
			} else if (missile.getAngle() < targetr - 1) {
				missile.setRotate(missile.getAngle() + 1);
			} else {
				missile.setRotate(targetr);
			}
			x += sx;
			// The drop target shifts with the bomber's drift between retargets.
			targetx += sx;
			y += sy;
			missile.setX((int) x);
			missile.setY((int) y);
			int frame = tick % 5;
			// tick % 5 maps 0, 1, 2, 3 and 4 to frames 0, 1, 2, 2 and 1, a ping-pong over three
			// images.
			Bitmap bitmap = missile.getSprite().getFrame(frame <= 2 ? frame : 5 - frame);
			canvas.drawBitmap(bitmap, missile.getX(),
					missile.getY(), null);
			// A drop needs tick on a multiple of 20 and the body within 2 degrees of targetr.
			// Because tick starts at 0, the first frame can already drop. Each drop uses up one of
			// the 20 bombs.
			if (tick % 20 == 0 && Math.abs(missile.getAngle() - targetr) < 2) {
				bombCount--;
				Missile m = new Missile(7,
						missile.getX() + (int) ((missile.getAngle() > 180 ? 0.25 : 0.65) * bitmap.getWidth()), missile.getY() + (int) (bitmap.getHeight() * 0.8),
						targetx, MadUtil.diy(390));
				m.init();
			}
			tick++;
			return bombCount > 0;
		}
	}

	@Override
	public Frames getFrames() {
		return frames;
	}

	@Override
	public float getSpeed() {
		return 5;
	}

	@Override
	public int getAttackPoint() {
		return 5;
	}
}
