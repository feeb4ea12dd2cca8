/*
 * Keeps the best Score for each game name, counts how many distinct games have one, and sums their
 * credit points.
 */
package de.fennotro.medien.collegesaga;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ScoreStorage {

    private HashMap<String, Score> map;

    private int storedScores;

    public ScoreStorage() {
        map = new HashMap<String, Score>();
        storedScores = 0;
    }

    public void setScoreFor(String game, Score score) {
        if(map.containsKey(game)) {
            // Only a strictly higher score replaces the stored one, so a tie keeps it;
            // storedScores grows only for new names.
            if(map.get(game).getScore() < score.getScore()) {
                map.put(game, score);
            }
        } else {
            map.put(game, score);
            storedScores++;
        }
    }

    public Score getScoreFor(String game) {
        // An unknown game gets a fresh Score with 0 points and 1 credit point, and that Score is
        // not stored.
        return map.containsKey(game) ? map.get(game) : new Score();
    }

    public Set<Map.Entry<String, Score>> getEntries() {
        return map.entrySet();
    }

    public int getOverallCP() {
        int cps = 0;
        for(Map.Entry<String, Score> entry : map.entrySet()) {
            cps += entry.getValue().getCp();
        }
        return cps;
    }

    public int getStoredScores() {
        return storedScores;
    }
}
