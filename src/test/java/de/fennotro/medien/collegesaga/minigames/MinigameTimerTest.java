/*
 * Checks MinigameTimer on its own, with 30000 of time and a bonus of 500, using real sleeps. The
 * timer starts paused and runs only after resume. It takes a bonus and a fine, stands still while
 * paused, and is done only after end is called while it runs.
 */
package de.fennotro.medien.collegesaga.minigames;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.fennotro.medien.collegesaga.GameHarness;

import org.junit.jupiter.api.Test;

class MinigameTimerTest {

	@Test
	void theClockWaitsPausesTakesBonusesAndFinesAndEnds() {
		MinigameTimer timer = new MinigameTimer(30000, 500);
		GameHarness.sleep(50);
		assertEquals(30000, timer.getRemainingTime(), "paused until the countdown ends");
		assertFalse(timer.done());

		timer.resume();
		GameHarness.sleep(50);
		long running = timer.getRemainingTime();
		// 50 of real time leaves between 29000 and 30000.
		assertTrue(running < 30000 && running > 29000);

		timer.addBonus();
		assertEquals(500, timer.getGrantedBonus());
		assertTrue(timer.getRemainingTime() > running);
		timer.payFine();
		assertTrue(timer.getRemainingTime() < running);
		// After one bonus and one fine, the granted bonus is 1.
		assertEquals(1, timer.getGrantedBonus(), "fines never leave a negative bonus");

		timer.pause();
		long paused = timer.getRemainingTime();
		GameHarness.sleep(50);
		assertEquals(paused, timer.getRemainingTime());

		timer.end();
		// end on a paused clock does not finish it, and resume afterwards does not either; only
		// end after resume does.
		assertFalse(timer.done(), "a paused clock is never done");
		timer.resume();
		assertFalse(timer.done(), "resuming starts from the paused time");
		timer.end();
		assertTrue(timer.done());
	}
}
