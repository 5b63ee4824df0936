package es.obrirex.languagetrainer.exercise;

import es.obrirex.languagetrainer.SharedPreferencesHelper;

import java.util.ArrayList;

/**
 * Superclass for all kinds of exercises
 */
public abstract class Exercise {

    /** Result when the user answers correctly */
    public static final int RESULT_OK = 1;
    /** Default result before the user answers */
    public static final int RESULT_NEW = 2;
    /** Result when the user answers wrongly */
    public static final int RESULT_KO = 3;

    /** Weighting factors for the positions of the results history (currently unused) */
    private static int[] factorArray = new int[]{2, 2, 1, 1, 1};

    /** Unique id for each exercise */
    private String id;

    /** The results of the latest tests, newest first */
    private ArrayList<Integer> results;

    /**
     * Constructor
     * @param id The Id of the exercise
     * @param results The array with the test results
     */
    public Exercise(String id, ArrayList<Integer> results) {
        this.id = id;
        this.results = results;
    }

    public String getId() {
        return id;
    }

    public ArrayList<Integer> getResults() {
        return results;
    }

    public void setResults(ArrayList<Integer> results) {
        this.results = results;
    }

    /**
     * Adds the result to the beginning of the results array and removes the oldest result
     * @param result The new result
     */
    public void addResult(int result) {
        // The newest result goes to index 0, and at most five are kept.
        results.add(0, result);
        if (results.size()>SharedPreferencesHelper.HISTORY_SIZE) results.remove(SharedPreferencesHelper.HISTORY_SIZE);
    }

    /**
     * This calculates the score of the item, from lower numbers (less probabilities to appear) to
     * higher numbers (more probabilities)
     * @return the score
     */
    public int getScore() {
        // Reads exactly five entries, so results must hold at least five. The default history of
        // five RESULT_NEW entries ensures this. Examples: all new gives 50, all OK gives 5, and
        // one KO with four OK gives 104.
        int score = 0;
        for (int i=0; i<SharedPreferencesHelper.HISTORY_SIZE; i++)
            score += getPartialForResult(results.get(i));
        return score;
    }

    /**
     * Weight of a single result
     * @param result A result
     * @return the corresponding value for the result
     */
    private int getPartialForResult(int result) {
        // Any value other than the three result constants counts as 2.
        int output = 2;
        switch (result) {
            case RESULT_OK:
                output = 1;
                break;
            case RESULT_KO:
                output = 100;
                break;
            case RESULT_NEW:
                output = 10;
                break;
        }
        return output;
    }

    /**
     * Returns a value indicating the progress for this exercise (1 if the latest answer was correct)
     */
    public float getProgress() {
        float sum = 0;
        for (int i=0; i<results.size(); i++) {
            sum += results.get(i).equals(RESULT_OK) ? 1 : 0;
        }
        // Only the newest result counts. An empty results list throws here.
        return results.get(0).equals(RESULT_OK) ? 1 : 0;
    }
}
