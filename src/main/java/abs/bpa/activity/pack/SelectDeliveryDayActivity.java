/*
 * Loads the delivery days for the plant department and packing step held in
 * BulkPackingAssistantApp and shows them in a RecyclerView. onCreate puts the screen into the
 * navigation frame and keeps the list view. onResume and refreshData both call getDeliveryDays,
 * whose asynchronous callback sets a new adapter when the server answers OK. Because onCreate runs
 * before onResume, the list view is always found before the first request is sent.
 */
package abs.bpa.activity.pack;

import abs.bpa.R;
import abs.bpa.activity.NavigationActivity;
import abs.bpa.activity.adapters.DeliveryDaysListAdapter;
import abs.bpa.dao.rest.request.BPADeliveryDayRequestDTO;
import abs.bpa.dao.rest.response.BPADeliveryDaysResponseDTO;
import abs.bpa.essential.BulkPackingAssistantApp;
import abs.bpa.util.Utils;
import abs.bpa.webservice.AbsRetrofitCallback;
import abs.bpa.webservice.ErrorCodes;
import abs.bpa.webservice.RetrofitClient;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import retrofit2.Call;

/**
 * First packing step: lists the delivery days of the chosen plant department and packing step;
 * a day opens its routes.
 */
public class SelectDeliveryDayActivity extends NavigationActivity {

    private RecyclerView deliveryDaysRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated without a parent and then added into the flContent frame, which
        // findViewById can only find after super.onCreate has run.
        FrameLayout contentFrameLayout = findViewById(R.id.flContent);
        contentFrameLayout.addView(getLayoutInflater().inflate(R.layout.activity_select_delivery_day, null, false));
        initViewsAndData();
    }

    private void initViewsAndData() {
        deliveryDaysRecyclerView = findViewById(R.id.deliveryDaysRecyclerView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every return, so the percentages show the packing done meanwhile.
        getDeliveryDays();
    }

    private void getDeliveryDays() {
        // Only plant department and packing step are set, so deliveryDate keeps its default of 0;
        // the routes request on the next screen is the one that fills it.
        BPADeliveryDayRequestDTO requestDTO = new BPADeliveryDayRequestDTO();
        requestDTO.setRestMobileDeviceInfoDTO(Utils.getRestMobileDeviceInfoDTO());
        requestDTO.setPlantDepartmentID(BulkPackingAssistantApp.getSelectedPlantDepartmentID());
        requestDTO.setPackingStep(BulkPackingAssistantApp.getPackingStep());
        Call<BPADeliveryDaysResponseDTO> call = RetrofitClient.getApiRestService().getDeliveryDays(BulkPackingAssistantApp.getWSPath(), requestDTO);
        // The reply arrives later through this callback, so the list keeps showing its previous
        // adapter until then.
        call.enqueue(new AbsRetrofitCallback<BPADeliveryDaysResponseDTO>(this, getString(R.string.msgRetrievingDeliveryDays)) {
            @Override
            public void onSuccessResponse(BPADeliveryDaysResponseDTO responseDTO) {
                if (responseDTO.getErrorCode().equals("OK")) {
                    // Each successful load sets a fresh adapter, so the whole list is redrawn with
                    // the new percentages.
                    deliveryDaysRecyclerView.setAdapter(new DeliveryDaysListAdapter(SelectDeliveryDayActivity.this, responseDTO.getDeliveryDays()));
                } else {
                    // On any error code the previously shown list stays as it was.
                    ErrorCodes.checkAndShowGenericErrors(responseDTO.getErrorCode());
                }
            }
        });
    }

    @Override
    public void refreshData() {
        getDeliveryDays();
    }
}
