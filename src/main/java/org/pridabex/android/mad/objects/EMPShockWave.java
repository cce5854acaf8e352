/*
 * Draws an expanding blue half-ring made of three nested upper arcs. It grows by 100 on each slide
 * from radius 50 and stops once it would reach the given radius.
 */
package org.pridabex.android.mad.objects;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import org.pridabex.android.mad.Slidable;

public class EMPShockWave implements Slidable {
	private int x;
	private int y;
	private int radius;
	private int nowRadius;
	private Paint paint;
	
	public EMPShockWave(int x, int y, int radius) {
		this.x = x;
		this.y = y;
		this.radius = radius;
		this.nowRadius = 50;
		paint = new Paint();
		paint.setColor(Color.rgb(103, 179, 254));
		paint.setStyle(Paint.Style.STROKE);
	}
	
	@Override
	public boolean slide(Canvas canvas) {
		for(int i = 0; i < 3; i++) {
			drawEmpArc(canvas, i);
		}
		
		nowRadius += 100;
		
		// With radius 400 it draws at 50, 150, 250 and 350. After the 350 frame nowRadius is 450,
		// so false is returned.
		return nowRadius < radius;
	}

	private void drawEmpArc(Canvas canvas, int i) {
		// Each inner arc is inset by a twentieth of the current radius and drawn fainter (alpha
		// 80, 60, 40). Sweeping -180 from 0 draws the upper half.
		int delta = nowRadius / 20;
		RectF rect = new RectF(x - nowRadius + i * delta, y - nowRadius + i * delta, x + nowRadius - i * delta, y + nowRadius - i * delta);
		paint.setStrokeWidth(nowRadius / 20);
		paint.setAlpha(80 - i * 20);
		
		canvas.drawArc(rect, 0, -180, false, paint);
	}

}
