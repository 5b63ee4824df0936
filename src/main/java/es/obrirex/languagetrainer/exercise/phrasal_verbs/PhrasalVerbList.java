package es.obrirex.languagetrainer.exercise.phrasal_verbs;

import android.content.Context;
import android.text.TextUtils;

import es.obrirex.languagetrainer.R;
import es.obrirex.languagetrainer.SharedPreferencesHelper;
import es.obrirex.languagetrainer.exercise.ExerciseList;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Populate an array with all the phrasal verbs
 */
public class PhrasalVerbList extends ExerciseList<PhrasalVerb> {
    public PhrasalVerbList(Context context) {
        super(context);
    }

    /**
     * Load phrasal verbs from file
     * @param preferenceKey shared preferences key for current phrasal verb exercise
     * @param file filename resource from where the phrasal verbs will be loaded
     * @param context needed to access the assets and shared preferences
     * @return a list of phrasal verbs
     */
    @Override
    protected ArrayList<PhrasalVerb> loadFile(String preferenceKey, String file, Context context) {
        //result array
        ArrayList<PhrasalVerb> phrasalVerbs = new ArrayList<PhrasalVerb>();
        // If reading fails, the header removal below is skipped and the entries parsed so far are
        // returned unchanged.
        //buffered reader to read the file
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(file)))) {

            String readLine = "";

            //read the file until its end or the first empty line
            while ((readLine = reader.readLine()) != null && readLine.length() != 0) {
                //trim line
                readLine = readLine.trim();
                // A line holding only whitespace does not end the loop, since its raw length is
                // non-zero. It is empty only after trimming and is skipped here.
                if (!TextUtils.isEmpty(readLine)) {
                    //split line by tab
                    String[] tokens = readLine.split("\t");
                    //each line should be formed by 4 tokens
                    if (tokens.length == 4) {
                        //get the phrasal verb key, to get the results from the SharedPreferences
                        String key = tokens[0].trim();
                        //get the phrasal verb name
                        String phrasalVerb = tokens[1].trim();
                        //get the phrasal verb meaning
                        String meaning = tokens[2].trim();
                        //get the phrasal verb example
                        String example = tokens[3].trim();
                        //create phrasal verb
                        PhrasalVerb verb = new PhrasalVerb(phrasalVerb, meaning, example, key, SharedPreferencesHelper.getResultsArray(key, preferenceKey, context));
                        //add to the result array
                        phrasalVerbs.add(verb);
                    }
                }
            }
            // This drops the first line that parsed into exactly four tab-separated fields. The
            // header line must therefore also have four fields, or the first real verb is lost.
            if (!phrasalVerbs.isEmpty()) {
                //delete first entry, taken from the header line
                phrasalVerbs.remove(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return phrasalVerbs;
    }

    @Override
    protected String getPreferenceKey() {
        return "phrasal_verbs";
    }

    @Override
    protected String getFileName() {
        return "phrasal_verbs.tsv";
    }

    @Override
    public Integer getListLabel() {
        return R.string.exercise_phrasal_verbs;
    }
}
