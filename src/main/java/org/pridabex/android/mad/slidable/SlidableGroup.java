/*
 * Runs all its slidables on each slide call in insertion order, dropping each one that returns
 * false; the group reports running while any remain.
 */
package org.pridabex.android.mad.slidable;

import android.graphics.Canvas;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.pridabex.android.mad.Slidable;

public class SlidableGroup implements Slidable {
	private List<Slidable> lists = new LinkedList<Slidable>();

	public SlidableGroup(Slidable... slidable){
		add(slidable);
	}
	
	public void add(Slidable... slidable) {
		for(Slidable s : slidable)
			lists.add(s);
	}
	
	@Override
	public boolean slide(android.graphics.Canvas canvas) {
		Iterator<Slidable> iterator = this.lists.iterator();
		
		while(iterator.hasNext()){
			Slidable s = iterator.next();
			if(!s.slide(canvas))
				iterator.remove();
		}

		// A group built with no members returns false on its first call.
		return lists.size() > 0;
	}

}
