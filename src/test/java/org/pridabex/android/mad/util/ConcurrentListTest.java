/*
 * Checks ConcurrentList's acquire and release. While a list is acquired, add and remove calls,
 * whether from the same thread or another, leave the list unchanged, and they are applied once it
 * is released. Every list starts as a, b. contents pairs each acquire with a release and returns a
 * copy.
 */
package org.pridabex.android.mad.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.junit.Test;

public class ConcurrentListTest {
	private final ConcurrentList<String> list = new ConcurrentList<String>(new LinkedList<String>(Arrays.asList("a", "b")));

	private List<String> contents() {
		List<String> items = list.acquire();
		List<String> copy = new LinkedList<String>(items);
		list.release(items);
		return copy;
	}

	@Test
	public void changesFromInsideItsOwnIterationComeAfterIt() {
		List<String> items = list.acquire();
		for (String item : items) {
			list.add(item + "+");
			list.remove("b");
			List<String> nested = list.acquire();
			list.release(nested);
		}
		list.release(items);
		// The loop sees a and b unchanged, queues "a+" and "b+", and queues the removal of b
		// twice. The nested acquire and release must not apply them while the outer loop runs.
		// Once the outer list is released, the result is a, a+, b+.
		assertEquals(Arrays.asList("a", "a+", "b+"), contents());
	}

	@Test
	public void anotherThreadChangesWithoutWaitingAndNothingIsLost() throws InterruptedException {
		List<String> items = list.acquire();
		Thread other = new Thread(() -> {
			list.add("c");
			list.remove("a");
		});
		other.start();
		// A 10 second join followed by isAlive being false shows that the other thread's add and
		// remove returned without waiting for the release.
		other.join(10000);
		assertFalse(other.isAlive());
		assertEquals(Arrays.asList("a", "b"), items);
		list.release(items);
		assertEquals(Arrays.asList("b", "c"), contents());
	}
}
