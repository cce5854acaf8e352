/*
 * Stand-in for the ad service's AdManager, which no registry here serves. It shows no ads, so the
 * test devices that MainActivity registers change nothing.
 */
package com.admob.android.ads;

public class AdManager {
	public static void setTestDevices(String[] devices) {
	}
}
