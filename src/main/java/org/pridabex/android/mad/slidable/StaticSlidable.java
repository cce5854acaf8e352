/*
 * Draws one chosen frame of a sprite at the sprite's position on every call and never reports
 * finished; the frame index is kept here, starting at 0, not on the sprite.
 */
package org.pridabex.android.mad.slidable;

import android.graphics.Canvas;

import org.pridabex.android.mad.Slidable;
import org.pridabex.android.mad.Sprite;

public class StaticSlidable implements Slidable {
	private int frameIndex;
	private Sprite sprite;
	
	public StaticSlidable(Sprite sprite){
		this.sprite = sprite;
	}
		
	public int getFrameIndex() {
		return frameIndex;
	}

	public void setFrameIndex(int frameIndex) {
		this.frameIndex = frameIndex;
	}
	
	@Override
	public boolean slide(Canvas canvas) {
		canvas.drawBitmap(sprite.getFrame(frameIndex), sprite.getX(), sprite.getY(), null);
		return true;
	}

}
