package org.pridabex.android.mad.status;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import org.pridabex.android.mad.Constant;
import org.pridabex.android.mad.Global;
import org.pridabex.android.mad.LoadableParcel;
import org.pridabex.android.mad.Sprite;
import org.pridabex.android.mad.objects.Building;
import org.pridabex.android.mad.objects.Missile;
import org.pridabex.android.mad.util.ConcurrentList;

/**
 * The state of one game: anti-air stock, enemy missiles in flight, buildings, battery, statistics
 * and the game clock, which counts seconds of game time.
 */
public class GameStatus implements Parcelable, LoadableParcel {
	private int aaMissileCount = 10;
	private ConcurrentList<Missile> missiles = new ConcurrentList<Missile>(new LinkedList<Missile>());
	private BuildingStatus[] buildingStatus = new BuildingStatus[5];
	private int batteryEngery;
	private StatisticsStatus statistics = new StatisticsStatus();
	private int inARow;
	private int tick;

	public GameStatus() {
		for (int i = 0; i < buildingStatus.length; i++)
			buildingStatus[i] = new BuildingStatus();
	}

	public int getAaMissileCount() {
		return aaMissileCount;
	}

	public void setAaMissileCount(int aaMissileCount) {
		this.aaMissileCount = Math.min(10, aaMissileCount);
	}

	public ConcurrentList<Missile> getMissiles() {
		return missiles;
	}

	public BuildingStatus[] getBuildingStatus() {
		return buildingStatus;
	}

	public int getBatteryEngery() {
		return batteryEngery;
	}

	public void setBatteryEngery(int batteryEngery) {
		this.batteryEngery = batteryEngery;
	}

	public StatisticsStatus getStatistics() {
		return statistics;
	}

	public void addScore(int score) {
		statistics.score += score;
	}

	public int getScore() {
		return statistics.score;
	}

	public int getInARow() {
		return inARow;
	}

	/**
	 * A hit of the player's own burst (inARowCount) lengthens the streak.
	 */
	public void hitted(boolean inARowCount) {
		statistics.destroyed++;
		if (inARowCount)
			inARow++;
	}

	public void missed() {
		statistics.missed++;
		inARow = 0;
	}

	public int tick() {
		return ++tick;
	}

	/**
	 * 0 to 100 across the missile timeline.
	 */
	public int getProgress() {
		return Math.min(100, tick * 100 / getTimelineEnd());
	}

	/**
	 * The seconds played past the end of the timeline.
	 */
	public int getExtraTick() {
		return Math.max(0, tick - getTimelineEnd());
	}

	/**
	 * The generator's slice: 100 at the start, shortened as levels pass (one each LEVEL_PERIOD
	 * seconds), by LEVEL_POINTS / (LEVEL_POINTS + level).
	 */
	public int getMissileGeneratorInterval() {
		int level = tick / Constant.LEVEL_PERIOD;
		return Math.max(1, 100 * Constant.LEVEL_POINTS / (Constant.LEVEL_POINTS + level));
	}

	/**
	 * Type 0 comes from the start; type i once the clock reaches timeline entry i - 1. The types
	 * let in are picked by their appearance factors.
	 */
	public int randomMissileType(Random random) {
		int[] timeline = Constant.MISSILE_APPEARAENCE_TIMELINE;
		int[] factors = Constant.MISSILE_APPEARAENCE_FACTORS;
		int types = 1;
		while (types < factors.length && tick >= timeline[types - 1])
			types++;
		int total = 0;
		for (int i = 0; i < types; i++)
			total += factors[i];
		int r = random.nextInt(total);
		int type = 0;
		while (r >= factors[type]) {
			r -= factors[type];
			type++;
		}
		return type;
	}

	/**
	 * An x on a building still standing, picked at random.
	 */
	public int getTargetx() {
		List<Building> standing = new LinkedList<Building>();
		for (Building b : Global.buildings)
			if (b.getHp() > 0)
				standing.add(b);
		if (standing.isEmpty())
			return Global.random.nextInt(Global.UI_WIDTH);
		Sprite sprite = standing.get(Global.random.nextInt(standing.size())).getSprite();
		return sprite.getX() + Global.random.nextInt(sprite.getWidth());
	}

	private int getTimelineEnd() {
		return Constant.MISSILE_APPEARAENCE_TIMELINE[Constant.MISSILE_APPEARAENCE_TIMELINE.length - 1];
	}

	/**
	 * Loads into the existing building statuses, which the buildings' bars hold, and starts each
	 * missile read back again.
	 */
	@Override
	public void loadFromParcel(Parcel parcel) {
		aaMissileCount = parcel.readInt();
		batteryEngery = parcel.readInt();
		inARow = parcel.readInt();
		tick = parcel.readInt();
		statistics = StatisticsStatus.CREATOR.createFromParcel(parcel);
		for (BuildingStatus bs : buildingStatus) {
			bs.hp = parcel.readInt();
			bs.engery = parcel.readInt();
		}
		for (int i = parcel.readInt(); i > 0; i--) {
			Missile missile = new Missile();
			missile.loadFromParcel(parcel);
			missile.init();
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(aaMissileCount);
		dest.writeInt(batteryEngery);
		dest.writeInt(inARow);
		dest.writeInt(tick);
		statistics.writeToParcel(dest, flags);
		for (BuildingStatus bs : buildingStatus) {
			dest.writeInt(bs.hp);
			dest.writeInt(bs.engery);
		}
		List<Missile> col = missiles.acquire();
		try {
			dest.writeInt(col.size());
			for (Missile missile : col)
				missile.writeToParcel(dest, flags);
		} finally {
			missiles.release(col);
		}
	}
}
