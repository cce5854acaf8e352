/*
 * Decodes drawable resources into bitmaps once, at construction, and then serves them by index.
 * Frames come from an id array, a single id or an inclusive id range. Width and height are read
 * from frame 0, so at least one frame is expected.
 */
package org.pridabex.android.mad.frames;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.pridabex.android.mad.Frames;

public class ResourceFrames implements Frames {
	private Bitmap bitmaps[];

	public ResourceFrames(Context context, int ids[]) {
		Resources rs = context.getResources();
		bitmaps = new Bitmap[ids.length];
		for (int i = 0; i < ids.length; i++) {
			bitmaps[i] = BitmapFactory.decodeResource(rs, ids[i]);
		}
	}

	public ResourceFrames(Context context, int id) {
		this(context, id, id);
	}

	public ResourceFrames(Context context, int beginId, int endId) {
		Resources rs = context.getResources();
		// The range is inclusive and relies on consecutive ids: beginId 5 and endId 7 decode ids
		// 5, 6 and 7 into three slots.
		bitmaps = new Bitmap[endId - beginId + 1];
		for (int i = beginId; i <= endId; i++) {
			bitmaps[i - beginId] = BitmapFactory.decodeResource(rs, i);
		}
	}

	@Override
	public int size() {
		return bitmaps.length;
	}

	@Override
	public Bitmap getFrame(int idx) {
		return bitmaps[idx];
	}

	@Override
	public int getWidth() {
		return bitmaps[0].getWidth();
	}

	@Override
	public int getHeight() {
		return bitmaps[0].getHeight();
	}

}
