package abs.bpa.activity.dialogs;

import abs.bpa.R;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * A dialog with one scan field: the scanned code goes to {@link #scanAction(String)} and the field
 * is cleared for the next scan. The dialog stays open until the subclass dismisses it.
 */
public abstract class ScanCodeDialog extends DialogFragment {

    /**
     * Kept for subclasses, which use it to send their requests and show results.
     */
    protected Activity activity;
    private EditText etIdCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_scan_code, null);
        etIdCode = view.findViewById(R.id.etScanCode);
        // Runs on the field's editor action, such as the Enter key after a scan.
        etIdCode.setOnEditorActionListener((v, actionId, event) -> {
            // Read 100 ms later on the main thread, so the field holds the whole scanned code.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                String idCode = etIdCode.getText().toString();
                // An empty field, such as the one left by the clear below, sends no request.
                if (!"".equals(idCode)) {
                    scanAction(idCode);
                    // The field is cleared only after a non-empty code has been handed on.
                    etIdCode.setText(null);
                }
            }, 100);
            // False leaves the action unconsumed, so the field's default handling still runs.
            return false;
        });
        return new AlertDialog.Builder(activity, R.style.AppDialogTheme)
                .setTitle(getTitle())
                .setNegativeButton(R.string.cancel, (dialog, which) -> dismiss())
                .setView(view).create();
    }

    /**
     * @return the string resource of the dialog's title
     */
    protected abstract int getTitle();

    /**
     * Sends the scanned code to the server.
     *
     * @param idCode the scanned code, never empty
     */
    protected abstract void scanAction(String idCode);
}
