/*
 * Draws a white label with the player's current resource count at a fixed point on every call and
 * never reports finished.
 */
package org.pridabex.android.mad.slidable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.pridabex.android.mad.Global;
import org.pridabex.android.mad.R;
import org.pridabex.android.mad.Slidable;

public class ResourceDisplayerSlidable implements Slidable {
	private int x;
	private int y;
	private String resourceLabel;
	private Paint paint;
	
	public ResourceDisplayerSlidable(Context context, int x, int y){
		this.x = x;
		this.y = y;
		// The label text is loaded once here, while the count is read from the global runtime
		// status on each slide, so the number on screen stays current.
		resourceLabel = context.getString(R.string.resources);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		// The size of 20 is in raw pixels and is not scaled through MadUtil.
		paint.setTextSize(20);
	}

	@Override
	public boolean slide(Canvas canvas) {
		canvas.drawText(resourceLabel + ": " + Global.runtimeStatus.getResources(), x, y, paint);
		return true;
	}

}
