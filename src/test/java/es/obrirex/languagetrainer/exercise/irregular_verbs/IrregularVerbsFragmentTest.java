/*
 * Plays irregular verb exercises through MainActivity with only that type switched on. The tests
 * type answers, press OK or the show-solution menu item, and check the toast, the newest stored
 * result, the solution dialog and the exercise that replaces the shown one. The replacement and
 * the dialog appear only after half a second, so each test idles the main looper before checking
 * them. Some tests leave the app during that delay to check that the result still appears on
 * return. The shown verb is found by matching the base form on screen against the list
 * ExerciseHelper returns.
 */
package es.obrirex.languagetrainer.exercise.irregular_verbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static es.obrirex.languagetrainer.MainActivityTest.leaveForHalfASecondAndReturn;
import static es.obrirex.languagetrainer.MainActivityTest.waitHalfASecond;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import es.obrirex.languagetrainer.MainActivity;
import es.obrirex.languagetrainer.MainActivityTest;
import es.obrirex.languagetrainer.R;
import es.obrirex.languagetrainer.SharedPreferencesHelper;
import es.obrirex.languagetrainer.exercise.ExerciseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IrregularVerbsFragmentTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void startWithIrregularVerbsOnly() {
        // Irregular verbs are on and phrasal verbs off, so the exercise shown is an irregular verb
        // one.
        controller = MainActivityTest.launch(true, false);
        activity = controller.get();
    }

    private Fragment exercise() {
        // Looking the fragment up by tag lets a test compare it by identity with the one held
        // before a change.
        return activity.getSupportFragmentManager().findFragmentByTag("exercise-fragment");
    }

    private IrregularVerb shownVerb() {
        // Returns the first list entry whose base form matches the screen; the AssertionError
        // means the screen shows a verb missing from the list.
        String baseForm = ((TextView) activity.findViewById(R.id.text_view_base_form)).getText().toString();
        IrregularVerbList list = (IrregularVerbList) ExerciseHelper.getExerciseList(ExerciseHelper.Type.IrregularVerb, activity);
        for (IrregularVerb verb : list.getList()) {
            if (verb.getBaseForm().equals(baseForm)) return verb;
        }
        throw new AssertionError("no verb " + baseForm);
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Types the first and the last listed form, then presses OK. */
    private void answer(String[] pastSimple, String[] pastParticiple) {
        // Field a gets the first listed form and field b the last, so a one-form verb puts the
        // same form in both, while "learnt learned" puts learnt in a and learned in b.
        type(R.id.edit_text_past_simple_a, pastSimple[0]);
        type(R.id.edit_text_past_simple_b, pastSimple[pastSimple.length - 1]);
        type(R.id.edit_text_past_participle_a, pastParticiple[0]);
        type(R.id.edit_text_past_participle_b, pastParticiple[pastParticiple.length - 1]);
        activity.findViewById(R.id.button_ok).performClick();
    }

    private int newestSavedResult(IrregularVerb verb) {
        // Index 0 is the newest result, since results are stored newest first.
        return SharedPreferencesHelper.getResultsArray(verb.getId(), "irregular_verbs", activity).get(0);
    }

    private Dialog solutionDialog() {
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void rightFormsAreCorrectAndSaveOneWithANewExercise() {
        Fragment shown = exercise();
        IrregularVerb verb = shownVerb();

        answer(verb.getPastSimple(), verb.getPastParticiple());

        // The toast comes at once, but the next exercise only comes after the half-second wait.
        assertEquals("Correct!!!", ShadowToast.getTextOfLatestToast());
        waitHalfASecond();
        assertNotSame(shown, exercise());
        // A right answer stores 1.
        assertEquals(1, newestSavedResult(verb));
    }

    @Test
    public void rightFormsJustBeforeLeavingSaveOneWithANewExerciseOnReturn() {
        Fragment shown = exercise();
        IrregularVerb verb = shownVerb();

        answer(verb.getPastSimple(), verb.getPastParticiple());
        // Leaving right after OK lets the delay run out while the activity is stopped, and the new
        // exercise must still be in place after the return.
        leaveForHalfASecondAndReturn(controller);

        assertNotSame(shown, exercise());
        assertEquals(1, newestSavedResult(verb));
    }

    @Test
    public void wrongAnswerSavesThreeAndShowsTheSolutionWhoseOkMovesOn() {
        Fragment shown = exercise();
        IrregularVerb verb = shownVerb();

        // Pressing OK with all four fields empty counts as a wrong answer.
        activity.findViewById(R.id.button_ok).performClick();

        assertEquals("Wrong answer!!!", ShadowToast.getTextOfLatestToast());
        assertEquals(3, newestSavedResult(verb));
        waitHalfASecond();
        Dialog dialog = solutionDialog();
        assertEquals(verb.getBaseForm(), text(dialog, R.id.text_view_base_form));
        // The dialog shows the first listed form of each past.
        assertEquals(verb.getPastSimple()[0], text(dialog, R.id.text_view_past_simple_a));
        assertEquals(verb.getPastParticiple()[0], text(dialog, R.id.text_view_past_participle_a));
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's OK brings the next exercise only after another half second.
        waitHalfASecond();
        assertNotSame(shown, exercise());
    }

    @Test
    public void solutionOfAWrongAnswerJustBeforeLeavingShowsOnReturn() {
        activity.findViewById(R.id.button_ok).performClick();
        leaveForHalfASecondAndReturn(controller);

        // shownVerb still finds the answered verb, since after a wrong answer the exercise is
        // replaced only by the dialog's OK.
        assertEquals(shownVerb().getBaseForm(), text(solutionDialog(), R.id.text_view_base_form));
    }

    @Test
    public void showSolutionSavesThreeAndShowsTheSolution() {
        IrregularVerb verb = shownVerb();

        // The menu item counts as a wrong answer with nothing typed and stores 3 at once.
        shadowOf(activity).clickMenuItem(R.id.show_solution);

        assertEquals(3, newestSavedResult(verb));
        waitHalfASecond();
        assertEquals(verb.getBaseForm(), text(solutionDialog(), R.id.text_view_base_form));
    }

    @Test
    public void verbWithTwoFormsNeedsAListedFormInBothFields() {
        // Draws up to 500 new exercises until one whose past simple lists exactly two forms is
        // shown, idling after each so the new fragment is in place before it is read; past that
        // limit the test goes on with whatever verb is shown.
        for (int i = 0; i < 500 && shownVerb().getPastSimple().length != 2; i++) {
            activity.showNewExercise();
            waitHalfASecond();
        }
        IrregularVerb verb = shownVerb();

        // Only the first listed form is typed and the second field is left empty, which is wrong
        // even though both participles are right.
        answer(new String[] {verb.getPastSimple()[0], ""}, verb.getPastParticiple());

        assertEquals("Wrong answer!!!", ShadowToast.getTextOfLatestToast());
    }
}
