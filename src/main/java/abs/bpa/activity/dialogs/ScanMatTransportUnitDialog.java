package abs.bpa.activity.dialogs;

import abs.bpa.R;
import abs.bpa.activity.pack.BulkPacking2Activity;
import abs.bpa.dao.rest.request.BPAScanMatTransportUnitRequestDTO;
import abs.bpa.dao.rest.response.BPAScanMatTransportUnitResponseDTO;
import abs.bpa.essential.BulkPackingAssistantApp;
import abs.bpa.util.Utils;
import abs.bpa.webservice.AbsRetrofitCallback;
import abs.bpa.webservice.ErrorCodes;
import abs.bpa.webservice.RetrofitClient;

import android.content.Intent;
import android.os.Bundle;

/**
 * Asks for the mat transport unit (pallet) of the current route in two-step packing, step 2. From
 * the route list an accepted unit opens BulkPacking2Activity; from BulkPacking2Activity ("scan
 * another pallet") it only replaces the current unit.
 */
public class ScanMatTransportUnitDialog extends ScanCodeDialog {

    /**
     * newInstance() stores null here. The title is read only when the dialog itself starts
     * BulkPacking2Activity.
     */
    private static final String PARAM_ROUTE_TITLE = "PARAM_ROUTE_TITLE";

    /**
     * Creates a new instance of the dialog that only replaces the current unit.
     *
     * @return a new instance of the dialog
     */
    public static ScanMatTransportUnitDialog newInstance() {
        // Meant for BulkPacking2Activity. There no new screen opens, so no route title is needed.
        return newInstance(null);
    }

    /**
     * Creates a new instance of the dialog.
     *
     * @param routeTitle title shown by BulkPacking2Activity when the dialog opens it
     * @return a new instance of the dialog
     */
    public static ScanMatTransportUnitDialog newInstance(String routeTitle) {
        ScanMatTransportUnitDialog dialog = new ScanMatTransportUnitDialog();
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_ROUTE_TITLE, routeTitle);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected int getTitle() {
        return R.string.titleScanTransportUnit;
    }

    /**
     * Sends the scanned unit to the server for the current route.
     *
     * @param containerIDCode scanned id code of the transport unit
     */
    @Override
    protected void scanAction(String containerIDCode) {
        BPAScanMatTransportUnitRequestDTO requestDTO = new BPAScanMatTransportUnitRequestDTO();
        requestDTO.setRestMobileDeviceInfoDTO(Utils.getRestMobileDeviceInfoDTO());
        requestDTO.setContainerIDCode(containerIDCode);
        // The unit is sent with the route held by the app, so a current route must be set before
        // this dialog is shown.
        requestDTO.setRouteControlID(BulkPackingAssistantApp.getCurrentRouteControlId());
        RetrofitClient.getApiRestService().scanMatTransportUnit(BulkPackingAssistantApp.getWSPath(), requestDTO)
                .enqueue(new AbsRetrofitCallback<BPAScanMatTransportUnitResponseDTO>(activity,
                        activity.getString(R.string.msgValidateIDCode, containerIDCode)) {
                    @Override
                    public void onSuccessResponse(BPAScanMatTransportUnitResponseDTO response) {
                        if (response.getErrorCode().equals("OK")) {
                            // Recorded only after the server answers "OK". A rejected scan leaves
                            // the previous unit in place.
                            BulkPackingAssistantApp.setCurrentContainerIdCode(containerIDCode);
                            // Inside BulkPacking2Activity only the stored unit changes and no new
                            // screen is started.
                            if (!(activity instanceof BulkPacking2Activity)) {
                                Intent intent = new Intent(activity, BulkPacking2Activity.class);
                                // The key "routeTitle" is a literal that the receiving screen must
                                // read under the same name.
                                intent.putExtra("routeTitle", getArguments().getString(PARAM_ROUTE_TITLE));
                                activity.startActivity(intent);
                            }
                            // Dismissed only on success. Both the route-list case and the
                            // replace-only case close the dialog here.
                            dismiss();
                        } else {
                            // The dialog stays open for another scan.
                            ErrorCodes.checkAndShowGenericErrors(response.getErrorCode());
                        }
                    }
                });
    }
}
