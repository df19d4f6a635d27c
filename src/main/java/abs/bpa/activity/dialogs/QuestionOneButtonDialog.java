/*
 * Shows an information message rendered from HTML with one custom-labelled button that only
 * dismisses the dialog. newInstance copies just the title, message and button label from the
 * caller's bundle into fresh arguments, and onCreateDialog reads them back. The button belongs to
 * the inflated layout, not to the AlertDialog builder.
 */
package abs.bpa.activity.dialogs;

import abs.bpa.R;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.DialogFragment;

/**
 * Eine Frage mit einem Button
 *
 */

public class QuestionOneButtonDialog extends DialogFragment {

    public static final String PARAM_TITLE = "PARAM_TITLE";
    public static final String PARAM_MESSAGE = "PARAM_MESSAGE";
    public static final String PARAM_BUTTON_OK = "PARAM_BUTTON_OK";

    private TextView questionMessage;
    private Button btnOk;

    /**
     * Any other keys in the caller's bundle are dropped, and missing keys are stored as null.
     */
    public static QuestionOneButtonDialog newInstance(Bundle bundle) {

        QuestionOneButtonDialog dialog = new QuestionOneButtonDialog();

        Bundle dialogData = new Bundle();
        dialogData.putString(PARAM_TITLE, bundle.getString(PARAM_TITLE));
        dialogData.putString(PARAM_MESSAGE, bundle.getString(PARAM_MESSAGE));
        dialogData.putString(PARAM_BUTTON_OK, bundle.getString(PARAM_BUTTON_OK));

        dialog.setArguments(dialogData);

        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String title = getResources().getString(R.string.titleInfo);
        String message = "";
        String buttonOk = "";

        Bundle args = getArguments();

        if (args != null) {
            // A missing or null title falls back to the info title. With no arguments at all, the
            // message and label stay empty.
            title = args.getString(PARAM_TITLE) != null ? args.getString(PARAM_TITLE)
                    : getResources().getString(R.string.titleInfo);
            message = args.getString(PARAM_MESSAGE);
            buttonOk = args.getString(PARAM_BUTTON_OK);

        }

        final View view = getLayoutInflater().inflate(R.layout.dialog_question_one_btn, null);

        initDialogUi(view);

        // A null message shows as empty text instead of failing in fromHtml.
        questionMessage.setText(null != message ? HtmlCompat.fromHtml(message, 0) : "");

        // A null label leaves the button without text, since TextView treats null as empty.
        btnOk.setText(buttonOk);
        btnOk.setOnClickListener(v -> dismiss());

        return new AlertDialog.Builder(requireActivity(), R.style.AppDialogTheme)
                .setView(view)
                .setTitle(title)
                .setCancelable(false)
                .create();
    }

    private void initDialogUi(View view) {
        questionMessage = view.findViewById(R.id.questionMsg);
        btnOk = view.findViewById(R.id.btnOk);
    }
}
