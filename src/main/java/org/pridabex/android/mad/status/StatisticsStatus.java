package org.pridabex.android.mad.status;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The record of one game: shown on the result screen, kept in the statistics files and submitted
 * to the hall of fame. slot tells which statistics file it was read from.
 */
public class StatisticsStatus implements Parcelable {
	public int score;
	public int launched;
	public int missed;
	public int destroyed;
	public int missileEndure;
	public int slot;
	public boolean submitted;

	public static final Parcelable.Creator<StatisticsStatus> CREATOR = new Parcelable.Creator<StatisticsStatus>() {
		public StatisticsStatus createFromParcel(Parcel in) {
			StatisticsStatus stat = new StatisticsStatus();
			stat.score = in.readInt();
			stat.launched = in.readInt();
			stat.missed = in.readInt();
			stat.destroyed = in.readInt();
			stat.missileEndure = in.readInt();
			stat.submitted = in.readInt() != 0;
			return stat;
		}

		public StatisticsStatus[] newArray(int size) {
			return new StatisticsStatus[size];
		}
	};

	public int getScore() {
		return score;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(score);
		dest.writeInt(launched);
		dest.writeInt(missed);
		dest.writeInt(destroyed);
		dest.writeInt(missileEndure);
		dest.writeInt(submitted ? 1 : 0);
	}
}
