/*
 * Shows the correct forms of one verb in a dialog that a touch outside cannot close. newInstance
 * stores the base form and both past-form arrays in the arguments bundle, and onCreateDialog reads
 * them back into a fixed layout with at most two text views per past form. Pressing OK asks the
 * hosting MainActivity for a new exercise.
 */
package es.obrirex.languagetrainer.exercise.irregular_verbs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import es.obrirex.languagetrainer.MainActivity;
import es.obrirex.languagetrainer.R;

public class IrregularVerbSolutionFragment extends DialogFragment{

    public static IrregularVerbSolutionFragment newInstance(IrregularVerb irregularVerb) {
        IrregularVerbSolutionFragment f = new IrregularVerbSolutionFragment();

        Bundle bundle = new Bundle();
        bundle.putString("base", irregularVerb.getBaseForm());
        bundle.putStringArray("simple", irregularVerb.getPastSimple());
        bundle.putStringArray("participle", irregularVerb.getPastParticiple());
        // Data travels in the arguments because the framework re-creates fragments with the
        // no-argument constructor and restores only their arguments.
        f.setArguments(bundle);
        return f;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // A null root is passed because the dialog, not a parent view, will own this layout.
        View sourceContent = inflater.inflate(R.layout.fragment_irregular_verb_solution, null);
        builder.setView(sourceContent)
                // Add action buttons
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        ((MainActivity) getActivity()).showNewExercise();
                    }
                });
        // The dialog is built before the text is filled in; the views belong to sourceContent, so
        // setting text afterwards still shows in the dialog.
        AlertDialog dialog = builder.create();

        String base = getArguments().getString("base");
        String[] simple = getArguments().getStringArray("simple");
        String[] participle = getArguments().getStringArray("participle");
        TextView baseTextView = sourceContent.findViewById(R.id.text_view_base_form);
        TextView pastSimpleTextViewA = sourceContent.findViewById(R.id.text_view_past_simple_a);
        TextView pastSimpleTextViewB = sourceContent.findViewById(R.id.text_view_past_simple_b);
        TextView pastParticipleTextViewA = sourceContent.findViewById(R.id.text_view_past_participle_a);
        TextView pastParticipleTextViewB = sourceContent.findViewById(R.id.text_view_past_participle_b);
        baseTextView.setText(base);
        baseTextView.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        // At most two spellings per form are shown; for simple ["went"] only view A gets "went"
        // and view B keeps whatever its layout sets.
        if (simple!=null && simple.length >= 1) {
            pastSimpleTextViewA.setText(simple[0]);
        }
        if (simple!=null && simple.length >= 2) {
            pastSimpleTextViewB.setText(simple[1]);
        }
        if (participle!=null && participle.length >= 1) {
            pastParticipleTextViewA.setText(participle[0]);
        }
        if (participle!=null && participle.length >= 2) {
            pastParticipleTextViewB.setText(participle[1]);
        }
        // The back button can still cancel the dialog, which closes it without calling
        // showNewExercise.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
