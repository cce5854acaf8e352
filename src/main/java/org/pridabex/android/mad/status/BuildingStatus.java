package org.pridabex.android.mad.status;

/**
 * Hit points and shield energy of one building. Building marks a ruin with hp -100.
 */
public class BuildingStatus {
	public int hp = 100;
	public int engery = 100;
}
