/*
 * Runs one four-choice question: a phrasal verb is shown, and the user picks its meaning from four
 * buttons. onCreate draws four entries and picks a random correct index. Retaining the instance
 * keeps that question across activity recreation, and onCreateView binds it to fresh views.
 * onClick marks each pick and records one result for the question. After half a second it opens a
 * detail dialog, or defers the dialog through waitingForResume until onResume when the fragment is
 * not resumed. Showing the solution, like any wrong pick, makes the recorded result a failure.
 */
package es.obrirex.languagetrainer.exercise.phrasal_verbs;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import es.obrirex.languagetrainer.R;
import es.obrirex.languagetrainer.exercise.Exercise;
import es.obrirex.languagetrainer.exercise.ExerciseHelper;

import java.util.ArrayList;

public class PhrasalVerbsFragment extends Fragment implements View.OnClickListener {
    /**
     * Index into options and buttons, set once in onCreate to a value from 0 to 3.
     */
    private int correctAnswer = -1;
    private PhrasalVerbList phrasalVerbList;
    private PhrasalVerb[] options;
    private View[] buttons;
    /**
     * Starts true and is cleared by any wrong pick or by showing the solution; read when the
     * result is recorded.
     */
    private boolean correct = true;
    // Only the first right pick records a result, and one detail dialog at a time is scheduled.
    private boolean answered = false;
    private boolean detailsPending = false;
    // Delayed steps that came due while the fragment was not resumed; onResume runs them.
    private final ArrayList<Runnable> waitingForResume = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // A retained instance is not created again on rotation, so onCreate runs once and the same
        // options and answer are reused.
        setRetainInstance(true);
        phrasalVerbList = (PhrasalVerbList) ExerciseHelper.getExerciseList(ExerciseHelper.Type.PhrasalVerb, getActivity());
        options = new PhrasalVerb[4];
        // The array being filled is passed to each call.
        options[0] = phrasalVerbList.getRandomExercise(options);
        options[1] = phrasalVerbList.getRandomExercise(options);
        options[2] = phrasalVerbList.getRandomExercise(options);
        options[3] = phrasalVerbList.getRandomExercise(options);
        // Math.random() is in [0, 1), so the index is 0 to 3; for example, 0.8 * 4 = 3.2 gives 3.
        correctAnswer = (int) (Math.random() * 4);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        getActivity().setTitle(R.string.exercise_phrasal_verbs);
        setHasOptionsMenu(true);

        View rootView = inflater.inflate(R.layout.fragment_phrasal_verb, container, false);
        TextView title = rootView.findViewById(R.id.phrasal_verb_name);
        title.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        buttons = new View[4];
        buttons[0] = rootView.findViewById(R.id.option_a);
        buttons[1] = rootView.findViewById(R.id.option_b);
        buttons[2] = rootView.findViewById(R.id.option_c);
        buttons[3] = rootView.findViewById(R.id.option_d);

        for (int i = 0; i < 4; i++) {
            TextView textView = buttons[i].findViewById(R.id.option_button_text);
            textView.setText(options[i].getMeaning());
            // The Boolean tag tells onClick whether this button holds the right meaning.
            buttons[i].setTag(i == correctAnswer);
            buttons[i].setOnClickListener(this);
        }

        // The title shows the verb of the correct option, while the buttons show only meanings.
        title.setText(options[correctAnswer].getPhrasalVerb());

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posting instead of calling directly runs each step after onResume has returned. A step
        // that finds the fragment not resumed again re-adds itself.
        for (Runnable runnable : waitingForResume) {
            new Handler().post(runnable);
        }
        // Cleared so the same steps are not posted again on the next resume.
        waitingForResume.clear();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_main, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean success = false;
        if (item.getItemId() == R.id.show_solution){
            // Marks the right button without recording anything, and clears correct so a later
            // right pick records RESULT_KO.
            ImageView imageView = buttons[correctAnswer].findViewById(R.id.result_image);
            imageView.setImageResource(R.drawable.correct);
            imageView.setVisibility(View.VISIBLE);
            correct = false;
            success = true;
        } else {
            success = super.onOptionsItemSelected(item);
        }
        return success;
    }

    @Override
    public void onClick(View view) {
        // Every button got a Boolean tag in onCreateView, so the cast does not meet null here.
        if ((Boolean) view.getTag()) {
            ImageView imageView = view.findViewById(R.id.result_image);
            imageView.setImageResource(R.drawable.correct);
            imageView.setVisibility(View.VISIBLE);
            //Save result here
            final PhrasalVerb phrasalVerb = options[correctAnswer];
            // Repeated taps on the right button add no further results.
            if (!answered) {
                answered = true;
                phrasalVerb.addResult(correct ? Exercise.RESULT_OK : Exercise.RESULT_KO);
                phrasalVerbList.saveResult(phrasalVerb, getActivity());
            }
            // Only one detail dialog is scheduled at a time, even if the right button is tapped
            // again during the delay.
            if (detailsPending) {
                return;
            }
            detailsPending = true;
            //wait
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A transaction can't be committed once the activity has left the screen.
                    if (!isResumed()) {
                        // this is the anonymous Runnable; detailsPending stays true while it
                        // waits, so no second dialog is scheduled.
                        waitingForResume.add(this);
                        return;
                    }
                    // Reset before showing, so a later right tap can open the dialog again.
                    detailsPending = false;
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    Fragment prev = getFragmentManager().findFragmentByTag("dialog");
                    // Removing any fragment tagged "dialog" in the same transaction keeps a single
                    // detail dialog shown.
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    ft.addToBackStack(null);

                    PhrasalVerbDetailedFragment dialog = PhrasalVerbDetailedFragment.newInstance(phrasalVerb);
                    dialog.show(ft, "dialog");
                }
            }, 500);
        } else {
            ImageView imageView = view.findViewById(R.id.result_image);
            imageView.setImageResource(R.drawable.wrong);
            imageView.setVisibility(View.VISIBLE);
            // The right option can still be picked afterwards, but the recorded result will be
            // RESULT_KO.
            correct = false;
            Toast.makeText(getActivity(), "Wrong answer!!!", Toast.LENGTH_SHORT).show();
        }
    }
}
