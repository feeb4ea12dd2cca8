/*
 * A non-blocking deadline: wait sets it ms ahead, and done reports it passed or never set.
 */
package de.fennotro.medien.collegesaga;

public class Timer {

	private long wait;

	public Timer() {
		wait = -1;
	}

	public void wait(int ms) {
		wait = System.currentTimeMillis() + ms;
	}
	
	public boolean done() {
		return wait == -1 || wait<=System.currentTimeMillis();
	}
}
