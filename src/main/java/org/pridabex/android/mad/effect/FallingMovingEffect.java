/*
 * Makes a knocked-out missile tumble down, keeping its centre in x and y.
 */
package org.pridabex.android.mad.effect;

import android.graphics.Canvas;

import org.pridabex.android.mad.Global;
import org.pridabex.android.mad.Slidable;
import org.pridabex.android.mad.objects.Missile;
import org.pridabex.android.mad.util.MadUtil;

/**
 * 导弹坠落效果
 *
 */
public class FallingMovingEffect implements Slidable, Movement {
	/**
	 * Each slide slows the sideways drift and eases the fall speed toward 4. It spins the sprite
	 * and places it by its centre, stopping near the bottom of the screen.
	 */
	private Missile missile;
	private float angle;  // 角度
	private float x, y;   // 坐标
	private int targety;  // Y 轴坐标极限
	private float rad;	// 翻滚角度

	private float sx;
	private float sy;
	public FallingMovingEffect(Missile missile, float sx, float sy) {
		this.angle = missile.getAngle();
		this.missile = missile;
		this.targety = Global.UI_HEIGHT - MadUtil.diy(78.0f);
		// Centre coordinates; the sprite's corner is worked back from these when drawing.
		this.x = missile.getX() + missile.getWidth() / 2;
		this.y = missile.getY() + missile.getHeight() / 2;
		this.sx = sx;
		this.sy = sy;
		// Spin of 5 to 7 degrees per tick.
		this.rad = 5 + Global.random.nextFloat() * 2;
	}

	public Missile getMissile() {
		return missile;
	}	
	
	public float getX() {
		return x;
	}
	
	public float getY() {
		return y;
	}
	
	@Override
	public boolean slide(Canvas canvas) {
		y += sy;
		x += sx;

		if (Math.abs(sx) > 0.5) {
			// The drift loses 5% per tick until its size is 0.5 or less, then snaps to 0.
			sx *= 0.95;
		} else {
			sx = 0;
		}
		if (Math.abs(sy - 4) > 0.5) {
			// Moves 5% of the gap toward 4 each tick. From −6 it becomes −5.5, so an upward fling
			// slows, turns and falls at 4.
			sy -= (sy - 4) * 0.05;
		} else {
			sy = 4;
		}
	
		missile.setRotate(angle);
		missile.setX((int)(x) - missile.getWidth() / 2);
		missile.setY((int)(y) - missile.getHeight() / 2);
		
		missile.getSprite().draw(canvas, null);
		angle += rad;
		angle %= 360;
				
		return y < targety;
	}

	@Override
	public float getSpeedX() {
		return sx;
	}
}
