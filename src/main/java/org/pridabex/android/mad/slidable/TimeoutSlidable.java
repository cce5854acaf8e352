/*
 * Limits a slidable to a fixed lifetime in milliseconds, counted from construction rather than
 * from the first draw.
 */
package org.pridabex.android.mad.slidable;

import android.graphics.Canvas;

import org.pridabex.android.mad.Slidable;

public class TimeoutSlidable implements Slidable {
	private Slidable slidable;
	private long createdTick = System.currentTimeMillis();
	private int timeout;
	
	public TimeoutSlidable(Slidable slidable, int timeout){
		this.slidable = slidable;
		this.timeout = timeout;
	}

	@Override
	public boolean slide(Canvas canvas) {
		// Short-circuiting means the inner slidable is not drawn once time is up, and a null inner
		// simply waits out the timeout.
		return System.currentTimeMillis() - createdTick < timeout &&
			(slidable != null ? slidable.slide(canvas) : true);
	}
}
