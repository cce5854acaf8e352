/*
 * Runs when a missile explodes, doing nothing if the missile is out of the zone. Otherwise it
 * plays an explosion animation centred on the missile, removes the missile and adds an
 * EngeryShield carrying the damage for each surviving building within a small radius. It then
 * hit-tests the remaining missiles over a wider radius and plays a throttled sound.
 */
package org.pridabex.android.mad.callback;

import java.util.List;

import org.pridabex.android.mad.Callback;
import org.pridabex.android.mad.Frames;
import org.pridabex.android.mad.Global;
import org.pridabex.android.mad.R;
import org.pridabex.android.mad.Sprite;
import org.pridabex.android.mad.objects.Building;
import org.pridabex.android.mad.objects.EngeryShield;
import org.pridabex.android.mad.objects.Missile;
import org.pridabex.android.mad.slidable.AnimationSlidable;
import org.pridabex.android.mad.util.ConcurrentList;
import org.pridabex.android.mad.util.MadUtil;

public class OnMissileExplode implements Callback {
	private Missile missile;
	private Frames frames;
	private int damage;
	public OnMissileExplode(Missile missile, Frames frames, int damage) {
		this.missile = missile;
		this.frames = frames;
		this.damage = damage;
	}

	@Override
	public void invoke() {
		if (!missile.isOutofZone()) {
			Sprite sprite = missile.getSprite();
			int mx = sprite.getX();
			int my = sprite.getY();

			Sprite s = new Sprite(frames);
			// Offsets by half the sprite size so the animation is centred on the missile's point.
			s.setX(mx - s.getWidth() / 2).setY(my - s.getHeight() / 2);
			Global.gameView.add(new AnimationSlidable(s));
			Global.gameStatus.getMissiles().remove(missile);
			for (Building b : Global.buildings) {
				// Buildings with no hp left are skipped, so they get no further shield or
				// vibration.
				if (b.getHp() > 0 && b.hitTest(mx, my, MadUtil.dix(6.66F))) {
					Global.gameView.add(new EngeryShield(b,damage));
					if (Global.preferences.hasDamageTaken()) {
						MadUtil.vibrate(Global.appContext, 200L);
					}
				}
			}

			ConcurrentList<Missile>clist = Global.gameStatus.getMissiles();
			// The list is acquired and released as a pair around the loop, and release must
			// follow.
			List<Missile> col = clist.acquire();
			for (Missile m : col) {
				m.hitTest(mx, my, MadUtil.dix(20.0F), false);
			}
			clist.release(col);

			long tick = System.currentTimeMillis();
			// The sound plays at most once per 200 ms. Booms at 0, 150 and 250 ms sound at 0 and
			// 250 only, because 150 - 0 is not over 200.
			if (tick - Global.lastBoomTick > 200) {
				Global.res.soundPlayer.play(R.raw.s380);
				Global.lastBoomTick = tick;
			}
		}
	}

}
