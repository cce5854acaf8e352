/*
 * Wraps another slidable, passes its result through unchanged, and runs a callback whenever that
 * result says it has finished.
 */
package org.pridabex.android.mad.slidable;

import android.graphics.Canvas;

import org.pridabex.android.mad.Callback;
import org.pridabex.android.mad.Slidable;

public class CallbackSlidable implements Slidable {
	private Slidable slidable;
	private Callback callback;
	
	public CallbackSlidable(Slidable slidable, Callback callback){
		this.slidable = slidable;
		this.callback = callback;
	}

	@Override
	public boolean slide(Canvas canvas) {
		boolean r = slidable.slide(canvas);
		// The callback fires on every call that returns false, so sliding again after completion
		// fires it again.
		if(!r){
			callback.invoke();
		}
		return r;
	}

}
