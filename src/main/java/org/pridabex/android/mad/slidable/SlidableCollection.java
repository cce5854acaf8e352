/*
 * Plays slidables strictly in sequence: each slide call forwards to the head item, and an item
 * that returns false is removed so that the next one runs in the same call.
 */
package org.pridabex.android.mad.slidable;

import android.graphics.Canvas;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

import org.pridabex.android.mad.Slidable;

public class SlidableCollection implements Slidable {
	private Collection<Slidable> slidables = new LinkedList<Slidable>();
	
	public void add(Slidable slidable){
		this.slidables.add(slidable);
	}

	@Override
	public boolean slide(Canvas canvas) {
		Iterator<Slidable> iterator = this.slidables.iterator();
		boolean r = false;

		while(iterator.hasNext()){
			Slidable slidable = iterator.next();
			// The first item still running stops the loop, so the collection returns false only
			// once it is empty.
			if(slidable.slide(canvas)){
				r = true;
				break;
			}
			
			iterator.remove();
		}
		
		return r;
	}
	
	public int size(){
		return slidables.size();
	}

}
