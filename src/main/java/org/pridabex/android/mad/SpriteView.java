/*
 * Draws the game scene on a SurfaceView from its own thread, which starts when the surface is
 * created and is joined when the surface is destroyed. On each pass, about 30 ms apart, it clears
 * the canvas, paints a gradient sky, and may shake the view. It then lets each queued Slidable
 * draw itself and drops those that return false. Other threads can call add and shake, since the
 * list is a ConcurrentList and the counter is atomic.
 */
package org.pridabex.android.mad;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.pridabex.android.mad.util.ConcurrentList;
import org.pridabex.android.mad.util.MadUtil;

public class SpriteView extends SurfaceView implements SurfaceHolder.Callback {
	private ConcurrentList<Slidable> sprites = new ConcurrentList<Slidable>(new LinkedList<Slidable>());
	private AtomicInteger shake = new AtomicInteger();
	private SpriteViewThread spriteViewThread;
	private Thread viewThread;
	private SurfaceHolder holder;
	
	public SpriteView(Context context) {
		super(context);
		holder = getHolder();
		holder.addCallback(this);
		setFocusable(true);
	}
	
	public void add(Slidable sprite) {
		sprites.add(sprite);
	}
	
	public void shake(int s) {
		shake.addAndGet(s);
	}
	
	public void setShake(int s) {
		shake.set(s);
	}
	
	private class SpriteViewThread implements Runnable {
		/**
		 * This is volatile so the loop sees a stop made from the surface callbacks.
		 */
		private volatile boolean running = true;
		
		public void stop() {
			running = false;
		}
		
		@Override
		public void run() {
			while (running) {
				if (holder != null) {
					// lockCanvas can return null while no surface is ready; the loop then only
					// sleeps and tries again.
					Canvas canvas = holder.lockCanvas();
					if (canvas != null) {
						canvas.drawColor(0xff000000);
						// acquire and release must be paired, and the finally block releases the
						// list and posts the canvas even if a slide call throws.
						List<Slidable> cols = sprites.acquire();
						try {
							boolean hasNext = false;
							// The background's bottom edge sits at diy(426), and the gradient
							// fills the area above its top.
							int offset = MadUtil.diy(426.0F) - Global.res.background.getHeight();
							Paint paint = new Paint();
							LinearGradient gradient = new LinearGradient(0, 0, 0, offset, Color.rgb(186, 193, 203), Color.rgb(125, 138, 157), Shader.TileMode.CLAMP); 
						    paint.setShader(gradient); 
						    canvas.drawRect(0, 0, Global.UI_WIDTH, offset, paint);
							if (shake.get() > 0) {
								// While the counter is positive, a random half of the frames draw
								// the still background and then shift the canvas for the rest of
								// the pass, sprites included. With rr of 12 the shift runs from -6
								// to 5 on each axis, and the counter drops only on shifted frames.
								if (Global.random.nextInt(2) == 0) {
									final int rr = MadUtil.dix(12.0F);
									canvas.drawBitmap(Global.res.background, 0, offset, null);
									canvas.translate(Global.random.nextInt(rr) - rr / 2, Global.random.nextInt(rr) - rr / 2);
									shake.decrementAndGet();
								}
							} else {
								canvas.translate(0 ,0);
							}
							canvas.drawBitmap(Global.res.background, 0, offset, null);
							Iterator<Slidable> iterator = cols.iterator();
							while (iterator.hasNext()) {
								Slidable slidable = iterator.next();
								boolean res = slidable.slide(canvas);
								if (!res && !hasNext) hasNext = false;
								else hasNext = true;
								if (!res) iterator.remove();
							}
							Global.lastPaintTick = System.currentTimeMillis();
						} finally {
							sprites.release(cols);
							holder.unlockCanvasAndPost(canvas);
						}
					}
				}
				try {
					Thread.sleep(30);
				} catch (InterruptedException e) {
				}
			}
		}
		
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		this.holder = holder;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		this.holder = holder;
		stopViewThread();
		spriteViewThread = new SpriteViewThread();
		viewThread = new Thread(spriteViewThread);
		viewThread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Returns once the loop has ended, after its current pass and sleep, so the gone surface
		// is not drawn on.
		stopViewThread();
	}

	private void stopViewThread() {
		if (spriteViewThread != null) {
			spriteViewThread.stop();
			try {
				viewThread.join();
			} catch (InterruptedException e) {
			}
		}
	}
	
}
