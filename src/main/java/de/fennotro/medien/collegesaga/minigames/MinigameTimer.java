package de.fennotro.medien.collegesaga.minigames;

/**
 * The MinigameTimer tracks the remaining time of a minigame, including
 * pauses, bonuses and fines.
 * 
 *
 */
public class MinigameTimer {

	private long endTime;
	private long pauseTime;
	private long startTime;
	private int bonus = 1500;
	private int fine = 1000;
	private int startValue = 60000;
	private int bonusBuffer = 0;
	private boolean paused = false;

	public MinigameTimer() {
		this.initTimer();
	}

	public MinigameTimer(int withValue, int andBonus) {
		this.startValue = withValue;
		this.bonus = andBonus;
		this.initTimer();
	}

	private void initTimer() {
		startTime = System.currentTimeMillis();
		// Starts paused with the full start value, so the remaining time stays frozen until
		// resume() is called after the countdown.
		endTime = startTime + startValue;
		pauseTime = startValue;
		paused = true;
		bonusBuffer = 0;
	}

	/**
	 * Calculate remaining time in milliseconds
	 * @return long the remaining milliseconds
	 */
	public long getRemainingTime() {
		// While paused, the remaining time comes from the snapshot taken at pause; otherwise it is
		// computed live and can go negative after the end.
		return paused ? pauseTime : endTime - System.currentTimeMillis();
	}

	public long getElapsedTime() {
		// Returns -1 while time remains. startTime is reset on every resume, so this measures only
		// time since the last resume plus bonuses.
		return endTime <= System.currentTimeMillis() ? endTime - startTime : -1;
	}

	public void resetTimer() {
		this.initTimer();
	}

	/**
	 * Adds some time to the timer actual value
	 */
	public void addBonus() {
		this.addBonus(this.bonus);
	}

	/**
	 * Adds some time to the timer actual value
	 */
	public void addBonus(int _bonus) {
		endTime += _bonus;
		bonusBuffer += _bonus;
	}

	/**
	 * Return the buffered score / time bonus
	 */
	public int getGrantedBonus() {
		return bonusBuffer;
	}

	/**
	 * Subtracts some time from the timer value.
	 */
	public void payFine() {
		// set back time on time lost
		endTime -= this.fine;
		// Keeps bonusBuffer at 1 or more after any fine, even if no bonus was granted, while
		// endTime is still reduced by the full fine.
		bonusBuffer -= this.fine;
		// prevent from negativ values
		if (bonusBuffer <= 0) {
			bonusBuffer = 1;
		}
	}

	public void pause() {
		if (!paused) {
			paused = true;
			pauseTime = endTime - System.currentTimeMillis();
		}
	}

	public void resume() {
		if (paused) {
			paused = false;
			startTime = System.currentTimeMillis();
			endTime = startTime + pauseTime;
		}
	}

	/**
	 * Forces the timer to be done
	 */
	public void end() {
		// An endTime of 0 is always in the past, so done() becomes true at once unless the timer
		// is paused.
		endTime = 0;
	}

	/**
	 * @return True if the timer is done
	 */
	public boolean done() {
		// A paused timer is never done, even with no time left.
		return !paused && endTime < System.currentTimeMillis();
	}

}
