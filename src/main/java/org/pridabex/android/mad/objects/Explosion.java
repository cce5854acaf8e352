/*
 * Scatters up to count explosion animations at random points inside a sprite's bounding box. It
 * adds at most one per slide, and only until timeout ms have passed since creation. Two of the
 * three random picks use missile explosion frames and one uses bomb frames. Each call sets the
 * view shake to 5 and returns whatever the inner collection's slide returns.
 */
package org.pridabex.android.mad.objects;

import android.graphics.Canvas;

import org.pridabex.android.mad.Frames;
import org.pridabex.android.mad.Global;
import org.pridabex.android.mad.Slidable;
import org.pridabex.android.mad.Sprite;
import org.pridabex.android.mad.slidable.AnimationSlidable;
import org.pridabex.android.mad.slidable.SlidableCollection;

public class Explosion implements Slidable {
	private int timeout;
	private int left;
	private int top;
	private int right;
	private int bottom;
	private int size;
	private long createdTick;
	private SlidableCollection collection = new SlidableCollection();

	public Explosion(Sprite sprite, int count, int timeout) {
		left = sprite.getX();
		top = sprite.getY();
		right = left + sprite.getWidth();
		bottom = top + sprite.getHeight();
		size = count;
		
		// The timeout is measured from construction, not from the first slide.
		createdTick = System.currentTimeMillis();
		this.timeout = timeout;
	}

	@Override
	public boolean slide(Canvas canvas) {
		if (collection.size() < size
				&& createdTick + timeout > System.currentTimeMillis()) {
			int i = Global.random.nextInt(3);
			Frames frames = null;
			if (i != 0) {
				frames = Global.res.missileExplodeFrames;
			} else {
				frames = Global.res.bombExplodeFrames;
			}

			Sprite sprite = new Sprite(frames);
			// Random.nextInt needs a positive bound, so the sprite must have nonzero width and
			// height. Each animation is centred on the chosen point.
			int x = Global.random.nextInt(right - left) + left;
			int y = Global.random.nextInt(bottom - top) + top;
			sprite.setX(x - sprite.getWidth() / 2);
			sprite.setY(y - sprite.getHeight() / 2);
			collection.add(new AnimationSlidable(sprite));
		}

		Global.gameView.setShake(5);
		return collection.slide(canvas);
	}
}
