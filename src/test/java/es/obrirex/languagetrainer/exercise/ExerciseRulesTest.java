/*
 * Checks the exercise rules without the UI: how results are stored and read back, how a phrasal
 * verb's score and progress follow from its five results, how a list's progress and weighted draw
 * behave, and how the lists parse their tab-separated asset files. Results hold the newest answer
 * first: 1 for right, 3 for wrong and 2 for an item not yet answered, as the saved digits show.
 * The parsing test swaps in its own assets through withAsset.
 */
package es.obrirex.languagetrainer.exercise;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;

import es.obrirex.languagetrainer.SharedPreferencesHelper;
import es.obrirex.languagetrainer.exercise.irregular_verbs.IrregularVerb;
import es.obrirex.languagetrainer.exercise.irregular_verbs.IrregularVerbList;
import es.obrirex.languagetrainer.exercise.phrasal_verbs.PhrasalVerb;
import es.obrirex.languagetrainer.exercise.phrasal_verbs.PhrasalVerbList;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExerciseRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static ArrayList<Integer> results(Integer... results) {
        return new ArrayList<>(Arrays.asList(results));
    }

    private static PhrasalVerb verb(Integer... results) {
        return new PhrasalVerb("verb", "meaning", "example", "id", results(results));
    }

    @Test
    public void resultsAreSavedAsDigitsNewestFirstAndDefaultToFiveNew() {
        // An id with nothing saved yields five 2s.
        ArrayList<Integer> stored = SharedPreferencesHelper.getResultsArray("pv1", "list", context);
        assertEquals(results(2, 2, 2, 2, 2), stored);

        PhrasalVerb verb = new PhrasalVerb("verb", "meaning", "example", "pv1", stored);
        // Each added result goes in front and the oldest drops out: [2,2,2,2,2] becomes
        // [1,2,2,2,2] after OK and [3,1,2,2,2] after KO.
        verb.addResult(Exercise.RESULT_OK);
        verb.addResult(Exercise.RESULT_KO);
        SharedPreferencesHelper.saveExercise(verb, "list", context);

        // The five results are stored as one number with one digit each, newest first, so
        // [3,1,2,2,2] is 31222.
        assertEquals(31222, SharedPreferencesHelper.getResults("pv1", "list", context));
        assertEquals(results(3, 1, 2, 2, 2), SharedPreferencesHelper.getResultsArray("pv1", "list", context));
    }

    @Test
    public void scoreWeighsWrongAnswersMostAndProgressIsTheNewestResult() {
        // The expected numbers match weights of 1, 10 and 100 for results 1, 2 and 3: five 2s give
        // 50, five 1s give 5, and a 3 over four 1s gives 100 + 4 = 104.
        assertEquals(50, verb(2, 2, 2, 2, 2).getScore());
        assertEquals(5, verb(1, 1, 1, 1, 1).getScore());
        assertEquals(104, verb(3, 1, 1, 1, 1).getScore());
        // Progress looks only at the newest result: 0 when it is 3 and 1 when it is 1, whatever
        // the older ones are.
        assertEquals(0, verb(3, 1, 1, 1, 1).getProgress(), 0);
        assertEquals(1, verb(1, 3, 3, 3, 3).getProgress(), 0);
    }

    @Test
    public void listProgressIsTheShareOfItemsLastAnsweredRight() {
        PhrasalVerbList list = new PhrasalVerbList(context);
        // With nothing saved in this test, every item starts at five 2s, so only these four have a
        // newest result of 1.
        for (int i = 0; i < 4; i++) list.getList().get(i).addResult(Exercise.RESULT_OK);

        assertEquals(4f / list.getList().size(), list.getProgress(), 0.0001);
    }

    @Test
    public void weightedDrawNeverReturnsAnExcludedItem() {
        PhrasalVerbList list = new PhrasalVerbList(context);
        // Only three slots are filled, and the fourth stays null.
        Exercise[] exclude = new Exercise[4];
        for (int i = 0; i < 3; i++) {
            exclude[i] = list.getList().get(i);
            // Five 3s give these items the highest score of the list, making them the likeliest
            // picks of a draw weighted by score, so 100 draws test that exclusion holds even for
            // them.
            exclude[i].setResults(results(3, 3, 3, 3, 3));
        }
        for (int draw = 0; draw < 100; draw++) {
            PhrasalVerb drawn = list.getRandomExercise(exclude);
            for (Exercise excluded : exclude) assertNotSame(excluded, drawn);
        }
    }

    /** A context whose assets hold just this file, packed into an apk of the test's own. */
    private Context withAsset(String fileName, String content) throws Exception {
        // The asset goes into a temporary zip laid out as an apk, with the file under assets/,
        // because an AssetManager loads assets from such a package path.
        File apk = File.createTempFile("assets", ".apk");
        apk.deleteOnExit();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/" + fileName));
            zip.write(content.getBytes(StandardCharsets.UTF_8));
        }
        // The no-argument constructor and addAssetPath are hidden from the public SDK, so both are
        // reached by reflection.
        AssetManager assets = AssetManager.class.getConstructor().newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
        // Only getAssets is overridden, and every other call goes to the test application's
        // context.
        return new ContextWrapper(context) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
    }

    @Test
    public void listsDropTheHeaderRowAndRowsWithoutFourFields() throws Exception {
        // The header row and iv1, which has three fields, are dropped, so only iv2 is kept.
        ArrayList<IrregularVerb> irregularVerbs = new IrregularVerbList(withAsset("irregular_verbs.tsv",
                "id\tbase\tsimple\tparticiple\niv1\tgo\twent\niv2\tlearn\tlearnt learned\tlearnt\n")).getList();
        assertEquals(1, irregularVerbs.size());
        assertEquals("iv2", irregularVerbs.get(0).getId());
        // A past simple field holding two forms separated by a space splits into both.
        assertArrayEquals(new String[] {"learnt", "learned"}, irregularVerbs.get(0).getPastSimple());

        // The same rule holds for phrasal verbs: pv1 lacks the example field and is dropped.
        ArrayList<PhrasalVerb> phrasalVerbs = new PhrasalVerbList(withAsset("phrasal_verbs.tsv",
                "id\tverb\tmeaning\texample\npv1\tgive up\tstop\npv2\tgive up\tstop\tI gave up.\n")).getList();
        assertEquals(1, phrasalVerbs.size());
        assertEquals("pv2", phrasalVerbs.get(0).getId());
    }
}
