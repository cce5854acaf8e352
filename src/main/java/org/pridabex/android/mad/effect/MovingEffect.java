/*
 * Moves a sprite in a straight line from the start point (sx, sy), adding (dx, dy) per step for a
 * set number of steps.
 */
package org.pridabex.android.mad.effect;

import android.graphics.Canvas;

import org.pridabex.android.mad.Slidable;
import org.pridabex.android.mad.Sprite;

/**
 * 移动效果
 *
 */
public class MovingEffect implements Slidable, Movement {
	private Sprite sprite;
	/**
	 * Start position, not speed; getSpeedX reports dx.
	 */
	private int sx, sy;
	private float dx, dy;
	private int moves;	// 移动的步数
	private int step = 0;
	private boolean stopped = false;
	
	public MovingEffect(Sprite sprite, int sx, int sy, float dx, float dy, int moves) {
		this.sprite = sprite;
		this.sx = sx;
		this.sy = sy;
		this.dx = dx;
		this.dy = dy;
		this.moves = moves;
	}
	
	public boolean isStopped() {
		return stopped;
	}

	public void setStopped(boolean stopped) {
		this.stopped = stopped;
	}

	@Override
	public boolean slide(Canvas canvas) {
		if (!stopped) {
			sprite.setX((int)(sx + step * dx));
			sprite.setY((int)(sy + step * dy));
		}
		sprite.draw(canvas, null);

		// Stopping holds the sprite in place and keeps the effect alive. Otherwise, with moves =
		// 2, it draws at steps 0, 1 and 2 and returns false on the last.
		return stopped ? true : step++ < moves;
	}

	@Override
	public float getSpeedX() {
		return dx;
	}
}
