package es.obrirex.languagetrainer;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host here: launches MainActivity under Robolectric and prints what the
 * screen shows. Run it with `mvn test -Dtest=Start`; the plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("Title: " + activity.getTitle());
        for (int id : new int[] {R.id.switch_irregular_verbs, R.id.switch_phrasal_verbs}) {
            SwitchCompat drawerSwitch = activity.findViewById(id).findViewById(R.id.switch_exercise);
            System.out.println("Drawer: " + drawerSwitch.getText() + (drawerSwitch.isChecked() ? " on" : " off"));
        }
        printTexts(activity.findViewById(R.id.fragment_container));
    }

    private static void printTexts(View view) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            System.out.println("Exercise: " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
