/*
 * Fills the shared missile-meta table, then on each call spawns one or more enemy missiles at the
 * top edge, aimed at the game's current target.
 */
package org.pridabex.android.mad.event;

import android.content.Context;
import android.graphics.Canvas;

import org.pridabex.android.mad.Global;
import org.pridabex.android.mad.Slidable;
import org.pridabex.android.mad.meta.AdvCruiseMissileMeta;
import org.pridabex.android.mad.meta.BombMeta;
import org.pridabex.android.mad.meta.BomberMissileMeta;
import org.pridabex.android.mad.meta.CruiseMissileMeta;
import org.pridabex.android.mad.meta.MissileMeta;
import org.pridabex.android.mad.meta.RapidMissileMeta;
import org.pridabex.android.mad.meta.StandardMissileMeta;
import org.pridabex.android.mad.meta.ViperBomberMissileMeta;
import org.pridabex.android.mad.objects.Missile;
import org.pridabex.android.mad.util.MadUtil;

public class EnemyMissileGenerationEvent implements Slidable {
	/**
	 * Refers to the array in Global.missileMetas, so the constructor's writes fill that array. It
	 * must have at least 8 slots.
	 */
	private MissileMeta[] metas = Global.missileMetas;
	public EnemyMissileGenerationEvent(Context context) {
		metas[0] = new StandardMissileMeta(context);
		metas[1] = new CruiseMissileMeta(context);
		metas[2] = new AdvCruiseMissileMeta(context);
		metas[3] = new RapidMissileMeta(context);
		metas[4] = new BomberMissileMeta(context);
		metas[5] = new ViperBomberMissileMeta(context);
		metas[6] = new BombMeta(context, true);
		metas[7] = new BombMeta(context, false);
	}
	
	@Override
	public boolean slide(Canvas canvas) {
		int extraTick = Global.gameStatus.getExtraTick();
		// Up to extraTick 150 exactly one missile spawns per call. Above that, floatInt(extraTick
		// / 300) is added, for example floatInt(2.0) at 600.
		int generationNum = 1 + (extraTick > 150 ? MadUtil.floatInt(extraTick / 300f) : 0); // 每次可以产生的导弹数目
		
		for (int i=0; i<generationNum; ++i) {
			int type = Global.gameStatus.randomMissileType(Global.random);
			// A random x in [0, UI_WIDTH) at y 0, so missiles enter along the top edge.
			int x = Global.random.nextInt(Global.UI_WIDTH);
			int y = 0;
			int targetx = Global.gameStatus.getTargetx();
			int targety = MadUtil.diy(390.0f);
			Missile missile = new Missile(type, x, y, targetx, targety);
			// The missile is not kept here.
			missile.init();
			// Counts each spawned missile in the statistics.
			++Global.gameStatus.getStatistics().missileEndure;
		}
		return true;
	}

}
