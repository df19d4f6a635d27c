/*
 * Binds one row per product of the scanned location's answer, showing code, description and
 * quantity. Tapping a row creates a ReturningDialog with that product and the whole answer, since
 * the dialog needs the location and stock room ids from it, and shows it through the activity's
 * fragment manager.
 */
package abs.bpa.activity.adapters;

import abs.bpa.R;
import abs.bpa.activity.dialogs.ReturningDialog;
import abs.bpa.activity.returnactivity.ReturnSelectProductActivity;
import abs.bpa.dao.rest.response.BPAReturnMatResponseDTO;
import abs.bpa.dao.rest.response.BPAReturnProductDTO;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lists the products of the scanned stock room location with their quantities. A tap opens the
 * returning dialog for that product.
 */
public class ReturnProductsListAdapter extends RecyclerView.Adapter<ReturnProductsListAdapter.ReturnProductViewHolder> {

    /**
     * Holds both the product list and the location ids; the list is read from it on every bind and
     * count, not copied.
     */
    private final BPAReturnMatResponseDTO response;
    private final ReturnSelectProductActivity activity;

    public ReturnProductsListAdapter(BPAReturnMatResponseDTO response, ReturnSelectProductActivity activity) {
        this.response = response;
        this.activity = activity;
    }

    @NonNull
    @Override
    public ReturnProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_return_products, parent, false);
        return new ReturnProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ReturnProductViewHolder holder, int position) {
        // The position indexes the answer's list directly; RecyclerView binds only positions below
        // getItemCount.
        BPAReturnProductDTO product = response.getReturnProducts().get(position);
        holder.txtProductCode.setText(product.getProductCode());
        holder.txtProductDesc.setText(product.getProductDesc());
        // String.valueOf is needed because setText with an int would look it up as a string
        // resource id.
        holder.txtQuantity.setText(String.valueOf(product.getQuantity()));
        // Set on every bind, so a recycled row opens the dialog for the product it now shows.
        holder.itemView.setOnClickListener(v -> ReturningDialog.newInstance(product, response)
                .show(activity.getSupportFragmentManager(), "returningDialog"));
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty list view instead of an exception.
        return response.getReturnProducts() != null ? response.getReturnProducts().size() : 0;
    }

    public static class ReturnProductViewHolder extends RecyclerView.ViewHolder {
        private final TextView txtProductCode;
        private final TextView txtProductDesc;
        private final TextView txtQuantity;

        public ReturnProductViewHolder(View itemView) {
            super(itemView);
            this.txtProductCode = itemView.findViewById(R.id.txtReturnProductCode);
            this.txtProductDesc = itemView.findViewById(R.id.txtReturnProductDesc);
            this.txtQuantity = itemView.findViewById(R.id.txtReturnProductQuantity);
        }
    }
}
