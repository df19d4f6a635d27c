/*
 * Shows an information dialog saying that the named permission is needed, with the name inserted
 * both in the message and in an HTML step-four instruction from the layout. The name is read from
 * the arguments under PARAM_PERMISSION_NAME. Without arguments it stays null and is formatted as
 * the text "null". The dialog cannot be cancelled by the builder's flag, and OK just dismisses it.
 */
package abs.bpa.activity.dialogs;

import abs.bpa.R;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.DialogFragment;

import java.util.Objects;

/** La clase PermissionDialog es una clase que extiende de DialogFragment
 * para mostrar el diálogo sobre los permisos.
 *
 */

public class PermissionDialog extends DialogFragment {

    public static final String PARAM_PERMISSION_NAME = "PARAM_PERMISSION_NAME";
    private String permissionName;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // requireNonNull makes a missing activity fail here instead of later in the inflation.
        LayoutInflater inflater = Objects.requireNonNull(getActivity()).getLayoutInflater();
        final View view = inflater.inflate(R.layout.dialog_permission, null);

        Bundle bundle = getArguments();

        if (bundle != null) {

            // Read before initComponents and the builder, both of which format this name into
            // their strings.
            permissionName = bundle.getString(PARAM_PERMISSION_NAME);
        }

        initComponents(view);

        AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.AppDialogTheme)
                .setView(view).setTitle(getString(R.string.titleInfo))
                .setMessage(getString(R.string.msgBpaPermission, permissionName))
                .setPositiveButton(R.string.ok, (d, which) -> {
                    dismiss();
                }).setCancelable(false).create();
        dialog.show();
        return dialog;
    }

    /** Inicializa los componentes del diálogo con los datos recibidos.
     *
     * @param view {@link View}
     */

    private void initComponents(View view) {

        TextView txtPoint4 = view.findViewById(R.id.txtPoint4);
        // The flag 0 is HtmlCompat.FROM_HTML_MODE_LEGACY, so the instruction's HTML markup is
        // rendered rather than shown as text.
        txtPoint4.setText(HtmlCompat.fromHtml(getString(R.string.msgPermissionStep4, permissionName), 0));
    }
}
