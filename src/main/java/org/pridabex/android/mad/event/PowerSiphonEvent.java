/*
 * Spends stored energy to refill the receiving buildings' energy. It draws from the battery bar
 * while that is visible and charged, and from building 0 otherwise. Each call first places a spark
 * animation by every receiver's energy bar and starts the siphon sound once. It then charges each
 * living receiver below 100. Returning false ends the event and removes the sparks, either when
 * building 0 runs dry or when no charged receiver is left short of 100.
 */
package org.pridabex.android.mad.event;

import android.graphics.Canvas;

import org.pridabex.android.mad.Constant;
import org.pridabex.android.mad.Global;
import org.pridabex.android.mad.R;
import org.pridabex.android.mad.Slidable;
import org.pridabex.android.mad.Sprite;
import org.pridabex.android.mad.objects.BatteryBar;
import org.pridabex.android.mad.objects.Building;
import org.pridabex.android.mad.objects.EngeryBar;
import org.pridabex.android.mad.objects.FacilityButton;
import org.pridabex.android.mad.slidable.AnimationSlidable;
import org.pridabex.android.mad.slidable.DestroyableSlidable;
import org.pridabex.android.mad.slidable.SlidableGroup;
import org.pridabex.android.mad.status.BuildingStatus;

/**
 * <p>能量虹吸</p>
 * 
 *
 */
public class PowerSiphonEvent implements Slidable {
	private FacilityButton powerSiphonButton;
	private BatteryBar batteryBar;
	/**
	 * One slot per receiver, so at most 5 building statuses are supported.
	 */
	private DestroyableSlidable[] electricitySparks = new DestroyableSlidable[4];
	private int sndStreamId = -1;
	
	public PowerSiphonEvent(FacilityButton powerSiphonButton, BatteryBar batteryBar) {
		this.powerSiphonButton = powerSiphonButton;
		this.batteryBar = batteryBar;
	}
	
    @Override
	public boolean slide(Canvas canvas) {
		BuildingStatus[] buildingStatuses = Global.gameStatus.getBuildingStatus();
		// Slot 0 is the energy source. Slots 1.. are receivers, matched to Global.buildings[i] and
		// electricitySparks[i - 1].
		BuildingStatus source = buildingStatuses[0];
		boolean fullEngery = true;
		for (int i=1; i<buildingStatuses.length; ++i) {
			BuildingStatus buildingStatus = buildingStatuses[i];
			// Sparks are made for every receiver, dead or full included. They are rebuilt after
			// destroyElectricitySpark clears the slots.
			if (electricitySparks[i - 1] == null) {
				Building building = Global.buildings[i];
				EngeryBar engeryBar = building.getEngeryBar();
				electricitySparks[i - 1] = createElectricitySparkSlidable(engeryBar.getX() + engeryBar.getWidth(), engeryBar.getY());
				Global.gameView.add(electricitySparks[i - 1]);
			}
			// Dead or full receivers are skipped before the fullEngery check, so they never hold
			// the siphon open.
			if (buildingStatus.hp <=0 || buildingStatus.engery >= 100)
				continue;
			if (sndStreamId == -1)
				sndStreamId = Global.res.soundPlayer.play(R.raw.s384);
			
			if (batteryBar.getEngery() > 0 && batteryBar.isVisible()) {
				// The charge is the smallest of the stock, the per-charge limit and the room left.
				// A receiver at 95 takes at most 5, so it never passes 100.
				int charge = Math.min(batteryBar.getEngery(), Math.min(Constant.SIPHON_ENERGY_PER_CHARGE, 100 - buildingStatus.engery));
				buildingStatus.engery += charge;
				batteryBar.setEngery(batteryBar.getEngery() - charge);
			} else {
				int charge = Math.min(source.engery, Math.min(Constant.SIPHON_ENERGY_PER_CHARGE, 100 - buildingStatus.engery));
				buildingStatus.engery += charge;
				source.engery -= charge;
				// Once building 0 is drained, the button is disabled and the event ends at once,
				// leaving later receivers uncharged this tick.
				if (source.engery <= 0) {
					powerSiphonButton.setEnabled(false);
					destroyElectricitySpark();
					return false;
				}
			}
			
			if (buildingStatus.engery < 0) 
				buildingStatus.engery += Math.min(0 - buildingStatus.engery, 10);
			// Any charged receiver left short of 100 keeps the siphon running.
			if (!fullEngery || buildingStatus.engery != 100)
				fullEngery = false;
		}
		
		// 当所有城市都充满的时候停止
		powerSiphonButton.setEnabled(!fullEngery);
		if (fullEngery)
			destroyElectricitySpark();
		return !fullEngery;
	}
	
	/**
	 * 销毁电火花动画
	 */
	private void destroyElectricitySpark() {
		if (sndStreamId != -1) 
			Global.res.soundPlayer.stop(sndStreamId);
		for (int i=0; i<electricitySparks.length; ++i) {
			if (electricitySparks[i] != null) {
				electricitySparks[i].destory();
				electricitySparks[i] = null;
			}
		}
	}
	
	/**
	 * 创建电火花动画
	 */
	private DestroyableSlidable createElectricitySparkSlidable(int x, int y) {
		SlidableGroup sg = new SlidableGroup();
		for (int i=0; i<3; ++i) {
			Sprite sprite = new Sprite(Global.res.electrictyFrames);
			sprite.setFrameIndex(Global.random.nextInt(Global.res.electrictyFrames.size()));
			// Scatters each of the three sparks by −3 to +2 pixels around the point. Each starts
			// on a random frame so they do not flicker in step.
			sprite.setX(x + Global.random.nextInt(6) - 3);
			sprite.setY(y + Global.random.nextInt(6) - 3);
			sg.add(new AnimationSlidable(sprite, true));
		}
		return new DestroyableSlidable(sg);
	}
}
