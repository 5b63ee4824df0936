/*
 * Plays phrasal verb exercises through MainActivity with only that type switched on. The shown
 * verb offers four meanings as options, and the tests pick a wrong or the right one, or use the
 * show-solution menu item. They then check the result image on each option, the toast, the newest
 * stored results and the details dialog that follows a right pick. The verb on screen is matched
 * to its list entry before each test, and option finds the right or a wrong option by comparing
 * its text with that entry's meaning.
 */
package es.obrirex.languagetrainer.exercise.phrasal_verbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static es.obrirex.languagetrainer.MainActivityTest.leaveForHalfASecondAndReturn;
import static es.obrirex.languagetrainer.MainActivityTest.waitHalfASecond;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import es.obrirex.languagetrainer.MainActivity;
import es.obrirex.languagetrainer.MainActivityTest;
import es.obrirex.languagetrainer.R;
import es.obrirex.languagetrainer.SharedPreferencesHelper;
import es.obrirex.languagetrainer.exercise.ExerciseHelper;

import java.util.ArrayList;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhrasalVerbsFragmentTest {
    /**
     * Holds the four option views, each with a text and a result image.
     */
    private static final int[] OPTIONS = {R.id.option_a, R.id.option_b, R.id.option_c, R.id.option_d};
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private PhrasalVerb verb;

    @Before
    public void startWithPhrasalVerbsOnly() {
        controller = MainActivityTest.launch(false, true);
        activity = controller.get();
        // The name on screen is matched by text to a list entry; if two entries shared it, the
        // last one would win.
        String shown = ((TextView) activity.findViewById(R.id.phrasal_verb_name)).getText().toString();
        PhrasalVerbList list = (PhrasalVerbList) ExerciseHelper.getExerciseList(ExerciseHelper.Type.PhrasalVerb, activity);
        for (PhrasalVerb candidate : list.getList()) {
            if (candidate.getPhrasalVerb().equals(shown)) verb = candidate;
        }
    }

    private static String meaning(View option) {
        return ((TextView) option.findViewById(R.id.option_button_text)).getText().toString();
    }

    private View option(boolean right) {
        for (int id : OPTIONS) {
            View option = activity.findViewById(id);
            // Returns the first option whose text equals the verb's meaning when right is true, or
            // the first whose text differs when it is false.
            if (meaning(option).equals(verb.getMeaning()) == right) return option;
        }
        throw new AssertionError("no such option");
    }

    private static void assertShows(View option, int drawable) {
        ImageView image = option.findViewById(R.id.result_image);
        assertEquals(View.VISIBLE, image.getVisibility());
        // Checks that the image was made from the given drawable resource, not just that some
        // image is set.
        assertEquals(drawable, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    private ArrayList<Integer> savedResults() {
        // Results come newest first, as in the irregular verb tests.
        return SharedPreferencesHelper.getResultsArray(verb.getId(), "phrasal_verbs", activity);
    }

    @Test
    public void wrongPickThenRightPickSavesThree() {
        HashSet<String> meanings = new HashSet<>();
        for (int id : OPTIONS) meanings.add(meaning(activity.findViewById(id)));
        // There are four distinct meanings and one of them is right, so exactly one option is
        // right and three are wrong.
        assertEquals(4, meanings.size());
        assertTrue(meanings.contains(verb.getMeaning()));

        View wrong = option(false);
        wrong.performClick();
        assertShows(wrong, R.drawable.wrong);
        assertEquals("Wrong answer!!!", ShadowToast.getTextOfLatestToast());

        option(true).performClick();
        assertShows(option(true), R.drawable.correct);
        // A right pick that follows a wrong one stores 3, not 1, so the verb counts as missed.
        assertEquals(3, (int) savedResults().get(0));
    }

    @Test
    public void showSolutionMarksTheRightOption() {
        shadowOf(activity).clickMenuItem(R.id.show_solution);

        // No pick is made, so the menu item alone marks the right option.
        assertShows(option(true), R.drawable.correct);
    }

    @Test
    public void rightPickTappedTwiceSavesOneOnceAndShowsOneDetailsDialogWhoseOkMovesOn() {
        Fragment shown = activity.getSupportFragmentManager().findFragmentByTag("exercise-fragment");

        // The lists are cached across tests, so the verb may hold earlier results.
        ArrayList<Integer> expected = new ArrayList<>(verb.getResults());
        // The right pick is expected as a 1 in front, and the history is cut to HISTORY_SIZE
        // entries in the check below.
        expected.add(0, 1);
        option(true).performClick();
        // The second tap must store nothing more and must not add a second dialog.
        option(true).performClick();
        assertEquals(expected.subList(0, SharedPreferencesHelper.HISTORY_SIZE), savedResults());
        waitHalfASecond();
        // One back stack entry means that only one details dialog was added despite the two taps.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());

        Dialog dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog();
        assertEquals(verb.getPhrasalVerb(), ((TextView) dialog.findViewById(R.id.text_view_phrasal_verb)).getText().toString());
        assertEquals(verb.getMeaning(), ((TextView) dialog.findViewById(R.id.text_view_meaning)).getText().toString());
        assertEquals(verb.getExample(), ((TextView) dialog.findViewById(R.id.text_view_example)).getText().toString());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's OK brings a new exercise fragment after half a second.
        waitHalfASecond();
        assertNotSame(shown, activity.getSupportFragmentManager().findFragmentByTag("exercise-fragment"));
    }

    @Test
    public void detailsOfARightPickJustBeforeLeavingShowOnReturn() {
        option(true).performClick();
        // The details dialog falls due within the delay that runs out while the activity is
        // stopped, and it must be present after the return.
        leaveForHalfASecondAndReturn(controller);

        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("dialog"));
    }
}
