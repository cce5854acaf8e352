/*
 * Draws an aiming reticle at a fixed point: an outer ring, a small filled dot, and three triangles
 * spaced 120 degrees apart that turn 10 degrees on each slide call. One paint is shared, and its
 * style and stroke width are switched between draws, so the triangles use the style set last.
 */
package org.pridabex.android.mad.objects;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import org.pridabex.android.mad.Constant;
import org.pridabex.android.mad.Slidable;

public class AimCursor implements Slidable {
	private int x;
	private int y;
	private Paint paint = new Paint();
	private int angle = 0;
	
	public AimCursor(int x, int y) {
		this.x = x;
		this.y = y;
		
		paint.setColor(Constant.AIM_CIRCLE_COLOR);
	}
	
	@Override
	public boolean slide(Canvas canvas) {
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3f);
		canvas.drawCircle(x, y, 30f, paint);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setStrokeWidth(1f);
		canvas.drawCircle(x, y, 3f, paint);
		// The check runs before the increment, so angle can reach 370 before it wraps: after 360
		// comes 370, then the next call goes 370 to 10 and draws at 20.
		if(angle > 360) {
			angle -= 360;
		}
		drawTriangle(canvas, x, y, 30, angle += 10);
		drawTriangle(canvas, x, y, 30, angle + 120);
		drawTriangle(canvas, x, y, 30, angle + 240);
		return true;
	}

	/**
	 * The tip of each triangle sits at radius-10, inside the ring, and its two base corners sit at
	 * radius+10, 5 degrees either side of angle.
	 */
	private void drawTriangle(Canvas canvas, int x, int y, int radius, float angle) {
		Path path = new Path();
		path.moveTo(rx(x, y, radius + 10, angle + 5), ry(x, y, radius + 10, angle + 5));
		path.lineTo(rx(x, y, radius - 10, angle), ry(x, y, radius - 10, angle));
		path.lineTo(rx(x, y, radius + 10, angle - 5), ry(x, y, radius + 10, angle - 5));
		path.close();

		canvas.drawPath(path, paint);
	}
	
	/**
	 * Angle 0 points straight up (sin for x, minus cos for y), and larger angles turn clockwise on
	 * screen.
	 */
	private float rx(int x, int y, int radius, float angle) {
		return (float) (x + radius * Math.sin(toPI(angle)));
	}
	
	private float ry(int x, int y, int radius, float angle) {
		return (float) (y - radius * Math.cos(toPI(angle)));
	}
	
	private float toPI(float angle) {
		return (float) (angle / 180f * Math.PI);
	}
}
