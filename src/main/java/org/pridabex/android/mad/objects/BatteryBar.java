/*
 * Draws a battery gauge beside a facility button's sprite while visible. The gauge is a rounded
 * outline with up to eight stacked cell bitmaps, filled from the bottom according to the energy
 * kept in Global.gameStatus. Energy is read and written through that shared status, so this object
 * holds only the capacity and the visibility flag. It stays active while Global.buildings[0] has
 * hp above zero, whether or not it is drawn.
 */
package org.pridabex.android.mad.objects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import org.pridabex.android.mad.Constant;
import org.pridabex.android.mad.Global;
import org.pridabex.android.mad.R;
import org.pridabex.android.mad.Slidable;
import org.pridabex.android.mad.Sprite;
import org.pridabex.android.mad.util.MadUtil;

public class BatteryBar implements Slidable {
	private boolean visible;
	private FacilityButton button;
	private Bitmap cellBitmap;
	private Paint paint;
	private int capacity = 100;
	/**
	 * The vertical step between stacked cells, scaled through MadUtil.diy.
	 */
	private int perCellHeight = MadUtil.diy(3.6f);
	
	public BatteryBar(Context context, FacilityButton facilityButton) {
		this.button = facilityButton;
		paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Constant.LINE_COLOR);
		paint.setStrokeWidth(1.5f);
		paint.setAntiAlias(true);
		
		visible = false;
		cellBitmap = MadUtil.getBitmap(context, R.drawable.c3);
	}
	
	
	public int getEngery() {
		return Global.gameStatus.getBatteryEngery();
	}

	public void setEngery(int engery) {
		Global.gameStatus.setBatteryEngery(engery);
	}

	public int getCapacity() {
		return capacity;
	}

	public void setCapacity(int capacity) {
		this.capacity = capacity;
	}

	public boolean isVisible() {
		return visible;
	}


	public void setVisible(boolean visible) {
		this.visible = visible;
	}


	@Override
	public boolean slide(Canvas canvas) {
		if(visible) {
			Sprite sprite = button.getSprite();
			// The outline sits to the left of the button sprite and spans its full height, so the
			// button's sprite must already be positioned.
			RectF rect = new RectF(sprite.getX() - MadUtil.dix(14), sprite.getY(), sprite.getX() - MadUtil.dix(3.33f), sprite.getY() + sprite.getHeight());
			canvas.drawRoundRect(rect, 2f, 2f, paint);
			
			// Capacity is split into 8 cells. With capacity 100 each cell is 12.5, so energy 30
			// lights two cells: 12.5 and 25 are not above 30, while 37.5 stops the loop.
			float perCell = (float)capacity / 8;
			for(int i = 0; i < 8; i++) {
				if((i + 1 ) * perCell > getEngery()) {
					break;
				}
				// Cell i is drawn perCellHeight*i above a fixed offset from the bottom, so lit
				// cells stack upward from the base.
				canvas.drawBitmap(cellBitmap, rect.left + MadUtil.dix(1.33f), rect.bottom - perCellHeight * i - MadUtil.diy(4.2f), null);
			}
		}
		
		// Stays active while the first building has hp above zero, even when the gauge is hidden.
		return Global.buildings[0].getHp() > 0;
	}

}
