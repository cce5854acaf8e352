/*
 * Runs a callback only on ticks that are a multiple of its slice, and reports true on other ticks.
 */
package org.pridabex.android.mad.event;

import android.graphics.Canvas;

import org.pridabex.android.mad.Slidable;

public class TimeDrivenEngineEvent {
	private int slice;
	private Slidable slidable;
	
	/**
	 * 
	 * @param slice 时间片
	 * @param slidable 回调
	 */
	public TimeDrivenEngineEvent(int slice, Slidable slidable) {
		this.slice = slice;
		this.slidable = slidable;
	}
	
	public boolean slice(int tick, Canvas canvas) {
		// The slice must not be 0, since the integer remainder would throw. With a slice of 30,
		// the callback runs at ticks 0, 30, 60 and so on.
		return  (tick % slice == 0) ? slidable.slide(canvas) : true;
	}

	public int getSlice() {
		return slice;
	}

	public void setSlice(int slice) {
		this.slice = slice;
	}

	public Slidable getSlidable() {
		return slidable;
	}

	public void setSlidable(Slidable slidable) {
		this.slidable = slidable;
	}
}
