package es.obrirex.languagetrainer.exercise;

import android.content.Context;

import es.obrirex.languagetrainer.exercise.irregular_verbs.IrregularVerbList;
import es.obrirex.languagetrainer.exercise.phrasal_verbs.PhrasalVerbList;

import java.util.HashMap;

/**
 * This class is responsible for gathering the exercise lists
 */
public class ExerciseHelper {

    /**
     * The types of exercises that are supported
     */
    public enum Type {
        PhrasalVerb,
        IrregularVerb
    }

    /**
     * Each list is loaded once and then shared. After the first load, the context argument is not
     * used for that type.
     */
    private static HashMap<Type, ExerciseList> exerciseListMap = new HashMap<>();

    /**
     * Get the list for the requested type of exercise
     * @param type
     * @param context
     * @return A loaded exercise list
     */
    public static ExerciseList getExerciseList(Type type, Context context) {
        // The list isn't loaded yet
        if (!exerciseListMap.containsKey(type)) {

            // A type without a case here is never stored, and get() then returns null.
            switch (type) {
                case PhrasalVerb:
                    exerciseListMap.put(type, new PhrasalVerbList(context));
                    break;
                case IrregularVerb:
                    exerciseListMap.put(type, new IrregularVerbList(context));
                    break;
            }
        }
        return exerciseListMap.get(type);
    }

    /**
     * Obtains the general progress of the user with all exercise types
     * @param context
     * @return a value of the user's progress level
     */
    public static float getGeneralProgress(Context context) {
        float generalProgress = 0;
        // Averages only the lists loaded so far, each type weighted equally whatever its length.
        // With none loaded this is 0/0, which is NaN.
        for (Type type : exerciseListMap.keySet()) {
            ExerciseList exerciseList = getExerciseList(type, context);
            float progress = exerciseList.getProgress();
            generalProgress += progress;
        }
        return generalProgress/exerciseListMap.size();
    }

}
