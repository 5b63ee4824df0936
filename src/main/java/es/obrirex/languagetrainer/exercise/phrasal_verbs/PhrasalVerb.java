/*
 * Holds one phrasal verb entry: the verb, its meaning and an example sentence. The key and result
 * list go to the Exercise superclass.
 */
package es.obrirex.languagetrainer.exercise.phrasal_verbs;

import es.obrirex.languagetrainer.exercise.Exercise;

import java.util.ArrayList;

/**
 * Bean class with the PhrasalVerb properties
 */
public class PhrasalVerb extends Exercise {

    private String phrasalVerb, meaning, example;

    /**
     * The key and the results come last here but are handed to the superclass first.
     */
    public PhrasalVerb(String trimmedPhrasalVerb, String trimmedMeaning,
                       String trimmedExample, String key, ArrayList<Integer> results) {
        super(key, results);
        phrasalVerb = trimmedPhrasalVerb;
        meaning = trimmedMeaning;
        example = trimmedExample;
    }


    public String getPhrasalVerb() {
        return phrasalVerb;
    }

    public String getMeaning() {
        return meaning;
    }

    public String getExample() {
        return example;
    }
}
