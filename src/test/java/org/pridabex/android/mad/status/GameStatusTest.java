/*
 * Drives GameStatus by calling tick, counted as seconds by play. It samples randomMissileType with
 * a Random seeded with 7, so the draws repeat on every run. One test checks which of six missile
 * types can appear at three points of the timeline and in what shares. The other checks that the
 * generator interval never grows and stays at least 1, ending at 1 with getExtraTick positive.
 */
package org.pridabex.android.mad.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.Test;

public class GameStatusTest {
	private final GameStatus status = new GameStatus();

	private void play(int seconds) {
		for (int i = 0; i < seconds; i++)
			status.tick();
	}

	private int[] draw(int times) {
		Random random = new Random(7);
		int[] counts = new int[6];
		for (int i = 0; i < times; i++)
			counts[status.randomMissileType(random)]++;
		return counts;
	}

	@Test
	public void theTypeChoiceKeepsToTheTimelineAndTheWeights() {
		play(59);
		// Up to 59 ticks, every draw is type 0.
		assertEquals(1000, draw(1000)[0]);
		play(1);
		// At 60 ticks only types 0 and 1 appear, with type 0 drawn about 800 times in 1300, give
		// or take 80.
		int[] counts = draw(1300);
		assertEquals(1300, counts[0] + counts[1]);
		assertTrue(Math.abs(counts[0] - 800) < 80);
		play(420);
		// After 480 ticks, each type's count out of 10000 stays within 250 of its factor times
		// 100; type 0, for example, lands between 3751 and 4249.
		counts = draw(10000);
		int[] factors = { 40, 25, 22, 7, 4, 2 };
		for (int type = 0; type < 6; type++)
			assertTrue("type " + type, Math.abs(counts[type] - factors[type] * 100) < 250);
	}

	@Test
	public void theGeneratorIntervalShortensAndStaysPositive() {
		int interval = status.getMissileGeneratorInterval();
		assertEquals(100, interval);
		// A thousand minutes is 60000 ticks, long enough for the interval to fall from 100 to 1.
		for (int minute = 0; minute < 1000; minute++) {
			play(60);
			int next = status.getMissileGeneratorInterval();
			assertTrue(next <= interval && next >= 1);
			interval = next;
		}
		assertEquals(1, interval);
		assertTrue(status.getExtraTick() > 0);
	}
}
