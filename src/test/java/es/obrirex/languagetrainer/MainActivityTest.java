/*
 * Drives MainActivity under Robolectric. It checks the toolbar, the two drawer switches with their
 * progress circles and the exercise shown on start, and that switched-off exercise types stay off
 * when the activity is built again. Its static helpers are shared with the fragment tests: launch
 * stores the switch states before the activity is built, waitHalfASecond advances the main looper
 * clock, and leaveForHalfASecondAndReturn lets that delay run out while the activity is stopped.
 */
package es.obrirex.languagetrainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;

import es.obrirex.languagetrainer.exercise.irregular_verbs.IrregularVerbsFragment;
import es.obrirex.languagetrainer.exercise.phrasal_verbs.PhrasalVerbsFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts MainActivity with the drawer switches stored as given, as a user left them. */
    public static ActivityController<MainActivity> launch(boolean irregularVerbs, boolean phrasalVerbs) {
        // commit writes the preferences synchronously, so both values are stored before setup
        // builds the activity.
        RuntimeEnvironment.getApplication().getSharedPreferences("ccccc", Context.MODE_PRIVATE).edit()
                .putBoolean("iv", irregularVerbs).putBoolean("pv", phrasalVerbs).commit();
        // setup takes the activity through create, start and resume and makes it visible, so the
        // first exercise is already placed when this returns.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    public static void waitHalfASecond() {
        // Advances the main looper's clock by 500 ms and runs each task that falls due in that
        // span; delayed work does not run until a test idles the looper like this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Leaves the app while the 500 ms delay runs, then comes back to it. */
    public static void leaveForHalfASecondAndReturn(ActivityController<MainActivity> controller) {
        // The first wait lets the delay run out while the activity is stopped, and the second
        // gives work done on resume its own half second.
        controller.pause().stop();
        waitHalfASecond();
        controller.restart().resume();
        waitHalfASecond();
    }

    /**
     * Each drawer row is an included layout whose switch has the same inner id, so the lookup goes
     * through the row's include id first.
     */
    static SwitchCompat drawerSwitch(MainActivity activity, int includeId) {
        return activity.findViewById(includeId).findViewById(R.id.switch_exercise);
    }

    @Test
    public void startShowsToolbarDrawerWithBothTypesOnAndAnExercise() {
        // Built without launch, so nothing is stored for the switches and both must start on.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertNotNull(activity.getSupportActionBar());
        SwitchCompat irregular = drawerSwitch(activity, R.id.switch_irregular_verbs);
        SwitchCompat phrasal = drawerSwitch(activity, R.id.switch_phrasal_verbs);
        assertEquals("Irregular verbs", irregular.getText().toString());
        assertEquals("Phrasal verbs", phrasal.getText().toString());
        assertTrue(irregular.isChecked() && phrasal.isChecked());
        assertNotNull(activity.findViewById(R.id.switch_irregular_verbs).findViewById(R.id.circle_progress_view));
        assertNotNull(activity.findViewById(R.id.circle_progress_view_general));
        Fragment exercise = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Either exercise type may be picked, so both are accepted.
        assertTrue(exercise instanceof IrregularVerbsFragment || exercise instanceof PhrasalVerbsFragment);
    }

    @Test
    public void switchedOffTypesStayOffAndAnExerciseStillAppears() {
        MainActivity activity = launch(true, true).get();
        // Turning the switches off here has to be stored, since the second activity is built fresh
        // and must read them back as off.
        drawerSwitch(activity, R.id.switch_irregular_verbs).setChecked(false);
        drawerSwitch(activity, R.id.switch_phrasal_verbs).setChecked(false);

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertFalse(drawerSwitch(again, R.id.switch_irregular_verbs).isChecked());
        assertFalse(drawerSwitch(again, R.id.switch_phrasal_verbs).isChecked());
        // Even with no type switched on, an exercise fragment is still placed.
        assertNotNull(again.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
    }
}
