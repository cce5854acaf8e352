/*
 * A button sprite for a facility. It is drawn only when its technology level is above zero and its
 * building still has hp, using the frame for that level, and it is covered by a translucent black
 * box while disabled. It always stays active. Enabled and stopping are flags set from outside, and
 * stopping is only stored here.
 */
package org.pridabex.android.mad.objects;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.pridabex.android.mad.Constant;
import org.pridabex.android.mad.Slidable;
import org.pridabex.android.mad.Sprite;
import org.pridabex.android.mad.status.BuildingStatus;
import org.pridabex.android.mad.status.TechnologyStatus;

public class FacilityButton implements Slidable {
	private boolean stopping = false;
	private boolean enabled;
	private Sprite sprite;
	private TechnologyStatus status;
	private BuildingStatus buildingStatus;
	private Paint paint;

	public FacilityButton(Sprite sprite, TechnologyStatus status,
			BuildingStatus buildingStatus) {
		this.status = status;
		this.buildingStatus = buildingStatus;
		this.sprite = sprite;
		paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setAlpha(Constant.DISABLED_ALPHA);
	}
	
	public boolean isVisible() {
		// Both the technology level and the building's hp are read live from the shared status
		// objects, so the button appears or vanishes without being told.
		return status.getLevel() > 0 && buildingStatus.hp > 0;
	}

	public int getLevel() {
		return status.getLevel();
	}

	public Sprite getSprite() {
		return sprite;
	}

	public void setSprite(Sprite sprite) {
		this.sprite = sprite;
	}

	public boolean isStopping() {
		return stopping;
	}

	public void setStopping(boolean stopping) {
		this.stopping = stopping;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public boolean slide(Canvas canvas) {
		if(isVisible()) {
			// Level 1 uses frame 0, so the sprite needs one frame per level.
			canvas.drawBitmap(sprite.getFrame(getLevel() - 1), sprite.getX(), sprite.getY(), null);
			if(!enabled) {
				// The overlay uses black at Constant.DISABLED_ALPHA to dim the whole button area.
				canvas.drawRect(sprite.getX(), sprite.getY(), sprite.getX() + sprite.getWidth(), sprite.getY() + sprite.getHeight(), paint);
			}
		}
		return true;
	}
}
