/*
 * While active, it keeps a black hole on screen, raises Global.timeWrap by the third technology's
 * level, and drains building 3's energy bar. It ends when the energy is gone or the button asks to
 * stop.
 */
package org.pridabex.android.mad.event;

import android.graphics.Canvas;

import org.pridabex.android.mad.Global;
import org.pridabex.android.mad.Slidable;
import org.pridabex.android.mad.objects.EngeryBar;
import org.pridabex.android.mad.objects.FacilityButton;
import org.pridabex.android.mad.objects.TimeWrapBlackHole;
import org.pridabex.android.mad.slidable.DestroyableSlidable;

public class TimeWrapEvent implements Slidable {
	private DestroyableSlidable blackHole = new DestroyableSlidable(new TimeWrapBlackHole());
	private EngeryBar engeryBar;
	private FacilityButton timeWrapButton;
	
	public TimeWrapEvent(FacilityButton timeWrapButton) {
		Global.gameView.add(blackHole);
		engeryBar = Global.buildings[3].getEngeryBar();
		this.timeWrapButton = timeWrapButton;
		Global.timeWrap = 1.0f;
	}
	
	@Override
	public boolean slide(Canvas canvas) {
		int level = Global.runtimeStatus.getTechnologyStatus()[2].getLevel();
		// Drains 5 minus the level per call, so level 2 costs 3. At level 5 or above the bar no
		// longer drains.
		int e = engeryBar.getEngery() - 5 + level;
		// Level 2 gives a factor of 2.2, and level 0 leaves it at 1.0.
		Global.timeWrap = 1.0f + 0.6f * level;
		engeryBar.setEngery(e < 0 ? 0 : e);
		
		if (e <= 0 || timeWrapButton.isStopping()) {
			stop();
		}
		
		boolean alive = !blackHole.isDestoryed(); 
		
		// The stop request is read once and then cleared. The button stays enabled only while the
		// black hole lives.
		timeWrapButton.setStopping(false);
		timeWrapButton.setEnabled(alive);
		return alive;
	}

	public void stop() {
		blackHole.destory();
		// Puts time back to normal speed when the effect ends.
		Global.timeWrap = 1.0f;
	}
}
