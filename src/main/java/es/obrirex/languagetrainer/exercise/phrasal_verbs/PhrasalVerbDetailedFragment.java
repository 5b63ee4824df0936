package es.obrirex.languagetrainer.exercise.phrasal_verbs;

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

/**
 * Shown after a right pick: the phrasal verb with its meaning and example. OK moves on to the next
 * exercise.
 */
public class PhrasalVerbDetailedFragment extends DialogFragment {

    /**
     * The texts go into the arguments bundle, which the framework restores when it recreates the
     * dialog fragment.
     */
    public static PhrasalVerbDetailedFragment newInstance(PhrasalVerb phrasalVerb) {
        PhrasalVerbDetailedFragment f = new PhrasalVerbDetailedFragment();

        Bundle bundle = new Bundle();
        bundle.putString("phrasalVerb", phrasalVerb.getPhrasalVerb());
        bundle.putString("meaning", phrasalVerb.getMeaning());
        bundle.putString("example", phrasalVerb.getExample());
        f.setArguments(bundle);
        return f;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View sourceContent = inflater.inflate(R.layout.fragment_phrasal_verb_detailed, null);
        builder.setView(sourceContent)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        ((MainActivity) getActivity()).showNewExercise();
                    }
                });
        AlertDialog dialog = builder.create();

        TextView phrasalVerbTextView = sourceContent.findViewById(R.id.text_view_phrasal_verb);
        phrasalVerbTextView.setText(getArguments().getString("phrasalVerb"));
        phrasalVerbTextView.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        ((TextView) sourceContent.findViewById(R.id.text_view_meaning)).setText(getArguments().getString("meaning"));
        ((TextView) sourceContent.findViewById(R.id.text_view_example)).setText(getArguments().getString("example"));
        // A touch outside does not dismiss it, so leaving goes through OK and on to the next
        // exercise.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
