/*
 * Stores the cost of each level of a technology and sums those costs across a range of levels.
 */
package org.pridabex.android.mad.objects;

public class Technology {
	private int[] costs;
	
	public Technology(int[] costs){
		this.costs = costs;
	}
	
	public int getLevelCost(int level){
		// Level n costs costs[n-1], so levels start at 1, and any level above the maximum costs 0.
		return (level <= costs.length) ? costs[level - 1] : 0;
	}
	
	public int getMaxLevel(){
		return costs.length;
	}
	
	public int upgradeCost(int fromLevel, int toLevel){
		// For example, going from level 1 to 3 sums the costs of levels 2 and 3, while fromLevel
		// >= toLevel gives 0.
		int t = 0;
		for(int i = fromLevel + 1; i <= toLevel; i ++)
			t += getLevelCost(i);
			
		return t;
	}
}
