/*
 * Handles the step where a storage location turns out to be occupied. The activity reads the
 * location's ids and label from the launching intent. A scan typed into the field is sent as a
 * location-checked mat scan. The server's error code then decides the hint text and which bottom
 * controls are shown. The "left it" button sends a store request that needs `scanMatResponseDTO`,
 * so a matching scan response must arrive before it is pressed. Both exits hand a result code back
 * to the caller and finish.
 */
package abs.bpa.activity.store;

import abs.bpa.R;
import abs.bpa.activity.NavigationActivity;
import abs.bpa.dao.rest.request.BPAScanMatRequestDTO;
import abs.bpa.dao.rest.request.BPAStoreMatRequestDTO;
import abs.bpa.dao.rest.response.BPAScanMatResponseDTO;
import abs.bpa.dao.rest.response.BPAStoreMatResponseDTO;
import abs.bpa.essential.BulkPackingAssistantApp;
import abs.bpa.util.CustomToast;
import abs.bpa.util.Utils;
import abs.bpa.webservice.AbsRetrofitCallback;
import abs.bpa.webservice.ErrorCodes;
import abs.bpa.webservice.ErrorCodesParam;
import abs.bpa.webservice.RetrofitClient;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import retrofit2.Call;

/**
 * Screen shown when a storage location is already occupied: the user scans the mat found there and
 * either moves it out or leaves it. Finishing with STORE_MAT means moved or removed;
 * STORE_NEW_LOCATION_FOR_CURRENT_MAT means the server recorded the mat as left in this location.
 */
public class MatStorageLocationOccupiedActivity extends NavigationActivity {
    private Button btnMovedIt, btnLeftIt;
    private TextView tvCustomer, tvProduct, tvStorageHint, tvScanMat, tvMovedIt, tvLeftIt;
    private EditText etStoreScan;
    /**
     * Label of the occupied location, read from the "sectionLocation" extra and shown in the scan
     * prompt, the toast and the "left it" text.
     */
    private String currentSectionLocation;
    /**
     * Read from the intent and sent unchanged in the store request; stays 0 when the extra is
     * absent.
     */
    private long currentActiveStockLocationId;
    private long currentRouteControlID;
    /**
     * Last scan response kept for the move label and the store request. It is assigned only for
     * ERR_SCAN_004 or an OK response with a nonzero active stock location id, and stays null until
     * then.
     */
    private BPAScanMatResponseDTO scanMatResponseDTO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout contentFrame = findViewById(R.id.flContent);
        // The scan layout is placed inside the navigation frame rather than replacing the
        // activity's content view.
        contentFrame.addView(getLayoutInflater().inflate(R.layout.activity_store_scan, null, false));

        // Views must be looked up before listeners are attached to them.
        initViewAndData();
        initListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The scan prompt is reset every time the screen comes back to the foreground, not only on
        // creation.
        refreshData();
        etStoreScan.requestFocus();
    }

    private void initListeners() {
        etStoreScan.setOnEditorActionListener((v, actionId, event) -> {
            // The text is read when the posted task runs, 100 ms after the editor action.
            // Returning false leaves the default action handling in place.
            new Handler(Looper.getMainLooper()).postDelayed(() -> scanAction(etStoreScan.getText().toString()), 100);
            return false;
        });

        btnMovedIt.setOnClickListener(v -> {
            setResult(MatStorageActivity.STORE_MAT);
            finish();
        });

        btnLeftIt.setOnClickListener(v -> updateNewLocationForMat());
    }

    private void scanAction(String scannedCode) {
        // An empty field, such as the one left by a previous scan, sends no request.
        if (scannedCode != null && !scannedCode.isEmpty()) {
            // Spaces are stripped only for this comparison: a scan of "AB 12" matches a current
            // code of "AB12". A match only shows a reminder to scan the mat sitting in this
            // location, and no request is sent.
            if (scannedCode.replace(" ", "").equals(BulkPackingAssistantApp.getCurrentIdCodeScanned())) {
                etStoreScan.setText("");
                CustomToast.showLong(getApplicationContext(), getString(R.string.msgScanMatFromLocation, currentSectionLocation));
            } else {
                // The raw text, spaces included, is what goes to the server.
                determineMatLocation(scannedCode);
            }
        }
    }

    private void determineMatLocation(String currentMat) {
        BPAScanMatRequestDTO scanMatRequestDTO = new BPAScanMatRequestDTO();
        scanMatRequestDTO.setRestMobileDeviceInfoDTO(Utils.getRestMobileDeviceInfoDTO());
        scanMatRequestDTO.setIdCode(currentMat);
        // Location checking is requested, so the response codes below describe where the mat
        // belongs relative to its location.
        scanMatRequestDTO.setLocationCheck(true);

        Call<BPAScanMatResponseDTO> call = RetrofitClient.getApiRestService().scanMat(BulkPackingAssistantApp.getWSPath(), scanMatRequestDTO);
        call.enqueue(new AbsRetrofitCallback<BPAScanMatResponseDTO>(this, getString(R.string.msgScanMat)) {
            @Override
            public void onSuccessResponse(BPAScanMatResponseDTO response) {
                onScanMatSuccesResponse(response);
            }
        });
        // The field is cleared right after enqueueing, before any response, so the next scan
        // starts from an empty field.
        etStoreScan.setText("");
    }

    private void onScanMatSuccesResponse(BPAScanMatResponseDTO response) {
        String errorCode = response.getErrorCode();
        ErrorCodesParam errorParams = new ErrorCodesParam();
        if (!errorCode.equals("OK")) {
            switch (errorCode) {
                // The mat belongs in another location: its customer and product and the target
                // location are shown, and only the remove button is offered.
                case "LOC_CHECK_001":
                    setStorageInfo(response);
                    tvStorageHint.setText(getString(R.string.msgPleasePutInLocation, (response.getSection() + "-" + response.getLocation())));
                    showRemoveButton();
                    break;
                // Storage info and a "should not store" hint are shown without changing the
                // buttons.
                case "ERR_SCAN_003":
                    setStorageInfo(response);
                    tvStorageHint.setText(getString(R.string.msgShouldNotStore));
                    break;
                case "ERR_SCAN_004":
                    setStorageInfo(response);
                    // The response must be cached before `showMoveAndLeftViews`, which reads
                    // section and location from this field.
                    scanMatResponseDTO = response;
                    tvStorageHint.setText(getString(R.string.msgShouldBeInLocation, (response.getSection() + "-" + response.getLocation())));
                    showMoveAndLeftViews();
                    break;
                case "ERR_SCAN_006":
                    // Only the status description is passed to the generic error display; customer
                    // and product are not updated.
                    errorParams.setLogoMatStatusDesc(response.getLogoMatStatusDesc());
                    ErrorCodes.checkAndShowGenericErrors(errorCode, errorParams);
                    break;
                case "LOC_CHECK_002":
                    setStorageInfo(response);
                    tvStorageHint.setText(getString(R.string.msgPleaseRemoveFromHive));
                    showRemoveButton();
                    break;
                case "ERR_SCAN_005":
                    setStorageInfo(response);
                    tvStorageHint.setText(getString(R.string.msgMatIsQUit));
                    showRemoveButton();
                    break;
                default:
                    // Unlisted codes go to the generic display with empty parameters.
                    ErrorCodes.checkAndShowGenericErrors(errorCode, new ErrorCodesParam());
            }
        } else {
            // An OK response with id 0 means the mat has no current location, so only removal is
            // offered. A nonzero id only caches the response and changes no views.
            if (response.getActiveStockLocationId() == 0) {
                setStorageInfo(response);
                tvStorageHint.setText(getString(R.string.msgNoCurrentLocation));
                showRemoveButton();
            } else {
                scanMatResponseDTO = response;
            }
        }
    }

    private void showMoveAndLeftViews() {
        enableBottomViews(true);
        btnMovedIt.setText(getString(R.string.btnMoved));
        // The move label names the mat's own location from the response, while the "left it" label
        // names this screen's location. For example, "A-3" from the response and "B-7" from the
        // intent.
        tvMovedIt.setText(getString(R.string.txtStoreScanMatMoveIt, (scanMatResponseDTO.getSection() + "-" + scanMatResponseDTO.getLocation())));
        tvLeftIt.setText(getString(R.string.txtStoreScanMatLeftIt, currentSectionLocation));
    }

    /**
     * Hides the whole bottom area, then shows only the first button relabelled as remove; its
     * click still finishes with STORE_MAT.
     */
    private void showRemoveButton() {
        enableBottomViews(false);
        btnMovedIt.setText(getString(R.string.btnRemoveIt));
        btnMovedIt.setVisibility(View.VISIBLE);
    }

    private void setStorageInfo(BPAScanMatResponseDTO response) {
        // A null or empty customer shows as an empty field; the product is passed through as is.
        tvCustomer.setText((response.getCustomer() != null && !response.getCustomer().isEmpty()) ? response.getCustomer() : "");
        tvProduct.setText(response.getProduct());
    }

    private void initViewAndData() {
        tvScanMat = findViewById(R.id.tvScanMat);
        etStoreScan = findViewById(R.id.etStoreScan);
        tvCustomer = findViewById(R.id.tvCustomer);
        tvProduct = findViewById(R.id.tvProduct);
        tvStorageHint = findViewById(R.id.tvStorageHint);
        btnMovedIt = findViewById(R.id.btnMovedIt);
        btnLeftIt = findViewById(R.id.btnLeftIt);
        tvMovedIt = findViewById(R.id.tvMovedIt);
        tvLeftIt = findViewById(R.id.tvLeftIt);

        Intent intent = getIntent();
        if (intent.hasExtra("activeStockLocationId")) {
            // The extra is unboxed from its serializable form to a primitive long.
            currentActiveStockLocationId = (long) intent.getSerializableExtra("activeStockLocationId");
        }
        if (intent.hasExtra("sectionLocation")) {
            // `String.valueOf` accepts any serializable value; without the extra, the field stays
            // null.
            currentSectionLocation = String.valueOf(intent.getSerializableExtra("sectionLocation"));
        }
        if (intent.hasExtra("currentRouteControlID")) {
            currentRouteControlID = (long) intent.getSerializableExtra("currentRouteControlID");
        }
    }

    private void enableBottomViews(boolean enabled) {
        // INVISIBLE hides the views but keeps their layout space, so the screen does not reflow
        // when they appear.
        btnMovedIt.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        btnLeftIt.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        tvMovedIt.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        tvLeftIt.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void refreshData() {
        // Called from `onResume`, so the orange prompt naming the location is restored on every
        // return.
        tvScanMat.setTextColor(getResources().getColor(R.color.colorOrange));
        tvScanMat.setText(getString(R.string.msgScanMatInLocation, currentSectionLocation));
    }

    private void updateNewLocationForMat() {
        BPAStoreMatRequestDTO storeMatRequestDTO = new BPAStoreMatRequestDTO();
        storeMatRequestDTO.setRestMobileDeviceInfoDTO(Utils.getRestMobileDeviceInfoDTO());
        // The unique item id comes from the cached scan response, while both ids come from the
        // intent.
        storeMatRequestDTO.setUniqueItemId(scanMatResponseDTO.getUniqueItemId());
        storeMatRequestDTO.setActiveStockLocationId(currentActiveStockLocationId);
        storeMatRequestDTO.setCurrentRouteControlID(currentRouteControlID);
        Call<BPAStoreMatResponseDTO> call = RetrofitClient.getApiRestService().storeMat(BulkPackingAssistantApp.getWSPath(), storeMatRequestDTO);
        call.enqueue(new AbsRetrofitCallback<BPAStoreMatResponseDTO>(this, getString(R.string.msgStoreMat)) {
            @Override
            public void onSuccessResponse(BPAStoreMatResponseDTO response) {
                // A non-OK code shows the error and keeps the screen open for another try. Only OK
                // reports the new location to the caller and finishes.
                if (!response.getErrorCode().equals("OK")) {
                    ErrorCodes.checkAndShowGenericErrors(response.getErrorCode());
                } else {
                    setResult(MatStorageActivity.STORE_NEW_LOCATION_FOR_CURRENT_MAT);
                    finish();
                }
            }
        });
    }
}
