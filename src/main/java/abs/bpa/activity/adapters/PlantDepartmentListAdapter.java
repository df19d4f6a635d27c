/*
 * Lists plant departments as radio buttons inside a dialog and marks the one currently saved in
 * the app. When no department is saved (ID 0 or less), it marks the department flagged as the
 * default instead. Checking a button saves that department's ID to device preferences, refreshes
 * the NavigationActivity if it hosts the dialog, and closes the dialog.
 */
package abs.bpa.activity.adapters;

import abs.bpa.R;
import abs.bpa.activity.NavigationActivity;
import abs.bpa.dao.rest.BPAPlantDepartmentDTO;
import abs.bpa.essential.BulkPackingAssistantApp;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class PlantDepartmentListAdapter extends RecyclerView.Adapter<PlantDepartmentListAdapter.PlantDepartmentViewHolder> {

    private final List<BPAPlantDepartmentDTO> plantDepartmentList;
    /**
     * Kept only from the first checked row bound and from clicks. Nothing in this file reads it.
     */
    private RadioButton lastChecked;
    private final DialogFragment dialog;

    public PlantDepartmentListAdapter(DialogFragment dialog, List<BPAPlantDepartmentDTO> plantDepartmentList){
        this.plantDepartmentList = plantDepartmentList;
        this.dialog = dialog;
    }

    @NonNull
    @Override
    public PlantDepartmentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_plant_departments_rb,
                parent, false);
        return new PlantDepartmentViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return (plantDepartmentList != null) ? plantDepartmentList.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull PlantDepartmentViewHolder holder, int position) {
        BPAPlantDepartmentDTO plantDepartmentDTO = plantDepartmentList.get(position);

        holder.rbPlantDepartment.setText(plantDepartmentDTO.getPlantDepartmentDescription());
        // A recycled row still holds the listener of its former department, which must not fire
        // while the row is bound.
        holder.rbPlantDepartment.setOnCheckedChangeListener(null);
        // With no saved selection, any department flagged as default is checked. Otherwise only
        // the department whose ID equals the saved ID is checked.
        if((BulkPackingAssistantApp.getSelectedPlantDepartmentID() <= 0 && plantDepartmentDTO.isDefaultPlantDepartment()) ||
                (plantDepartmentDTO.getPlantDepartmentID() == BulkPackingAssistantApp.getSelectedPlantDepartmentID())) {
            holder.rbPlantDepartment.setChecked(true);

            if(lastChecked == null) {
                lastChecked = holder.rbPlantDepartment;
            }
        } else {
            holder.rbPlantDepartment.setChecked(false);
        }

        holder.rbPlantDepartment.setEnabled(true);
        // Attached after setChecked above, so the checked state set during binding never triggers
        // a save. Only the user's own toggle does.
        holder.rbPlantDepartment.setOnCheckedChangeListener((buttonView, isChecked) -> {
            BulkPackingAssistantApp.setDevicePreferencesValue("SELECTEDPLANTDEPARTMENT", String.valueOf(plantDepartmentDTO.getPlantDepartmentID()));

            lastChecked = holder.rbPlantDepartment;

            // Any other host activity gets no refresh, and the dialog is still dismissed.
            if(dialog.getActivity() instanceof NavigationActivity) {
                ((NavigationActivity) dialog.getActivity()).refreshData();
            }

            dialog.dismiss();
        });
    }

    static class PlantDepartmentViewHolder extends RecyclerView.ViewHolder {
        private final RadioButton rbPlantDepartment;

        PlantDepartmentViewHolder(View itemView) {
            super(itemView);

            rbPlantDepartment = itemView.findViewById(R.id.rbPlantDepartment);
        }
    }

}
