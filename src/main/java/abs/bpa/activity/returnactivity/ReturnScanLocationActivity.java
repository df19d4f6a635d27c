/*
 * Sends a scanned stock room location code to the server and, when the answer is "OK", opens
 * ReturnSelectProductActivity with that answer. An editor action on the scan field posts a read of
 * its text 100 ms later on the main thread. Empty text is dropped; otherwise a request holding the
 * device info and the code is built. An app-wide flag picks the returnMat or the
 * getProductsForStockRoomLocation endpoint, and both use one callback because they return the same
 * response type.
 */
package abs.bpa.activity.returnactivity;

import abs.bpa.R;
import abs.bpa.activity.NavigationActivity;
import abs.bpa.dao.rest.request.BPAReturnMatRequestDTO;
import abs.bpa.dao.rest.response.BPAReturnMatResponseDTO;
import abs.bpa.essential.BulkPackingAssistantApp;
import abs.bpa.util.Utils;
import abs.bpa.webservice.AbsRetrofitCallback;
import abs.bpa.webservice.ErrorCodes;
import abs.bpa.webservice.RetrofitClient;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import retrofit2.Call;

public class ReturnScanLocationActivity extends NavigationActivity {

    private EditText etScanStockLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout contentFrameLayout = findViewById(R.id.flContent);
        // Inflated with no parent and then attached once, by addView, into the flContent frame.
        View activityView = getLayoutInflater().inflate(R.layout.activity_return_scan, null, false);
        contentFrameLayout.addView(activityView);
        initViewAndData();
    }

    /**
     * To initialize the views and data of the activity
     */
    private void initViewAndData() {
        etScanStockLocation = findViewById(R.id.etScanStockLocation);
        initListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Focus goes back to the scan field each time the screen resumes, for example on returning
        // from the product screen, so the next scan is typed into it.
        etScanStockLocation.requestFocus();
    }

    /**
     * Metodo que inicializa los listener de pulsaciones
     */
    private void initListeners() {
        etScanStockLocation.setOnEditorActionListener((v, actionId, event) -> {
            final Handler handler = new Handler(Looper.getMainLooper());
            // The text is read when the posted task runs, 100 ms after the editor action, not when
            // the event arrives; returning false does not consume the action.
            handler.postDelayed(() -> scanAction(etScanStockLocation.getText().toString()), 100);
            return false;
        });
    }

    /**
     * To request scan location
     *
     * @param result scanned location code
     */
    private void scanAction(String result) {
        // The field is cleared right after a request is queued, so a repeated editor action for
        // the same scan reads "" and stops here without a second request.
        if (result != null && !result.isEmpty()) {
            scanStockLocation(result);
        }
    }

    /**
     * To scan the stock room location
     *
     * @param result scanned location code
     */
    private void scanStockLocation(String result) {
        final BPAReturnMatRequestDTO returnItemsRequestDTO = new BPAReturnMatRequestDTO();
        returnItemsRequestDTO.setRestMobileDeviceInfoDTO(Utils.getRestMobileDeviceInfoDTO());
        returnItemsRequestDTO.setIdCode(result);
        
        if(BulkPackingAssistantApp.isReturnMatCallUsed()) {
        	Call<BPAReturnMatResponseDTO> call = RetrofitClient
	                .getApiRestService()
	                .returnMat(BulkPackingAssistantApp.getWSPath(), returnItemsRequestDTO);
	        call.enqueue(getReturnScanLocationCallback());
        } else {
	        final Call<BPAReturnMatResponseDTO> call = RetrofitClient
	                .getApiRestService()
	                .getProductsForStockRoomLocation(BulkPackingAssistantApp.getWSPath(), returnItemsRequestDTO);
	        call.enqueue(getReturnScanLocationCallback());
        }
        // Cleared before any answer arrives, not in the callback, so the field is empty whether
        // the request succeeds or fails.
        etScanStockLocation.setText("");
    }

    /**
     * To call onSuccessResponse method when the server answers with a valid response (200)
     *
     * @return callback for the scan location request
     */
    private AbsRetrofitCallback<BPAReturnMatResponseDTO> getReturnScanLocationCallback() {
        return new AbsRetrofitCallback<BPAReturnMatResponseDTO>(ReturnScanLocationActivity.this, "Scanning Location...") {
            @Override
            public void onSuccessResponse(BPAReturnMatResponseDTO bpaReturnItemsResponseDTO) {
                // Any code other than "OK" goes to the shared error display, and the screen stays
                // open for another scan.
                if(!bpaReturnItemsResponseDTO.getErrorCode().equals("OK")) {
                    // Check for generic error codes
                    ErrorCodes.checkAndShowGenericErrors(bpaReturnItemsResponseDTO.getErrorCode());
                } else {
                    // show the products of the scanned location
                    final Intent returnSelectProductIntent = new Intent(ReturnScanLocationActivity.this, ReturnSelectProductActivity.class);
                    returnSelectProductIntent.putExtra("response", bpaReturnItemsResponseDTO);
                    startActivity(returnSelectProductIntent);
                }
            }
        };
    }

    @Override
    public void refreshData() {
        // stub
    }
}
