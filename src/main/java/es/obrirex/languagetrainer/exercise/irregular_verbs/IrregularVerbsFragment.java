/*
 * Runs one irregular-verb quiz screen: onCreate picks a random verb once, and the view shows its
 * base form with one or two answer fields for each past form. A check or the show-solution menu
 * item either confirms a right answer and, after 500 ms, asks MainActivity for the next exercise,
 * or shows IrregularVerbSolutionFragment after the same delay. Delayed steps that come due while
 * the fragment is not resumed are parked in waitingForResume and posted again by onResume. The
 * correct flag decides which result a right answer finally saves.
 */
package es.obrirex.languagetrainer.exercise.irregular_verbs;

import android.content.Context;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import es.obrirex.languagetrainer.MainActivity;
import es.obrirex.languagetrainer.R;
import es.obrirex.languagetrainer.exercise.Exercise;
import es.obrirex.languagetrainer.exercise.ExerciseHelper;

import java.util.ArrayList;

public class IrregularVerbsFragment extends Fragment implements View.OnClickListener {
    private Button button;
    private IrregularVerb irregularVerb;
    private EditText pastSimpleEditTextA;
    private EditText pastSimpleEditTextB;
    private EditText pastParticipleEditTextA;
    private EditText pastParticipleEditTextB;
    /**
     * Starts true and is set false by wrongAnswer; nothing here sets it back, and the retained
     * instance keeps it for the fragment's life.
     */
    private boolean correct = true;
    /**
     * Set by the first right answer so repeated clicks do not schedule more advances or saves; the
     * button itself stays enabled.
     */
    boolean disableOkButton = false;
    private IrregularVerbList irregularVerbList;
    // Delayed steps that came due while the fragment was not resumed; onResume runs them.
    private final ArrayList<Runnable> waitingForResume = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps its verb and flags across configuration changes, so onCreate
        // and the random pick do not repeat on rotation.
        setRetainInstance(true);
        // The cast relies on getExerciseList returning an IrregularVerbList for this type.
        irregularVerbList = (IrregularVerbList) ExerciseHelper.getExerciseList(ExerciseHelper.Type.IrregularVerb, getActivity());
        irregularVerb = irregularVerbList.getRandomExercise(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getActivity().setTitle(R.string.exercise_irregular_verbs);
        setHasOptionsMenu(true);
        View rootView = inflater.inflate(R.layout.fragment_irregular_verb, container, false);
        TextView textViewHead = rootView.findViewById(R.id.text_view_base_form);
        textViewHead.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        textViewHead.setText(irregularVerb.getBaseForm());
        button = rootView.findViewById(R.id.button_ok);
        button.setOnClickListener(this);
        pastSimpleEditTextA = rootView.findViewById(R.id.edit_text_past_simple_a);
        pastSimpleEditTextB = rootView.findViewById(R.id.edit_text_past_simple_b);
        pastParticipleEditTextA = rootView.findViewById(R.id.edit_text_past_participle_a);
        pastParticipleEditTextB = rootView.findViewById(R.id.edit_text_past_participle_b);
        // With one past simple form the second field is hidden and focus jumps from field A
        // straight to past participle A; with two, focus walks A, B, then participle A.
        if (irregularVerb.getPastSimple().length == 1) {
            pastSimpleEditTextB.setVisibility(View.GONE);
            pastSimpleEditTextA.setNextFocusDownId(R.id.edit_text_past_participle_a);
            pastSimpleEditTextA.setHint(null);
            pastSimpleEditTextB.setHint(null);
        } else {
            pastSimpleEditTextA.setNextFocusDownId(R.id.edit_text_past_simple_b);
            pastSimpleEditTextB.setNextFocusDownId(R.id.edit_text_past_participle_a);
        }
        if (irregularVerb.getPastParticiple().length == 1) {
            pastParticipleEditTextB.setVisibility(View.GONE);
            pastParticipleEditTextA.setHint(null);
            pastParticipleEditTextB.setHint(null);
        } else {
            pastParticipleEditTextA.setNextFocusDownId(R.id.edit_text_past_participle_b);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each parked step is posted rather than run inline, and it checks isResumed again when it
        // runs. Those posted steps run only after clear, so any that park themselves again are not
        // wiped out.
        for (Runnable runnable : waitingForResume) {
            new Handler().post(runnable);
        }
        waitingForResume.clear();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_main, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        hideKeyboard();
        // Handle item selection
        boolean result;
        // Showing the solution counts as a wrong answer: it records a failure and opens the
        // dialog.
        if (item.getItemId() == R.id.show_solution) {
            wrongAnswer();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    private boolean checkResponse() {
        String pastSimpleA = pastSimpleEditTextA.getText().toString();
        String pastSimpleB = pastSimpleEditTextB.getText().toString();
        String pastParticipleA = pastParticipleEditTextA.getText().toString();
        String pastParticipleB = pastParticipleEditTextB.getText().toString();
        // Each visible field must equal one accepted spelling exactly, with case and surrounding
        // spaces counted. Field B is checked only when there are exactly two spellings, in either
        // order: for ["was", "were"], A "were" and B "was" pass.
        return contains(pastSimpleA, irregularVerb.getPastSimple())
                && (irregularVerb.getPastSimple().length != 2 ||  contains(pastSimpleB, irregularVerb.getPastSimple()))
                && contains(pastParticipleA, irregularVerb.getPastParticiple())
                && (irregularVerb.getPastParticiple().length != 2 || contains(pastParticipleB, irregularVerb.getPastParticiple()));
    }

    private boolean contains(String answer, String[] options) {
        for(int i=0; i<options.length; i++) {
            if(answer.equals(options[i])) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        hideKeyboard();
        if(checkResponse()) {
            Toast.makeText(getActivity(), "Correct!!!", Toast.LENGTH_SHORT).show();
            correctAnswer();
        } else {
            Toast.makeText(getActivity(), "Wrong answer!!!", Toast.LENGTH_SHORT).show();
            wrongAnswer();
        }
    }

    /**
     * Does nothing when the view is gone or no view has focus; the focused view supplies the
     * window token.
     */
    private void hideKeyboard() {
        View view = getView();
        if(view != null) {
            View focus = view.findFocus();
            if (focus != null) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
    }

    private void correctAnswer() {
        // Guards the single delayed advance for this verb.
        if(!disableOkButton) {
            disableOkButton = true;
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A transaction can't be committed once the activity has left the screen.
                    if (!isResumed()) {
                        waitingForResume.add(this);
                        return;
                    }
                    ((MainActivity)getActivity()).showNewExercise();
                    // correct is false if this verb was answered wrongly or its solution was shown
                    // earlier, so such a late right answer is saved as RESULT_KO.
                    irregularVerb.addResult(correct ? Exercise.RESULT_OK : Exercise.RESULT_KO);
                    irregularVerbList.saveResult(irregularVerb, getActivity());
                }
            }, 500);
        }
    }

    /**
     * Not guarded, so each call schedules another dialog and saves another result.
     */
    private void wrongAnswer() {
        correct = false;
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isResumed()) {
                    waitingForResume.add(this);
                    return;
                }
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                // Any dialog already tagged "dialog" is removed in the same transaction, so only
                // one solution dialog stays; show commits the transaction, and the back-stack
                // entry lets Back undo it.
                Fragment prev = getFragmentManager().findFragmentByTag("dialog");
                if (prev != null) {
                    ft.remove(prev);
                }
                ft.addToBackStack(null);
                IrregularVerbSolutionFragment.newInstance(irregularVerb).show(ft, "dialog");
            }
        }, 500);
        // The result is saved right away, not in the delayed step, and correct was just set false,
        // so this always records RESULT_KO.
        irregularVerb.addResult((correct)?Exercise.RESULT_OK:Exercise.RESULT_KO);
        irregularVerbList.saveResult(irregularVerb, getActivity());
    }
}
