package abs.bpa.activity.dialogs;

import abs.bpa.R;
import abs.bpa.activity.store.MatStorageActivity;
import abs.bpa.dao.rest.request.BPAStoreMatRequestDTO;
import abs.bpa.dao.rest.response.BPAStoreMatResponseDTO;
import abs.bpa.essential.BulkPackingAssistantApp;
import abs.bpa.util.CustomToast;
import abs.bpa.util.Utils;
import abs.bpa.webservice.AbsRetrofitCallback;
import abs.bpa.webservice.ErrorCodes;
import abs.bpa.webservice.RetrofitClient;

import android.os.Bundle;

/**
 * Used on MatStorageActivity: the user scans a hive location and the scanned mat is stored there.
 */
public class ScanHiveLocationDialog extends ScanCodeDialog {

    /**
     * Argument keys. The ids travel in the arguments bundle, so they survive the dialog being
     * recreated.
     */
    private static final String PARAM_UNIQUE_ITEM_ID = "PARAM_UNIQUE_ITEM_ID";
    private static final String PARAM_ACTIVE_STOCK_LOCATION_ID = "PARAM_ACTIVE_STOCK_LOCATION_ID";

    /**
     * Creates a new instance of the dialog.
     *
     * @param uniqueItemId          scanned mat
     * @param activeStockLocationId active stock location of the mat
     * @return a new instance of the dialog
     */
    public static ScanHiveLocationDialog newInstance(long uniqueItemId, long activeStockLocationId) {
        ScanHiveLocationDialog dialog = new ScanHiveLocationDialog();
        Bundle bundle = new Bundle();
        bundle.putLong(PARAM_UNIQUE_ITEM_ID, uniqueItemId);
        bundle.putLong(PARAM_ACTIVE_STOCK_LOCATION_ID, activeStockLocationId);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected int getTitle() {
        return R.string.titleScanHiveLocation;
    }

    /**
     * Stores the mat in the scanned hive location.
     *
     * @param locationIdCode scanned id code of the hive location
     */
    @Override
    protected void scanAction(String locationIdCode) {
        // The request carries the two ids from newInstance plus the scanned code; nothing else the
        // dialog holds goes in.
        BPAStoreMatRequestDTO requestDTO = new BPAStoreMatRequestDTO();
        requestDTO.setRestMobileDeviceInfoDTO(Utils.getRestMobileDeviceInfoDTO());
        requestDTO.setUniqueItemId(getArguments().getLong(PARAM_UNIQUE_ITEM_ID));
        requestDTO.setActiveStockLocationId(getArguments().getLong(PARAM_ACTIVE_STOCK_LOCATION_ID));
        requestDTO.setLocationIdCode(locationIdCode);
        RetrofitClient.getApiRestService().storeMatInHiveLocation(BulkPackingAssistantApp.getWSPath(), requestDTO)
                .enqueue(new AbsRetrofitCallback<BPAStoreMatResponseDTO>(activity, activity.getString(R.string.msgStoreMat)) {
                    @Override
                    public void onSuccessResponse(BPAStoreMatResponseDTO response) {
                        // Only "OK" counts as stored. A code that ErrorCodes handles shows only
                        // its own message, and any other code shows "not free".
                        if (response.getErrorCode().equals("OK")) {
                            // The cast below requires the dialog to be shown on
                            // MatStorageActivity; any other host throws ClassCastException.
                            CustomToast.showLong(activity, activity.getString(R.string.msgMatStored));
                            ((MatStorageActivity) activity).refreshAfterStoreMat();
                            // Dismissed only on success, so a rejected location can be scanned
                            // again in the same dialog.
                            dismiss();
                        } else if (!ErrorCodes.checkAndShowGenericErrors(response.getErrorCode())) {
                            // ErrorCodes shows nothing for a reserved (ERR_LOCATION_004) or a
                            // full (ERR_LOCATION_006) location. The dialog stays open either way.
                            CustomToast.showLong(activity, activity.getString(R.string.msgHiveLocationNotFree));
                        }
                    }
                });
    }
}
