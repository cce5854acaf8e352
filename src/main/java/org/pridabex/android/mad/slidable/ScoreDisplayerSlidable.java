/*
 * Draws a white score line at a fixed point on every call and never reports finished; the label is
 * loaded once from resources, and the score is read from the global game status on each call.
 */
package org.pridabex.android.mad.slidable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.pridabex.android.mad.Global;
import org.pridabex.android.mad.R;
import org.pridabex.android.mad.Slidable;

public class ScoreDisplayerSlidable implements Slidable {
	private int x;
	private int y;
	private String resourceLabel;
	private Paint paint;
	
	public ScoreDisplayerSlidable(Context context, int x, int y){
		this.x = x;
		this.y = y;
		// resourceLabel holds the score label text here.
		resourceLabel = context.getString(R.string.score);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setTextSize(20);
	}

	@Override
	public boolean slide(Canvas canvas) {
		// With the paint's default left alignment, (x, y) is where the text baseline starts.
		canvas.drawText(resourceLabel + ": " + Global.gameStatus.getScore(), x, y, paint);
		return true;
	}

}
