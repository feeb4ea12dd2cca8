/*
 * Turns an accumulated score into 1 to 5 credit points by fixed thresholds, recomputed each time
 * points are added.
 */
package de.fennotro.medien.collegesaga;

public class Score {

    public static final int SCORE_FOR_2_CP = 1000;
    public static final int SCORE_FOR_3_CP = 2200;
    public static final int SCORE_FOR_4_CP = 3800;
    public static final int SCORE_FOR_5_CP = 5500;

    private int cp;
    private int score;

    public Score() {
        this.cp = 1;
        this.score = 0;
    }

    public Score(int initialScore) {
        addToScore(initialScore);
    }

    /**
     * The whole total is reclassified, so 2500 falls between 2200 and 3800 and gives 3; any total
     * below 1000, negatives included, gives 1.
     */
    public void addToScore(int bonus) {
        score += bonus;
        if (score < SCORE_FOR_2_CP) {
            cp = 1;
        } else if (score < SCORE_FOR_3_CP) {
            cp = 2;
        } else if (score < SCORE_FOR_4_CP) {
            cp = 3;
        } else if (score < SCORE_FOR_5_CP) {
            cp = 4;
        } else {
            cp = 5;
        }
    }

    public int getCp() {
        return cp;
    }

    public int getScore() {
        return score;
    }
}
