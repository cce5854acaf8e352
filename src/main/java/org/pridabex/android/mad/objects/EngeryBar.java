/*
 * Draws a building's energy gauge: a rounded outline, red when energy is zero or below, around a
 * row of cells drawn with filled or empty bitmaps. Energy and hp are read straight from the shared
 * BuildingStatus, so changes made by other objects appear at the next draw. It stays active while
 * that status has hp above zero.
 */
package org.pridabex.android.mad.objects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import org.pridabex.android.mad.Constant;
import org.pridabex.android.mad.Global;
import org.pridabex.android.mad.Slidable;
import org.pridabex.android.mad.status.BuildingStatus;
import org.pridabex.android.mad.util.MadUtil;

public class EngeryBar implements Slidable {
	private int perCellWidth = MadUtil.dix(4);
	private int x;
	private int y;
	private int cells;
	private BuildingStatus status;
	Paint paint = new Paint();
	private Bitmap cell;
	private Bitmap emptyCell;
	
	public EngeryBar(int x, int y, BuildingStatus status, int cells) {
		this.x = x;
		this.y = y;
		this.status = status;
		this.cells = cells;
		this.cell = Global.res.cell;
		this.emptyCell = Global.res.emptyCell;
		
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		paint.setAntiAlias(true);
	}
	
	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getEngery() {
		return status.engery;
	}
	
	public void setEngery(int engery) {
		status.engery = engery;
	}

	public int getWidth() {
		// The width covers every cell plus a small margin so the outline clears the cells.
		return perCellWidth * cells + MadUtil.dix(2.67f);
	}

	@Override
	public boolean slide(Canvas canvas) {
		int r = MadUtil.dix(2f);
		paint.setColor(status.engery > 0 ? Constant.LINE_COLOR : Color.rgb(222, 51, 5));
		canvas.drawRoundRect(new RectF(x, y, x + getWidth() , y + MadUtil.diy(8.5f)), r, r, paint);
		
		for(int i = 0; i < cells; i++) {
			// Cell i is filled once energy reaches 100/cells*(i+1), with integer division. For 3
			// cells the thresholds are 33, 66 and 99, so energy 70 fills two cells.
			Bitmap bitmap = status.engery < 100 / cells * (i+ 1) ? emptyCell : cell;
			canvas.drawBitmap(bitmap, x + perCellWidth * i + r, y + MadUtil.diy(1.2f), null);
		}
		
		return status.hp > 0;
	}

}
