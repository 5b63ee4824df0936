package es.obrirex.languagetrainer.exercise;

import android.content.Context;

import es.obrirex.languagetrainer.SharedPreferencesHelper;

import java.util.ArrayList;

/**
 * This class holds a list of items
 */
public abstract class ExerciseList<E extends Exercise> {
    private ArrayList<E> list;

    public ExerciseList(Context context) {
        // This constructor calls abstract methods before the subclass constructor runs, so their
        // overrides must not rely on subclass fields.
        list = loadFile(getPreferenceKey(), getFileName(), context);
    }

    public ArrayList<E> getList() {
        return list;
    }

        /**
     * Select a random item from the list, with more relevance to items with higher score
     * (= items that the user knows worse)
     *
     * @param exclude items that can't be selected this time
     * @return the new selected item
     */
    public E getRandomExercise(Exercise[] exclude) {

        // Roulette selection: randomValue is in [0, total), and each item's score is subtracted
        // until the rest falls below that score. Example with scores 5, 50, 104: a value of 30
        // becomes 25 after the first item and stops at the second.
        int totalScore = getTotalScore();
        int randomValue = (int) (Math.random() * totalScore);

        int pos = 0;
        while (randomValue - list.get(pos).getScore() >= 0) {
            randomValue -= list.get(pos).getScore();
            pos++;
        }

        // Items are compared by reference. If an excluded item is drawn, the whole draw is
        // repeated, but only when exclude is no longer than the list.
        if (exclude!= null && exclude.length <= list.size())
            for (int i = 0; i < exclude.length; i++) {
                if (exclude[i] == list.get(pos)) return getRandomExercise(exclude);
            }
        return list.get(pos);

    }

    /**
     * Returns the sum of the scores of all exercises, used for weighting
     * @return the total score
     */
    public int getTotalScore() {
        int totalScore = 0;
        for (int i = 0; i < list.size(); i++) {
            totalScore += list.get(i).getScore();
        }
        return totalScore;
    }
/**
     * Returns the progress of the user in this exercise type
     * @return the progress
     */
    public float getProgress() {
        // Gives the fraction of items whose newest answer was correct, e.g. 3 of 12 gives 0.25.
        float progress = 0;
        for(int i=0; i<list.size(); i++) {
            progress += list.get(i).getProgress();
        }
        return progress/getList().size();
    }


    /**
     * This gets the key for the preferences list,
     * @return the name used for the preferences list
     */
    protected abstract String getPreferenceKey();

    /**
     *  This just loads the list
     * @return an ArrayList with the list
     */
    protected abstract ArrayList<E> loadFile(String key, String fileName, Context context);

    public void saveResult(E exercise, Context context) {
        SharedPreferencesHelper.saveExercise(exercise, getPreferenceKey(), context);
    }

    public abstract Integer getListLabel();

    protected abstract String getFileName();
}
