/*
 * While the first technology is above level 1, it shows the battery bar, sizes its capacity and
 * adds charge each call.
 */
package org.pridabex.android.mad.event;

import android.graphics.Canvas;

import org.pridabex.android.mad.Slidable;
import org.pridabex.android.mad.objects.BatteryBar;
import org.pridabex.android.mad.status.RuntimeStatus;
import org.pridabex.android.mad.status.TechnologyStatus;
import org.pridabex.android.mad.util.MadUtil;

public class BatteryChargeEvent implements Slidable {
	private RuntimeStatus runtimeStatus;
	private BatteryBar batteryBar;
	public BatteryChargeEvent(RuntimeStatus runtimeStatus, BatteryBar batteryBar) {
		this.runtimeStatus = runtimeStatus;
		this.batteryBar = batteryBar;
	}
	@Override
	public boolean slide(Canvas canvas) {
		TechnologyStatus technology = runtimeStatus.getTechnologyStatus()[0];
		
		if (technology.getLevel() > 1) {
			int engery = batteryBar.getEngery();
			
			batteryBar.setVisible(true);
			// Capacity is 100 per level above 1, so level 3 gives 200.
			batteryBar.setCapacity((technology.getLevel() - 1) * 100);
			if (engery < batteryBar.getCapacity()) {
				// Charge per call also scales with the level above 1.
				engery += (technology.getLevel() - 1) * MadUtil.floatInt(0.5f);
				batteryBar.setEngery(engery);
			}
		}
		// Always true, so the event stays scheduled.
		return true;
	}
}
