/*
 * Lets the user confirm how many pieces or bundles of one product line were packed, and reports
 * the newly packed amount to the server as a shortage request. newInstance stores the line in the
 * arguments, onCreate reads it back and caches the activity's inflater, and onCreateDialog then
 * builds the view, pre-fills the remaining quantity and wires the listeners. The Complete button
 * closes the dialog only when a quantity is entered. On a successful reply the line's packed
 * quantity is updated and the host BulkPackingActivity moves on. Each dismissal also calls the
 * host's actionAfterDismissShortingDialog, so the host must be a BulkPackingActivity.
 */
package abs.bpa.activity.dialogs;

import abs.bpa.R;
import abs.bpa.activity.pack.BulkPackingActivity;
import abs.bpa.dao.rest.request.BPAShortageRequestDTO;
import abs.bpa.dao.rest.response.BPARouteControlBulkPackingDTO;
import abs.bpa.dao.rest.response.BPAShortageResponseDTO;
import abs.bpa.db.base.DatabaseHelper;
import abs.bpa.essential.BulkPackingAssistantApp;
import abs.bpa.util.CustomToast;
import abs.bpa.util.InputFilterMax;
import abs.bpa.util.Utils;
import abs.bpa.webservice.AbsRetrofitCallback;
import abs.bpa.webservice.ErrorCodes;
import abs.bpa.webservice.RetrofitClient;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.Objects;

/** Shorting a Product PNL */
public class PackingAndShortingDialog extends DialogFragment {

    /**
     * Key under which newInstance stores the product line as a Serializable argument.
     */
    public static final String PARAM_PNL = "PARAM_PNL";

    private Activity activity;
    private LayoutInflater inflater;
    private LinearLayout toPackBundlesLayout;
    private LinearLayout packedOrShortedBundlesLayout;
    private LinearLayout toPackPiecesLayout;
    private LinearLayout packedOrShortedPiecesLayout;

    private TextView lblPackedOrShorted;

    private TextView txtToPackPieces;
    private EditText etPackedOrShortedBundles;
    private EditText etPackedOrShortedPieces;
    private TextView txtToPackBundles;

    /**
     * Product line being packed; read from the arguments in onCreate, and its packed quantity is
     * raised after a successful server reply.
     */
    private BPARouteControlBulkPackingDTO routeControlBulkPackingDTO;

    /**
     * Keeping the line in the arguments rather than a field lets it survive the fragment being
     * recreated.
     */
    public static PackingAndShortingDialog newInstance(BPARouteControlBulkPackingDTO routeControlBulkPackingDTO) {

        PackingAndShortingDialog dialog = new PackingAndShortingDialog();

        Bundle bundle = new Bundle();
        bundle.putSerializable(PackingAndShortingDialog.PARAM_PNL, routeControlBulkPackingDTO);

        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is not null-checked, so the fragment must be created through newInstance.
        routeControlBulkPackingDTO = (BPARouteControlBulkPackingDTO) getArguments()
                .getSerializable(PARAM_PNL);

        activity = getActivity();
        // Cached here because onCreateDialog inflates with it, which relies on onCreate having run
        // first.
        inflater = activity.getLayoutInflater();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.dialog_shorting_product, null);
        initDialogUi(v);
        initData();
        initListeners();

        // The positive listener is left empty on purpose; it is replaced after show so that a
        // click no longer closes the dialog by itself.
        AlertDialog dialog = new AlertDialog.Builder(activity, R.style.AppDialogTheme)
                .setTitle(
                        getString(R.string.titleShorting, String.format("%s %s", routeControlBulkPackingDTO.getProductDesc(),
                                Utils.getStringOrEmptyString(routeControlBulkPackingDTO.getSizeDesc()))))
                .setPositiveButton(activity.getString(R.string.btnComplete), (d, which) -> {
                })
                .setNegativeButton(activity.getString(R.string.actionCancel), (d, which) -> dismiss())
                .setView(v).create();

        // AlertDialog creates its buttons only when shown, so show must come before getButton,
        // which would otherwise return null.
        dialog.show();

        // Disable to close dialog by button complete packed
        dialog.getButton(Dialog.BUTTON_POSITIVE).setOnClickListener(view -> {
            // -1 means both fields are empty; the toast asks for a quantity and the dialog stays
            // open.
            if (getQuantityPacked() != -1) {
                updateShortingQuantity();
                dismiss();
            } else {
                CustomToast.showShort(activity.getApplicationContext(), R.string.msgFillDeliveredQty);
            }
        });

        // Keeps the soft keyboard up so the pre-filled field can be edited at once.
        Objects.requireNonNull(dialog.getWindow()).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        // Not Cancelable
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    private void initDialogUi(View view) {
        txtToPackPieces = view.findViewById(R.id.txtToPackPieces);
        txtToPackBundles = view.findViewById(R.id.txtToPackBundles);

        etPackedOrShortedPieces = view.findViewById(R.id.txtPackedOrShortedPieces);
        etPackedOrShortedBundles = view.findViewById(R.id.txtPackedOrShortedBundles);

        lblPackedOrShorted = view.findViewById(R.id.lblPackedOrShorted);

        packedOrShortedBundlesLayout = view.findViewById(R.id.packedOrShortedBundlesLayout);
        toPackBundlesLayout = view.findViewById(R.id.toPackBundlesLayout);
        packedOrShortedPiecesLayout = view.findViewById(R.id.packedOrShortedPiecesLayout);
        toPackPiecesLayout = view.findViewById(R.id.toPackPiecesLayout);
    }

    private void initData() {
        // A bundle size above 1 switches the dialog to bundles; a size of 1, 0 or below uses
        // pieces.
        if (routeControlBulkPackingDTO.getBundleSize() > 1) {
            setBundleLayoutVisible(true);

            txtToPackBundles.setText(Utils.getBundledRemainingQuantity(routeControlBulkPackingDTO));

        } else {
            setBundleLayoutVisible(false);
            txtToPackPieces.setText(Utils.getRemainingPiecesToPack(routeControlBulkPackingDTO));
        }

        // Must run after the to-pack views are filled, and before initListeners reads them for the
        // input limits.
        initializeFieldsForPackedOrShorted();

    }

    /**
     * Shows either the two bundle rows or the two piece rows, never a mix.
     */
    private void setBundleLayoutVisible(boolean bundleVisible) {
        toPackBundlesLayout.setVisibility(bundleVisible ? View.VISIBLE : View.GONE);
        packedOrShortedBundlesLayout.setVisibility(bundleVisible ? View.VISIBLE : View.GONE);

        packedOrShortedPiecesLayout.setVisibility(bundleVisible ? View.GONE : View.VISIBLE);
        toPackPiecesLayout.setVisibility(bundleVisible ? View.GONE : View.VISIBLE);
    }

    private void initializeFieldsForPackedOrShorted() {
        // The label is always set to packed, and the visible field is pre-filled with the whole
        // remaining quantity, so confirming unchanged packs everything left.
        lblPackedOrShorted.setText(R.string.lblPacked);
        if (routeControlBulkPackingDTO.getBundleSize() <= 1) {
            setFieldQty(etPackedOrShortedPieces, Utils.getRemainingPiecesToPack(routeControlBulkPackingDTO));
            etPackedOrShortedPieces.requestFocus();
        } else {
            setFieldQty(etPackedOrShortedBundles, Utils.getBundledRemainingQuantity(routeControlBulkPackingDTO));
            etPackedOrShortedBundles.requestFocus();
        }
    }

    /**
     * Moving the cursor to the end lets typing append to the pre-filled number.
     */
    private void setFieldQty(EditText etPackedOrShorted, String qty) {
        etPackedOrShorted.setText(qty);
        etPackedOrShorted.setSelection(etPackedOrShorted.getText().length());
    }

    /**
     * Keeps at most one field filled: typing pieces clears bundles and typing bundles clears
     * pieces. Each setText fires the other field's watcher, so the emptiness checks stop the two
     * from clearing each other again and again.
     */
    private void initListeners() {
        etPackedOrShortedPieces.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (etPackedOrShortedBundles.getVisibility() == View.VISIBLE && !"".equals(etPackedOrShortedBundles.getText().toString())) {
                    etPackedOrShortedBundles.setText("");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        etPackedOrShortedBundles.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!"".equals(etPackedOrShortedPieces.getText().toString())) {
                    etPackedOrShortedPieces.setText("");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The limits come from the to-pack text views, so this must run after initData has filled
        // them.
        etPackedOrShortedPieces.setFilters(new InputFilter[]{new InputFilterMax(String.valueOf(txtToPackPieces.getText()))});
        etPackedOrShortedBundles.setFilters(new InputFilter[]{new InputFilterMax(String.valueOf(txtToPackBundles.getText()))});
    }

    /**
     * Sends only what is newly packed: the total from getQuantityPacked minus what the line
     * already had. With 4 already packed and 6 pieces entered, the total is 10 and the request
     * carries 10 - 4 = 6.
     */
    private void updateShortingQuantity() {
        final BPAShortageRequestDTO request = new BPAShortageRequestDTO();

        request.setRouteControlBulkPackingID(routeControlBulkPackingDTO.getId());
        request.setQuantityPacked(getQuantityPacked() - (routeControlBulkPackingDTO.getQuantityPacked() != null ? routeControlBulkPackingDTO.getQuantityPacked() : 0));
        request.setType(routeControlBulkPackingDTO.getType());

        request.setRestMobileDeviceInfoDTO(Utils.getRestMobileDeviceInfoDTO());

        // The plant department is added only when packing is done per department.
        if (BulkPackingAssistantApp.hasPackByDepartment()) {
            request.setPlantDepartmentID(DatabaseHelper.getInstance().getBpaPlantDepartmentDbManager().getCurrentPlantDepartment().getPlantDepartmentID());
        }

        RetrofitClient.getApiRestService().shortProduct(BulkPackingAssistantApp.getWSPath(), request)
                .enqueue(new AbsRetrofitCallback<BPAShortageResponseDTO>(activity, getString(R.string.msgUpdateQuantity)) {
                    @Override
                    public void onSuccessResponse(BPAShortageResponseDTO response) {
                        // Any code other than "OK" goes to the generic error handling and the line
                        // is left unchanged. On "OK" the line becomes 6 + 4 = 10 in the example
                        // above, and the host moves to the next line.
                        if (!response.getErrorCode().equals("OK")) {
                            ErrorCodes.checkAndShowGenericErrors(response.getErrorCode());
                        } else {
                            routeControlBulkPackingDTO
                                    .setQuantityPacked(request.getQuantityPacked() + (routeControlBulkPackingDTO.getQuantityPacked() != null ? routeControlBulkPackingDTO.getQuantityPacked() : 0));
                            ((BulkPackingActivity) activity).goToNextRouteBulkLine();
                        }
                    }
                });
    }

    /**
     * Total packed quantity in pieces from the entered pieces or bundles plus what was already packed,
     * or -1 if both fields are empty.
     */
    private int getQuantityPacked() {
        // Pieces win when both fields hold text. For bundles, with bundle size 12, 2 bundles
        // entered and 3 already packed, the result is (2 + 3) * 12 = 60 pieces. Math.max turns a
        // bundle size of 0 or less into a factor of 1. Non-numeric text makes parseInt throw
        // NumberFormatException.
        int quantityPacked = -1;
        String piecesPacked = etPackedOrShortedPieces.getText() != null ? etPackedOrShortedPieces.getText().toString() : "";
        String bundlesPacked = etPackedOrShortedBundles.getText() != null ? etPackedOrShortedBundles.getText().toString() : "";

        if (!piecesPacked.isEmpty()) {
            quantityPacked = Integer.parseInt(piecesPacked) + (routeControlBulkPackingDTO.getQuantityPacked() == null ? 0 : routeControlBulkPackingDTO.getQuantityPacked());
        } else if (!bundlesPacked.isEmpty()) {
            quantityPacked = (Integer.parseInt(bundlesPacked) + Integer.parseInt(Utils.getAlreadyPackedBundles(routeControlBulkPackingDTO)))
                    * Math.max(1, routeControlBulkPackingDTO.getBundleSize());
        }
        return quantityPacked;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs for Complete and Cancel alike, so the host callback fires after every close,
        // including before the server reply arrives.
        super.onDismiss(dialog);
        ((BulkPackingActivity) activity).actionAfterDismissShortingDialog();
    }
}
