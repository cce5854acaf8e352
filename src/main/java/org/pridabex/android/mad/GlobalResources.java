/*
 * Loads the game's bitmaps, frame sequences and sound player from app resources in the constructor
 * and exposes them as public fields. The explosion and flak sequences go through
 * MadUtil.getScaledFrames at 1.5 times and the building sets at 1.1 times. The bomb and
 * electricity sequences stay unscaled and are held as plain Frames.
 */
package org.pridabex.android.mad;

import android.app.Application;
import android.graphics.Bitmap;

import org.pridabex.android.mad.frames.MatrixedFrames;
import org.pridabex.android.mad.frames.ResourceFrames;
import org.pridabex.android.mad.util.MadUtil;
import org.pridabex.android.mad.util.SoundPlayer;

public class GlobalResources {
	public Bitmap background;
	public Bitmap cell;
	public Bitmap emptyCell;
	/**
	 * Has five slots, filled at indices 0 to 4 by the constructor's getBuildingFrames calls.
	 */
	public MatrixedFrames[] buildingFrames = new MatrixedFrames[5];
	public MatrixedFrames aaExplodeFrames;
	public MatrixedFrames missileExplodeFrames;
	public Frames bombExplodeFrames;
	public MatrixedFrames flakFrames;
	public Frames electrictyFrames;
	public SoundPlayer soundPlayer;
	
	public GlobalResources(Application app) {
		background = MadUtil.getBitmap(app, R.drawable.m190);
		cell = MadUtil.getBitmap(app, R.drawable.c106);
		emptyCell = MadUtil.getBitmap(app, R.drawable.c107);
		
		aaExplodeFrames = MadUtil.getScaledFrames(new ResourceFrames(app, R.drawable.m143, R.drawable.m173), 1.5f, true);
		missileExplodeFrames = MadUtil.getScaledFrames(new ResourceFrames(app, R.drawable.m71, R.drawable.m97), 1.5f, true);
		bombExplodeFrames = new ResourceFrames(app, R.drawable.m109, R.drawable.m121);
		flakFrames = MadUtil.getScaledFrames(new ResourceFrames(app, R.drawable.m124, R.drawable.m140), 1.5f, true);
		electrictyFrames = new ResourceFrames(app, R.drawable.m343, R.drawable.m354);
		soundPlayer = new SoundPlayer(app, 16);
		
		buildingFrames[0] = getBuildingFrames(app, R.drawable.m335);
		buildingFrames[1] = getBuildingFrames(app, R.drawable.m297);
		buildingFrames[2] = getBuildingFrames(app, R.drawable.m274);
		buildingFrames[3] = getBuildingFrames(app, R.drawable.m245);
		buildingFrames[4] = getBuildingFrames(app, R.drawable.m198);
	}
	
	/**
	 * Builds one building sequence from the given id and the id three above it, then scales it by
	 * 1.1 with the same flag as the other scaled sets.
	 */
	private MatrixedFrames getBuildingFrames(Application app, int resid) {
		return MadUtil.getScaledFrames(new ResourceFrames(app, resid, resid+3), 1.1f, true);
	}
}
