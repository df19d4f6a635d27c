/*
 * Shows the packing lines of one route as a selectable list where exactly one row, the selected
 * position, is highlighted and passed to the hosting BulkPacking2Activity. Each bind fills the
 * row's texts, paints it as selected or not, and picks a status icon from the line's type and
 * packed quantity. A click stores the new position, hands that line to the activity, asks the
 * activity to refresh its bottom layout, and then rebinds every row so the old highlight is
 * cleared. Once the activity reports packing done, binding clears the selection to -1 and disables
 * the rows.
 */
package abs.bpa.activity.adapters;

import abs.bpa.R;
import abs.bpa.activity.pack.BulkPacking2Activity;
import abs.bpa.dao.rest.response.BPARouteControlBulkPackingDTO;
import abs.bpa.essential.BulkPackingAssistantApp;
import abs.bpa.util.Utils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class PackingProductsListPack2Adapter extends RecyclerView.Adapter<PackingProductsListPack2Adapter.PackingProductListViewHolder> {

    /**
     * The list is held by reference, not copied, so the activity's changes to it show up on the
     * next rebind.
     */
    private List<BPARouteControlBulkPackingDTO> packingLinesList;
    private BulkPacking2Activity activity;
    /**
     * Index of the highlighted row. It starts at 0 so the first line is selected at the start, and
     * -1 means no row is selected.
     */
    private int selectedPosition = 0;
    /**
     * Reread from the activity on every bind rather than kept in step with it.
     */
    boolean isPackingDone;

    public PackingProductsListPack2Adapter(BulkPacking2Activity activity,
                                           List<BPARouteControlBulkPackingDTO> packingLinesList){
        this.packingLinesList = packingLinesList;
        this.activity = activity;
    }

    @NonNull
    @Override
    public PackingProductListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_packing_products,
                parent, false);
        return new PackingProductListViewHolder(view);
    }


    @Override
    public int getItemCount() {
        return (packingLinesList != null) ? packingLinesList.size() : 0;
    }

    /**
     * Returns null only after a bind has cleared the selection to -1, which happens once packing
     * is done.
     */
    public BPARouteControlBulkPackingDTO getSelectedItem() {
        if (selectedPosition != -1) {
            return this.packingLinesList.get(selectedPosition);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull PackingProductListViewHolder holder, int position) {
        BPARouteControlBulkPackingDTO packingLine =
                packingLinesList.get(position);

        // Customer, bundle and quantity fields are refilled on every bind because a recycled row
        // may still hold another line's values or visibility.
        updateViewsPerLineType(holder, packingLine);

        // This must run before the colours and icons below, because setting -1 here makes every
        // row on this pass draw as not selected.
        isPackingDone = activity.isPackingDone();
        if(isPackingDone) {
            selectedPosition = -1;
        }

        holder.valueListProductCode.setText(packingLine.getProductCode());
        holder.valueListProductDescr.setText(String.format("%s %s",
                packingLine.getProductDesc(),
                Utils.getStringOrEmptyString(packingLine.getSizeDesc())));
        holder.valueListColor.setText(packingLine.getColor());

        // The selected row gets a blue background with white text. Other rows get a white
        // background with the list text colour.
        changeSelectedItemColor(holder,
                selectedPosition == position ? ContextCompat.getColor(activity, R.color.packingLineColorBlue) : ContextCompat.getColor(activity, R.color.textColorWhite),
                selectedPosition == position ? ContextCompat.getColor(activity, R.color.textColorWhite) : ContextCompat.getColor(activity, R.color.listTextLine1Color));


        // Only the icon on the operator's hand side gets its image set. The other one is hidden by
        // the two visibility calls that follow.
        ImageView imageView = BulkPackingAssistantApp.isLeftHandOperation() ? holder.packingLineIconLeftHand : holder.packingLineIconRightHand;
        updatePackingIcon(imageView, packingLine, position);
        holder.packingLineIconLeftHand.setVisibility(BulkPackingAssistantApp.isLeftHandOperation() ? View.VISIBLE : View.GONE);
        holder.packingLineIconRightHand.setVisibility(BulkPackingAssistantApp.isLeftHandOperation() ? View.GONE : View.VISIBLE);

        //Items can no longer be selected once packing is done
        holder.itemView.setEnabled(!isPackingDone);

        // The lambda captures the position from bind time. That is valid here because every click
        // ends in notifyDataSetChanged, which rebinds all rows.
        holder.itemView.setOnClickListener(view -> {
            int selectedItem = position;
            // In two-step packing the click keeps the current selection instead of moving it to
            // the clicked row, and only re-sends that line to the activity.
            if (BulkPackingAssistantApp.is2StepPack()) {
                selectedItem = getSelectedPosition();
            }
            setSelectedPosition(selectedItem);
            activity.setCurrentPackingLine(packingLinesList.get(selectedItem));

            activity.updateBottomLayoutAndButton();

            // Rebinds every row so the previously selected row loses its highlight and icon
            // variant.
            notifyDataSetChanged();
        });
    }

    /**
     * Runs the same way for every line type. It always shows the stop and customer line and the
     * pieces quantity, and shows the bundle fields only for bundles of more than one.
     */
    private void updateViewsPerLineType(PackingProductListViewHolder holder, BPARouteControlBulkPackingDTO packingLine) {
        holder.valueListProductDescr.setLayoutParams(getLayoutParam(0.5F));

        holder.valueListCustomerName.setVisibility(View.VISIBLE);
        holder.valueListCustomerName.setText(activity.getString(R.string.txtStopAndCustomer, packingLine.getStopNumber(), packingLine.getCustomerName()));

        // A bundle size of 1 or less hides both the bundle label and its value, so a recycled row
        // cannot keep showing them.
        if(packingLine.getBundleSize() > 1) {
            holder.txtBundles.setVisibility(View.VISIBLE);
            holder.valueListBundles.setVisibility(View.VISIBLE);
            holder.valueListBundles.setText(Utils.getBundledToPackQuantity(packingLine));
        }else {
            holder.txtBundles.setVisibility(View.GONE);
            holder.valueListBundles.setVisibility(View.GONE);
        }

        holder.txtPcs.setVisibility(View.VISIBLE);
        holder.valueListToBeDeliveredQty.setVisibility(View.VISIBLE);
        holder.valueListToBeDeliveredQty.setText(String.valueOf(packingLine.getQuantityToBePacked()));
    }


    /**
     * Uses a zero height with the given weight, so a LinearLayout parent shares out the height by
     * weight instead of by content.
     */
    private LinearLayout.LayoutParams getLayoutParam(float weight) {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                0, weight);
    }

    /**
     * Type 1 uses hexagon icons, 2 circles, 3 squares and 4 has no pending icon. Any other type
     * value sets no image.
     */
    private void updatePackingIcon(ImageView packingIcon,
                                   BPARouteControlBulkPackingDTO packLine,
                                   int position) {
        switch (packLine.getType()) {
            case 1:
                updatePackingIconForTypeCustomerMat(packingIcon, packLine, position);
                break;
            case 2:
                updatePackingIconForTypeCustomerPoolLogoMat(packingIcon, packLine, position);
                break;
            case 3:
                updatePackingIconForTypePoolBulkItem(packingIcon, packLine, position);
                break;
            case 4:
                updatePackingIconForTypeOneWay(packingIcon, packLine, position);
                break;
        }
    }

    private void updatePackingIconForTypeOneWay(ImageView packingIcon,
                                                BPARouteControlBulkPackingDTO packLine,
                                                int position) {
        // Null packed quantity means the line is not packed yet, and resource 0 clears the image.
        // A partial count such as 3 of 5 shows the warning, and 5 of 5 or more shows the done
        // icon.
        if(packLine.getQuantityPacked() == null){
            packingIcon.setImageResource(0);
        } else if(packLine.getQuantityPacked() < packLine.getQuantityToBePacked()) {
            packingIcon.setImageResource(R.drawable.ic_packing_warning);
        }else{
            packingIcon.setImageResource(selectedPosition == position ?
                    R.drawable.ic_packing_line_done_selected : R.drawable.ic_packing_line_done_not_selected);
        }
    }

    private void updatePackingIconForTypePoolBulkItem(ImageView packingIcon, BPARouteControlBulkPackingDTO packLine, int position) {
        // Null means not yet packed and shows the square, in its selected or not-selected variant.
        // A count below the target shows the warning, otherwise the done icon.
        if(packLine.getQuantityPacked() == null) {
            packingIcon.setImageResource(selectedPosition == position ?
                    R. drawable.ic_packing_line_square_selected : R.drawable.ic_packing_line_square_not_selected);
        } else if(packLine.getQuantityPacked() < packLine.getQuantityToBePacked()) {
            packingIcon.setImageResource(R.drawable.ic_packing_warning);
        }else{
            packingIcon.setImageResource(selectedPosition == position ?
                    R.drawable.ic_packing_line_done_selected : R.drawable.ic_packing_line_done_not_selected);
        }
    }

    private void updatePackingIconForTypeCustomerPoolLogoMat(ImageView packingIcon, BPARouteControlBulkPackingDTO packLine, int position) {
        // Same three states as the other types, using the circle icon while the packed quantity is
        // null.
        if(packLine.getQuantityPacked() == null){
            packingIcon.setImageResource(selectedPosition == position ?
                    R.drawable.ic_packing_circle_selected : R.drawable.ic_packing_line_circle_not_selected);
        } else if(packLine.getQuantityPacked() < packLine.getQuantityToBePacked()) {
            packingIcon.setImageResource(R.drawable.ic_packing_warning);
        }else{
            packingIcon.setImageResource(selectedPosition == position ?
                    R.drawable.ic_packing_line_done_selected : R.drawable.ic_packing_line_done_not_selected);
        }
    }

    /**
     * Here only a packed quantity of exactly 0 shows the warning. Any other non-null count, for
     * example 2 of 5, shows the done icon.
     */
    private void updatePackingIconForTypeCustomerMat(ImageView packingIcon, BPARouteControlBulkPackingDTO packLine, int position) {
        if(packLine.getQuantityPacked() == null){ //Not packed yet
            packingIcon.setImageResource(selectedPosition == position ? R.drawable.ic_packing_line_hexagon_selected
                    : R.drawable.ic_packing_line_hexagon_not_selected);

        }else if(packLine.getQuantityPacked() == 0) { //Nothing has been packed
            packingIcon.setImageResource(R.drawable.ic_packing_warning);
        }else{ //Completed
            packingIcon.setImageResource(selectedPosition == position ?
                    R.drawable.ic_packing_line_done_selected : R.drawable.ic_packing_line_done_not_selected);
        }
    }



    /**
     * Applies one text colour to every text view in the row, so the row stays readable against
     * whichever background is set.
     */
    private void changeSelectedItemColor(PackingProductListViewHolder holder,
                                         @ColorInt int itemBackgroundColor,
                                         @ColorInt int color) {
        holder.itemView.setBackgroundColor(itemBackgroundColor);
        holder.valueListProductCode.setTextColor(color);
        holder.valueListProductDescr.setTextColor(color);
        holder.valueListCustomerName.setTextColor(color);
        holder.valueListToBeDeliveredQty.setTextColor(color);
        holder.valueListColor.setTextColor(color);
        holder.txtPcs.setTextColor(color);
        holder.txtBundles.setTextColor(color);
        holder.valueListBundles.setTextColor(color);
    }

    /**
     * Only stores the index. A caller must call notifyDataSetChanged or rebind the rows for the
     * change to show.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Looks up each child view once per inflated row, so binding does not repeat findViewById. It
     * holds separate icon views for left-hand and right-hand operation.
     */
    public static class PackingProductListViewHolder extends RecyclerView.ViewHolder {
        private TextView valueListProductCode;
        private TextView valueListProductDescr;
        private TextView valueListCustomerName;
        private TextView valueListColor;
        private TextView valueListToBeDeliveredQty;
        private TextView valueListBundles;
        private TextView txtPcs;
        private TextView txtBundles;
        private ImageView packingLineIconRightHand;
        private ImageView packingLineIconLeftHand;

        public PackingProductListViewHolder(View itemView) {
            super(itemView);
            this.valueListProductCode = itemView.findViewById(R.id.valueListProductCode);
            this.valueListProductDescr = itemView.findViewById(R.id.valueListProductDescr);
            this.valueListCustomerName = itemView.findViewById(R.id.valueListCustomerName);
            this.valueListColor = itemView.findViewById(R.id.valueListColor);
            this.valueListToBeDeliveredQty = itemView.findViewById(R.id.valueListToBeDeliveredQty);
            this.valueListBundles = itemView.findViewById(R.id.valueListBundlesNumber);
            this.txtPcs = itemView.findViewById(R.id.piecesTextView);
            this.txtBundles = itemView.findViewById(R.id.bundlesTextView);
            this.packingLineIconRightHand = itemView.findViewById(R.id.packingLineIconRightHand);
            this.packingLineIconLeftHand = itemView.findViewById(R.id.packingLineIconLeftHand);
        }
    }


}
