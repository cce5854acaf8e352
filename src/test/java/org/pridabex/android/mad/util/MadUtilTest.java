/*
 * Checks MadUtil's private-file storage under Robolectric. saveToPrivateFile writes its records in
 * order, and loadFromPrivateFile returns a Parcel they can be read back from with
 * StatisticsStatus.CREATOR. It returns null for a missing file or for one holding other bytes
 * written directly. loadStatisticsFromStorage reads stat.dat when stat1.dat is absent and records
 * which file it used in slot.
 */
package org.pridabex.android.mad.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.os.Parcel;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pridabex.android.mad.status.StatisticsStatus;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MadUtilTest {
	private final Context context = RuntimeEnvironment.getApplication();

	private static StatisticsStatus record(int score) {
		StatisticsStatus stat = new StatisticsStatus();
		stat.score = score;
		return stat;
	}

	@Test
	public void aSaveIsReadBackOnlyBehindItsFirstByte() throws Exception {
		assertNull(MadUtil.loadFromPrivateFile(context, "mad.dat"));
		MadUtil.saveToPrivateFile(context, "mad.dat", record(42), record(7));
		// Both records come out of one Parcel in the order they were saved.
		Parcel parcel = MadUtil.loadFromPrivateFile(context, "mad.dat");
		assertEquals(42, StatisticsStatus.CREATOR.createFromParcel(parcel).score);
		assertEquals(7, StatisticsStatus.CREATOR.createFromParcel(parcel).score);

		FileOutputStream out = context.openFileOutput("mad.dat", Context.MODE_PRIVATE);
		out.write(new byte[] { 0x27, 1, 2, 3 });
		out.close();
		// A file that does not begin the way a save does is treated as absent rather than parsed.
		assertNull(MadUtil.loadFromPrivateFile(context, "mad.dat"));
	}

	@Test
	public void statisticsFallBackToTheSecondFileWithItsSlot() {
		assertNull(MadUtil.loadStatisticsFromStorage(context));
		MadUtil.saveToPrivateFile(context, "stat.dat", record(300));
		// With only stat.dat present, its record is returned with slot 1.
		StatisticsStatus old = MadUtil.loadStatisticsFromStorage(context);
		assertEquals(300, old.score);
		assertEquals(1, old.slot);
		MadUtil.saveToPrivateFile(context, "stat1.dat", record(500));
		// With both files present, the stat1.dat record is returned with slot 0.
		StatisticsStatus kept = MadUtil.loadStatisticsFromStorage(context);
		assertEquals(500, kept.score);
		assertEquals(0, kept.slot);
	}
}
