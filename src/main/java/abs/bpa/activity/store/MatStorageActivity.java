/*
 * Drives storing a scanned mat: the scanned id code goes to the server's scanMat call, and the
 * answer decides whether the mat is rejected, stored, or offered for packing on a route. An "OK"
 * answer is kept in scanMatResponseDTO, which the later steps read: the floating button, the
 * occupied-location screen, the hive location dialog, storeMat and pack. These steps therefore
 * depend on a successful scan having come first. When the answer carries route info, a two-button
 * dialog asks whether to pack or store. The status field records which bottom buttons are shown so
 * onResume can redraw them, and the BPASTOREFLOW and BPASTOREOPTIONS device preferences are parsed
 * as integers to choose between flows.
 */
package abs.bpa.activity.store;

import abs.bpa.R;
import abs.bpa.activity.NavigationActivity;
import abs.bpa.activity.dialogs.QuestionOneButtonDialog;
import abs.bpa.activity.dialogs.QuestionTwoButtonsDialog;
import abs.bpa.activity.dialogs.ScanHiveLocationDialog;
import abs.bpa.dao.rest.request.BPAScanCustomerLogoMatRequestDTO;
import abs.bpa.dao.rest.request.BPAScanMatRequestDTO;
import abs.bpa.dao.rest.request.BPAStoreMatRequestDTO;
import abs.bpa.dao.rest.response.BPAScanCustomerLogoMatResponseDTO;
import abs.bpa.dao.rest.response.BPAScanMatResponseDTO;
import abs.bpa.dao.rest.response.BPAStoreMatResponseDTO;
import abs.bpa.db.base.DatabaseHelper;
import abs.bpa.essential.BulkPackingAssistantApp;
import abs.bpa.util.CustomToast;
import abs.bpa.util.Utils;
import abs.bpa.webservice.AbsRetrofitCallback;
import abs.bpa.webservice.ErrorCodes;
import abs.bpa.webservice.ErrorCodesParam;
import abs.bpa.webservice.RetrofitClient;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.robertlevonyan.views.customfloatingactionbutton.FloatingActionLayout;

import retrofit2.Call;

public class MatStorageActivity extends NavigationActivity implements QuestionTwoButtonsDialog.QuestionTwoButtonsDialogListener {

    /**
     * Both values are matched against the result code a child screen returns in onActivityResult:
     * 1 stores the current mat, and 2 rescans the last id code to fetch its new location.
     */
    public static final int STORE_MAT = 1;
    public static final int STORE_NEW_LOCATION_FOR_CURRENT_MAT = 2;
    private static final String PARAM_SCAN_MAT_RESPONSE = "scanMatResponseDTO";

    private EditText etStoreScan;
    private TextView tvCustomer, tvSectionLocation, tvProduct;
    private FloatingActionLayout floatingButtonLeft, floatingButtonRight, btnFloating;
    private Button btnLocationOccupiedRight, btnLocationOccupiedLeft, btnLocationOccupied;
    private Button btnChangeLocationLeft, btnChangeLocationRight, btnChangeLocation;
    private Button btnLocationUpdated;
    /**
     * Set to NO_BUTTONS in onCreate before onResume runs, so the switch in onResume never sees
     * null; FLOATING_LOCATION and FLOATING_DONE are set where those buttons are shown.
     */
    private BottomLayout status;
    private ConstraintLayout layoutButtonNoBundles;
    private BPAScanMatResponseDTO scanMatResponseDTO;
    /**
     * Read once at creation from BPASTOREFLOW equal to 1; a later change to the preference only
     * takes effect when the screen is created again.
     */
    private boolean isChangeLocationButtonVisible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the scan answer comes back after recreation; initViewAndData resets status to
        // NO_BUTTONS, so the bottom buttons start hidden.
        if (savedInstanceState != null) {
            scanMatResponseDTO = (BPAScanMatResponseDTO) savedInstanceState.getSerializable(PARAM_SCAN_MAT_RESPONSE);
        }
        FrameLayout contentFrameLayout = findViewById(R.id.flContent);
        View activityView = getLayoutInflater().inflate(R.layout.activity_store_scan, null, false);
        contentFrameLayout.addView(activityView);
        initViewAndData();
        initListeners();
    }

    /**
     * Keeps the last scan answer, so a question still open when the screen is recreated can be
     * answered.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(PARAM_SCAN_MAT_RESPONSE, scanMatResponseDTO);
    }

    @Override
    protected void onResume() {
        super.onResume();
        etStoreScan.requestFocus();
        // Redraws the bottom buttons for the stored state, because their visibility is set in code
        // rather than kept by the layout.
        switch (status) {
            case FLOATING_LOCATION:
                showFloatingAndLocation();
                break;
            case FLOATING_DONE:
                showDoneFloatingButton();
                break;
            default:
                btnFloating.setVisibility(View.GONE);
                btnLocationOccupied.setVisibility(View.GONE);
                btnChangeLocation.setVisibility(View.GONE);
                break;
        }
    }

    private void initViewAndData() {
        // parseInt throws NumberFormatException if the preference value is not a whole number.
        isChangeLocationButtonVisible = Integer.parseInt(BulkPackingAssistantApp.getDevicePreferencesValue("BPASTOREFLOW")) == 1;
        initializeFields();
        status = BottomLayout.NO_BUTTONS;
    }

    private void initializeFields() {
        etStoreScan = findViewById(R.id.etStoreScan);
        tvCustomer = findViewById(R.id.tvCustomer);
        tvProduct = findViewById(R.id.tvProduct);
        floatingButtonLeft = findViewById(R.id.floatingButtonLeft);
        floatingButtonRight = findViewById(R.id.floatingButtonRight);
        btnLocationOccupiedLeft = findViewById(R.id.btnLocationOccupiedLeft);
        btnLocationOccupiedRight = findViewById(R.id.btnLocationOccupiedRight);
        btnChangeLocationLeft = findViewById(R.id.btnChangeLocationLeft);
        btnChangeLocationRight = findViewById(R.id.btnChangeLocationRight);
        // The floating button sits on the operator's hand side and the two other buttons on the
        // opposite side; with left-hand operation that gives floating left, occupied right and
        // change-location right.
        btnFloating = BulkPackingAssistantApp.isLeftHandOperation() ? floatingButtonLeft : floatingButtonRight;
        btnLocationOccupied = BulkPackingAssistantApp.isLeftHandOperation() ? btnLocationOccupiedRight : btnLocationOccupiedLeft;
        btnChangeLocation = BulkPackingAssistantApp.isLeftHandOperation() ? btnChangeLocationRight : btnChangeLocationLeft;
        // Bound first from the activity layout; showFloatingButton later rebinds it to the label
        // inside layoutButtonNoBundles.
        tvSectionLocation = findViewById(R.id.floatingButtonQuantity);
        btnLocationUpdated = findViewById(R.id.btnLocationUpdated);
        // Inflated separately with no parent and reused: showFloatingButton adds it to the chosen
        // floating button, and changeFloatingButton removes it first because a view can have only
        // one parent.
        layoutButtonNoBundles = getLayoutInflater().inflate(R.layout.layout_button_bundles_no, null).findViewById(R.id.layoutButtonNoBundles);
    }

    private void initListeners() {
        etStoreScan.setOnEditorActionListener((v, actionId, event) -> {
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(() -> {
                // Surrounding and inner spaces are dropped, so " A 12 34 " becomes "A1234".
                final String idCode = etStoreScan.getText().toString().trim().replace(" ", "");
                // A scanner's Enter fires the action twice; the second run finds the field that
                // the first one cleared, and sends nothing.
                if ("".equals(idCode)) return;
                // Set the id code in a global variable
                BulkPackingAssistantApp.setCurrentIdCodeScanned(idCode);
                // Check the idCode against the DB
                scanAction(idCode);
            }, 100);
            return false;
        });
        // Both sides get the same listeners, so the button on whichever side is visible responds.
        floatingButtonLeft.setOnClickListener(v -> floatingButtonPressed());
        floatingButtonRight.setOnClickListener(v -> floatingButtonPressed());
        btnLocationOccupiedLeft.setOnClickListener(v -> goToMatStorageLocationActivity());
        btnLocationOccupiedRight.setOnClickListener(v -> goToMatStorageLocationActivity());
        btnChangeLocationLeft.setOnClickListener(v -> goToScanHiveLocation());
        btnChangeLocationRight.setOnClickListener(v -> goToScanHiveLocation());
    }

    /**
     * onClick listener for the floating button
     */
    private void floatingButtonPressed() {
        // The preference is read on each press; with BPASTOREFLOW 2 and a non-pool item the hive
        // location dialog opens instead, and in any other case the mat is stored at once, for
        // example flow 2 with a pool item.
        if (Integer.parseInt(BulkPackingAssistantApp.getDevicePreferencesValue("BPASTOREFLOW")) == 2 && !scanMatResponseDTO.isScanPoolItem()) {
            goToScanHiveLocation();
        } else {
            storeMat();
        }
        btnLocationUpdated.setVisibility(View.INVISIBLE);
    }

    private void goToMatStorageLocationActivity() {
        final Intent locationOccupiedIntent = new Intent(getApplicationContext(), MatStorageLocationOccupiedActivity.class);
        // Passes the location id, a "section-location" label such as "B-07" for section "B" and
        // location "07", and the route control id of the current scan answer.
        locationOccupiedIntent.putExtra("activeStockLocationId", scanMatResponseDTO.getActiveStockLocationId());
        locationOccupiedIntent.putExtra("sectionLocation", scanMatResponseDTO.getSection() + "-" + scanMatResponseDTO.getLocation());
        locationOccupiedIntent.putExtra("currentRouteControlID", scanMatResponseDTO.getCurrentRouteControlID());
        // Started with STORE_MAT as request code, but onActivityResult acts on the returned result
        // code.
        startActivityForResult(locationOccupiedIntent, STORE_MAT);
    }

    private void goToScanHiveLocation() {
        ScanHiveLocationDialog
                .newInstance(scanMatResponseDTO.getUniqueItemId(), scanMatResponseDTO.getActiveStockLocationId())
                .show(getSupportFragmentManager(), "scanHiveLocation");
    }

    /**
     * To store the mat without any validation
     */
    private void storeMat() {
        final BPAStoreMatRequestDTO storeMatRequestDTO = new BPAStoreMatRequestDTO();
        storeMatRequestDTO.setRestMobileDeviceInfoDTO(Utils.getRestMobileDeviceInfoDTO());
        storeMatRequestDTO.setUniqueItemId(scanMatResponseDTO.getUniqueItemId());
        storeMatRequestDTO.setActiveStockLocationId(scanMatResponseDTO.getActiveStockLocationId());

        final Call<BPAStoreMatResponseDTO> call = RetrofitClient
                .getApiRestService()
                .storeMat(BulkPackingAssistantApp.getWSPath(), storeMatRequestDTO);
        call.enqueue(new AbsRetrofitCallback<BPAStoreMatResponseDTO>(MatStorageActivity.this, getString(R.string.msgStoreMat)) {
            @Override
            public void onSuccessResponse(BPAStoreMatResponseDTO bpaStoreMatResponseDTO) {
                // Only an "OK" answer shows the toast and moves the screen to the done state;
                // other codes leave the buttons as they are.
                if (!bpaStoreMatResponseDTO.getErrorCode().equals("OK")) {
                    // Check for generic error codes
                    ErrorCodes.checkAndShowGenericErrors(bpaStoreMatResponseDTO.getErrorCode());
                } else {
                    CustomToast.showLong(getApplication(), getString(R.string.msgMatStored));
                    refreshAfterStoreMat();
                }
            }
        });
    }

    /**
     * Refreshes the screen after the mat was stored
     */
    public void refreshAfterStoreMat() {
        // Uses INVISIBLE rather than GONE so the two side buttons keep their space, blanks
        // customer and product, and records FLOATING_DONE so onResume redraws the disabled done
        // button.
        showDoneFloatingButton();
        btnLocationOccupied.setVisibility(View.INVISIBLE);
        btnChangeLocation.setVisibility(View.INVISIBLE);
        populateFields(true);
        status = BottomLayout.FLOATING_DONE;
    }

    /**
     * To request scan idcode
     *
     * @param result scanned id code
     */
    private void scanAction(String result) {
        // Empty codes are already stopped in the listener, so only null is tested here.
        if (result != null) {
            // must check mat location
            determineMatLocation(result);

        }
    }

    /**
     * To scan the mat location
     *
     * @param result scanned id code
     */
    private void determineMatLocation(String result) {
        // Hidden on each new scan; onActivityResult shows it again right after calling this method
        // for a moved mat.
        btnLocationUpdated.setVisibility(View.INVISIBLE);
        final BPAScanMatRequestDTO bpaScanMatRequestDTO = new BPAScanMatRequestDTO();
        bpaScanMatRequestDTO.setRestMobileDeviceInfoDTO(Utils.getRestMobileDeviceInfoDTO());
        bpaScanMatRequestDTO.setIdCode(result);
        bpaScanMatRequestDTO.setLocationCheck(false);
        Call<BPAScanMatResponseDTO> call = RetrofitClient
                .getApiRestService()
                .scanMat(BulkPackingAssistantApp.getWSPath(), bpaScanMatRequestDTO);
        call.enqueue(new AbsRetrofitCallback<BPAScanMatResponseDTO>(this, getString(
                R.string.msgScanMat)) {
            @Override
            public void onSuccessResponse(BPAScanMatResponseDTO bpaScanMatResponseDTO) {
                onScanMatResponse(bpaScanMatResponseDTO, result);
            }
        });
        // Cleared as soon as the request is queued, before its answer, so the next scan starts
        // from an empty field.
        etStoreScan.setText("");
    }

    private void onScanMatResponse(BPAScanMatResponseDTO bpaScanMatResponseDTO, String result) {
        String errorCode = bpaScanMatResponseDTO.getErrorCode();
        // ERR_SCAN_004 passes the section and location, and ERR_SCAN_006 the logo mat status text,
        // into the shared error message; other codes use the plain form. On any error
        // scanMatResponseDTO keeps the previous answer, but the buttons and fields are cleared.
        if (!errorCode.equals("OK")) {
            // Check for generic error codes
            if (errorCode.equals("ERR_SCAN_004")) {
                ErrorCodesParam errorCodesParam = new ErrorCodesParam();
                errorCodesParam.setSection(bpaScanMatResponseDTO.getSection());
                errorCodesParam.setLocation(bpaScanMatResponseDTO.getLocation());

                ErrorCodes.checkAndShowGenericErrors(errorCode, errorCodesParam);
            } else if (errorCode.equals("ERR_SCAN_006")) {
                ErrorCodesParam errorCodesParam = new ErrorCodesParam();
                errorCodesParam.setLogoMatStatusDesc(bpaScanMatResponseDTO.getLogoMatStatusDesc());

                ErrorCodes.checkAndShowGenericErrors(errorCode, errorCodesParam);
            } else {
                ErrorCodes.checkAndShowGenericErrors(errorCode);
            }
            clearBottomButtons();
        } else {
            // Saved before deciding between pack and store, because store, pack and the dialog
            // callbacks read it rather than taking it as a parameter.
            scanMatResponseDTO = bpaScanMatResponseDTO;
            treatShortedOnRoute(result);
        }
    }


    private void store() {
        populateFields(false);
        // With BPASTOREOPTIONS 1 the floating and occupied buttons are hidden and the hive
        // location dialog opens directly; any other value shows the floating, occupied and
        // change-location buttons.
        if (Integer.parseInt(BulkPackingAssistantApp.getDevicePreferencesValue("BPASTOREOPTIONS")) == 1) {
            btnFloating.setVisibility(View.INVISIBLE);
            btnLocationOccupied.setVisibility(View.INVISIBLE);
            goToScanHiveLocation();
        } else {
            showFloatingAndLocation();
        }
    }

    private Bundle getBundleForQuestionDialog(BPAScanMatResponseDTO bpaScanMatResponseDTO, String result) {
        Bundle bundle = new Bundle();
        // The message is formatted with the route code and route day; the scanned code travels in
        // the same bundle as "idCode" so btnLeftAction can pack that code.
        bundle.putString("PARAM_MESSAGE", getResources().getString(R.string.msgConfirmPackOrStore, bpaScanMatResponseDTO.getRouteControlBulkPackInfo().getRouteCode(), bpaScanMatResponseDTO.getRouteControlBulkPackInfo().getRouteDay()));
        bundle.putString("PARAM_TITLE", getString(R.string.titleInfo));
        bundle.putString("PARAM_BUTTON_RIGHT", getResources().getString(R.string.tvStore));
        bundle.putString("PARAM_BUTTON_LEFT", getResources().getString(R.string.txtPack));
        bundle.putString("idCode", result);
        return bundle;
    }

    private void treatShortedOnRoute(String result) {
        // No route info means the mat goes straight to the store flow; otherwise the bottom
        // buttons are cleared while the pack-or-store question is open.
        if (scanMatResponseDTO.getRouteControlBulkPackInfo() == null) {
            store();
        } else {
            clearBottomButtons();
            QuestionTwoButtonsDialog.newInstance(getBundleForQuestionDialog(scanMatResponseDTO, result))
                    .show(getSupportFragmentManager(), "packOrStoreDialog");
        }
    }

    /**
     * To pack only the current mat
     */
    private void pack(String result) {
        final BPAScanCustomerLogoMatRequestDTO bpaScanCustomerLogoMatRequestDTO = new BPAScanCustomerLogoMatRequestDTO();
        bpaScanCustomerLogoMatRequestDTO.setRestMobileDeviceInfoDTO(Utils.getRestMobileDeviceInfoDTO());
        bpaScanCustomerLogoMatRequestDTO.setBulkPackingLineID(scanMatResponseDTO.getRouteControlBulkPackInfo().getBulkPackingLineId());
        bpaScanCustomerLogoMatRequestDTO.setScanType(BPAScanCustomerLogoMatRequestDTO.TYPE_BPA_SCAN_VIA_NO_SCANNER);

        bpaScanCustomerLogoMatRequestDTO.setIdCode(result);
        bpaScanCustomerLogoMatRequestDTO.setLocationCheck(false);
        // The plant department id is sent only when packing by department is on, taken from the
        // current plant department in the local database.
        if (BulkPackingAssistantApp.hasPackByDepartment()) {
            bpaScanCustomerLogoMatRequestDTO.setPlantDepartmentID(DatabaseHelper.getInstance().getBpaPlantDepartmentDbManager().getCurrentPlantDepartment().getPlantDepartmentID());
        }
        Call<BPAScanCustomerLogoMatResponseDTO> call = RetrofitClient
                .getApiRestService()
                .updateCustomerLogoMatRecords(BulkPackingAssistantApp.getWSPath(), bpaScanCustomerLogoMatRequestDTO);
        call.enqueue(new AbsRetrofitCallback<BPAScanCustomerLogoMatResponseDTO>(this, getString(
                R.string.msgUpdatingDatabase)) {
            @Override
            public void onSuccessResponse(BPAScanCustomerLogoMatResponseDTO bpaScanCustomerLogoMatResponseDTO) {
                if (!bpaScanCustomerLogoMatResponseDTO.getErrorCode().equals("OK")) {
                    // Check for generic error codes
                    ErrorCodes.checkAndShowGenericErrors(bpaScanCustomerLogoMatResponseDTO.getErrorCode());
                } else {
                    // Popup notifying mat packing
                    Bundle bundle = new Bundle();
                    // The confirmation repeats the route code and day of the scan answer; the
                    // bottom buttons stay cleared from the pack-or-store step.
                    bundle.putString("PARAM_MESSAGE", getString(R.string.msgMatPacked, scanMatResponseDTO.getRouteControlBulkPackInfo().getRouteCode(),
                            scanMatResponseDTO.getRouteControlBulkPackInfo().getRouteDay()));
                    bundle.putString("PARAM_TITLE", getString(R.string.titleInfo));
                    bundle.putString("PARAM_BUTTON_OK", getResources().getString(R.string.ok));
                    QuestionOneButtonDialog
                            .newInstance(bundle)
                            .show(getSupportFragmentManager(), "matPackedPopup");
                }
            }
        });

    }

    /**
     * true blanks customer and product; false fills them from scanMatResponseDTO, which must then
     * be set.
     */
    private void populateFields(boolean clear) {
        tvCustomer.setText(clear ? "" : scanMatResponseDTO.getCustomer());
        tvProduct.setText(clear ? "" : scanMatResponseDTO.getProduct());
    }

    private void showDoneFloatingButton() {
        changeFloatingButton();
        // Old child views are removed first, then a single check icon is added, and the button is
        // disabled so a press does nothing.
        btnFloating.removeAllViews();
        btnFloating.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorLightBlueDisabled)));
        AppCompatImageView appCompatImageView = new AppCompatImageView(this);
        appCompatImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_done));
        btnFloating.addView(appCompatImageView);
        btnFloating.setEnabled(false);
        btnFloating.setVisibility(View.VISIBLE);
    }

    private void showFloatingButton() {
        changeFloatingButton();
        btnFloating.addView(layoutButtonNoBundles);
        // Rebinds the label to the copy inside the reused layout, then shows "section-location" on
        // it, for example "B-07".
        tvSectionLocation = layoutButtonNoBundles.findViewById(R.id.floatingButtonQuantity);
        btnFloating.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorAccent)));
        tvSectionLocation.setText(scanMatResponseDTO.getSection() + "-" + scanMatResponseDTO.getLocation());
        btnFloating.setEnabled(true);
        btnFloating.setVisibility(View.VISIBLE);
    }

    /**
     * Hides and empties the current button before picking a side again, so a hand setting changed
     * since creation applies at the next redraw, and the reused layout is detached before being
     * added elsewhere.
     */
    private void changeFloatingButton() {
        btnFloating.setVisibility(View.GONE);
        btnFloating.removeAllViews();
        btnFloating = BulkPackingAssistantApp.isLeftHandOperation() ? floatingButtonLeft : floatingButtonRight;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results 1 and 2 do anything; RESULT_OK (-1) and RESULT_CANCELED (0) fall through
        // and leave the screen unchanged.
        if (resultCode == STORE_MAT) {
            storeMat();
        } else if (resultCode == STORE_NEW_LOCATION_FOR_CURRENT_MAT) {
            determineMatLocation(BulkPackingAssistantApp.getCurrentIdCodeScanned());
            btnLocationUpdated.setVisibility(View.VISIBLE);
        }
    }

    private void showFloatingAndLocation() {
        showFloatingButton();
        showLocationOccupied();
        showChangeLocationButton();
        status = BottomLayout.FLOATING_LOCATION;
    }

    private void showLocationOccupied() {
        // The old button is hidden before the side is picked again; in two-step packing a pool
        // item gets no occupied-location button.
        btnLocationOccupied.setVisibility(View.GONE);
        btnLocationOccupied = BulkPackingAssistantApp.isLeftHandOperation() ? btnLocationOccupiedRight : btnLocationOccupiedLeft;
        btnLocationOccupied.setVisibility(
                BulkPackingAssistantApp.is2StepPack() && scanMatResponseDTO.isScanPoolItem() ? View.GONE : View.VISIBLE);
    }

    private void showChangeLocationButton() {
        btnChangeLocation.setVisibility(View.GONE);
        btnChangeLocation = BulkPackingAssistantApp.isLeftHandOperation() ? btnChangeLocationRight : btnChangeLocationLeft;
        // Shown only when BPASTOREFLOW was 1 at creation and the item is not a pool item.
        btnChangeLocation.setVisibility(
                isChangeLocationButtonVisible && !scanMatResponseDTO.isScanPoolItem() ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns the screen to its starting state: no bottom buttons, blank fields and NO_BUTTONS for
     * onResume.
     */
    private void clearBottomButtons() {
        btnFloating.setVisibility(View.GONE);
        btnLocationOccupied.setVisibility(View.GONE);
        btnChangeLocation.setVisibility(View.GONE);
        populateFields(true);
        status = BottomLayout.NO_BUTTONS;
    }

    /**
     * The right button of the pack-or-store dialog stores the mat; the left button packs the code
     * carried in the dialog's bundle.
     */
    @Override
    public void btnRightAction(Bundle bundle) {
        store();
    }

    @Override
    public void btnLeftAction(Bundle bundle) {
        pack(bundle.getString("idCode"));
    }

    @Override
    public void refreshData() {
        // stub
    }
}
