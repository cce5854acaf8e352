/*
 * Describes a bomber that flies about half the straight-line distance toward the target, then
 * hangs under a parachute and drifts down while releasing further missiles. BomberMissileBallistic
 * runs the approach and, the first time it ends, hands a BombingForm to setSlidable. When that
 * form ends, the ballistic ends as well.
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
import org.pridabex.android.mad.frames.MatrixedFrames;
import org.pridabex.android.mad.frames.ResourceFrames;
import org.pridabex.android.mad.objects.Missile;
import org.pridabex.android.mad.slidable.SlidableWrapper;

public class BomberMissileMeta implements MissileMeta {
	private Frames frames;
	private Frames parachuteFrames;

	public BomberMissileMeta(Context context) {
		frames = new ResourceFrames(context, R.drawable.m54);
		parachuteFrames = new ResourceFrames(context, R.drawable.m56);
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
		// Only moves/(1.9 to 2.1) of the steps run, because nextFloat()/5 adds up to 0.2 to the
		// divisor. With 100 moves, the approach lasts 47 to 52 steps.
		return new BomberMissileBallistic(missile, new MovingEffect(sprite, x, y, dx
				/ moves, 0 - dy / moves, (int) (moves / (1.9 + (Global.random.nextFloat() / 5)))));
	}

	private class BomberMissileBallistic extends SlidableWrapper {
		private int type = 0;
		private Missile missile;
		public BomberMissileBallistic(Missile missile, Slidable slidable) {
			super(slidable);
			this.missile = missile;
		}
		@Override
		public boolean slide(Canvas canvas) {
			boolean hasNext = super.slide(canvas);
			if (!hasNext) {
				// type counts how many times the approach has ended. At 0 it switches to the
				// bombing form and keeps the slide alive. Any later ending returns false.
				switch (type++) {
				case 0:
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
		private int bomberCount = 20;
		private int tick = 0;
		private MatrixedFrames pf;
		private float x, y, sx;
		private float sy = 0.75f;
		
		public BombingForm(Missile missile) {
			super();
			// Each form scales the shared parachute image 2x through its own MatrixedFrames.
			// Passing false keeps that shared source from being recycled, because later bombers
			// transform it again.
			pf = new MatrixedFrames(parachuteFrames, false);
			pf.getMatrix().setScale(2, 2);
			this.missile = missile;
			this.sx = Global.random.nextFloat() - 0.5f;
			this.x = missile.getX();
			this.y = missile.getY();
		}

		@Override
		public boolean slide(Canvas canvas) {
			tick++;
			// Turns the body one degree per frame toward 180 and snaps to 180 once it is within
			// 179 to 181.
			if (missile.getAngle() > 181) {
				missile.setRotate(missile.getAngle() - 1);
			} else if (missile.getAngle() < 179) {
				missile.setRotate(missile.getAngle() + 1);
			}else {
				missile.setRotate(180);
			}
			// Positions accumulate in floats, so the sub-pixel drift (sx in [-0.5, 0.5), sy 0.75)
			// adds up before it is truncated to ints.
			x += sx;
			y += sy;
			missile.setX((int) x);
			missile.setY((int) y);

			drawParachute(canvas);
			canvas.drawBitmap(missile.getSprite().getFrame(0),
					missile.getX(), missile.getY(), null);

			// tick also advances at the top of slide, so the values checked here are 1, 3, 5 and
			// so on. The first value above 60 is 61, which gives one release every 31 frames and
			// 20 releases before the form ends.
			if (tick++ > 60) {
				tick = 0;
				bomberCount--;
				Missile m = new Missile(6,
						missile.getX(), missile.getY(),
						0, 0);
				m.init();
			}
			return bomberCount > 0;
		}

		private void drawParachute(Canvas canvas) {
			float x = missile.getX();
			float y = missile.getY() + 8;
			Bitmap bitmap = pf.getFrame(0);
			float width = missile.getMatrixFrames().getFrames().getWidth();
			float angle = missile.getAngle();
			// The offset follows the body angle. At 90 degrees, cos is 0 and the parachute is
			// centred on the missile's x.
			float offsetx = (float) (Math.cos(angle / 180 * Math.PI) * width / 2);
			if (missile.getAngle() < 180) {
				canvas.drawBitmap(bitmap, x - offsetx
						- bitmap.getWidth() / 2, y - bitmap.getHeight(), null);
			} else {
				canvas.drawBitmap(bitmap, missile.getWidth() + x + offsetx
						- bitmap.getWidth() / 2, y - bitmap.getHeight(), null);
			}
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
