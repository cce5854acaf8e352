/*
 * Scripts a tutorial as a queue of slidables played in order: it shows an incoming-missile hint,
 * freezes the missile, and prompts a tap on an aim point; step2 then resumes the missile and shows
 * resource hints, and step3 removes them. The stage field records progress, and StageTrigger
 * entries set it while they are at the head of the queue. step2 must run before step3, because
 * step3 is only assigned inside step2.
 */
package org.pridabex.android.mad.slidable;

import android.content.Context;
import android.graphics.Canvas;

import org.pridabex.android.mad.Constant;
import org.pridabex.android.mad.Global;
import org.pridabex.android.mad.R;
import org.pridabex.android.mad.Slidable;
import org.pridabex.android.mad.effect.MovingEffect;
import org.pridabex.android.mad.objects.AimCursor;
import org.pridabex.android.mad.objects.Arrow;
import org.pridabex.android.mad.objects.Missile;
import org.pridabex.android.mad.util.MadUtil;

public class SimpleTutorialSlidable extends SlidableCollection {
	private DestroyableSlidable step2;
	private DestroyableSlidable step3;
	private MovingEffect movement;
	private Missile missile;
	private int lx, ly;
	/**
	 * Stage starts at 0, becomes 2 while the aim prompt is at the head, and becomes 3 soon after
	 * step2.
	 */
	private int stage = 0;
	
	public SimpleTutorialSlidable(Context context){
		lx = MadUtil.dix(160);
		ly = MadUtil.diy(147);
		
		int mlx = (int)(Global.UI_WIDTH * 0.6);
		missile = new Missile(0, mlx, 0,
				Global.UI_WIDTH / 2, Global.UI_HEIGHT / 4 + MadUtil.diy(12)); 
		missile.init();
		
		// These casts rely on the missile wrapping its motion in a SlidableWrapper that holds a
		// MovingEffect; any other layering throws ClassCastException.
		movement = (MovingEffect)(((SlidableWrapper)missile.getSlidable().getSlidable()).getSlidable());
		
		// The timer starts at construction, so this hint lasts about 1000 ms after the object is
		// built, not after it is first drawn.
		add(new TimeoutSlidable(createTextSlidable(context, R.string.incoming_missile, 100),
				1000));
		
		// This step runs once: it freezes the missile and returns false, so it is removed and the
		// aim step starts in the same frame.
		add(new Slidable(){
			@Override
			public boolean slide(Canvas canvas) {
				movement.setStopped(true);
				return false;
			}
		});
		
		// StageTrigger always returns true, so this group never empties by itself and stays at the
		// head, setting stage 2 each frame, until step2 destroys it.
		add(step2 = new DestroyableSlidable(
				new SlidableGroup(
						new StageTrigger(2),
						createTextSlidable(context, R.string.click_here_to_intercept, 160),
						new AimCursor(lx, ly)
				)
		));
	}

	public boolean step2Hittest(float x, float y){
		int r = MadUtil.diy(20);
		// Squared distances avoid a square root. For example, with r = 20, a tap offset by (12,
		// 16) gives 144 + 256 = 400, which is not below 400, so it misses.
		return (lx - x) * (lx - x) + (ly - y) * (ly - y) < r * r;
	}
	
	public boolean step3Hittest(float x, float y){
		int centerX = Global.UI_WIDTH / 2;
		// A hit needs a tap below diy(420) and strictly within 60 raw pixels either side of the
		// horizontal centre.
		return y > MadUtil.diy(420) && x > centerX - 60 && x < centerX + 60;
	}
	
	/**
	 * Both timers start now: stage 3 is held for the first 3000 ms, then the resource-gained hint
	 * shows only for the remaining time up to 5000 ms, about 2 s, before the arrow group appears.
	 */
	public void step2(Context context){
		SlidableGroup sc = new SlidableGroup();
		
		add(new TimeoutSlidable(new StageTrigger(3),
				3000));
		add(new TimeoutSlidable(createTextSlidable(context, R.string.resource_gained, 160),
				5000));
		
		sc.add(new Arrow(Global.UI_WIDTH / 2 + MadUtil.dix(40),
				Global.UI_HEIGHT - MadUtil.diy(12)));
		sc.add(createTextSlidable(context, R.string.resource_to_upgrade, 200));
		
		add(step3 = new DestroyableSlidable(sc));
		
		movement.setStopped(false);
		// Destroying the aim group lets the queue advance past it on the next slide.
		step2.destory();
	}
	
	public Missile getMissile(){
		return missile;
	}
	
	public void step3(){
		step3.destory();
	}
	
	public int getStage(){
		return stage;
	}
	
	public void setStage(int stage){
		this.stage = stage;
	}
	
	private TextSlidable createTextSlidable(Context context, int resId, int y){
		TextSlidable txt = new TextSlidable(context.getString(resId),
				Global.UI_WIDTH / 2, y);
		
		txt.getPaint().setColor(Constant.TIP_COLOR);
		txt.getPaint().setTextSize(MadUtil.dix(20));
		
		return txt;
	}

	/**
	 * Always returns true, so it only ends when a timeout or destroy wrapper around it does.
	 */
	private class StageTrigger implements Slidable {
		private int toStage;
		public StageTrigger(int toStage){
			this.toStage = toStage;
		}
		
		@Override
		public boolean slide(Canvas canvas) {
			setStage(toStage);
			return true;
		}

	}
}
