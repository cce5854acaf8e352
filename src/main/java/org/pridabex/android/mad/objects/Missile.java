/*
 * A falling missile or bomb that moves along a ballistic taken from its MissileMeta, rotates its
 * frames to its heading, and can be hit by a square blast area. load builds the sprite, the
 * ballistic and a DestroyableSlidable around the ballistic wrapper. init then registers the
 * missile in the game status and adds it to the view with an OnMissileExplode callback. Because
 * the slidable wraps the SlidableWrapper rather than the ballistic itself, setBallistic can swap
 * the motion mid-flight, as hitted does with a falling effect. Only type, position and target go
 * into a Parcel, and loadFromParcel rebuilds the rest through load.
 */
package org.pridabex.android.mad.objects;

import android.graphics.Canvas;
import android.os.Parcel;
import android.os.Parcelable;

import org.pridabex.android.mad.Constant;
import org.pridabex.android.mad.Frames;
import org.pridabex.android.mad.Global;
import org.pridabex.android.mad.LoadableParcel;
import org.pridabex.android.mad.Slidable;
import org.pridabex.android.mad.Sprite;
import org.pridabex.android.mad.callback.OnMissileExplode;
import org.pridabex.android.mad.effect.FallingMovingEffect;
import org.pridabex.android.mad.frames.MatrixedFrames;
import org.pridabex.android.mad.meta.MissileMeta;
import org.pridabex.android.mad.slidable.CallbackSlidable;
import org.pridabex.android.mad.slidable.DestroyableSlidable;
import org.pridabex.android.mad.slidable.SlidableWrapper;
import org.pridabex.android.mad.slidable.TextSlidable;
import org.pridabex.android.mad.slidable.TimeoutSlidable;
import org.pridabex.android.mad.util.MadUtil;

public class Missile implements LoadableParcel, Parcelable, Slidable {
	/**
	 * This holds the current motion. Replacing its content keeps the same wrapper object that
	 * slidable drives.
	 */
	private SlidableWrapper ballistic = new SlidableWrapper(null);
	private float angle;
	private Sprite sprite;
	private int type;
	private MatrixedFrames matrixedFrames;
	private MissileMeta missileMeta;
	private DestroyableSlidable slidable;
	private int targetx;
	private int targety;

	public Missile() {
	}

	public Missile(int type, int x, int y, int targetx, int targety) {
		this.type = type;
		this.targetx = targetx;
		this.targety = targety;

		load(x, y);
	}
	
	private void load(int x, int y) {
		// A type outside the metas array falls back to meta 0, so -1 or a too-large type loads the
		// first kind.
		missileMeta = Global.missileMetas[type < Global.missileMetas.length && type >= 0 ? type : 0];
		Frames frames = missileMeta.getFrames();
		matrixedFrames = new MatrixedFrames(frames, false);

		this.sprite = new Sprite(matrixedFrames);
		this.sprite.setX(x);
		this.sprite.setY(y);

		// targetx and targety must be set before load, because the ballistic is built from them
		// here.
		setBallistic(missileMeta.getBallistic(this, targetx, targety));
		setSlidable(new DestroyableSlidable(getBallistic()));
	}
	

	public void init() {
		// Types below 6 explode with missile frames, and types 6 and up with bomb frames.
		Frames frames = (type < 6 ? Global.res.missileExplodeFrames : Global.res.bombExplodeFrames);
		//飞机飞到指定位置后结束的动画处理
		Global.gameStatus.getMissiles().add(this);
		Global.gameView.add(new CallbackSlidable(this, new OnMissileExplode(this, frames, missileMeta.getAttackPoint())));
	}
	

	public SlidableWrapper getBallistic() {
		return ballistic;
	}

	public void setBallistic(Slidable ballistic) {
		this.ballistic.setSlidable(ballistic);
	}

	public DestroyableSlidable getSlidable() {
		return slidable;
	}

	/**
	 * Keeps the current position. Only the frames and the sprite object are replaced.
	 */
	public void setFrames(Frames frames) {
		this.matrixedFrames = new MatrixedFrames(frames, false);
		Sprite sprite = new Sprite(matrixedFrames);
		sprite.setX(this.sprite.getX());
		sprite.setY(this.sprite.getY());

		this.sprite = sprite;
	}

	public MatrixedFrames getMatrixFrames() {
		return matrixedFrames;
	}

	public void setSlidable(DestroyableSlidable slidable) {
		this.slidable = slidable;
	}
	

	/**
	 * Every frame is reset before the matrix gets the new angle. An unchanged angle skips both
	 * steps.
	 */
	public void setRotate(float angle) {
		if (this.angle != angle) {
			for (int i = 0; i < matrixedFrames.size(); i++) {
				matrixedFrames.reset(i);
			}

			this.angle = angle;
			matrixedFrames.getMatrix().setRotate(angle);
		}
	}

	public float getAngle() {
		// A negative angle is normalised once and stored, so -90 becomes 270. Values below -360
		// stay negative.
		if(angle < 0) {
			angle += 360;
		}
		return angle;
	}
	

	public void setX(int x) {
		this.sprite.setX(x);
	}

	public void setY(int y) {
		this.sprite.setY(y);
	}

	public int getX() {
		return sprite.getX();
	}

	public int getY() {
		return sprite.getY();
	}

	public int getWidth() {
		return sprite.getWidth();
	}

	public int getHeight() {
		return sprite.getHeight();
	}

	public Sprite getSprite() {
		return sprite;
	}

	/**
	 * 导弹终结（结束绘制)
	 */
	public void destory() {
		if(this.slidable != null) {
			this.slidable.destory();
		}
	}
	

	/**
	 * On a hit, the game status updates the in-a-row count first, and then the feedback runs with
	 * the updated count.
	 */
	public boolean hitTest(int x, int y, int radius, boolean inARowCount) {
		boolean hitted = hitTest(x, y, radius);
		if(hitted) {
			Global.gameStatus.hitted(inARowCount);
			hitted(x, y, radius, inARowCount);
		}
		
		return hitted;
		
	}

	private boolean hitTest(int x, int y, int radius) {
		// 判定是否碰中
		int px = sprite.getX();
		int py = sprite.getY();
		int width = sprite.getWidth();
		int height = sprite.getHeight();
		
		//圆心
		boolean retval = false;
		// The blast box is checked against the centre first, then against one diagonal pair of
		// corners chosen by the raw angle. Above 180 it uses top-right and bottom-left, otherwise
		// top-left and bottom-right.
		if(ptin(x, y, radius, px + width / 2, py + height / 2)) {
			retval = true;
		}
		//右角
		else if(angle > 180) {
			retval = ptin(x, y, radius, px + width, py) || ptin(x, y, radius, px, py + height);
		}
		//左角
		else {
			retval = ptin(x, y, radius, px, py) || ptin(x, y, radius, px + width, py + height);
		}
		
		return retval;
	}

	private void hitted(int x, int y, int radius, boolean inARowCount) {
		//碰中后，不同的反馈
		float mx = getX() + getWidth() / 2;
		float my = getY() + getHeight() / 2;
		
		// d is the Manhattan distance from the blast point to the missile's centre.
		float d = Math.abs(mx - x) + Math.abs(my - y);
		// Example: radius 40 gives shakeRadius 20. At d 12 the shake level is 8 and the score
		// gains 28 plus the in-a-row count. At d 30 the score gains only 20 plus that count.
		int shakeLevel = 10 - (int) (d / 6);
		int shakeRadius = radius / 2;
		int level = d < shakeRadius ? shakeLevel : 0;
		
		if(d < shakeRadius) {
			Global.gameView.shake(shakeLevel);
			if(Global.preferences.hasPerfectHit()) {
				MadUtil.vibrate(Global.appContext, 50);
			}
		}
		
		Global.gameStatus.addScore(20 + level + Global.gameStatus.getInARow());
		
		// radius/2 is truncated before multiplying, so radius 41 gives 60. If d is below that, the
		// missile is destroyed and 10 resources are granted. Farther hits make it fall instead.
		if(d < radius / 2 * 3) {
			destory();
			Global.runtimeStatus.setResources(Global.runtimeStatus.getResources() + 10);
		}
		else {
			//飞机从落点处下坠
			FallingMovingEffect fallingMovingEffect = new FallingMovingEffect(this, (mx - x) / 10f, Math.min(4, (my - y + 15) / 15f));
			setBallistic(fallingMovingEffect);
		}
		
		if(inARowCount) {
			// The message appears whenever the in-a-row count is a multiple of 5. It is drawn 80
			// above the blast point and shown for 2000 ms.
			if(Global.gameStatus.getInARow() % 5 == 0) {
				TextSlidable ts = new TextSlidable(String.format(Global.strings.IN_A_ROW, Global.gameStatus.getInARow()), x, y - 80);
				ts.getPaint().setTextSize(MadUtil.dix(19));
				ts.getPaint().setColor(Constant.TIP_COLOR);
				Global.gameView.add(new TimeoutSlidable(ts, 2000));
			}
		}
	}

	/**
	 * Returns true when point (ptx,pty) lies inside the square of half-side radius around (x,y),
	 * edges included.
	 */
	private boolean ptin(int x, int y, int radius, int ptx, int pty) {
		return x - radius <= ptx && x + radius >= ptx && y - radius <= pty
				&& y + radius >= pty;
	}

	@Override
	public void loadFromParcel(Parcel parcel) {
		// The read order must match writeToParcel: type, x, y, targetx, targety. The targets are
		// read before load because the ballistic needs them.
		type = parcel.readInt();
		int x = parcel.readInt();
		int y = parcel.readInt();
		targetx = parcel.readInt();
		targety = parcel.readInt();
		
		load(x, y);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(type);
		dest.writeInt(getX());
		dest.writeInt(getY());
		dest.writeInt(targetx);
		dest.writeInt(targety);
	}

	
	public boolean isOutofZone() {
		int x = getX();
		// Only x is checked. Past the margin on either side, slide returns false without drawing.
		return x < -Constant.MISSILE_ZONE_MARGIN || x > Global.UI_WIDTH + Constant.MISSILE_ZONE_MARGIN;
	}

	@Override
	public boolean slide(Canvas canvas) {
		// slidable is created by load, which runs in the full constructor and in loadFromParcel.
		// The no-argument constructor alone leaves it unset.
		return isOutofZone() ? false : slidable.slide(canvas);
	}
}
