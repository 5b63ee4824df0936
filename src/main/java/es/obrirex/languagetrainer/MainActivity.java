/*
 * Runs the trainer's main screen: a toolbar with a navigation drawer, and a container that shows
 * one exercise fragment at a time. Each drawer row pairs an exercise type's on/off switch with a
 * progress circle. onCreate builds the rows into the drawerItems map, restores each switch from
 * private shared preferences and saves every later toggle, then shows an exercise. Each new
 * exercise is a random pick among the switched-on types. Whenever an exercise is shown, the row
 * circles and the general circle are refreshed from the exercise lists' progress.
 */
package es.obrirex.languagetrainer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;

import at.grabner.circleprogress.CircleProgressView;

import es.obrirex.languagetrainer.exercise.ExerciseHelper;
import es.obrirex.languagetrainer.exercise.ExerciseList;
import es.obrirex.languagetrainer.exercise.irregular_verbs.IrregularVerbsFragment;
import es.obrirex.languagetrainer.exercise.phrasal_verbs.PhrasalVerbsFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class MainActivity extends AppCompatActivity {

    private CircleProgressView circleGeneralProgressView;

    /**
     * Filled by findDrawerItemViews in onCreate. Later code calls get on it for both types, so
     * both rows must be registered before any switch is read.
     */
    private HashMap<ExerciseHelper.Type, DrawerItemHolder> drawerItems = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.appbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        findDrawerItemViews(ExerciseHelper.Type.IrregularVerb, R.id.switch_irregular_verbs);
        findDrawerItemViews(ExerciseHelper.Type.PhrasalVerb, R.id.switch_phrasal_verbs);

        circleGeneralProgressView = findViewById(R.id.circle_progress_view_general);

        // Switch states live in this private preferences file under keys iv and pv. Both default
        // to true, so every type is on at first launch.
        final SharedPreferences prefs = getSharedPreferences("ccccc", Context.MODE_PRIVATE);

        drawerItems.get(ExerciseHelper.Type.IrregularVerb).itemSwitch.setChecked(prefs.getBoolean("iv", true));
        drawerItems.get(ExerciseHelper.Type.PhrasalVerb).itemSwitch.setChecked(prefs.getBoolean("pv", true));

        // Listeners are attached only after the saved states are applied above, so restoring a
        // state does not write it back. Each toggle is stored asynchronously with apply.
        drawerItems.get(ExerciseHelper.Type.IrregularVerb).itemSwitch
            .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        SharedPreferences.Editor editor = getSharedPreferences("ccccc", Context.MODE_PRIVATE).edit();
                        editor.putBoolean("iv", isChecked);
                        editor.apply();
                    }
                });

        drawerItems.get(ExerciseHelper.Type.PhrasalVerb).itemSwitch
            .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    SharedPreferences.Editor editor = getSharedPreferences("ccccc", Context.MODE_PRIVATE).edit();
                    editor.putBoolean("pv", isChecked);
                    editor.apply();
                }
            });

        showFirstExercise();
    }

    private void findDrawerItemViews(ExerciseHelper.Type type, int id) {
        DrawerItemHolder drawerItemHolder = new DrawerItemHolder();
        View view = findViewById(id);
        drawerItemHolder.itemSwitch = view.findViewById(R.id.switch_exercise);
        drawerItemHolder.circleProgressView = view.findViewById(R.id.circle_progress_view);
        // Progress values are fractions scaled by 100 before display, so 100 is a full circle.
        drawerItemHolder.circleProgressView.setMaxValue(100);
        drawerItems.put(type, drawerItemHolder);

        // Loading the list here also caches it in ExerciseHelper. getGeneralProgress averages over
        // that cache, so the general circle covers every type that has a drawer row.
        ExerciseList exerciseList = ExerciseHelper.getExerciseList(type, this);
        drawerItemHolder.itemSwitch.setText(getString(exerciseList.getListLabel()));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the menu stays empty.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    public void showFirstExercise() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // A fragment already registered under this tag, such as one restored when the activity is
        // recreated, is kept instead of being replaced by a new random one.
        Fragment fragment = fragmentManager.findFragmentByTag("exercise-fragment");
        if(fragment ==null) {
            fragment = getNextExercise();
            fragmentTransaction.replace(R.id.fragment_container, fragment, "exercise-fragment");
            fragmentTransaction.commit();

        }
        updateResultsInDrawer();
    }
    /**
     * Unlike showFirstExercise, this always swaps in a fresh random exercise under the same tag
     * and then refreshes the drawer.
     */
    public void showNewExercise() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment fragment = getNextExercise();
        fragmentTransaction.replace(R.id.fragment_container, fragment, "exercise-fragment");
        fragmentTransaction.commit();
        updateResultsInDrawer();
    }

    /**
     * Create the next exercise fragment
     *
     */
    private Fragment getNextExercise() {
        ArrayList<ExerciseHelper.Type> types = new ArrayList<>();
        // Get types that user has checked
        if (drawerItems.get(ExerciseHelper.Type.IrregularVerb).itemSwitch.isChecked())
            types.add(ExerciseHelper.Type.IrregularVerb);
        // If neither switch is on, every type is used, so the list is never empty and get(index)
        // below always finds an element.
        if (drawerItems.get(ExerciseHelper.Type.PhrasalVerb).itemSwitch.isChecked())
            types.add(ExerciseHelper.Type.PhrasalVerb);
        // We show all if the user hasn't selected any
        if (types.isEmpty())
            for (ExerciseHelper.Type t : ExerciseHelper.Type.values())
                types.add(t);

        // Pick a random exercise type among the selected ones
        int index = (int)(Math.random() * types.size());

        // index lies in [0, size). With both types on, a Math.random() of 0.7 gives (int)1.4 = 1,
        // which is the second type added.
        Fragment fragment = null;
        switch (types.get(index)) {
            case IrregularVerb:
                fragment = new IrregularVerbsFragment();
                break;
            case PhrasalVerb:
                fragment = new PhrasalVerbsFragment();
                break;
        }
        return fragment;
    }

    private void updateResultsInDrawer() {
        for (ExerciseHelper.Type type : drawerItems.keySet()) {
            DrawerItemHolder itemViews = drawerItems.get(type);
            ExerciseList exerciseList = ExerciseHelper.getExerciseList(type, this);
            // An exercise's progress is 1 when its latest answer was correct, so the list fraction
            // is the share of such exercises. For example, 3 of 4 gives 75.
            float progress = exerciseList.getProgress()*100;
            itemViews.circleProgressView.setValue(progress);
        }
        // Skipped when the layout has no general circle. The value is the average of the cached
        // lists' fractions, scaled the same way.
        if (circleGeneralProgressView != null) {
            circleGeneralProgressView.setMaxValue(100);
            circleGeneralProgressView.setValue(ExerciseHelper.getGeneralProgress(this)*100);
        }
    }

    /**
     * Holds the two views of one drawer row, so findDrawerItemViews looks them up only once.
     */
    private class DrawerItemHolder {
        SwitchCompat itemSwitch;
        CircleProgressView circleProgressView;
    }

}
