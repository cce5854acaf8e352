/*
 * Lazily applies one Matrix to each frame of a wrapped Frames and caches the transformed bitmap by
 * index, so each frame is transformed once until reset clears its slot. Set or edit the matrix
 * before the first getFrame call, because later changes reach only empty slots.
 */
package org.pridabex.android.mad.frames;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import org.pridabex.android.mad.Frames;

public class MatrixedFrames implements Frames {
	private Bitmap bitmaps[];
	private Frames frames;
	private Matrix matrix = new Matrix();
	private boolean releaseSourceAfterTransform;

	public MatrixedFrames(Frames frames, boolean releaseSourceAfterTransform) {
		bitmaps = new Bitmap[frames.size()];
		this.frames = frames;
		this.releaseSourceAfterTransform = releaseSourceAfterTransform;
	}

	@Override
	public Bitmap getFrame(int idx) {
		Bitmap bitmap = bitmaps[idx];
		if (bitmap == null) {
			Bitmap b = frames.getFrame(idx);
			bitmap = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(),
					matrix, true);
			bitmaps[idx] = bitmap;
			// Recycling frees the source bitmap, so pass false when the wrapped Frames is still
			// used elsewhere.
			if (releaseSourceAfterTransform)
				b.recycle();
		}
		return bitmap;
	}

	public Matrix getMatrix() {
		return matrix;
	}

	public void setMatrix(Matrix matrix) {
		this.matrix = matrix;
	}

	public Frames getFrames() {
		return frames;
	}

	public void reset(int idx) {
		bitmaps[idx] = null;
	}

	@Override
	public int getHeight() {
		// Reports the transformed size. With a 2x scale, a 10x20 frame 0 reports a height of 40.
		return getFrame(0).getHeight();
	}

	@Override
	public int getWidth() {
		return getFrame(0).getWidth();
	}

	@Override
	public int size() {
		return bitmaps.length;
	}

}
