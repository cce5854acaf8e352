package org.pridabex.android.mad.util;

import java.util.concurrent.locks.ReentrantLock;

/**
 * A lock that one thread holds between acquire() and release().
 */
public class ConcurrentFlag {
	private final ReentrantLock lock = new ReentrantLock();

	public void acquire() {
		lock.lock();
	}

	public void release() {
		lock.unlock();
	}
}
