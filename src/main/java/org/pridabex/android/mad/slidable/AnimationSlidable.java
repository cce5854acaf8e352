/*
 * Plays a sprite's frames one per slide call, keeping the frame index on the sprite itself; after
 * the last frame it reports finished, unless looping is on, in which case it rewinds to frame 0.
 */
package org.pridabex.android.mad.slidable;

import android.graphics.Canvas;

import org.pridabex.android.mad.Slidable;
import org.pridabex.android.mad.Sprite;

public class AnimationSlidable implements Slidable {
	private Sprite sprite;
	private boolean loop;

	public AnimationSlidable(Sprite sprite){
		this(sprite, false);
	}
	
	public AnimationSlidable(Sprite sprite, boolean loop){
		this.sprite = sprite;
		this.loop = loop;
	}

	@Override
	public boolean slide(Canvas canvas) {
		boolean r;
		int frameIndex = sprite.getFrameIndex();

		if(frameIndex < sprite.size()){
			canvas.drawBitmap(sprite.getFrame(frameIndex), sprite.getX(), sprite.getY(), null);
			sprite.setFrameIndex(frameIndex + 1);
			r = true;
		}else{
			if(loop){
				sprite.setFrameIndex(0);
				// Recursing after the rewind draws frame 0 in this same call, so a looping
				// animation draws a frame on every call and never returns false.
				r = slide(canvas);
			}else{
				r = false;
			}
		}

		return r;
	}

}
