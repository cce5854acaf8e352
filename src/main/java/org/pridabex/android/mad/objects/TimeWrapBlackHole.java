/*
 * Covers the whole UI with a translucent radial darkening that is black near a point above the
 * screen centre and fades to transparent toward the edges; slide draws it on every call and never
 * reports finished.
 */
package org.pridabex.android.mad.objects;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import org.pridabex.android.mad.Global;
import org.pridabex.android.mad.Slidable;

public class TimeWrapBlackHole implements Slidable {
	private Paint paint = new Paint();
	
	public TimeWrapBlackHole() {
		int h = Global.UI_WIDTH / 2;
		int v = Global.UI_HEIGHT / 2;
		
		// The centre sits 100 pixels above the middle and the radius is the larger half-dimension,
		// so the corners lie beyond the radius and get the clamped transparent colour.
		Shader shader = new RadialGradient(h, v - 100,
				Math.max(h, v), Color.BLACK, Color.TRANSPARENT, Shader.TileMode.CLAMP);
		paint.setShader(shader);
		// Alpha 140 of 255 leaves even the black centre partly see-through.
		paint.setAlpha(140);
	}

	@Override
	public boolean slide(Canvas canvas) {
		canvas.drawRect(0, 0, Global.UI_WIDTH, Global.UI_HEIGHT, paint);
		return true;
	}
}
