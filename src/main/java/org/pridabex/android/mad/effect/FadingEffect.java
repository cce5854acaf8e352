/*
 * Draws a sprite with its alpha falling by delta each frame, starting from 255, until it is gone.
 */
package org.pridabex.android.mad.effect;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.pridabex.android.mad.Slidable;
import org.pridabex.android.mad.Sprite;

public class FadingEffect implements Slidable {
	private int delta;
	private Paint paint;
	private int alpha = 255;
	private Sprite sprite;
	
	public FadingEffect(Sprite sprite, int delta) {
		this.delta = delta;
		this.sprite = sprite;
		this.paint = new Paint();
	}
	
	@Override
	public boolean slide(Canvas canvas) {
		if (alpha > 0) {
			paint.setAlpha(alpha);
			alpha -= delta;
			sprite.draw(canvas, paint);
			// Draws before checking. With delta 100, frames at 255, 155 and 55 are drawn, then −45
			// ends the effect.
			return alpha >= 0;
		}
		return false;
	}

}
