/*
 * Holds one verb exercise: the base form and the accepted past simple and past participle
 * spellings as arrays, with the id and stored results passed up to Exercise.
 */
package es.obrirex.languagetrainer.exercise.irregular_verbs;

import es.obrirex.languagetrainer.exercise.Exercise;

import java.util.ArrayList;

public class IrregularVerb extends Exercise {
    private String baseForm;
    private String[] pastSimple;
    private String[] pastParticiple;

    public IrregularVerb(String baseForm, String[] pastSimple, String[] pastParticiple, String id, ArrayList<Integer> results) {
        super(id, results);
        this.baseForm = baseForm;
        this.pastSimple = pastSimple;
        this.pastParticiple = pastParticiple;
    }

    public String getBaseForm() {
        return baseForm;
    }

    /**
     * Returns the held array itself, so changes a caller makes to it reach this verb.
     */
    public String[] getPastSimple() {
        return pastSimple;
    }

    public String[] getPastParticiple() {
        return pastParticiple;
    }
}
