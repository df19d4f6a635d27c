/*
 * Builds the plant department choice dialog from every stored department, read once when the
 * dialog is created.
 */
package abs.bpa.activity.dialogs;

import abs.bpa.R;
import abs.bpa.activity.adapters.PlantDepartmentListAdapter;
import abs.bpa.db.base.DatabaseHelper;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lists the stored plant departments; the adapter stores the choice, refreshes the navigation
 * screen and closes this dialog.
 */
public class PlantDepartmentDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = requireActivity().getLayoutInflater().inflate(R.layout.dialog_plant_department, null);
        RecyclerView rvPlantDepartments = view.findViewById(R.id.rvPlantDepartments);
        // The fragment itself is passed so the adapter can dismiss this dialog after a choice.
        rvPlantDepartments.setAdapter(new PlantDepartmentListAdapter(this,
                DatabaseHelper.getInstance().getBpaPlantDepartmentDbManager().queryForAll()));

        // The cancel button has no listener; the AlertDialog closes itself when it is pressed.
        return new AlertDialog.Builder(requireActivity(), R.style.AppDialogTheme)
                .setView(view)
                .setTitle(R.string.navPlantDepartment)
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
