/*
 * Draws a small left-pointing triangle whose tip bobs sideways between its start x and about 20
 * pixels to the right, and it always stays active.
 */
package org.pridabex.android.mad.objects;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import org.pridabex.android.mad.Constant;
import org.pridabex.android.mad.Slidable;

public class Arrow implements Slidable {
	private int x;
	private int dx = 10;
	private int targetx;
	private int y;
	private Paint paint = new Paint();
	
	public Arrow(int x, int y) {
		this.x = x;
		this.targetx = x;
		this.y = y;
		
		paint.setColor(Constant.TIP_COLOR);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
	}
	
	@Override
	public boolean slide(Canvas canvas) {
		Path path = new Path();
		path.moveTo(x + 20, y - 10);
		path.lineTo(x + 20, y + 10);
		path.lineTo(x , y);
		path.close();
		canvas.drawPath(path, paint);
		
		// The first step is 10 and later steps are 5. From targetx it goes +10 and +20, then dx
		// flips to -5, and back to 5 once x is at targetx again.
		x += dx;
		if(x >= targetx + 20) {
			dx = -5;
		}
		else if(x <= targetx) {
			dx = 5;
		}
		
		return true;
	}
}
