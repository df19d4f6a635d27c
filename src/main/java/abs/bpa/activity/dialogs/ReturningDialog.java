package abs.bpa.activity.dialogs;

import abs.bpa.R;
import abs.bpa.activity.returnactivity.ReturnSelectProductActivity;
import abs.bpa.dao.rest.request.BPAReturnProductRequestDTO;
import abs.bpa.dao.rest.response.BPAReturnMatResponseDTO;
import abs.bpa.dao.rest.response.BPAReturnProductDTO;
import abs.bpa.essential.BulkPackingAssistantApp;
import abs.bpa.util.CustomToast;
import abs.bpa.util.Utils;
import abs.bpa.webservice.AbsRetrofitCallback;
import abs.bpa.webservice.ErrorCodes;
import abs.bpa.webservice.RetrofitClient;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Asks how many pieces of the chosen product go back to the scanned stock room location (at most
 * the quantity there) and returns them.
 */
public class ReturningDialog extends DialogFragment {

    private static final String PARAM_PRODUCT = "PARAM_PRODUCT";
    private static final String PARAM_RESPONSE = "PARAM_RESPONSE";

    private Activity activity;
    private EditText etQuantity;
    private BPAReturnProductDTO product;
    private BPAReturnMatResponseDTO location;

    /**
     * Creates a new instance of the dialog.
     *
     * @param product  product to return
     * @param response scanned location holding the product
     * @return a new instance of the dialog
     */
    public static ReturningDialog newInstance(BPAReturnProductDTO product, BPAReturnMatResponseDTO response) {
        ReturningDialog dialog = new ReturningDialog();
        Bundle bundle = new Bundle();
        // Kept in the arguments, so product and location survive a recreation of the dialog.
        bundle.putSerializable(PARAM_PRODUCT, product);
        bundle.putSerializable(PARAM_RESPONSE, response);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a ReturnSelectProductActivity; the answer handler casts to it.
        activity = getActivity();
        // Arguments exist only when the dialog was built through newInstance.
        product = (BPAReturnProductDTO) getArguments().getSerializable(PARAM_PRODUCT);
        location = (BPAReturnMatResponseDTO) getArguments().getSerializable(PARAM_RESPONSE);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_returning, null);
        etQuantity = view.findViewById(R.id.etReturnQuantity);
        // Prefilled with the whole quantity, cursor at the end.
        etQuantity.setText(String.valueOf(product.getQuantity()));
        etQuantity.setSelection(etQuantity.getText().length());
        AlertDialog dialog = new AlertDialog.Builder(activity, R.style.AppDialogTheme)
                .setTitle(String.format("%s %s", product.getProductCode(), product.getProductDesc()))
                .setMessage(R.string.msgQuantityToReturn)
                .setPositiveButton(R.string.ok, null)
                .setNegativeButton(R.string.cancel, (d, which) -> dismiss())
                .setView(view).create();
        // Shown first because getButton returns null before; the listener keeps the dialog open
        // until the server accepts the return.
        dialog.show();
        dialog.getButton(Dialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            // Accepted range is 1 to the quantity at the location: with 5 there, 0 and 6 are
            // refused and the dialog stays open.
            int quantity = Utils.safelyParseInt(etQuantity.getText().toString());
            if (quantity < 1 || quantity > product.getQuantity()) {
                CustomToast.showShort(activity, activity.getString(R.string.msgReturnQuantityRange, product.getQuantity()));
            } else {
                returnProduct(quantity);
            }
        });
        return dialog;
    }

    /**
     * Returns the quantity of the product to the location.
     *
     * @param quantity pieces to return
     */
    private void returnProduct(int quantity) {
        BPAReturnProductRequestDTO requestDTO = new BPAReturnProductRequestDTO();
        requestDTO.setRestMobileDeviceInfoDTO(Utils.getRestMobileDeviceInfoDTO());
        // Location and stock room come from the scanned location, the product id from the tapped
        // row.
        requestDTO.setStockRoomLocationId(location.getStockRoomLocationId());
        requestDTO.setStockRoomId(location.getStockRoomId());
        requestDTO.setProductId(product.getProductId());
        requestDTO.setQuantity(quantity);
        RetrofitClient.getApiRestService().returnProduct(BulkPackingAssistantApp.getWSPath(), requestDTO)
                .enqueue(new AbsRetrofitCallback<BPAReturnMatResponseDTO>(activity, activity.getString(R.string.msgUpdateQuantity)) {
                    @Override
                    public void onSuccessResponse(BPAReturnMatResponseDTO response) {
                        // On any other code the dialog stays open, so the quantity can be changed
                        // or the return cancelled.
                        if (response.getErrorCode().equals("OK")) {
                            // The answer is the location with the quantities left after the return.
                            ((ReturnSelectProductActivity) activity).showReturnProducts(response);
                            dismiss();
                        } else {
                            ErrorCodes.checkAndShowGenericErrors(response.getErrorCode());
                        }
                    }
                });
    }
}
