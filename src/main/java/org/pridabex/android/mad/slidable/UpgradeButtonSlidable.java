/*
 * Draws a text button as a stroked rectangle outline with centred blue text at a fixed point on
 * every call, and never reports finished.
 */
package org.pridabex.android.mad.slidable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;

import org.pridabex.android.mad.Constant;
import org.pridabex.android.mad.Slidable;
import org.pridabex.android.mad.util.MadUtil;

public class UpgradeButtonSlidable implements Slidable {
	private int x;
	private int y;
	private String text;
	private Paint paint;
	private Paint rectPaint;
	
	public UpgradeButtonSlidable(String text, int x, int y){
		this.x = x;
		this.y = y;
		this.paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.rgb(55, 137, 254));
		paint.setTextSize(MadUtil.diy(13.33f));
		// Centre alignment makes x the horizontal middle of the text, which matches the box
		// spanning dix(33.33) on either side.
		paint.setTextAlign(Paint.Align.CENTER);
		
		rectPaint = new Paint();
		rectPaint.setStyle(Paint.Style.STROKE);
		rectPaint.setColor(Constant.LINE_COLOR);
		rectPaint.setStrokeWidth(2);
		this.text = text;
	}

	@Override
	public boolean slide(Canvas canvas) {
		// The box reaches diy(11.4) above the baseline y but only diy(4.2) below it, because most
		// glyph height rises above the baseline.
		canvas.drawRect(x - MadUtil.dix(33.33f),
				y - MadUtil.diy(11.4f),
				x + MadUtil.dix(33.33f),
				y + MadUtil.diy(4.2f),
				rectPaint);

		canvas.drawText(text, x, y, paint);
		return true;
	}

}
