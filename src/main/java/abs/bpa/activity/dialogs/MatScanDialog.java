/*
 * Shows a scan dialog for one packing line, passed in through the fragment arguments, where the
 * user scans the ID code of a logo mat. An editor action on the scan field sends the code to the
 * server, and the response code chooses between a warning, a yes/no prompt or an update request.
 * Only an update answered with "OK" makes the BulkPackingActivity update the delivered quantity,
 * move to the next line and close this dialog. The "no scanner" button instead packs the mat
 * without an ID after a confirmation. Every dismissal calls back into the host activity, which
 * must be a BulkPackingActivity because of the casts.
 */
package abs.bpa.activity.dialogs;

import abs.bpa.R;
import abs.bpa.activity.pack.BulkPackingActivity;
import abs.bpa.dao.rest.request.BPAScanCustomerLogoMatRequestDTO;
import abs.bpa.dao.rest.response.BPARouteControlBulkPackingDTO;
import abs.bpa.dao.rest.response.BPAScanCustomerLogoMatResponseDTO;
import abs.bpa.db.base.DatabaseHelper;
import abs.bpa.essential.BulkPackingAssistantApp;
import abs.bpa.util.Utils;
import abs.bpa.webservice.AbsRetrofitCallback;
import abs.bpa.webservice.ErrorCodes;
import abs.bpa.webservice.RetrofitClient;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * This dialog is shown every time a packing line product is a 'Logo Mat', and the user has to scan its code.
 */
public class MatScanDialog extends DialogFragment {

    /**
     * Bundle key that newInstance writes the packing line under and onCreate reads it back from.
     */
    public static final String PARAM_PACKING_LINE = "PARAM_PACKING_LINE";

    /**
     * Host activity cached in onCreate and used for strings, layouts and callbacks; it is cast to
     * BulkPackingActivity, so any other host fails at those casts.
     */
    private Activity activity;
    private TextView txtProductDesc;
    private EditText etIDCode;
    /**
     * Packing line being scanned; it supplies the line id sent to the server and the product,
     * location and customer text shown to the user.
     */
    private BPARouteControlBulkPackingDTO routeControlBulkPackingDTO;

    /**
     * Creates a new instance of the dialog.
     *
     * @param routeControlBulkPack packing line
     * @return a new instance of the dialog
     */
    public static MatScanDialog newInstance(BPARouteControlBulkPackingDTO routeControlBulkPack) {
        // The line travels in the arguments bundle rather than a field, so a fragment recreated by
        // the framework still finds it in onCreate.
        MatScanDialog dialog = new MatScanDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(PARAM_PACKING_LINE, routeControlBulkPack);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Called when the fragment is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keep a reference to the host activity
        activity = getActivity();
        // Requires the dialog to be built through newInstance, since otherwise there are no
        // arguments to read the line from.
        routeControlBulkPackingDTO = (BPARouteControlBulkPackingDTO) getArguments().getSerializable(PARAM_PACKING_LINE);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_scan_mat, null);
        initDialogUi(view);
        initializeActions();
        // The product description and the size description are joined with one space, with the
        // size part passed through Utils.getStringOrEmptyString.
        txtProductDesc.setText(String.format("%s %s", routeControlBulkPackingDTO.getProductDesc(),
                Utils.getStringOrEmptyString(routeControlBulkPackingDTO.getSizeDesc())));
        AlertDialog alertDialog = new AlertDialog.Builder(activity, R.style.AppDialogTheme)
                .setCancelable(false)
                .setPositiveButton(activity.getString(R.string.btnNoScanner), (dialog, which) -> {
                    String message = activity.getString(R.string.msgConfirmPackingLogoMat,
                            routeControlBulkPackingDTO.getLocation(), routeControlBulkPackingDTO.getCustomerName());
                    new AlertDialog.Builder(activity, R.style.AppDialogTheme)
                            .setTitle(activity.getString(R.string.titleWarning))
                            .setCancelable(false)
                            .setMessage(message)
                            .setPositiveButton(activity.getString(R.string.yes), (confirmDialog, confirmWhich) -> {
                                ((BulkPackingActivity) activity).packLogoMatNoID();
                                // On "yes" the activity packs the mat without an ID, then both the
                                // confirmation and the scan dialog are closed, which also runs
                                // onDismiss below.
                                confirmDialog.dismiss();
                                dialog.dismiss();
                            })
                            .setNegativeButton(activity.getString(R.string.no), (confirmDialog, confirmWhich) -> {
                                // On "no" only the confirmation is closed, and the activity is
                                // asked to show its pool dialog.
                                confirmDialog.dismiss();
                                ((BulkPackingActivity) activity).showUIPoolDialog();
                            }).create().show();
                })
                .setNegativeButton(activity.getString(R.string.cancel), (dialog, which) -> dismiss())
                .setView(view).create();
        alertDialog.show();
        return alertDialog;
    }

    /**
     * Initializes the necessary UI elements.
     *
     * @param view layout that shows the dialog
     */
    private void initDialogUi(View view) {
        txtProductDesc = view.findViewById(R.id.txtProductDesc);
        etIDCode = view.findViewById(R.id.editTextScanUI);
    }

    /**
     * Sets the actions for the scan field of the dialog.
     */
    private void initializeActions() {
        // An editor action, such as the Enter a scanner sends, schedules the scan 100 ms later on
        // the main thread; the text is read when that task runs, not when the action fires, and
        // returning false leaves the action's default handling in place.
        etIDCode.setOnEditorActionListener((v, actionId, event) -> {
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(() -> scanAction(etIDCode.getText().toString()), 100);
            return false;
        });
    }

    /**
     * When the input is scanned, this method is called to check its validity.
     *
     * @param idCode scanned idCode
     */
    private void scanAction(String idCode) {
        // An empty field is ignored, so an editor action with no text sends nothing to the server.
        if ("".equals(idCode)) return;
        final BPAScanCustomerLogoMatRequestDTO requestDTO = new BPAScanCustomerLogoMatRequestDTO();
        requestDTO.setRestMobileDeviceInfoDTO(Utils.getRestMobileDeviceInfoDTO());
        requestDTO.setBulkPackingLineID(routeControlBulkPackingDTO.getId());
        requestDTO.setIdCode(idCode);
        // The call is asynchronous; AbsRetrofitCallback is given a progress message naming the
        // code, and on success the response goes to onScanCustomerLogoMatResponse together with
        // this same request.
        RetrofitClient.getApiRestService().scanCustomerLogoMat(BulkPackingAssistantApp.getWSPath(), requestDTO)
                .enqueue(new AbsRetrofitCallback<BPAScanCustomerLogoMatResponseDTO>(activity,
                        getString(R.string.msgRetrievingIDCodeInfo, idCode)) {
                    @Override
                    public void onSuccessResponse(BPAScanCustomerLogoMatResponseDTO response) {
                        onScanCustomerLogoMatResponse(response, requestDTO);
                    }
                });
        // The field is cleared as soon as the call is queued, before any reply, so the next scan
        // starts empty; the request still holds the scanned code.
        etIDCode.setText(null);
    }

    /**
     * After the server validates the idCode, this method is called to check if it was correct.
     *
     * @param response response from the server
     */
    private void onScanCustomerLogoMatResponse(BPAScanCustomerLogoMatResponseDTO response, BPAScanCustomerLogoMatRequestDTO request) {
        // Check the response from the server
        switch (response.getErrorCode()) {
            // For this code the user is asked to confirm; "yes" continues with the same update
            // call used for an accepted scan, "no" drops the scan.
            case "ERR_SCAN_007":
                new AlertDialog.Builder(activity, R.style.AppDialogTheme)
                        .setTitle(activity.getString(R.string.titleWarning))
                        .setCancelable(false)
                        .setMessage(activity.getString(R.string.msgScanNotExpected))
                        .setPositiveButton(activity.getString(R.string.yes), (dialog, which) -> {
                            updateRecordsInDatabase(request, response);
                            dialog.dismiss();
                        })
                        .setNegativeButton(activity.getString(R.string.no), (dialog, which) -> dialog.dismiss()).create().show();
                break;
            // This code only shows a warning that includes the line's location; nothing is sent to
            // the server.
            case "ERR_SCAN_008":
                new AlertDialog.Builder(activity, R.style.AppDialogTheme)
                        .setTitle(activity.getString(R.string.titleWarning))
                        .setMessage(activity.getString(R.string.msgScanIncorrect, routeControlBulkPackingDTO.getLocation()))
                        .setNeutralButton(activity.getString(R.string.ok), (dialog, which) -> dialog.dismiss()).create().show();
                break;
            // This code only warns that the mat was already scanned, using the framework
            // AlertDialog rather than the AppCompat one used elsewhere.
            case "ERR_SCAN_011":
                new android.app.AlertDialog.Builder(activity, R.style.AppDialogTheme)
                        .setTitle(getString(R.string.titleWarning))
                        .setMessage(getString(R.string.msgAlreadyScanned))
                        .setNeutralButton(getString(R.string.ok), (dialog, which) -> dialog.dismiss()).create().show();
                break;
            // Every other code, "OK" included since it has no case of its own, goes straight to
            // the update call.
            default:
                updateRecordsInDatabase(request, response);
                break;
        }
    }

    /**
     * Update the database for this record/mat.
     */
    private void updateRecordsInDatabase(BPAScanCustomerLogoMatRequestDTO request, BPAScanCustomerLogoMatResponseDTO response) {
        // The scan request is reused for the update: scan type and mat ID code are overwritten
        // with the server's values and the location check is set to true.
        request.setScanType(response.getScanType());
        request.setIdCode(response.getMatIdCode());
        request.setLocationCheck(true);
        // Send the current department if packing by department
        if (BulkPackingAssistantApp.hasPackByDepartment()) {
            // Only when packing by department is on, the current department is read from the local
            // database and added to the request.
            request.setPlantDepartmentID(DatabaseHelper.getInstance().getBpaPlantDepartmentDbManager()
                    .getCurrentPlantDepartment().getPlantDepartmentID());
        }
        // We update (and not insert) the current mat to the server
        RetrofitClient.getApiRestService().updateCustomerLogoMatRecords(BulkPackingAssistantApp.getWSPath(), request)
                .enqueue(new AbsRetrofitCallback<BPAScanCustomerLogoMatResponseDTO>(activity,
                        getString(R.string.msgUpdatingDatabase)) {
                    @Override
                    public void onSuccessResponse(BPAScanCustomerLogoMatResponseDTO response) {
                        // We check for errors of the RESPONSE
                        if (response.getErrorCode().equals("OK")) {
                            // Update UI
                            ((BulkPackingActivity)activity).updateDeliveredQtyForType1();
                            ((BulkPackingActivity)activity).goToNextRouteBulkLine();
                            // Closing here runs onDismiss, so after a successful update the
                            // activity is notified once more after advancing to the next line; on
                            // any other code the dialog stays open for another scan.
                            MatScanDialog.this.dismiss();
                        } else {
                            // If we have a generic error, we show the message
                            ErrorCodes.checkAndShowGenericErrors(response.getErrorCode());
                        }
                    }
                });
    }

    /**
     * Notifies the activity after the dialog is dismissed.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        ((BulkPackingActivity) activity).actionAfterDismissShortingDialog();
        // The host is notified before the framework's own dismissal handling, on every path that
        // closes this dialog: cancel, the "no scanner" confirmation, and a successful update.
        super.onDismiss(dialog);
    }
}
