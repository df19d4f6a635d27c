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
    private String btnYesMessage;
    private String btnNoMessage;
    private Bundle dialogData;

    public static QuestionYesNoDialog newInstance(Bundle bundle) {

        QuestionYesNoDialog dialog = new QuestionYesNoDialog();

        Bundle dialogData = new Bundle();
        // The source bundle uses the keys "message" and "title", not the PARAM_ constants.
        dialogData.putString(PARAM_MESSAGE, bundle.getString("message"));
        dialogData.putString(PARAM_TITLE, bundle.getString("title"));

        dialog.setArguments(dialogData);
        dialog.dialogData = bundle;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String title = "";
        String message = "";

        Bundle args = getArguments();
        if (args != null) {
            title = args.getString(PARAM_TITLE);
            message = args.getString(PARAM_MESSAGE);
        }

        // The button labels come from the setters and must be set before the dialog is created.
        AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.AppDialogTheme)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton(
                        btnYesMessage,
                        (dialogB, which) -> {
                            ((QuestionYesNoDialogListener) getActivity())
                                    .actionYes(dialogData);
                            dismiss();
                        })
                .setNegativeButton(
                        btnNoMessage,
                        (dialogB, which) -> {
                            ((QuestionYesNoDialogListener) getActivity()).actionNo();
                            dismiss();
                        }).create();

        return dialog;
    }

    /**
     * Must be called before the dialog is shown; the value is not kept in the arguments.
     */
    public void setBtnYesMessage(String btnYesMessage) {
        this.btnYesMessage = btnYesMessage;
    }

    public void setBtnNoMessage(String btnNoMessage) {
        this.btnNoMessage = btnNoMessage;
    }

    /**
     * The host activity implements this; only actionYes receives the dialog data.
     */
    public interface QuestionYesNoDialogListener {
        void actionYes(Bundle data);

        void actionNo();
    }
}
