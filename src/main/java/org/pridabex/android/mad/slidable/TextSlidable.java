package org.pridabex.android.mad.slidable;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.pridabex.android.mad.Slidable;

public class TextSlidable implements Slidable {
	private String text;
	private int x;
	private int y;
	private Paint paint;

	public TextSlidable(String text, int x, int y) {
		this.text = text;
		this.x = x;
		this.y = y;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// x is the middle of the text.
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public Paint getPaint() {
		return paint;
	}

	/**
	 * Never ends by itself: a TimeoutSlidable or DestroyableSlidable around it ends it.
	 */
	@Override
	public boolean slide(Canvas canvas) {
		canvas.drawText(text, x, y, paint);
		return true;
	}
}
