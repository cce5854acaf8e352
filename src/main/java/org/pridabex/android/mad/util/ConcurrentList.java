package org.pridabex.android.mad.util;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A list that the drawing, engine and UI threads share. acquire() hands out the list itself for
 * one thread to iterate (and remove from through its iterator) until release(). add and remove
 * never wait: while the list is held they are queued, in order, and applied when it is released,
 * so they are safe from inside an iteration of the same list.
 */
public class ConcurrentList<T> {
	private final List<T> list;
	private final List<Runnable> changes = new LinkedList<Runnable>();
	private final ReentrantLock lock = new ReentrantLock();

	public ConcurrentList(List<T> list) {
		this.list = list;
	}

	public void add(T item) {
		change(() -> list.add(item));
	}

	public void remove(T item) {
		change(() -> list.remove(item));
	}

	public List<T> acquire() {
		lock.lock();
		apply();
		return list;
	}

	public void release(List<T> list) {
		apply();
		lock.unlock();
		// A change queued while the lock was being given up is applied here.
		applyIfFree();
	}

	private void change(Runnable change) {
		synchronized (changes) {
			changes.add(change);
		}
		applyIfFree();
	}

	private void applyIfFree() {
		if (lock.tryLock()) {
			apply();
			lock.unlock();
		}
	}

	/**
	 * Applies the queued changes, unless this thread is iterating the list further out.
	 */
	private void apply() {
		if (lock.getHoldCount() > 1)
			return;
		synchronized (changes) {
			while (!changes.isEmpty())
				changes.remove(0).run();
		}
	}
}
