/*
 * Feeds a RecyclerView with bulk-packing lines, showing for each one the product code, the
 * description with its size, the color and, depending on the line type (1 to 4), the customer,
 * bundle count and quantity to pack. The adapter keeps one selected position, which drives the row
 * colors, the selected or not-selected variant of the status icon, and what getSelectedItem
 * returns to the activity. Each bind asks the activity whether packing is done and, if so, clears
 * the selection and disables the row. A row click updates the selection, hands the line to the
 * activity, asks it to refresh its bottom layout, then redraws every row.
 */
package abs.bpa.activity.adapters;

import abs.bpa.R;
import abs.bpa.activity.pack.BulkPackingActivity;
import abs.bpa.dao.rest.response.BPARouteControlBulkPackingDTO;
import abs.bpa.essential.BulkPackingAssistantApp;
import abs.bpa.util.Utils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class PackingProductsListAdapter extends RecyclerView.Adapter<PackingProductsListAdapter.PackingProductListViewHolder> 
{
    //region Data members section
      
    private int selectedPosition = 0;
    /**
     * Held as given by the caller; getItemCount treats a null list as empty.
     */
    private final List<BPARouteControlBulkPackingDTO> packingLinesList;
    private final BulkPackingActivity activity;

    /**
     * A value of 0 shows only the customer name; any other value shows stop number and customer
     * through txtStopAndCustomer, and for types 3 and 4 it also makes the customer line visible.
     */
    private final int bpaPackByStop;

    /**
     * Overwritten from activity.isPackingDone() at every bind, so it holds the state read when the
     * last row was drawn.
     */
    boolean isPackingDone;

    // Constructor of the object
    public PackingProductsListAdapter(final BulkPackingActivity activity, final List<BPARouteControlBulkPackingDTO> packingLinesList)
    {
        this.packingLinesList = packingLinesList;
        this.activity = activity;
        // Read once here, so a later change to the preference only applies to a new adapter.
        this.bpaPackByStop = Utils.safelyParseInt(BulkPackingAssistantApp.getDevicePreferencesValue("BPAPACKBYSTOP"));
    }

    @NonNull
    @Override
    public PackingProductListViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_packing_products, parent, false);
        return new PackingProductListViewHolder(itemView);
    }

    @Override
    public int getItemCount()
    {
        return packingLinesList != null ? packingLinesList.size() : 0;
    }

    /**
     * selectedPosition starts at 0, so the first line is selected by default; after packing is
     * done the selection is NO_POSITION and this returns null.
     */
    public BPARouteControlBulkPackingDTO getSelectedItem() {
        if (selectedPosition != RecyclerView.NO_POSITION) {
            return packingLinesList.get(selectedPosition);
        }
        return null;
    }

    /**
     * Returns null for NO_POSITION, such as the value a holder reports when it is no longer bound
     * to a position.
     */
    public BPARouteControlBulkPackingDTO getItemForPosition(final int position) {
        if (position != RecyclerView.NO_POSITION) {
            return packingLinesList.get(position);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull final PackingProductListViewHolder holder, final int position)
    {
        final BPARouteControlBulkPackingDTO packingLine = packingLinesList.get(position);
        // Held views are reused across lines, so each of types 1 to 4 sets the visibility of every
        // optional view explicitly; a type outside 1 to 4 leaves them as the previous line left
        // them.
        updateViewsPerLineType(holder, packingLine);

        this.isPackingDone = activity.isPackingDone();
        // Clearing the selection here removes every row highlight and makes getSelectedItem return
        // null once packing is finished.
        if (isPackingDone)
            setSelectedPosition(RecyclerView.NO_POSITION);

        holder.valueListProductCode.setText(packingLine.getProductCode());
        // The size text goes through Utils.getStringOrEmptyString before being joined to the
        // description with one space.
        holder.valueListProductDescr.setText(String.format("%s %s", packingLine.getProductDesc(), Utils.getStringOrEmptyString(packingLine.getSizeDesc())));
        holder.valueListColor.setText(packingLine.getColor());

        // The selected row gets a blue background with white text; every other row gets a white
        // background with listTextLine1Color text.
        changeSelectedItemColor(
                holder,
                selectedPosition == position ? ContextCompat.getColor(activity, R.color.packingLineColorBlue) : ContextCompat.getColor(activity, R.color.textColorWhite),
                selectedPosition == position ? ContextCompat.getColor(activity, R.color.textColorWhite) : ContextCompat.getColor(activity, R.color.listTextLine1Color));

        // Only the icon on the operator's hand side is updated, and the next two lines hide the
        // other one.
        updatePackingIcon(BulkPackingAssistantApp.isLeftHandOperation() ? holder.packingLineIconLeftHand : holder.packingLineIconRightHand, packingLine, position);

        holder.packingLineIconLeftHand.setVisibility(BulkPackingAssistantApp.isLeftHandOperation() ? View.VISIBLE : View.GONE);
        holder.packingLineIconRightHand.setVisibility(BulkPackingAssistantApp.isLeftHandOperation() ? View.GONE : View.VISIBLE);

        // A disabled row no longer reacts to taps, so lines cannot be reselected after packing is
        // done.
        holder.itemView.setEnabled(!isPackingDone);

        holder.itemView.setOnClickListener(v -> {
            // In two-step mode the selection is reassigned its own value, so the highlight does
            // not move but the tapped line still goes to the activity. Example: selected 2, tap 5
            // gives selection 2 in two-step mode, 5 otherwise.
            setSelectedPosition(BulkPackingAssistantApp.is2StepPack() ? getSelectedPosition() : position);
            activity.setCurrentPackingLine(packingLine);
            activity.updateBottomLayoutAndButton();
            // All rows are redrawn, so the previously selected row loses its highlight and its
            // icon switches to the not-selected variant.
            notifyDataSetChanged();
        });
    }

    /**
     * Mat types 1 and 2 always show the customer and give the description half weight; item types
     * 3 and 4 give it full weight and show the customer only when packing by stop.
     */
    private void updateViewsPerLineType(final PackingProductListViewHolder holder, final BPARouteControlBulkPackingDTO packingLine) {
        switch (packingLine.getType()) {
            // Customer mat
            case 1:
                holder.valueListProductDescr.setLayoutParams(getLayoutParam(0.5f));
                holder.valueListCustomerName.setVisibility(View.VISIBLE);
                if (bpaPackByStop == 0) {
                    holder.valueListCustomerName.setText(packingLine.getCustomerName());
                } else {
                    holder.valueListCustomerName.setText(activity.getString(R.string.txtStopAndCustomer, packingLine.getStopNumber(), packingLine.getCustomerName()));
                }
                holder.txtBundles.setVisibility(View.GONE);
                holder.valueListBundles.setVisibility(View.GONE);
                holder.txtPcs.setVisibility(View.GONE);
                holder.valueListToBeDeliveredQty.setVisibility(View.GONE);
                break;
            // Customer pool logo mat
            case 2:
                holder.valueListProductDescr.setLayoutParams(getLayoutParam(0.5f));
                holder.valueListCustomerName.setVisibility(View.VISIBLE);
                if (bpaPackByStop == 0) {
                    holder.valueListCustomerName.setText(packingLine.getCustomerName());
                } else {
                    holder.valueListCustomerName.setText(activity.getString(R.string.txtStopAndCustomer, packingLine.getStopNumber(), packingLine.getCustomerName()));
                }
                holder.txtBundles.setVisibility(View.GONE);
                holder.valueListBundles.setVisibility(View.GONE);
                holder.txtPcs.setVisibility(View.VISIBLE);
                holder.valueListToBeDeliveredQty.setVisibility(View.VISIBLE);
                // Type 2 shows the pieces count, while type 1 hides both the pieces and the bundle
                // columns.
                holder.valueListToBeDeliveredQty.setText(String.valueOf(packingLine.getQuantityToBePacked()));
                break;
            // Pool bulk item and one way
            case 3:
            case 4:
                holder.valueListProductDescr.setLayoutParams(getLayoutParam(1));
                if (bpaPackByStop == 0) {
                    holder.valueListCustomerName.setVisibility(View.GONE);
                } else {
                    holder.valueListCustomerName.setVisibility(View.VISIBLE);
                    holder.valueListCustomerName.setText(activity.getString(R.string.txtStopAndCustomer, packingLine.getStopNumber(), packingLine.getCustomerName()));
                }
                // The bundle column only appears when a bundle holds more than one piece; a size
                // of 1 or less hides it.
                if (packingLine.getBundleSize() > 1) {
                    holder.txtBundles.setVisibility(View.VISIBLE);
                    holder.valueListBundles.setVisibility(View.VISIBLE);
                    holder.valueListBundles.setText(Utils.getBundledToPackQuantity(packingLine));
                } else {
                    holder.txtBundles.setVisibility(View.GONE);
                    holder.valueListBundles.setVisibility(View.GONE);
                }
                holder.txtPcs.setVisibility(View.VISIBLE);
                holder.valueListToBeDeliveredQty.setVisibility(View.VISIBLE);
                holder.valueListToBeDeliveredQty.setText(String.valueOf(packingLine.getQuantityToBePacked()));
                break;
        }
    }

    /**
     * Height 0 with a weight lets the view take its weighted share of the parent's space when the
     * parent is a vertical LinearLayout; the width wraps its content.
     */
    private LinearLayout.LayoutParams getLayoutParam(final float weight) {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 0, weight);

    }

    /**
     * A type outside 1 to 4 leaves the icon as the previous binding set it.
     */
    private void updatePackingIcon(final ImageView imageView, final BPARouteControlBulkPackingDTO packingLine, final int position) {
        switch (packingLine.getType()) {
            // One way
            case 4:
                updatePackingIconForTypeOneWay(imageView, packingLine, position);
                break;
            // Pool bulk item
            case 3:
                updatePackingIconForTypePoolBulkItem(imageView, packingLine, position);
                break;
            // Customer pool logo mat
            case 2:
                updatePackingIconForTypeCustomerPoolLogoMat(imageView, packingLine, position);
                break;
            // Customer mat
            case 1:
                updatePackingIconForTypeCustomerMat(imageView, packingLine, position);
                break;
        }
    }
    /**
     * A null packed quantity means not yet packed; for one-way lines the image is cleared with
     * resource 0. Example: 10 to pack, 7 packed gives the warning icon, 10 or more gives the done
     * icon.
     */
    private void updatePackingIconForTypeOneWay(final ImageView imageView, final BPARouteControlBulkPackingDTO packingLine, final int position) {
        if (packingLine.getQuantityPacked() == null) {
            imageView.setImageResource(0);
        } else if (packingLine.getQuantityPacked() < packingLine.getQuantityToBePacked()) {
            // Warning icon
            imageView.setImageResource(R.drawable.ic_packing_warning);
        } else {
            imageView.setImageResource(
                    selectedPosition == position ? R.drawable.ic_packing_line_done_selected : R.drawable.ic_packing_line_done_not_selected
            );
        }
    }
    /**
     * Lines not yet packed show a square shape, selected or not; a short count warns, a full count
     * shows done.
     */
    private void updatePackingIconForTypePoolBulkItem(final ImageView imageView, final BPARouteControlBulkPackingDTO packingLine, final int position) {
        if (packingLine.getQuantityPacked() == null) {
            imageView.setImageResource(
                    selectedPosition == position ? R.drawable.ic_packing_line_square_selected : R.drawable.ic_packing_line_square_not_selected
            );
        } else if (packingLine.getQuantityPacked() < packingLine.getQuantityToBePacked()) {
            // Warning icon
            imageView.setImageResource(R.drawable.ic_packing_warning);
        } else {
            imageView.setImageResource(
                    selectedPosition == position ? R.drawable.ic_packing_line_done_selected : R.drawable.ic_packing_line_done_not_selected
            );
        }
    }
    /**
     * Lines not yet packed show a circle shape; the warning and done rules match the pool bulk
     * item lines.
     */
    private void updatePackingIconForTypeCustomerPoolLogoMat(final ImageView imageView, final BPARouteControlBulkPackingDTO packingLine, final int position) {
        if (packingLine.getQuantityPacked() == null) {
            imageView.setImageResource(
                    selectedPosition == position ? R.drawable.ic_packing_circle_selected : R.drawable.ic_packing_line_circle_not_selected
            );
        } else if (packingLine.getQuantityPacked() < packingLine.getQuantityToBePacked()) {
            // Warning icon
            imageView.setImageResource(R.drawable.ic_packing_warning);
        } else {
            imageView.setImageResource(
                    selectedPosition == position ? R.drawable.ic_packing_line_done_selected : R.drawable.ic_packing_line_done_not_selected
            );
        }
    }
    /**
     * Unlike the other types, only a packed quantity of exactly 0 warns; any other count shows
     * done. Example: 3 to pack, 1 packed gives the done icon.
     */
    private void updatePackingIconForTypeCustomerMat(final ImageView imageView, final BPARouteControlBulkPackingDTO packingLine, final int position) {
        if (packingLine.getQuantityPacked() == null) {
            imageView.setImageResource(
                    selectedPosition == position ? R.drawable.ic_packing_line_hexagon_selected : R.drawable.ic_packing_line_hexagon_not_selected
            );
        } else if (packingLine.getQuantityPacked() == 0) {
            // Warning icon
            imageView.setImageResource(R.drawable.ic_packing_warning);
        } else {
            imageView.setImageResource(
                    selectedPosition == position ? R.drawable.ic_packing_line_done_selected : R.drawable.ic_packing_line_done_not_selected
            );
        }
    }

    /**
     * Text colors are also set on views that are hidden now, so a held view reused for another
     * line type keeps the right colors.
     */
    private void changeSelectedItemColor(final PackingProductListViewHolder holder, final int backgroundColor, final int textColor) {
        holder.itemView.setBackgroundColor(backgroundColor);
        holder.valueListProductCode.setTextColor(textColor);
        holder.valueListProductDescr.setTextColor(textColor);
        holder.valueListCustomerName.setTextColor(textColor);
        holder.valueListToBeDeliveredQty.setTextColor(textColor);
        holder.valueListColor.setTextColor(textColor);

        holder.txtPcs.setTextColor(textColor);
        holder.txtBundles.setTextColor(textColor);
        holder.valueListBundles.setTextColor(textColor);
    }

    /**
     * Only stores the value; the caller must notify the adapter for the rows to redraw, as the
     * click handler does.
     */
    public void setSelectedPosition(final int pos) {
        this.selectedPosition = pos;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Looks up every row view once per inflated row, so binding a reused row does not repeat
     * findViewById.
     */
    public static class PackingProductListViewHolder extends RecyclerView.ViewHolder
    {
        private final TextView valueListProductCode;
        private final TextView valueListProductDescr;
        private final TextView valueListCustomerName;
        private final TextView valueListColor;
        private final TextView valueListToBeDeliveredQty;
        private final TextView valueListBundles;
        private final TextView txtPcs;
        private final TextView txtBundles;
        private final ImageView packingLineIconRightHand;
        private final ImageView packingLineIconLeftHand;

        public PackingProductListViewHolder(final View itemView) {
            super(itemView);

            // UI components defined in the layout
            this.valueListProductCode = itemView.findViewById(R.id.valueListProductCode);
            this.valueListProductDescr = itemView.findViewById(R.id.valueListProductDescr);
            this.valueListCustomerName = itemView.findViewById(R.id.valueListCustomerName);
            this.valueListColor = itemView.findViewById(R.id.valueListColor);
            this.valueListToBeDeliveredQty = itemView.findViewById(R.id.valueListToBeDeliveredQty);
            // Field names differ from their layout ids here: bundle count, pieces label and
            // bundles label use valueListBundlesNumber, piecesTextView and bundlesTextView.
            this.valueListBundles = itemView.findViewById(R.id.valueListBundlesNumber);
            this.txtPcs = itemView.findViewById(R.id.piecesTextView);
            this.txtBundles = itemView.findViewById(R.id.bundlesTextView);
            this.packingLineIconRightHand = itemView.findViewById(R.id.packingLineIconRightHand);
            this.packingLineIconLeftHand = itemView.findViewById(R.id.packingLineIconLeftHand);
        }
    }

    //endregion
}
