/*
 * Shows a scan dialog for a packing line of the second packing mode, keeping the quantity still to
 * pack in a text view and relabeling the positive button between "short" and "done" as that
 * quantity changes. A scan is validated by scanMatsForPack2; by response code it is processed at
 * once, or the user gets a warning or a QuestionYesNoDialog built from a bundle of title, message,
 * unique item id and a code string. A processed mat lowers the remaining quantity by one through
 * updateToBePackedQuantity, which also informs the BulkPacking2Activity. The positive button
 * either finishes the line when nothing is left or confirms a short of the remaining amount. The
 * host must be a BulkPacking2Activity because of the casts.
 */
package abs.bpa.activity.dialogs;

import abs.bpa.R;
import abs.bpa.activity.pack.BulkPacking2Activity;
import abs.bpa.dao.rest.request.BPAProcessScanMatForPack2RequestDTO;
import abs.bpa.dao.rest.request.BPAScanMatsForPack2RequestDTO;
import abs.bpa.dao.rest.response.BPAProcessScanMatForPack2ResponseDTO;
import abs.bpa.dao.rest.response.BPARouteControlBulkPackingDTO;
import abs.bpa.dao.rest.response.BPAScanMatsForPack2ResponseDTO;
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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.Locale;

/**
 * This dialog is shown every time a packing line product is a To Be Packed 2.
 * <p>
 * The user can then click on short or enter the ID Code of the packed product.
 */
public class MatScanPack2Dialog extends DialogFragment {

    /**
     * Keys of the bundle that getBundleForQuestionDialog builds and showQuestionDialog hands to
     * QuestionYesNoDialog.
     */
    private static final String TITLE = "title";
    private static final String ERROR_CODE = "errorCode";
    private static final String UNIQUE_ITEM_ID = "uniqueItemID";
    private static final String MESSAGE = "message";
    /**
     * Bundle key that newInstance writes the packing line under and onCreate reads it back from.
     */
    private static final String PARAM_PACKING_LINE = "PARAM_PACKING_LINE";

    private Activity activity;
    private BPARouteControlBulkPackingDTO routeControlBulkPackingDTO;
    private EditText etIDCode;
    private TextView txtProductDesc;
    /**
     * Shows the quantity still to scan; isQtyToBeScannedZero parses this text, so it decides both
     * the positive button's label and what the button does.
     */
    private TextView txtQtyToBeScanned;

    /**
     * Creates a new instance of the dialog.
     *
     * @param routeControlBulkPack packing line
     * @return a new instance of the dialog
     */
    public static MatScanPack2Dialog newInstance(BPARouteControlBulkPackingDTO routeControlBulkPack) {
        // The line travels in the arguments bundle so a fragment recreated by the framework still
        // has it.
        MatScanPack2Dialog dialog = new MatScanPack2Dialog();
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
        // The packing line is read back from the arguments, so it survives the fragment being
        // recreated by the system.
        routeControlBulkPackingDTO = (BPARouteControlBulkPackingDTO) getArguments().getSerializable(PARAM_PACKING_LINE);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_scan_mat_pack2, null);
        initDialogUi(view);
        initializeActions();
        // The product description and size description are joined with one space, with the size
        // part passed through Utils.getStringOrEmptyString.
        txtProductDesc.setText(String.format("%s %s", routeControlBulkPackingDTO.getProductDesc(),
                Utils.getStringOrEmptyString(routeControlBulkPackingDTO.getSizeDesc())));
        final AlertDialog alertDialog = new AlertDialog.Builder(activity, R.style.AppDialogTheme)
                .setCancelable(false)
                .setPositiveButton(activity.getString(R.string.btnShortPack2), (dialog, which) -> {
                    // With nothing left, the button acts as "done": the activity removes the line,
                    // moves to the next one and this dialog closes; otherwise it starts the short
                    // confirmation.
                    if (isQtyToBeScannedZero()) {
                        ((BulkPacking2Activity) activity).removeCurrentLineFromScreen();
                        ((BulkPacking2Activity) activity).goToNextRouteBulkLine();
                        dismiss();
                    } else {
                        actionForShortButton(dialog);
                    }
                })
                .setNegativeButton(activity.getString(R.string.cancel), (dialog, which) -> dismiss())
                .setView(view).create();
        // The order matters: the button only exists once the dialog is shown, and the watcher is
        // attached before the first setText so that this first value already sets the correct
        // label.
        alertDialog.show();
        final TextWatcher textWatcher = changePositiveButtonWatcher(alertDialog);
        txtQtyToBeScanned.addTextChangedListener(textWatcher);
        txtQtyToBeScanned.setText(String.valueOf(getQuantityLeft()));
        return alertDialog;
    }

    /**
     * Returns a watcher that relabels the positive button after every change of the quantity text;
     * the other two callbacks do nothing.
     */
    private TextWatcher changePositiveButtonWatcher(final AlertDialog alertDialog) {
        return new TextWatcher() {
            public void afterTextChanged(Editable s) {
                updateDialogPositiveButton(alertDialog);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        };
    }

    private void updateDialogPositiveButton(AlertDialog alertDialog) {
        // Example: 5 to pack and 5 packed leave 0, so the button reads "done"; with 3 packed, 2
        // remain and it reads "short".
        if (isQtyToBeScannedZero()) {
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setText(R.string.btnDonePack2);
        } else {
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setText(R.string.btnShortPack2);
        }
    }

    public boolean isQtyToBeScannedZero() {
        // Relies on the view holding a whole number, as written by onCreateDialog and
        // updateToBePackedQuantity.
        return Integer.parseInt(txtQtyToBeScanned.getText().toString()) == 0;
    }

    private void actionForShortButton(final DialogInterface dialog) {
        // The message carries the remaining quantity, product and customer; for 5 to pack and 3
        // packed it shows 2.
        final String message = activity.getString(R.string.msgConfirmPacking2, getQuantityLeft() + "", routeControlBulkPackingDTO.getProductDesc(), routeControlBulkPackingDTO.getCustomerName());
        new AlertDialog.Builder(activity, R.style.AppDialogTheme).setTitle(activity.getString(R.string.titleWarning))
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton(activity.getString(R.string.yes), (d, which) -> {
                    ((BulkPacking2Activity) activity).updateShortingQuantity(getQuantityLeft());
                    // On "yes" the activity records a short of the remaining quantity, then both
                    // the confirmation and the scan dialog are closed.
                    d.dismiss();
                    dialog.dismiss();
                })
                .setNegativeButton(activity.getString(R.string.no), (d, which) -> {
                    // On "no" only the confirmation is closed, and the activity is asked to show
                    // its pool dialog.
                    d.dismiss();
                    ((BulkPacking2Activity) activity).showUIPoolDialog();
                }).create().show();
    }

    /**
     * Initializes the necessary UI elements.
     *
     * @param view layout that shows the dialog
     */
    private void initDialogUi(final View view) {
        txtProductDesc = view.findViewById(R.id.txtProductDescPack2);
        etIDCode = view.findViewById(R.id.editTextScanUIPack2);
        txtQtyToBeScanned = view.findViewById(R.id.txtQtyToBeScanned);
    }

    /**
     * Sets the actions for the scan field of the dialog.
     */
    private void initializeActions() {
        // An editor action schedules the scan 100 ms later on the main thread, reading the field
        // when that task runs; returning false keeps the default handling of the action.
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
    public void scanAction(final String idCode) {
        // An empty field is ignored, so nothing is sent.
        if ("".equals(idCode)) return;
        final BPAScanMatsForPack2RequestDTO requestDTO = new BPAScanMatsForPack2RequestDTO();
        requestDTO.setRestMobileDeviceInfoDTO(Utils.getRestMobileDeviceInfoDTO());
        requestDTO.setBulkPackingLineID(routeControlBulkPackingDTO.getId());
        // Besides the line and the code, the request carries the activity's previous line id, the
        // line's stop id and the current container code.
        requestDTO.setPreviousBulkPackingLineID(((BulkPacking2Activity) activity).getPreviousBulkPackingLineID());
        requestDTO.setIdCode(idCode);
        requestDTO.setStopID(routeControlBulkPackingDTO.getStopID());
        requestDTO.setContainerIDCode(BulkPackingAssistantApp.getCurrentContainerIdCode());

        RetrofitClient.getApiRestService().scanMatsForPack2(BulkPackingAssistantApp.getWSPath(), requestDTO)
                .enqueue(new AbsRetrofitCallback<BPAScanMatsForPack2ResponseDTO>(activity, getString(R.string.msgValidateIDCode, idCode)) {
                    @Override
                    public void onSuccessResponse(BPAScanMatsForPack2ResponseDTO response) {
                        // The scanned code is put into the response here so the branches below can
                        // pass it on to processing or to the question dialogs.
                        response.setMatIdCode(idCode);
                        onScanMatsForPack2Response(response);
                    }
                });
        // Cleared as soon as the call is queued, before any reply; the lambda keeps the code
        // through its final parameter.
        etIDCode.setText(null);
    }

    /**
     * After the server validates the idCode, this method is called to check if it was correct.
     *
     * @param response response from the server
     */
    private void onScanMatsForPack2Response(BPAScanMatsForPack2ResponseDTO response) {
        // Check the response from the server
        switch (response.getErrorCode()) {
            case "OK":
                // When the line asks about over-scanning and nothing is left, the user is asked
                // first; for example 3 to pack and 3 packed leave 0 and bring up the question.
                if (routeControlBulkPackingDTO.shouldAskOverScan() && getQuantityLeft() == 0) {
                    showOverScanQuestion(response.getUniqueItemID(), response.getMatIdCode(), false);
                } else {
                    processScanMatForPack2(response.getUniqueItemID(), response.getMatIdCode());
                }
                break;
            // This code only warns that the mat was already scanned.
            case "ERR_SCAN_011":
                new android.app.AlertDialog.Builder(activity, R.style.AppDialogTheme)
                        .setTitle(getString(R.string.titleWarning))
                        .setMessage(getString(R.string.msgAlreadyScanned))
                        .setNeutralButton(getString(R.string.ok), (dialog, which) -> dialog.dismiss()).create().show();
                break;
            case "ERR_SCAN_014":
                // Same over-scan check as for "OK", flagged as coming from a replacement;
                // otherwise the user is asked about a replacement.
                if (routeControlBulkPackingDTO.shouldAskOverScan() && getQuantityLeft() == 0) {
                    showOverScanQuestion(response.getUniqueItemID(), response.getMatIdCode(), true);
                } else {
                    showReplacementQuestion(response.getUniqueItemID());
                }
                break;
            case "ERR_SCAN_015":
                // Asks whether to undo the scan of this mat.
                showUndoMatScanQuestion(response.getUniqueItemID());
                break;
            case "ERR_SCAN_018":
                // Asks whether to undo the mat's scan on the previous line.
                showUndoMatScanFromPreviousLine(response.getUniqueItemID());
                break;
            default:
                // Any other code shows the generic error handling and returns focus to the scan
                // field for the next scan.
                ErrorCodes.checkAndShowGenericErrors(response.getErrorCode());
                setFocusOnInput();
                break;
        }
    }

    /**
     * Asks the server to process the scanned mat for the current line.
     *
     * @param uniqueItemID unique item id
     */
    public void processScanMatForPack2(long uniqueItemID, final String idCode) {
        // The request carries the line id, the unique item id returned by validation and the
        // current container code.
        final BPAProcessScanMatForPack2RequestDTO requestDTO = new BPAProcessScanMatForPack2RequestDTO();
        requestDTO.setRestMobileDeviceInfoDTO(Utils.getRestMobileDeviceInfoDTO());
        requestDTO.setRouteControlBulkPackLineID(routeControlBulkPackingDTO.getId());
        requestDTO.setUniqueItemID(uniqueItemID);
        requestDTO.setContainerIDCode(BulkPackingAssistantApp.getCurrentContainerIdCode());

        RetrofitClient.getApiRestService().processScanMatForPack2(BulkPackingAssistantApp.getWSPath(), requestDTO)
                .enqueue(new AbsRetrofitCallback<BPAProcessScanMatForPack2ResponseDTO>(activity, getString(R.string.msgRetrievingIDCodeInfo, idCode)) {
                    @Override
                    public void onSuccessResponse(BPAProcessScanMatForPack2ResponseDTO response) {
                        if (response.getErrorCode().equals("OK")) {
                            // Only "OK" counts the mat: 1 is passed to updateToBePackedQuantity
                            // and focus returns to the scan field; any other code shows a generic
                            // error.
                            updateToBePackedQuantity(1);
                            setFocusOnInput();
                        } else {
                            ErrorCodes.checkAndShowGenericErrors(response.getErrorCode());
                        }
                    }
                });
    }

    /**
     * Focus on mat input field
     */
    public void setFocusOnInput() {
        etIDCode.requestFocus();
    }

    private void showUndoMatScanFromPreviousLine(long uniqueItemID) {
        // Each question dialog receives its code string as the error code, so the answer can be
        // tied back to the case that raised it.
        showQuestionDialog(getBundleForQuestionDialog(uniqueItemID,
                getString(R.string.msgUndoPreviousLine), "ERR_SCAN_018"));
    }

    private void showOverScanQuestion(long uniqueItemID, String idCode, boolean isFromReplacement) {
        // The over-scan question also carries the scanned code and whether it came from a
        // replacement.
        Bundle bundle = getBundleForQuestionDialog(uniqueItemID, getString(R.string.msgScanMore), "overScanQuestion");
        bundle.putString("idCode", idCode);
        bundle.putBoolean("fromReplacement", isFromReplacement);
        showQuestionDialog(bundle);
    }

    private void showUndoMatScanQuestion(long uniqueItemID) {
        showQuestionDialog(getBundleForQuestionDialog(uniqueItemID,
                getString(R.string.msgUndoScanQuestion), "ERR_SCAN_015"));
    }

    public void showReplacementQuestion(long uniqueItemID) {
        showQuestionDialog(getBundleForQuestionDialog(uniqueItemID, getString(R.string.mgsReplacementQuestion,
                routeControlBulkPackingDTO.getProductCode()), "ERR_SCAN_014"));
    }

    /**
     * Packs the message, a fixed warning title, the unique item id and the code string under this
     * class's keys.
     */
    private Bundle getBundleForQuestionDialog(long uniqueItemID, String message, String errorCode) {
        Bundle bundle = new Bundle();
        bundle.putString(MESSAGE, message);
        bundle.putString(TITLE, getResources().getString(R.string.titleWarning));
        bundle.putLong(UNIQUE_ITEM_ID, uniqueItemID);
        bundle.putString(ERROR_CODE, errorCode);
        return bundle;
    }

    private void showQuestionDialog(Bundle bundle) {
        // Buttons are labeled "yes" and "cancel", and the dialog is shown on the activity's
        // fragment manager with an empty tag.
        QuestionYesNoDialog dialog = QuestionYesNoDialog.newInstance(bundle);
        dialog.setBtnYesMessage(getString(R.string.yes));
        dialog.setBtnNoMessage(getString(R.string.cancel));
        dialog.show(((BulkPacking2Activity) activity).getSupportFragmentManager(), "");
    }

    /**
     * Returns the quantity still to be packed.
     *
     * @return quantity
     */
    int getQuantityLeft() {
        // Example: 4 to pack and 6 packed give max(0, -2) = 0, so an over-scan never shows as
        // negative; with no packed count the full 4 is returned.
        if (routeControlBulkPackingDTO.getQuantityPacked() != null) {
            return Math.max(0, routeControlBulkPackingDTO.getQuantityToBePacked() - routeControlBulkPackingDTO.getQuantityPacked());
        } else {
            return routeControlBulkPackingDTO.getQuantityToBePacked();
        }
    }

    /**
     * Update the quantity left to be packed in screen
     */
    public void updateToBePackedQuantity(int qtyUpdated) {
        ((BulkPacking2Activity) activity).updateToBePackedQuantity(qtyUpdated);
        // The label is only rewritten when the view exists, that is after onCreateDialog has run;
        // the new value is recomputed from the line, formatted for the default locale.
        if (txtQtyToBeScanned != null) {
            txtQtyToBeScanned.setText(String.format(Locale.getDefault(),"%d", getQuantityLeft()));
        }
    }
}
