/*
 * Asks a question with two custom-labelled buttons and hands the caller's original bundle back to
 * the host activity through QuestionTwoButtonsDialogListener. newInstance copies the title,
 * message and both labels into the arguments and also nests the whole caller's bundle.
 * onCreateDialog reads them back, keeps the activity, and wires each button to dismiss the dialog
 * and then call the matching callback. The host must implement the listener, because the handlers
 * cast it without a check.
 */
package abs.bpa.activity.dialogs;

import abs.bpa.R;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.DialogFragment;

/**
 * Question dialog with a left and a right button; the hosting activity receives the actions
 *
 */

public class QuestionTwoButtonsDialog extends DialogFragment {

    /**
     * Public keys that callers put into the bundle passed to newInstance.
     */
    public static final String PARAM_TITLE = "PARAM_TITLE";
    public static final String PARAM_MESSAGE = "PARAM_MESSAGE";
    public static final String PARAM_BUTTON_LEFT = "PARAM_BUTTON_LEFT";
    public static final String PARAM_BUTTON_RIGHT = "PARAM_BUTTON_RIGHT";
    /**
     * Private key for the nested copy of the caller's bundle.
     */
    private static final String PARAM_DATA = "PARAM_DATA";
    /**
     * Set in onCreateDialog; the button handlers use it, and they can run only after that point.
     */
    private Activity activity;
    /**
     * Caller's bundle as given to newInstance, passed unchanged to both callbacks; it stays null
     * when there are no arguments.
     */
    private Bundle dialogData;
    private Button btnLeft;
    private Button btnRight;
    private TextView questionMessage;

    public static QuestionTwoButtonsDialog newInstance(Bundle bundle) {

        QuestionTwoButtonsDialog dialog = new QuestionTwoButtonsDialog();

        Bundle dialogData = new Bundle();
        dialogData.putString(PARAM_TITLE, bundle.getString(PARAM_TITLE));
        dialogData.putString(PARAM_MESSAGE, bundle.getString(PARAM_MESSAGE));
        dialogData.putString(PARAM_BUTTON_LEFT, bundle.getString(PARAM_BUTTON_LEFT));
        dialogData.putString(PARAM_BUTTON_RIGHT, bundle.getString(PARAM_BUTTON_RIGHT));

        // The complete original bundle goes back to the host's callbacks. It is kept in the
        // arguments, so it survives the fragment being recreated.
        dialogData.putBundle(PARAM_DATA, bundle);
        dialog.setArguments(dialogData);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        activity = requireActivity();
        // Defaults used when there are no arguments: the info title with empty message and labels.
        String title = getResources().getString(R.string.titleInfo);
        String message = "";
        String btnLeftMessage = "";
        String btnRightMessage = "";

        Bundle args = getArguments();

        if (args != null) {
            // A missing or null title also falls back to the info title.
            title = args.getString(PARAM_TITLE) != null ? args.getString(PARAM_TITLE)
                    : getResources().getString(R.string.titleInfo);
            message = args.getString(PARAM_MESSAGE);
            btnLeftMessage = args.getString(PARAM_BUTTON_LEFT);
            btnRightMessage = args.getString(PARAM_BUTTON_RIGHT);
            dialogData = args.getBundle(PARAM_DATA);
        }

        final View view = getLayoutInflater().inflate(R.layout.dialog_question_two_btns, null);

        initDialogUi(view);

        // The message is rendered as HTML; a null message shows empty text.
        questionMessage.setText(null != message ? HtmlCompat.fromHtml(message, 0) : "");

        btnLeft.setText(btnLeftMessage);
        btnLeft.setOnClickListener(v -> btnLeftListener());

        btnRight.setText(btnRightMessage);
        btnRight.setOnClickListener(v -> btnRightListener());

        // The fragment's own flag wins over the builder's, so back and a tap outside are refused
        // here: only the two buttons close the dialog.
        setCancelable(false);
        return new AlertDialog.Builder(activity, R.style.AppDialogTheme)
                .setView(view)
                .setTitle(title)
                .setCancelable(false)
                .create();
    }

    private void btnRightListener() {
        // Dismisses first and then passes the caller's bundle to btnRightAction; a host without
        // the listener makes the cast throw ClassCastException.
        dismiss();
        ((QuestionTwoButtonsDialogListener) activity).btnRightAction(dialogData);
    }

    private void btnLeftListener() {
        // Mirrors the right button, but calls btnLeftAction.
        dismiss();
        ((QuestionTwoButtonsDialogListener) activity).btnLeftAction(dialogData);
    }

    private void initDialogUi(View view) {
        questionMessage = view.findViewById(R.id.questionMsg);
        btnLeft = view.findViewById(R.id.btnLeft);
        btnRight = view.findViewById(R.id.btnRight);
    }

    /**
     * Implemented by the host activity; both methods receive the bundle that was given to
     * newInstance.
     */
    public interface QuestionTwoButtonsDialogListener {
        void btnRightAction(Bundle bundle);

        void btnLeftAction(Bundle bundle);
    }
}
