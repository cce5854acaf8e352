/*
 * Stand-in for the phone's screen under Robolectric, registered for every run in
 * robolectric.properties. Robolectric's own SurfaceView holder never reports a surface and hands
 * out no canvas; this one reports the surface created once the view is attached to a window, and
 * destroyed once it is detached, and hands out a Canvas over a Bitmap of the display's size.
 */
package org.pridabex.android.mad.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(SurfaceView.class)
public class ShadowScreen extends ShadowSurfaceView {
	@RealObject
	private SurfaceView view;
	private final Surface surface = new Surface();

	@Implementation
	protected SurfaceHolder getHolder() {
		return surface;
	}

	@Implementation
	protected void onAttachedToWindow() {
		DisplayMetrics metrics = view.getResources().getDisplayMetrics();
		for (SurfaceHolder.Callback callback : surface.getCallbacks()) {
			callback.surfaceCreated(surface);
			callback.surfaceChanged(surface, surface.getRequestedFormat(), metrics.widthPixels, metrics.heightPixels);
		}
	}

	@Implementation
	protected void onDetachedFromWindow() {
		for (SurfaceHolder.Callback callback : surface.getCallbacks())
			callback.surfaceDestroyed(surface);
	}

	private class Surface extends FakeSurfaceHolder {
		@Override
		public Canvas lockCanvas() {
			DisplayMetrics metrics = view.getResources().getDisplayMetrics();
			return new Canvas(Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888));
		}
	}
}
