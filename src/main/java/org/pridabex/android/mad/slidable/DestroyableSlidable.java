/*
 * Wraps a slidable so that outside code can end it early: after destory is called, slide stops
 * drawing and returns false, which lets an enclosing container drop it.
 */
package org.pridabex.android.mad.slidable;

import android.graphics.Canvas;

import org.pridabex.android.mad.Slidable;

public class DestroyableSlidable implements Slidable {
	private boolean destoryed = false;
	private Slidable slidable;

	public DestroyableSlidable(Slidable slidable) {
		this.slidable = slidable;
	}
	
	public boolean isDestoryed(){
		return destoryed;
	}
	
	public void destory(){
		destoryed = true;
	}
	
	public Slidable getSlidable(){
		return slidable;
	}

	@Override
	public boolean slide(android.graphics.Canvas canvas) {
		return destoryed ? false : slidable.slide(canvas);
	}

}
