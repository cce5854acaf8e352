/*
 * Describes a cruise missile that uses the same image as CruiseMissileMeta but flies faster and
 * passes 40 and 1f to CruiseMovingEffect. Its ballistic wraps that effect in BlinkEffect.
 * BlinkEffect lets the effect move and draw first, then draws a blinking circle over the missile,
 * and finishes when the effect finishes.
 */
package org.pridabex.android.mad.meta;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.pridabex.android.mad.Frames;
import org.pridabex.android.mad.Global;
import org.pridabex.android.mad.R;
import org.pridabex.android.mad.Slidable;
import org.pridabex.android.mad.effect.CruiseMovingEffect;
import org.pridabex.android.mad.frames.ResourceFrames;
import org.pridabex.android.mad.objects.Missile;
import org.pridabex.android.mad.util.MadUtil;

public class AdvCruiseMissileMeta implements MissileMeta {
	private Frames frames;
	
	public AdvCruiseMissileMeta(Context context) {
		frames = new ResourceFrames(context, R.drawable.m63);
	}

	@Override
	public Slidable getBallistic(Missile missile, int targetx, int targety) {
		// nextInt(60) yields 0 to 59, so the starting angle is 150 to 209 degrees.
		float angle = Global.random.nextInt(60) + 150;
		return new BlinkEffect(missile, new CruiseMovingEffect(missile, angle, getSpeed(), 40,
				1f, targetx, targety));
	}

	private static class BlinkEffect implements Slidable {
		private Paint paint;
		private int tick = 0;
		private Missile missile;
		private CruiseMovingEffect effect;

		private BlinkEffect(Missile missile, CruiseMovingEffect effect) {
			this.effect = effect;
			this.missile = missile;
			paint = new Paint();
			paint.setColor(Color.rgb(0xff, 0x1f, 0x1d));
		}

		@Override
		public boolean slide(Canvas canvas) {
			boolean s = effect.slide(canvas);
			float x = effect.getX();
			float y = effect.getY();
			float width = missile.getWidth();
			float height = missile.getHeight();
			tick++;
			// tick % 5 cycles through 0 to 4, so alpha steps through 200, 160, 120, 80 and 40 and
			// repeats every five frames.
			paint.setAlpha(200 - (tick % 5) * 40);
			// Below 180 degrees the light sits width/1.7 from the left edge. Otherwise it is
			// mirrored to width/1.7 from the right edge.
			if (missile.getAngle() < 180) {
				canvas.drawCircle(x + width / 1.7f, y + height / 1.7f,
						MadUtil.dix(2.66f), paint);
			} else {
				canvas.drawCircle(x + width - width / 1.7f, y + height / 1.7f,
						MadUtil.dix(2.66f), paint);
			}
			return s;
		}
	}

	@Override
	public Frames getFrames() {
		return frames;
	}

	@Override
	public float getSpeed() {
		return 6.5f;
	}

	@Override
	public int getAttackPoint() {
		return 4;
	}
}
