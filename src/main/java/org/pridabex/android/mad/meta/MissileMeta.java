/*
 * Describes one missile kind: its frames, its speed, its attack value, and the Slidable that moves
 * a missile toward a target.
 */
package org.pridabex.android.mad.meta;

import org.pridabex.android.mad.Frames;
import org.pridabex.android.mad.Slidable;
import org.pridabex.android.mad.objects.Missile;

public interface MissileMeta {
	public Frames getFrames();
	public float getSpeed();
	public Slidable getBallistic(Missile missile, int targetx, int targety);
	public int getAttackPoint();
}
