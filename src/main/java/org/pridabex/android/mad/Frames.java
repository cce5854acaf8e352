/*
 * Describes an indexed set of bitmaps that report one shared width and height.
 */
package org.pridabex.android.mad;

import android.graphics.Bitmap;

public interface Frames {
	Bitmap getFrame(int frameIndex);
	int size();
	int getWidth();
	int getHeight();
}
