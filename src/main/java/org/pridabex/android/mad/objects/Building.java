/*
 * A city building that draws one of its damage frames and starts its destruction on the first
 * slide at hp 0 or below. Hp lives in the BuildingStatus at this index inside Global.gameStatus,
 * so damage applied by other objects shows up here. The sprite must be set before slide or hitTest
 * is called.
 */
package org.pridabex.android.mad.objects;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.pridabex.android.mad.Callback;
import org.pridabex.android.mad.Global;
import org.pridabex.android.mad.Slidable;
import org.pridabex.android.mad.Sprite;
import org.pridabex.android.mad.activity.GameActivity;
import org.pridabex.android.mad.slidable.CallbackSlidable;
import org.pridabex.android.mad.status.BuildingStatus;

public class Building implements Slidable {
	private GameActivity gameActivity;
	private int index;
	private Sprite sprite;
	private EngeryShield engeryShield;
	private boolean ruined = false;
	private EngeryBar engeryBar;

	public Building(GameActivity gameActivity, int buildingIndex) {
		this.index = buildingIndex;
		this.gameActivity = gameActivity;
	}

	public BuildingStatus getStatus() {
		return Global.gameStatus.getBuildingStatus()[this.index];
	}
	
	public EngeryBar getEngeryBar() {
		return engeryBar;
	}

	public void setEngeryBar(EngeryBar engeryBar) {
		this.engeryBar = engeryBar;
	}
	
	public EngeryShield getEngeryShield() {
		return engeryShield;
	}

	public void setEngeryShield(EngeryShield engeryShield) {
		this.engeryShield = engeryShield;
	}

	public Sprite getSprite() {
		return sprite;
	}

	public void setSprite(Sprite sprite) {
		this.sprite = sprite;
	}

	public int getHp() {
		return getStatus().hp;
	}

	public void setHp(int hp) {
		getStatus().hp = hp;
	}

	/**
	 * A box test: it returns true when the square of half-side radius around (x,y) overlaps the
	 * sprite's bounds, edges included.
	 */
	public boolean hitTest(int x, int y, int radius) {
		int px = sprite.getX();
		int py = sprite.getY();
		return x + radius >= px && x - radius <= sprite.getWidth() + px && y + radius >= py && y - radius <= sprite.getHeight() + py;
	}
	
	@Override
	public boolean slide(Canvas canvas) {
		int hp = getHp();
		Bitmap firstFrame = sprite.getFrame(0);
		// The frame index is (100-hp)/33, clamped to the frames available. Hp 100 to 68 gives
		// frame 0, 67 to 35 gives frame 1, 34 to 2 gives frame 2, and lower hp gives later frames
		// if they exist.
		Bitmap frame = sprite.getFrame(Math.max(0, Math.min(sprite.size() - 1, (100 - hp) / 33)));
		// Frames are aligned at the bottom of the first frame, so shorter damaged frames stand on
		// the same ground line.
		canvas.drawBitmap(frame, sprite.getX(), sprite.getY() + firstFrame.getHeight() - frame.getHeight(), null);
		
		// The ruined flag and the hp of -100 make this run once. If hp is already -100 on entry,
		// no explosion is added, but index 2 still calls end() and other indexes still decrement
		// Global.buildingsCount.
		if(hp <= 0 && !ruined) {
			Slidable s;
			// Index 2 ends the game at once and calls gameResultIntent through the callback
			// wrapped around a 20-sprite, 2000 ms explosion.
			if(this.index == 2) {
				gameActivity.end();
				s = new CallbackSlidable(new Explosion(sprite, 20, 2000), new Callback() {
					@Override
					public void invoke() {
						Building.this.gameActivity.gameResultIntent();
					}
				});
			}
			else {
				s = new Explosion(sprite, 10, 1500);
				Global.buildingsCount--;
			}
			
			if(hp != -100) {
				Global.gameView.add(s);
			}
			
			setHp(-100);
			ruined = true;
		}
		
		return true;
	}

}
