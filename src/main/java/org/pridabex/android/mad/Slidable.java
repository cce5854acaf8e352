package org.pridabex.android.mad;

import android.graphics.Canvas;

public interface Slidable {
	/**
	 * Draws one step onto the canvas. Returning false makes SpriteView remove this item from its
	 * list.
	 */
	boolean slide(Canvas canvas);
}
