package org.pridabex.android.mad.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.Vibrator;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.UUID;

import org.pridabex.android.mad.Constant;
import org.pridabex.android.mad.Frames;
import org.pridabex.android.mad.Global;
import org.pridabex.android.mad.LoadableParcel;
import org.pridabex.android.mad.frames.MatrixedFrames;
import org.pridabex.android.mad.status.StatisticsStatus;
import org.xml.sax.helpers.DefaultHandler;

public class MadUtil {
	/**
	 * An x or a width given for the 320 pixel wide design, on this screen.
	 */
	public static int dix(float x) {
		return (int) (x * Global.UI_WIDTH / 320);
	}

	/**
	 * A y or a height given for the 480 pixel high design, on this screen.
	 */
	public static int diy(float y) {
		return (int) (y * Global.UI_HEIGHT / 480);
	}

	/**
	 * The whole part, plus one with the chance of the fraction: floatInt(0.5f) is 0 or 1, one half
	 * on average.
	 */
	public static int floatInt(float f) {
		int i = (int) Math.floor(f);
		return Global.random.nextFloat() < f - i ? i + 1 : i;
	}

	public static Bitmap getBitmap(Context context, int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}

	public static MatrixedFrames getScaledFrames(Frames frames, float scale, boolean releaseSource) {
		MatrixedFrames mf = new MatrixedFrames(frames, releaseSource);
		mf.getMatrix().setScale(scale, scale);
		return mf;
	}

	public static void vibrate(Context context, long milliseconds) {
		((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(milliseconds);
	}

	/**
	 * Writes the items in order into the app's private file, behind the storage magic byte.
	 */
	public static void saveToPrivateFile(Context context, String name, Parcelable... items) {
		Parcel parcel = Parcel.obtain();
		try {
			for (Parcelable item : items)
				item.writeToParcel(parcel, 0);
			FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE);
			try {
				out.write(Constant.GAME_STATUS_STORAGE_MAGIC_BYTE);
				out.write(parcel.marshall());
			} finally {
				out.close();
			}
		} catch (IOException e) {
		} finally {
			parcel.recycle();
		}
	}

	/**
	 * A parcel at the first item of the file, or null when the file is missing or does not start
	 * with the storage magic byte.
	 */
	public static Parcel loadFromPrivateFile(Context context, String name) {
		byte[] data;
		try {
			FileInputStream in = context.openFileInput(name);
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) > 0;)
					out.write(buf, 0, n);
				data = out.toByteArray();
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
		if (data.length == 0 || data[0] != Constant.GAME_STATUS_STORAGE_MAGIC_BYTE)
			return null;
		Parcel parcel = Parcel.obtain();
		parcel.unmarshall(data, 1, data.length - 1);
		parcel.setDataPosition(0);
		return parcel;
	}

	/**
	 * The record of the first statistics file that holds one, its slot set to that file's index.
	 */
	public static StatisticsStatus loadStatisticsFromStorage(Context context) {
		for (int i = 0; i < Constant.GAME_STATISTICS_STORAGE_FILE.length; i++) {
			Parcel parcel = loadFromPrivateFile(context, Constant.GAME_STATISTICS_STORAGE_FILE[i]);
			if (parcel != null) {
				StatisticsStatus stat = StatisticsStatus.CREATOR.createFromParcel(parcel);
				parcel.recycle();
				stat.slot = i;
				return stat;
			}
		}
		return null;
	}

	public static void copyParcelable(Parcelable from, LoadableParcel to) {
		Parcel parcel = Parcel.obtain();
		from.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		to.loadFromParcel(parcel);
		parcel.recycle();
	}

	/**
	 * This installation's id, made on first use and kept.
	 */
	public static String getUUStr(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("mad", Context.MODE_PRIVATE);
		String uustr = preferences.getString("uustr", null);
		if (uustr == null) {
			uustr = UUID.randomUUID().toString().replace("-", "");
			preferences.edit().putString("uustr", uustr).commit();
		}
		return uustr;
	}

	public static int toInteger(String value, int fallback) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	/**
	 * Sends the record and the commander's name to the hall of fame.
	 */
	public static void doSubmitScore(String siteUrl, int appId, String uustr, StatisticsStatus stat, String name) throws Exception {
		URL url = new URL(String.format("%s/hof!submit.x?a=%d&uustr=%s&n=%s&s=%d&l=%d&m=%d&d=%d&e=%d", siteUrl, appId, uustr,
				URLEncoder.encode(name, "UTF-8"), stat.score, stat.launched, stat.missed, stat.destroyed, stat.missileEndure));
		HttpUtil.doSaxParse(url, new DefaultHandler());
	}
}
