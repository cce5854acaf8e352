/*
 * Forwards slide to an inner slidable that can be replaced, so holders can swap what is drawn
 * while others keep a reference to the same wrapper.
 */
package org.pridabex.android.mad.slidable;

import android.graphics.Canvas;

import org.pridabex.android.mad.Slidable;

public class SlidableWrapper implements Slidable {
	private Slidable slidable;
	
	public SlidableWrapper(Slidable slidable){
		this.slidable = slidable;
	}
	
	public void setSlidable(Slidable slidable){
		this.slidable = slidable;
	}
	
	public Slidable getSlidable(){
		return slidable;
	}
	
	@Override
	public boolean slide(Canvas canvas) {
		return slidable.slide(canvas);
	}

}
