/*
 * Loads the routes of one delivery day for the plant department and packing step held in
 * BulkPackingAssistantApp and shows them in a RecyclerView. onCreate reads the day from the intent
 * and also stores it in BulkPackingAssistantApp. getRoutes runs from onResume and refreshData and
 * caches the reply in routeList, which showRoutes filters and displays. The toolbar toggle flips
 * the app-wide hidden flag, redraws its own icon and refilters the cached list without sending a
 * new request.
 */
package abs.bpa.activity.pack;

import abs.bpa.R;
import abs.bpa.activity.NavigationActivity;
import abs.bpa.activity.adapters.RouteListAdapter;
import abs.bpa.dao.rest.request.BPADeliveryDayRequestDTO;
import abs.bpa.dao.rest.response.BPARouteControlDTO;
import abs.bpa.dao.rest.response.BPARoutesResponseDTO;
import abs.bpa.essential.BulkPackingAssistantApp;
import abs.bpa.util.Utils;
import abs.bpa.webservice.AbsRetrofitCallback;
import abs.bpa.webservice.ErrorCodes;
import abs.bpa.webservice.RetrofitClient;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.stream.Collectors;

import retrofit2.Call;

/**
 * Second packing step: lists the routes of the delivery day chosen on
 * {@link SelectDeliveryDayActivity}; the toolbar toggle shows or hides the completed routes.
 */
public class SelectRouteActivity extends NavigationActivity {

    private RecyclerView routesRecyclerView;
    /**
     * Read from the deliveryDate extra; it is 0 when the extra is absent, and that 0 is then sent
     * to the server.
     */
    private long selectedDeliveryDay;
    /**
     * Full list from the last OK reply, kept whole so that the toggle can refilter it; it is null
     * until the first reply arrives.
     */
    private List<BPARouteControlDTO> routeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout contentFrameLayout = findViewById(R.id.flContent);
        contentFrameLayout.addView(getLayoutInflater().inflate(R.layout.activity_select_route, null, false));
        initViewsAndData();
    }

    private void initViewsAndData() {
        routesRecyclerView = findViewById(R.id.routesRecyclerView);
        selectedDeliveryDay = getIntent().getLongExtra("deliveryDate", 0);
        // Recorded for the packing screens, which take the day from here.
        BulkPackingAssistantApp.setSelectedDeliveryDay(selectedDeliveryDay);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every return, so the list shows the packing done meanwhile.
        getRoutes();
    }

    /**
     * Returns the day the screen was opened with, which is 0 if the intent carried none.
     */
    public long getSelectedDeliveryDay() {
        return selectedDeliveryDay;
    }

    private void getRoutes() {
        BPADeliveryDayRequestDTO requestDTO = new BPADeliveryDayRequestDTO();
        requestDTO.setRestMobileDeviceInfoDTO(Utils.getRestMobileDeviceInfoDTO());
        requestDTO.setPlantDepartmentID(BulkPackingAssistantApp.getSelectedPlantDepartmentID());
        requestDTO.setPackingStep(BulkPackingAssistantApp.getPackingStep());
        // Same request type as the delivery-day list, with the chosen day added.
        requestDTO.setDeliveryDate(selectedDeliveryDay);
        Call<BPARoutesResponseDTO> call = RetrofitClient.getApiRestService().getRoutes(BulkPackingAssistantApp.getWSPath(), requestDTO);
        call.enqueue(new AbsRetrofitCallback<BPARoutesResponseDTO>(this, getString(R.string.msgRetrievingRoutes)) {
            @Override
            public void onSuccessResponse(BPARoutesResponseDTO responseDTO) {
                if (responseDTO.getErrorCode().equals("OK")) {
                    // Cached before any filtering, so that hiding completed routes and then
                    // showing them again brings the completed ones back.
                    routeList = responseDTO.getRoutes();
                    showRoutes();
                } else {
                    ErrorCodes.checkAndShowGenericErrors(responseDTO.getErrorCode());
                }
            }
        });
    }

    private void showRoutes() {
        // routeList must be non-null here, and both callers ensure it; when filtering, a new list
        // is built and routeList itself is left unchanged.
        List<BPARouteControlDTO> shownRoutes = routeList;
        if (BulkPackingAssistantApp.isCompletedRoutesHidden()) {
            // A route is dropped if any one of three checks marks it done: packedPercent equals
            // PACKED_COMPLETED, or the status is STATUS_COMPLETED, or the status is
            // STATUS_COMPLETED_BUT_SHORTED. For example, a route with status
            // STATUS_COMPLETED_BUT_SHORTED is hidden even when its packedPercent is not
            // PACKED_COMPLETED.
            shownRoutes = routeList.stream().filter(route -> route.getPackedPercent() != BPARouteControlDTO.PACKED_COMPLETED
                    && route.getBulkPackingStatus() != BPARouteControlDTO.STATUS_COMPLETED
                    && route.getBulkPackingStatus() != BPARouteControlDTO.STATUS_COMPLETED_BUT_SHORTED)
                    .collect(Collectors.toList());
        }
        // Each call replaces the adapter, so the list is redrawn from shownRoutes.
        routesRecyclerView.setAdapter(new RouteListAdapter(shownRoutes, this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_select_route, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Runs before the menu is shown and again after invalidateOptionsMenu, so the icon always
     * follows the current flag.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // As on the second packing screen, the "on" toggle means completed entries are shown.
        menu.findItem(R.id.actionShowCompletedRoutes).setIcon(BulkPackingAssistantApp.isCompletedRoutesHidden() ? R.drawable.ic_toggle_off : R.drawable.ic_toggle_on);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.actionShowCompletedRoutes) {
            // The flag lives in BulkPackingAssistantApp, so the choice outlasts this screen and is
            // read by the next load.
            BulkPackingAssistantApp.setCompletedRoutesHidden(!BulkPackingAssistantApp.isCompletedRoutesHidden());
            // Makes onPrepareOptionsMenu run again so that the icon matches the new flag.
            invalidateOptionsMenu();
            // The list may not have arrived yet; it is then filtered when it does.
            if (routeList != null) {
                showRoutes();
            }
            // Returns true to mark the toggle as handled; any other item goes to
            // NavigationActivity.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void refreshData() {
        getRoutes();
    }
}
