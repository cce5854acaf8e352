/*
 * Shows one hit on a building's shield as a blue circle fading by 8 alpha per slide. While the bar
 * has energy, each frame drains damage from it. Once energy is gone the shield blacks out: energy
 * is reset to the blackout level lowered by 15 per level of technology 5, and hp loses damage/2 on
 * every remaining slide.
 */
package org.pridabex.android.mad.objects;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.pridabex.android.mad.Constant;
import org.pridabex.android.mad.Global;
import org.pridabex.android.mad.Slidable;
import org.pridabex.android.mad.Sprite;

public class EngeryShield implements Slidable {
	private Building building;
	private int alpha = 80;
	private Paint paint = new Paint();
	private int damage;
	private boolean alive = true;
	
	public EngeryShield(Building building, int damage) {
		this.building = building;
		this.damage = damage;
	}
	
	@Override
	public boolean slide(Canvas canvas) {
		Sprite sprite = building.getSprite();
		EngeryBar engeryBar = building.getEngeryBar();
		
		int e = engeryBar.getEngery();
		boolean retval;
		
		// Alpha starts at 80 and drops 8 per call, so it reaches -8 on the eleventh call, which
		// returns false.
		alpha -= 8;
		// Once alive is false it stays false, so every later frame resets the energy again and
		// takes more hp.
		if(e <= 0 || !alive) {
			alive = false;
			engeryBar.setEngery(Constant.ENGERY_SHIELD_BLACK_OUT - Global.runtimeStatus.getTechnologyStatus()[5].getLevel() * 15);
			building.setHp(building.getHp() - damage / 2);
			retval = alpha >= 0;
		}
		else {
			int rad = sprite.getWidth() * 3 / 5;
			int x = sprite.getX() + sprite.getWidth() / 2;
			int y = sprite.getY() + sprite.getHeight() / 2;
			
			paint.setColor(Color.rgb(61,157,253));
			paint.setAlpha(Math.max(0, alpha));
			
			canvas.drawCircle(x, y, rad, paint);
			engeryBar.setEngery(e - damage);
			
			retval = alpha >= 0;
		}
		return retval;
	}
}
