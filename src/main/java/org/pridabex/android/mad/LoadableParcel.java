package org.pridabex.android.mad;

import android.os.Parcel;

/**
 * Restores state from a Parcel. Values must be read back in the order they were written.
 */
public interface LoadableParcel {
	void loadFromParcel(Parcel parcel);
}
