/*
 * Shows the products that can be returned at one location and lets the user pick one. onCreate
 * inflates the screen into the navigation frame and reads the serialized return response from the
 * launching intent, showing its location. Each onResume then rebuilds the product list adapter
 * from that response. When the list holds exactly one product, the returning dialog opens
 * directly. showReturnProducts swaps in a newer response, and later resumes use it.
 */
package abs.bpa.activity.returnactivity;

import abs.bpa.R;
import abs.bpa.activity.NavigationActivity;
import abs.bpa.activity.adapters.ReturnProductsListAdapter;
import abs.bpa.activity.dialogs.ReturningDialog;
import abs.bpa.dao.rest.response.BPAReturnMatResponseDTO;
import abs.bpa.dao.rest.response.BPAReturnProductDTO;

import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;

public class ReturnSelectProductActivity extends NavigationActivity {

    private TextView tvLocation;
    private BPAReturnMatResponseDTO response;
    private List<BPAReturnProductDTO> returnProductList;
    private RecyclerView recyclerView;
    private ReturnProductsListAdapter recyclerViewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViewAndData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshData();
    }

    private void initViewAndData() {
        initializeFields();
        // Must run after initializeFields, because it writes to tvLocation, which is only looked
        // up there.
        initializeData();

    }

    private void initializeData() {
        // The launching intent must carry the response under the key "response", since this line
        // reads it with no check.
        response = (BPAReturnMatResponseDTO) getIntent().getExtras().getSerializable("response");
        returnProductList = response.getReturnProducts();
        tvLocation.setText(response.getLocation());
    }

    private void initializeFields() {
        FrameLayout container = findViewById(R.id.flContent);
        // The layout is inflated with no parent and then added to flContent, so the lookups below
        // only find its views once addView has run.
        View inflatedLayout = getLayoutInflater().inflate(R.layout.activity_return_select_product, null, false);
        container.addView(inflatedLayout);
        recyclerView = findViewById(R.id.returnProductsRecyclerView);
        tvLocation = findViewById(R.id.tvLocation);
    }

    @Override
    public void refreshData() {
        //Initialize Recycler View with Adapter
        if (returnProductList != null) {
            // The adapter is built from the whole response rather than from returnProductList, and
            // a new one replaces the old on every resume.
            recyclerViewAdapter = new ReturnProductsListAdapter(response, this);
            recyclerView.setAdapter(recyclerViewAdapter);

            //If there's only one product, just open dialog! (once: a restored or still open one stays)
            if(returnProductList.size() == 1 && getSupportFragmentManager().findFragmentByTag("returningDialog") == null) {
                ReturningDialog returningDialog = ReturningDialog.newInstance(returnProductList.get(0), response);
                returningDialog.show(getSupportFragmentManager(), "returningDialog");
            }
        }
    }

    /**
     * Shows the location's products again with the quantities left after a return.
     */
    public void showReturnProducts(BPAReturnMatResponseDTO response) {
        this.response = response;
        returnProductList = response.getReturnProducts();
        // This updates returnProductList too, so the next refreshData works from the new response.
        // Only refreshData can open the single-product dialog.
        recyclerView.setAdapter(new ReturnProductsListAdapter(response, this));
    }
}
