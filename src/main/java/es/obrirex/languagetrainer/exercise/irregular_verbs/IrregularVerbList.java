/*
 * Builds the irregular-verb exercise list from a tab-separated asset file, turning each usable row
 * into an IrregularVerb whose earlier results are read from shared preferences under the given
 * key. The other overrides supply that key, the asset name and the title string resource.
 */
package es.obrirex.languagetrainer.exercise.irregular_verbs;

import android.content.Context;
import android.text.TextUtils;

import es.obrirex.languagetrainer.R;
import es.obrirex.languagetrainer.SharedPreferencesHelper;
import es.obrirex.languagetrainer.exercise.ExerciseList;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class IrregularVerbList extends ExerciseList<IrregularVerb> {

    public IrregularVerbList(Context context) {
        super(context);
    }

    @Override
    protected ArrayList<IrregularVerb> loadFile(String preferenceKey, String file, Context context) {
        ArrayList<IrregularVerb> list = new ArrayList<>();
        // Try-with-resources closes the reader and the asset stream on every path out of the
        // block.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(file)))) {
            String line = null;
            while((line = reader.readLine()) != null) {
                // Only a zero-length line ends reading; a line of just spaces or tabs passes this
                // check and is skipped once trimmed below.
                if (line.length() == 0) {
                    break;
                }
                line = line.trim();
                if (TextUtils.isEmpty(line)) {
                    continue;
                }
                String[] infos = line.split("\t");
                // Rows without exactly four tab-separated columns are dropped silently.
                if (infos.length !=4) {
                    continue;
                }
                String id = infos[0].trim();
                String head = infos[1].trim();
                String simple = infos[2].trim();
                String participle = infos[3].trim();
                // Past forms split on single spaces into alternatives, so the row "7\tburn\tburnt
                // burned\tburnt burned" yields id "7", base "burn" and two accepted spellings for
                // each past form.
                IrregularVerb verb = new IrregularVerb(head, simple.split(" "), participle.split(" "), id, SharedPreferencesHelper.getResultsArray(id, preferenceKey, context));
                list.add (verb);
            }
            // The first parsed row never becomes an exercise.
            if(!list.isEmpty()) {
                list.remove(0);
            }

        } catch (IOException e) {
            // On an IOException the rows read so far are returned, and the first-row removal above
            // does not happen.
            e.printStackTrace();
        }
        return list;
    }

    @Override
    protected String getPreferenceKey() {
        return "irregular_verbs";
    }

    @Override
    protected String getFileName() {
        return "irregular_verbs.tsv";
    }

    @Override
    public Integer getListLabel() {
        return R.string.exercise_irregular_verbs;
    }
}
