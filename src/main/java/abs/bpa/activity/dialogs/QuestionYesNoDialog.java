/*
 * Asks a yes/no question with a standard AlertDialog and reports the answer to a host activity
 * implementing QuestionYesNoDialogListener. newInstance takes the title and message from the
 * caller's "title" and "message" keys and stores the whole bundle beside them. The button labels
 * come only from setBtnYesMessage and setBtnNoMessage, which write into the arguments, so they
 * must be called after newInstance and before the dialog is built. Yes passes the caller's bundle
 * to actionYes, No calls actionNo, and each then dismisses.
 */
package abs.bpa.activity.dialogs;

import abs.bpa.R;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Frame for question dialogs with two Buttons: YES and NO
 *
 */

public class QuestionYesNoDialog extends DialogFragment {

    public static final String PARAM_TITLE = "PARAM_TITLE";
    public static final String PARAM_MESSAGE = "PARAM_MESSAGE";
    private static final String PARAM_BUTTON_YES = "PARAM_BUTTON_YES";
    private static final String PARAM_BUTTON_NO = "PARAM_BUTTON_NO";
    private static final String PARAM_DATA = "PARAM_DATA";
    private String btnYesMessage;
    private String btnNoMessage;
    private Bundle dialogData;

    public static QuestionYesNoDialog newInstance(Bundle bundle) {

        QuestionYesNoDialog dialog = new QuestionYesNoDialog();

        Bundle dialogData = new Bundle();
        // The lookup uses the literal keys "message" and "title", not PARAM_MESSAGE or
        // PARAM_TITLE, so callers must fill those literal keys.
        dialogData.putString(PARAM_MESSAGE, bundle.getString("message"));
        dialogData.putString(PARAM_TITLE, bundle.getString("title"));

        // The whole bundle is kept in the arguments too, so actionYes still receives it after the
        // fragment is recreated.
        dialogData.putBundle(PARAM_DATA, bundle);
        dialog.setArguments(dialogData);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without arguments the title and message stay empty and the labels keep their field
        // values, which start as null.
        String title = "";
        String message = "";

        Bundle args = getArguments();
        if (args != null) {
            title = args.getString(PARAM_TITLE);
            message = args.getString(PARAM_MESSAGE);
            // A label that was never set is null, and AlertDialog hides a button whose text is
            // empty, so that answer cannot be chosen.
            btnYesMessage = args.getString(PARAM_BUTTON_YES);
            btnNoMessage = args.getString(PARAM_BUTTON_NO);
            dialogData = args.getBundle(PARAM_DATA);
        }

        // The button labels come from the setters, which keep them in the arguments.
        AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.AppDialogTheme)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton(
                        btnYesMessage,
                        (d, which) -> {
                            ((QuestionYesNoDialogListener) getActivity())
                                    .actionYes(dialogData);
                            // Unlike QuestionTwoButtonsDialog, the host is called before dismiss.
                            dismiss();
                        })
                .setNegativeButton(
                        btnNoMessage,
                        (d, which) -> {
                            ((QuestionYesNoDialogListener) getActivity()).actionNo();
                            dismiss();
                        }).create();

        return dialog;
    }

    /**
     * Must be called before the dialog is shown; the value is kept in the arguments.
     */
    public void setBtnYesMessage(String btnYesMessage) {
        // Writes into the arguments set by newInstance; on an instance without arguments
        // getArguments is null and this throws NullPointerException.
        getArguments().putString(PARAM_BUTTON_YES, btnYesMessage);
    }

    public void setBtnNoMessage(String btnNoMessage) {
        // Same rule as the yes label; if it is never called, the no button stays hidden.
        getArguments().putString(PARAM_BUTTON_NO, btnNoMessage);
    }

    /**
     * Implemented by the host activity; actionYes gets the bundle given to newInstance, and
     * actionNo gets nothing.
     */
    public interface QuestionYesNoDialogListener {
        void actionYes(Bundle data);

        void actionNo();
    }
}
