package es.obrirex.languagetrainer;

import android.content.Context;
import android.content.SharedPreferences;

import es.obrirex.languagetrainer.exercise.Exercise;

import java.util.ArrayList;

/**
 * This saves the results of the exercises as a long, where each digit represents one of the last HISTORY_SIZE results
 */
public class SharedPreferencesHelper {

    /** The exercise results are like a FIFO of this size (i.e. the HISTORY_SIZE last results) */
    public static final int HISTORY_SIZE = 5;

    /**
     * Saves the result of an exercise in the corresponding list (=shared preferences table)
     * @param exercise The exercise to be saved
     * @param preferenceName The key for that list
     * @param context
     */
    public static void saveExercise(Exercise exercise, String preferenceName, Context context) {
        // Each exercise type has its own preferences file. The key is the exercise id and the
        // value is the result digits, e.g. [1, 3, 2] is stored as 132.
        SharedPreferences sharedPref = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putLong(exercise.getId(), parse(exercise.getResults()));
        editor.apply();
    }

    /**
     * Get test results for a given exercise
     * @param key The exercise id
     * @param preferenceName The list key
     * @param context
     * @return a long containing the test results of the exercise
     */
    public static long getResults(String key, String preferenceName, Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        // 22222 decodes to HISTORY_SIZE entries of RESULT_NEW (2), so an exercise with no saved
        // results still has a full history.
        return sharedPref.getLong(key, 22222);
    }

    /**
     * Get test results from an exercise in an array of integers
     * @param key The exercise id
     * @param preferenceName The list key
     * @param context
     * @return an array containing the test results of the exercise
     */
    public static ArrayList<Integer> getResultsArray(String key, String preferenceName, Context context) {
        return parse(getResults(key, preferenceName, context));
    }

    /**
     * Parses a long that contains the results of an exercise into an array
     * @param value The long
     * @return an array containing the test results of the exercise
     */
    private static ArrayList<Integer> parse(long value) {
        ArrayList<Integer> result = new ArrayList<>();
        // Digits are read from the least significant end and inserted at the front, so order is
        // kept: 132 becomes [1, 3, 2]. Zero or a negative value gives an empty list. Result codes
        // are 1 to 3, so there is never a zero digit to lose.
        while (value>0) {
            result.add(0, (int) (value%10));
            value /= 10;
        }
        return result;
    }

    /**
     * Parses an array of integers that contains the results of an exercise into an long, so it can
     * be saved as a shared preference
     * @param arrayValue The list to be parsed
     * @return a long containing the test results of the exercise
     */
    private static long parse(ArrayList<Integer> arrayValue) {
        long result = 0;
        long factor = 1;
        // This is the inverse of parse(long): the last element gets factor 1, and each earlier one
        // is ten times larger.
        for (int i=arrayValue.size()-1; i>=0; i--) {
            result += arrayValue.get(i)*factor;
            factor *= 10;
        }
        return result;
    }
}
