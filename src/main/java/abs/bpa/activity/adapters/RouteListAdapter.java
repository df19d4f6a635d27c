/*
 * Lists delivery routes with their deadline, depot and packing progress, and opens the right
 * packing screen when a route is tapped. A tap checks the route's packing and invoice status
 * first. It may refuse with a toast, or ask for confirmation in a dialog whose Yes button leads to
 * the same start as a direct tap. Starting a route records its control ID in the app. In
 * mat-transport two-step packing at step 2 it then shows a pallet scan dialog or the second
 * packing screen. Otherwise it opens the first packing screen.
 */
package abs.bpa.activity.adapters;

import abs.bpa.R;
import abs.bpa.activity.dialogs.ScanMatTransportUnitDialog;
import abs.bpa.activity.pack.BulkPacking2Activity;
import abs.bpa.activity.pack.BulkPackingActivity;
import abs.bpa.activity.pack.SelectRouteActivity;
import abs.bpa.dao.rest.response.BPARouteControlDTO;
import abs.bpa.essential.BulkPackingAssistantApp;
import abs.bpa.util.CustomToast;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class RouteListAdapter extends RecyclerView.Adapter<RouteListAdapter.RouteViewHolder> {

    /**
     * Kept so the dialog shown for step-2 packing of an unfinished route stays referenced from the
     * adapter.
     */
    protected ScanMatTransportUnitDialog scanPalletDialog;

    private List<BPARouteControlDTO> routeList;
    private SelectRouteActivity activity;

    public RouteListAdapter(List<BPARouteControlDTO> routeList, SelectRouteActivity activity) {
        this.routeList = routeList;
        this.activity = activity;
    }

    @NonNull
    @Override
    public RouteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_routes,
                parent, false);
        return new RouteViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull RouteViewHolder holder, int position) {
        BPARouteControlDTO dto = routeList.get(position);

        holder.txtDeadline.setText(getDeadlineToDisplay(dto.getPackingDeadline()));
        holder.txtRouteNoAndDesc.setText(BulkPackingAssistantApp.getContext().getString(R.string.txtRouteNoAndDesc,
                String.valueOf(dto.getRouteNumber()), dto.getRouteDescription()));
        holder.textDepot.setText(dto.getDepotDescription());
        // Sets both progress views on every bind so a recycled row shows the correct one.
        showProgress(holder, dto);

        holder.itemView.setOnClickListener(view -> {
            // In progress means another user is packing this route, so the operator must confirm
            // before joining. getBulkPackingUserName must not be null here.
            if(dto.getBulkPackingStatus() == BPARouteControlDTO.STATUS_IN_PROGRESS && !dto.getBulkPackingUserName().equals(BulkPackingAssistantApp.getSystemUserFullName())) { //Packing in progress
                final String message = activity.getString(R.string.msgPackingInProgress,
                        dto.getBulkPackingUserName());
                showPackingStatusDialog(dto, message);

            } else if((dto.getBulkPackingStatus() == BPARouteControlDTO.STATUS_COMPLETED || dto.getBulkPackingStatus() == BPARouteControlDTO.STATUS_COMPLETED_BUT_SHORTED) &&
                    (dto.getInvoicesGeneratedStatus() == BPARouteControlDTO.INVOICE_GENERATED_IN_PROGRESS || dto.getInvoicesGeneratedStatus() == BPARouteControlDTO.INVOICE_GENERATED_COMPLETED)) {
                CustomToast.showLong(BulkPackingAssistantApp.getContext(), activity.getString(R.string.msgPackingCannotBeReopened));

            } else if(dto.getBulkPackingStatus() == BPARouteControlDTO.STATUS_COMPLETED) { //Packing completed
                final String message = activity.getString(R.string.msgPackingCompleted,
                        dto.getBulkPackingUserName());
                showPackingStatusDialog(dto, message);

            }else {
                startPackingActivity(dto);
            }
        });

    }

    /**
     * The current route control ID is set before either screen opens, so the next screen can read
     * it from the app.
     */
    private void startPackingActivity(BPARouteControlDTO dto) {
        BulkPackingAssistantApp.setCurrentRouteControlId(dto.getRouteControlId());

        if(BulkPackingAssistantApp.hasMatTransport() && BulkPackingAssistantApp.is2StepPack() && BulkPackingAssistantApp.getPackingStep() == BulkPackingAssistantApp.BULK_PACKING_STEP_2) {
            // A route not yet fully packed needs a pallet scan first. A fully packed route opens
            // directly in BulkPacking2Activity with completedRoute set to true.
            if(dto.getPackedPercent() != BPARouteControlDTO.PACKED_COMPLETED) {
                BulkPackingAssistantApp.setSelectedDeliveryDay(activity.getSelectedDeliveryDay());
                scanPalletDialog = ScanMatTransportUnitDialog.newInstance(dto.getRouteNumber() + "-" + dto.getRouteDescription());
                scanPalletDialog.show(activity.getSupportFragmentManager(),
                        "scanPalletDialog");

            }else {
                Intent intent = new Intent(activity.getApplicationContext(), BulkPacking2Activity.class);
                intent.putExtra("routeTitle", dto.getRouteNumber() + "-" +
                        dto.getRouteDescription());
                intent.putExtra("completedRoute", true);
                activity.startActivity(intent);
            }
        }else {
            Intent intent = new Intent(activity.getApplicationContext(), BulkPackingActivity.class);
            intent.putExtra("deliveryDate", activity.getSelectedDeliveryDay());
            intent.putExtra("routeTitle", dto.getRouteNumber() + "-" +
                    dto.getRouteDescription());
            activity.startActivity(intent);
        }
        // Rebinds the whole list after starting, even when only the scan dialog was shown.
        this.notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return (routeList != null) ? routeList.size() : 0;
    }


    public static class RouteViewHolder extends RecyclerView.ViewHolder {
        private TextView txtDeadline;
        private AppCompatImageView imageRouteDone;
        private TextView txtRouteNoAndDesc;
        private RelativeLayout progressBarLayout;
        private ProgressBar progressBar;
        private TextView textPercentage;
        private TextView textDepot;

        public RouteViewHolder(View itemView) {
            super(itemView);
            this.txtDeadline = itemView.findViewById(R.id.txtDeadline);
            this.imageRouteDone = itemView.findViewById(R.id.imageRouteDone);
            this.txtRouteNoAndDesc = itemView.findViewById(R.id.txtRouteNoAndDesc);
            this.progressBarLayout = itemView.findViewById(R.id.routeProgressBarLayout);
            this.progressBar = itemView.findViewById(R.id.routeProgressBar);
            this.textPercentage = itemView.findViewById(R.id.textPercentage);
            this.textDepot = itemView.findViewById(R.id.txtDepot);
        }
    }

    /**
     * Hides both indicators first, then shows the done image for a fully packed route or the bar
     * with its percentage for any other value.
     */
    private void showProgress(RouteViewHolder holder, BPARouteControlDTO routeControl) {
        holder.imageRouteDone.setVisibility(View.GONE);
        holder.progressBarLayout.setVisibility(View.GONE);
        if(routeControl.getPackedPercent() == BPARouteControlDTO.PACKED_COMPLETED) {
            holder.imageRouteDone.setVisibility(View.VISIBLE);
        }else {
            holder.progressBarLayout.setVisibility(View.VISIBLE);
            holder.progressBar.setProgress(routeControl.getPackedPercent());
            holder.textPercentage.setText(BulkPackingAssistantApp.getContext().getResources().getString(R.string.valueProgress, routeControl.getPackedPercent()));
        }
    }


    /**
     * The deadline is an hhmm integer. Each digit after the colon is appended as text, not added,
     * so 930 gives "09:30" and 1545 gives "15:45". 0 means no deadline and gives an empty string.
     */
    private String getDeadlineToDisplay(int deadline) {
        String deadlineString = "";
        if(deadline == 0) {
            return deadlineString;

        }else if(deadline / 1000 == 0) {
            deadlineString = "0" + deadline / 100 + ":" + deadline / 10 % 10 + deadline % 10;

        }else {
            deadlineString = deadline / 100 + ":" + deadline / 10 % 10 + deadline % 10;
        }

        return deadlineString;
    }

    /**
     * The dialog cannot be cancelled by back or outside taps, so the operator has to choose. Yes
     * runs the same start as an unblocked tap, and No only closes the dialog.
     */
    private void showPackingStatusDialog(BPARouteControlDTO dto, String message) {

        AlertDialog packingStatusDialog = new AlertDialog.Builder(activity, R.style.AppDialogTheme)
                .setTitle(activity.getString(R.string.titleWarning))
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(activity.getResources().getString(R.string.yes),
                        (dialog, which) -> {
                            dialog.dismiss();
                            startPackingActivity(dto);
                        })
                .setNegativeButton(activity.getResources().getString(R.string.no),
                        (dialog, which) -> {
                            dialog.dismiss();
                        })
                .create();
        packingStatusDialog.show();
    }


}
