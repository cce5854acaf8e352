/*
 * Steers a missile down the screen toward a target in a weaving path. Each slide moves it along
 * its current heading, draws it, and then spends a turning budget held in deltaAngle one tick at a
 * time. Once that budget is nearly used up, it now and then picks a new budget aimed at the
 * target's x. A heading of 180 points straight down; larger headings swing left and smaller ones
 * swing right.
 */
package org.pridabex.android.mad.effect;

import android.graphics.Canvas;

import org.pridabex.android.mad.Global;
import org.pridabex.android.mad.Slidable;
import org.pridabex.android.mad.objects.Missile;

public class CruiseMovingEffect implements Slidable, Movement {
	final private Missile missile;
	private float angle;  // 角度
	private float speed;
	private float x, y;   // 坐标
	private int targetx, targety; // 目标位置
	
	/**
	 * Turning ticks still to spend. The sign gives the direction: a positive value turns toward
	 * larger headings, and each tick steps it one closer to zero.
	 */
	private int deltaAngle;
	private int angleFactor;
	private float turningFactor; // 转向因子
	
	public CruiseMovingEffect(Missile missile, float angle,  float speed, final int angleFactor, final float turningFactor, int targetx, int targety) {
		this.angle = angle;
		this.missile = missile;
		this.speed = speed;
		this.targetx = targetx;
		this.targety = targety;
		this.angleFactor = angleFactor;
		this.turningFactor = turningFactor;
		
		x = missile.getX();
		y = missile.getY();
		randomToAngle();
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
	
	private float sx;
	@Override
	public boolean slide(Canvas canvas) {

		// 根据角度正弦计算横坐标偏移
		sx =  (float) Math.sin(angle * Math.PI / 180) * speed;
		x += sx;
		// 根据角度余弦计算纵坐标偏移
		y -= Math.cos(angle * Math.PI / 180) * speed;
		
		missile.setX((int)x);
		missile.setY((int)y);
		missile.setRotate(angle);
		
		missile.getSprite().draw(canvas, null);
		// Turning goes on only while deltaAngle is outside ±turningFactor. A heading rises only
		// while below 260 and falls only while above 190.
		if (deltaAngle < 0 - turningFactor || deltaAngle > turningFactor) {
			if (deltaAngle > 0) {
				if (angle < 260) {
					angle += turningFactor;
				}
				--deltaAngle;
			} else {
				if (angle > 190) {
					angle -= turningFactor;
				}
				++deltaAngle;
			}
		} else {	
			// nextInt() can be negative, but % 10 == 0 still holds about one tick in ten.
			if (Global.random.nextInt() % 10 == 0) {
				// 重新取转角
				randomToAngle();
			}
		}
		// Keeps sliding until the missile reaches the target's height.
		return y < targety;
	}
	
	private void randomToAngle() {
		int delta = Global.random.nextInt(angleFactor) + 20;
		float dy = targety - y;
		// Projects the heading down to the target height. At a heading of 200 and dy of 100,
		// tan(200°) ≈ 0.36, so dx ≈ 36 and x − dx is the projected landing x. A landing right of
		// the target gives a positive budget, which turns left. The budget falls in [20,
		// angleFactor + 19], so angleFactor must be positive.
		float dx = (float)(dy * Math.tan(angle * Math.PI / 180));
		if (x - dx > targetx) {
			deltaAngle = delta;
		} else {
			deltaAngle = 0 - delta;
		}
	}

	@Override
	public float getSpeedX() {
		return sx;
	}
}
