package org.pridabex.android.mad.status;

import android.os.Parcel;
import android.os.Parcelable;

import org.pridabex.android.mad.LoadableParcel;

/**
 * Resources and technology levels. Technologies 0-3 are the facilities (power siphon, EMP, time
 * wrap, flak); 4 and 5 the advanced ones (anti-air reload, energy).
 */
public class RuntimeStatus implements Parcelable, LoadableParcel {
	private int resources;
	private TechnologyStatus[] technologyStatus = new TechnologyStatus[6];

	public static final Parcelable.Creator<RuntimeStatus> CREATOR = new Parcelable.Creator<RuntimeStatus>() {
		public RuntimeStatus createFromParcel(Parcel in) {
			RuntimeStatus status = new RuntimeStatus();
			status.loadFromParcel(in);
			return status;
		}

		public RuntimeStatus[] newArray(int size) {
			return new RuntimeStatus[size];
		}
	};

	public RuntimeStatus() {
		for (int i = 0; i < technologyStatus.length; i++)
			technologyStatus[i] = new TechnologyStatus();
	}

	public int getResources() {
		return resources;
	}

	public void setResources(int resources) {
		this.resources = resources;
	}

	public TechnologyStatus[] getTechnologyStatus() {
		return technologyStatus;
	}

	/**
	 * Loads into the existing TechnologyStatus objects, which the facility buttons hold.
	 */
	@Override
	public void loadFromParcel(Parcel parcel) {
		resources = parcel.readInt();
		for (TechnologyStatus ts : technologyStatus)
			ts.setLevel(parcel.readInt());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(resources);
		for (TechnologyStatus ts : technologyStatus)
			dest.writeInt(ts.getLevel());
	}
}
