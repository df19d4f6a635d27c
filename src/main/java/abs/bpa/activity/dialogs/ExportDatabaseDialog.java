package abs.bpa.activity.dialogs;

import abs.bpa.R;
import abs.bpa.activity.SettingsActivity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.Objects;

/**
 * This dialog is used on {@link abs.bpa.activity.SettingsActivity} to export the database.
 */
public class ExportDatabaseDialog extends DialogFragment {

	private EditText etPassword;
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {		
		// The host activity must be attached when the dialog is built; a detached fragment fails
		// here rather than later.
		LayoutInflater inflater = Objects.requireNonNull(getActivity()).getLayoutInflater();
		View view = inflater.inflate(R.layout.dialog_export_database, null);

        initComponents(view);
		
		final AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.AppDialogTheme)
		.setView(view)
		.setTitle(getString(R.string.titleInfo))
		.setMessage(R.string.txtInsertPassForDB)
		.setPositiveButton(R.string.txtExport, (d, which) -> {
        })
		.setNegativeButton(R.string.cancel, (d, which) -> ExportDatabaseDialog.this.dismiss())
		.create();

		// The dialog is shown before the button lookup because getButton returns null until an
		// AlertDialog has been shown.
		dialog.show();
		// Get the Positive Button for set the click-listener after
		// to prevent the dialog to disappear when is clicked
		Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
		// This listener replaces the default one, so a tap no longer closes the dialog on its own;
		// it closes only when a password was entered.
		positiveButton.setOnClickListener(v -> {
			// An empty password keeps the dialog open and marks the field with an error instead of
			// starting the export.
			if (!"".equals(etPassword.getText().toString())) {
				((SettingsActivity) getActivity()).startExportingDatabase(etPassword.getText().toString());
				ExportDatabaseDialog.this.dismiss();
			} else {
				etPassword.setError(getResources().getString(R.string.msgEnterPassword));
			}
		});

		return dialog;
	}

	/**
	 * Initialize the components of this layout.
	 *
	 * @param view view
	 */
	private void initComponents(View view) {
        etPassword = view.findViewById(R.id.etPassword);
	}
}
