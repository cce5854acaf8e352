/*
 * Stand-in for the ad service's AdManager, which no registry here serves. It shows no ads and
 * only keeps the test devices that MainActivity registers.
 */
package com.admob.android.ads;

public class AdManager {
	private static String[] testDevices;

	public static void setTestDevices(String[] devices) {
		testDevices = devices;
	}
}
