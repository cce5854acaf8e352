package org.pridabex.android.mad.status;

/**
 * The level of one technology, and the level picked for it on the upgrade screen.
 */
public class TechnologyStatus {
	private int level;
	private int selectedLevel;

	public int getLevel() {
		return level;
	}

	/**
	 * The picked level follows, so it equals the level until the player changes it.
	 */
	public void setLevel(int level) {
		this.level = level;
		this.selectedLevel = level;
	}

	public int getSelectedLevel() {
		return selectedLevel;
	}

	public void setSelectedLevel(int selectedLevel) {
		this.selectedLevel = selectedLevel;
	}
}
