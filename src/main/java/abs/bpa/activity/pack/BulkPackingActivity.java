/*
 * Runs a route's packing step: fetches the route's bulk packing lines from the web service, lists
 * them in a RecyclerView, and guides the operator through them with a floating button and a detail
 * bar. routeBulkPackingList, currentRouteControlBulkLine and the adapter's selected position form
 * the shared state. goToNextRouteBulkLine picks the next pending line, scrollToPosition keeps the
 * three in step, and updateBottomLayoutAndButton redraws the bar and button from them. Button taps
 * branch by line type into a mat scan dialog, a shortage or full-pack request, or completing or
 * leaving the route. The shortage and full-pack OK replies update the local line and move on.
 */
package abs.bpa.activity.pack;

import abs.bpa.R;
import abs.bpa.activity.NavigationActivity;
import abs.bpa.activity.adapters.PackingProductsListAdapter;
import abs.bpa.activity.adapters.RouteControlBulkPackingSwipeController;
import abs.bpa.activity.dialogs.MatScanDialog;
import abs.bpa.activity.dialogs.PackingAndShortingDialog;
import abs.bpa.dao.rest.request.BPABulkPackingRequestDTO;
import abs.bpa.dao.rest.request.BPACompletePackingRequestDTO;
import abs.bpa.dao.rest.request.BPAFullyPackProductRequestDTO;
import abs.bpa.dao.rest.request.BPAScanCustomerLogoMatRequestDTO;
import abs.bpa.dao.rest.request.BPAShortageRequestDTO;
import abs.bpa.dao.rest.response.BPABulkPackingLineReponseDTO;
import abs.bpa.dao.rest.response.BPACompletePackingResponseDTO;
import abs.bpa.dao.rest.response.BPAFullyPackProductResponseDTO;
import abs.bpa.dao.rest.response.BPARouteControlBulkPackingDTO;
import abs.bpa.dao.rest.response.BPAScanCustomerLogoMatResponseDTO;
import abs.bpa.dao.rest.response.BPAShortageResponseDTO;
import abs.bpa.db.base.DatabaseHelper;
import abs.bpa.essential.BulkPackingAssistantApp;
import abs.bpa.essential.BulkPackingAssistantLog;
import abs.bpa.util.Utils;
import abs.bpa.webservice.AbsRetrofitCallback;
import abs.bpa.webservice.ErrorCodes;
import abs.bpa.webservice.RetrofitClient;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.robertlevonyan.views.customfloatingactionbutton.FloatingActionLayout;

import java.util.List;
import java.util.Objects;

import retrofit2.Call;

public class BulkPackingActivity extends NavigationActivity {

    private static final String TAG = BulkPackingActivity.class.getName();

    /**
     * Recreated for each loaded list in populateRouteBulkPackingList. updateBottomLayoutAndButton
     * and performClickOnCurrentLine read its selected position as the current row, so it has to
     * match currentRouteControlBulkLine; scrollToPosition sets both.
     */
    protected PackingProductsListAdapter listAdapter;
    protected RecyclerView recyclerView;
    protected RouteControlBulkPackingSwipeController routeControlBulkListSwipeController;
    /**
     * Points at whichever of the left or right buttons switchFloatingButton picked last; the other
     * one is hidden.
     */
    protected FloatingActionLayout floatingButton;
    protected TextView floatingButtonQuantity;
    /**
     * False unless the FACILITYSERVICE preference parses as true. Together with bpaPackByStop, it
     * decides whether the complete-packing menu item waits for every line to have a packed
     * quantity.
     */
    private boolean facilityService;
    protected LinearLayout bottomNavigationLayout;
    protected LinearLayout bottomNavDetailsContainer;
    protected TextView bottomNavProductDescription;
    /**
     * Alias for one of the two bin views below. updateBottomNavLayout points it at the view
     * matching the hand setting before changeBottomBinVisibility writes to it.
     */
    protected TextView bottomNavBin;
    protected TextView bottomNavBinRightHand;
    protected TextView bottomNavBinLeftHand;
    protected TextView bottomNavCustomerName;
    /**
     * Nonzero means packing by stop. The bottom bar then always shows stop number and customer,
     * and with facilityService it gates the complete-packing item.
     */
    private int bpaPackByStop;
    /**
     * Read from the deliveryDate extra and 0 if the extra is absent; only used to label step 1 of
     * the progress bar.
     */
    protected long selectedDeliveryDate;
    private String routeTitle;
    protected MatScanDialog uniqueItemScanDialog;
    protected PackingAndShortingDialog packingAndShortingDialog;
    /**
     * The line the floating button acts on. null means no line is pending or none is chosen yet;
     * isPackingDone also sets it to null when it finds every line done.
     */
    protected BPARouteControlBulkPackingDTO currentRouteControlBulkLine;
    /**
     * Copied from the list reply. When true, a tap with no pending line finishes the activity
     * instead of completing packing, and the finished button takes the disabled colour.
     */
    private boolean routeAlreadyFinished;
    /**
     * Lines as returned by the server, in display order; null until the first OK reply. Local
     * edits after each request (setQuantityPacked, setLocation) change these same objects.
     */
    protected List<BPARouteControlBulkPackingDTO> routeBulkPackingList;
    /**
     * A single view moved between the left and right buttons. Each button's children are removed
     * before it is added again, because Android refuses to add a view that already has a parent.
     */
    protected ConstraintLayout layoutButtonNoBundles;
    protected AppCompatImageView floatingButtonImageNoBundles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate and all setup run inside the try, so a failure while building views is
        // logged rather than thrown.
        try {
            super.onCreate(savedInstanceState);
            FrameLayout frameContainer = findViewById(R.id.flContent);
            LayoutInflater inflater = getLayoutInflater();
            frameContainer.addView(inflater.inflate(R.layout.activity_packing, null, false));
            initViewsAndData();
            // The list arrives asynchronously; until the OK reply, routeBulkPackingList and
            // listAdapter stay null.
            getRouteControlBulkPackingLines();
        } catch (Exception e) {
            BulkPackingAssistantLog.e(TAG, "", e);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onResume() {
        // switchBottomLayout comes first so that updateBottomLayoutAndButton adds the button
        // content to the button matching the current hand setting. If the list has not arrived,
        // currentRouteControlBulkLine, routeBulkPackingList and listAdapter are null, so the next
        // two calls change nothing.
        super.onResume();
        switchBottomLayout();
        updateBottomLayoutAndButton();
        performClickOnCurrentLine();
    }

    //Initializes the views and reads the preferences and intent data
    protected void initViewsAndData() {
        bpaPackByStop = Utils.safelyParseInt(BulkPackingAssistantApp.getDevicePreferencesValue("BPAPACKBYSTOP"));
        // Boolean.parseBoolean gives true only for "true" in any case, so a missing or other value
        // means false.
        facilityService = Boolean.parseBoolean((BulkPackingAssistantApp.getDevicePreferencesValue("FACILITYSERVICE")));
        getDeliveryDate();
        initLayoutNoBundlesViews();
        initBottomNavViews();
        // initRecyclerView installs the LinearLayoutManager that scrollToPosition later casts to.
        initRecyclerView();
        // Runs after getDeliveryDate because it reads selectedDeliveryDate and routeTitle.
        updateStepProgressBar();
    }

    private void getDeliveryDate() {
        Intent intent = getIntent();
        if (intent.hasExtra("deliveryDate")) {
            selectedDeliveryDate = (Long) intent.getSerializableExtra("deliveryDate");
        }
        if (intent.hasExtra("routeTitle")) {
            routeTitle = String.valueOf(intent.getSerializableExtra("routeTitle"));
        }
    }

    private void initLayoutNoBundlesViews() {
        // Kept detached after inflating; it only gets a parent when a floating button adds it.
        layoutButtonNoBundles = getLayoutInflater().inflate(R.layout.layout_button_bundles_no, null).findViewById(R.id.layoutButtonNoBundles);
        floatingButtonQuantity = layoutButtonNoBundles.findViewById(R.id.floatingButtonQuantity);
        floatingButtonImageNoBundles = layoutButtonNoBundles.findViewById(R.id.floatingButtonImageNoBundles);
    }

    private void initBottomNavViews() {
        bottomNavigationLayout =  findViewById(R.id.bottomNavigationLayout);
        floatingButton = findViewById(R.id.floatingButtonRight);
        bottomNavDetailsContainer = findViewById(R.id.bottomNavDetailsContainer);
        bottomNavProductDescription = findViewById(R.id.bottomNavProductDescription);
        bottomNavCustomerName = findViewById(R.id.bottomNavCustomerName);
        bottomNavBinRightHand = findViewById(R.id.bottomNavBinRightHand);
        bottomNavBinLeftHand = findViewById(R.id.bottomNavBinLeftHand);
        // Initial pick only. In this class updateBottomNavLayout reassigns bottomNavBin before
        // every write to it.
        bottomNavBin = BulkPackingAssistantApp.isLeftHandOperation() ? bottomNavBinRightHand : bottomNavBinLeftHand;
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.packingProductList);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        initSwipeController();
    }

    private void initSwipeController() {
        routeControlBulkListSwipeController = new RouteControlBulkPackingSwipeController(this);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(routeControlBulkListSwipeController);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        // The decoration forwards each draw pass's canvas to the swipe controller's onDraw, while
        // ItemTouchHelper feeds it the swipe gestures.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                routeControlBulkListSwipeController.onDraw(c);
            }
        });
    }

    private void updateStepProgressBar() {
        LinearLayout detailMainContainer = findViewById(R.id.layoutStepProgressBar);
        LinearLayout circle2View = detailMainContainer.findViewById(R.id.circle2);
        LinearLayout circle3View = detailMainContainer.findViewById(R.id.circle3);
        TextView stepNumberDelivery = detailMainContainer.findViewById(R.id.stepNumberDelivery);
        AppCompatImageView stepDeliveryDone = detailMainContainer.findViewById(R.id.stepDeliveryDone);
        TextView stepNumberRoute = detailMainContainer.findViewById(R.id.stepNumberRoute);
        AppCompatImageView stepRouteDone = detailMainContainer.findViewById(R.id.stepRouteDone);
        TextView lblStepDelivery = detailMainContainer.findViewById(R.id.lblStepDelivery);
        TextView lblStepRoute = detailMainContainer.findViewById(R.id.lblStepRoute);
        TextView lblStepPacking = detailMainContainer.findViewById(R.id.lblStepPacking);

        //STEP 1
        if (Utils.isToday(selectedDeliveryDate)) {
            String deliveryDay = getString(R.string.lblToday);
            String date = Utils.formatLongDateOnlyDay(selectedDeliveryDate);
            lblStepDelivery.setText(getString(R.string.lblDeliveryDay, deliveryDay, date));
        } else if (Utils.isTomorrow(selectedDeliveryDate)) {
            String deliveryDay = getString(R.string.lblTomorrow);
            String date = Utils.formatLongDateOnlyDay(selectedDeliveryDate);
            lblStepDelivery.setText(getString(R.string.lblDeliveryDay, deliveryDay, date));
        } else {
            String deliveryDay = Utils.formatLongDateToMonthAndDay(selectedDeliveryDate);
            String date = Utils.formatLongDateOnlyDay(selectedDeliveryDate);
            lblStepDelivery.setText(getString(R.string.lblDeliveryDay, deliveryDay, date));
        }
        //STEP 2
        circle2View.setBackground(ContextCompat.getDrawable(this, R.drawable.circle_step_done));
        //STEP 3
        circle3View.setBackground(ContextCompat.getDrawable(this, R.drawable.circle_step_done));
        //STEP 1
        stepNumberDelivery.setVisibility(View.GONE);
        stepDeliveryDone.setVisibility(View.VISIBLE);
        //STEP 2
        stepNumberRoute.setVisibility(View.GONE);
        stepRouteDone.setVisibility(View.VISIBLE);

        //TEXT
        lblStepDelivery.setTypeface(null, Typeface.NORMAL);
        TextViewCompat.setTextAppearance(lblStepRoute, R.style.textViewStepBarEnable);
        lblStepRoute.setTypeface(null, Typeface.NORMAL);
        lblStepRoute.setText(routeTitle);

        TextViewCompat.setTextAppearance(lblStepPacking, R.style.textViewStepBarEnable);
        lblStepPacking.setTypeface(lblStepPacking.getTypeface(), Typeface.BOLD);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_bulk_packing_activity, menu);
        // Hidden in two-step packing. There, the floating button finishes the activity once no
        // line is pending.
        menu.findItem(R.id.actionCompletePacking).setVisible(!BulkPackingAssistantApp.is2StepPack());
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Rechecked whenever goToNextRouteBulkLine calls invalidateOptionsMenu, so the enabled
        // state follows packing progress.
        menu.findItem(R.id.actionCompletePacking).setEnabled(isCompletePackingOptionEnabled());
        return super.onPrepareOptionsMenu(menu);
    }

    private boolean isCompletePackingOptionEnabled() {
        // Without facility service, or without pack-by-stop, the item is always enabled. Otherwise
        // every line needs a packed quantity (0 counts), and a missing or empty list disables it.
        // Example: packed 5, 0 and null → disabled until the third line gets a value.
        if (!facilityService || bpaPackByStop == 0) {
            return true;
        } else {
            return routeBulkPackingList != null
                    && !routeBulkPackingList.isEmpty()
                    && routeBulkPackingList.stream().noneMatch(bpsRouteBulkPacking -> bpsRouteBulkPacking.getQuantityPacked() == null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.actionCompletePacking) {
            // isPackingDone also clears currentRouteControlBulkLine when every line is done. While
            // lines are pending, the operator must confirm completing short; "No" re-clicks the
            // selected row.
            if (!isPackingDone()) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.AppDialogTheme);
                alertDialog.setTitle(getString(R.string.titleInfo))
                        .setMessage(getResources().getString(BulkPackingAssistantApp.hasPackByDepartment() ? R.string.msgCompletePlantDepartment : R.string.msgCompletePacking))
                        .setCancelable(false)
                        .setPositiveButton(getResources().getString(R.string.yes), (dialog, which) -> {
                            dialog.dismiss();
                            completePacking();
                        })
                        .setNegativeButton(getResources().getString(R.string.no), (dialog, which) -> {
                            dialog.dismiss();
                            performClickOnCurrentLine();
                        });

                AlertDialog dialog = alertDialog.create();
                dialog.show();
            } else {
                // Done but not yet finished: the tap is consumed with no action, and completing
                // happens through the floating button instead.
                if (routeAlreadyFinished) {
                    finish();
                }
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void completePacking() {
        BPACompletePackingRequestDTO requestDTO = new BPACompletePackingRequestDTO();
        requestDTO.setRestMobileDeviceInfoDTO(Utils.getRestMobileDeviceInfoDTO());
        requestDTO.setRouteControlID(BulkPackingAssistantApp.getCurrentRouteControlId());
        // True when reached from the menu confirmation, where lines are pending. False when
        // reached from the floating button, which only calls this once isPackingDone holds.
        requestDTO.setCompletedShort(!isPackingDone());
        // The plant department ID is only sent when packing by department; every request below
        // repeats this pattern.
        if (BulkPackingAssistantApp.hasPackByDepartment()) {
            requestDTO.setPlantDepartmentID(DatabaseHelper.getInstance().getBpaPlantDepartmentDbManager().getCurrentPlantDepartment().getPlantDepartmentID());
        }
        Call<BPACompletePackingResponseDTO> call = RetrofitClient.getApiRestService().completePacking(BulkPackingAssistantApp.getWSPath(), requestDTO);
        call.enqueue(new AbsRetrofitCallback<BPACompletePackingResponseDTO>(this, getString(R.string.msgCompletingPacking)) {
            @Override
            public void onSuccessResponse(BPACompletePackingResponseDTO responseDTO) {
                // OK closes the activity. Other codes go to ErrorCodes.checkAndShowGenericErrors
                // and the activity stays.
                if (responseDTO.getErrorCode().equals("OK")) {
                    BulkPackingActivity.this.finish();
                } else {
                    ErrorCodes.checkAndShowGenericErrors(responseDTO.getErrorCode());
                }
            }
        });
    }

    private void getRouteControlBulkPackingLines() {
        BPABulkPackingRequestDTO bpsBulkPackingRequestDTO = new BPABulkPackingRequestDTO();
        bpsBulkPackingRequestDTO.setRestMobileDeviceInfoDTO(Utils.getRestMobileDeviceInfoDTO());
        bpsBulkPackingRequestDTO.setRouteControlId(BulkPackingAssistantApp.getCurrentRouteControlId());
        if (BulkPackingAssistantApp.hasPackByDepartment()) {
            bpsBulkPackingRequestDTO.setPlantDepartmentID(DatabaseHelper.getInstance().getBpaPlantDepartmentDbManager().getCurrentPlantDepartment().getPlantDepartmentID());
        }
        // Two-step packing loads logo mats from a separate endpoint; both replies are handled
        // identically.
        if (BulkPackingAssistantApp.is2StepPack()) {
            Call<BPABulkPackingLineReponseDTO> call = RetrofitClient.getApiRestService().getBulkPackingLogoMats(BulkPackingAssistantApp.getWSPath(), bpsBulkPackingRequestDTO);
            call.enqueue(new AbsRetrofitCallback<BPABulkPackingLineReponseDTO>(this, getString(R.string.msgRetriveBPL)) {
                @Override
                public void onSuccessResponse(BPABulkPackingLineReponseDTO responseDTO) {
                    if (responseDTO.getErrorCode().equals("OK")) {
                        // The OK reply replaces the list and the route-finished flag.
                        // populateRouteBulkPackingList then rebuilds the adapter and selects the
                        // first pending line.
                        routeBulkPackingList = responseDTO.getRcBulkPackingList();
                        routeAlreadyFinished = responseDTO.isRouteFinished();
                        populateRouteBulkPackingList();
                    } else {
                        ErrorCodes.checkAndShowGenericErrors(responseDTO.getErrorCode());
                    }
                }
            });
        } else {
            Call<BPABulkPackingLineReponseDTO> call = RetrofitClient.getApiRestService().getBulkPackingLines(BulkPackingAssistantApp.getWSPath(), bpsBulkPackingRequestDTO);
            call.enqueue(new AbsRetrofitCallback<BPABulkPackingLineReponseDTO>(this, getString(R.string.msgRetriveBPL)) {
                @Override
                public void onSuccessResponse(BPABulkPackingLineReponseDTO responseDTO) {
                    if (responseDTO.getErrorCode().equals("OK")) {
                        routeBulkPackingList = responseDTO.getRcBulkPackingList();
                        routeAlreadyFinished = responseDTO.isRouteFinished();
                        populateRouteBulkPackingList();
                    } else {
                        ErrorCodes.checkAndShowGenericErrors(responseDTO.getErrorCode());
                    }
                }
            });
        }
    }

    public void updateBottomLayoutAndButton() {
        // The isPackingDone call in this condition can itself set currentRouteControlBulkLine to
        // null, so the else branch also covers the moment the last line becomes done. Otherwise
        // the current line is re-read from the adapter's selected item.
        if (currentRouteControlBulkLine != null && !isPackingDone()) {
            currentRouteControlBulkLine = listAdapter.getSelectedItem();
            updateBottomNavLayout();
            // In this class isLastLineDone always returns false, so the last clause is true and
            // the block runs whenever this branch is reached. Overriding isLastLineDone lets the
            // index and line checks decide.
            if (routeBulkPackingList.indexOf(currentRouteControlBulkLine) != routeBulkPackingList.size() - 1 || (!isPackingDone() && !isCurrentLineDone()) || !isLastLineDone()) {
                layoutButtonNoBundles.setVisibility(View.VISIBLE);
                // Clearing first matters because layoutButtonNoBundles may already sit in this
                // button, and a view with a parent cannot be added again.
                floatingButton.removeAllViews();
                floatingButton.addView(layoutButtonNoBundles);
                floatingButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorAccent)));
                updateValueForFloatingButton();
                updateImageIfCodeUniquely();
            }
        } else {
            // With no list loaded nothing is drawn. With a list but no current line, the button
            // shows the finished state.
            if (routeBulkPackingList != null) {
                updateFloatingButtonRouteFinished();
                updateImageIfCodeUniquely();
            }
        }
    }

    private void updateFloatingButtonRouteFinished() {
        bottomNavProductDescription.setText("");
        bottomNavCustomerName.setText("");
        bottomNavBinLeftHand.setVisibility(View.INVISIBLE);
        bottomNavBinRightHand.setVisibility(View.INVISIBLE);
        layoutButtonNoBundles.setVisibility(View.VISIBLE);
        floatingButton.removeAllViews();
        floatingButton.addView(layoutButtonNoBundles);
        // Orange while the route is not finished. The disabled colour when it is, in which case a
        // tap only calls finish().
        floatingButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, routeAlreadyFinished ? R.color.colorFloatingButtonDisabled : R.color.colorOrange)));
        floatingButtonQuantity.setVisibility(View.GONE);
    }

    @SuppressLint("SetTextI18n")
    private void updateBottomNavLayout() {
        bottomNavProductDescription.setText(
                String.format("%s %s", currentRouteControlBulkLine.getProductDesc(), Utils.getStringOrEmptyString(currentRouteControlBulkLine.getSizeDesc())));

        // The bin text goes on the side matching the hand setting, and bottomNavBin is pointed
        // there for changeBottomBinVisibility.
        if (BulkPackingAssistantApp.isLeftHandOperation()) {
            bottomNavBinRightHand.setVisibility(View.INVISIBLE);
            bottomNavBinLeftHand.setVisibility(View.VISIBLE);
            bottomNavBin = bottomNavBinLeftHand;
        } else {
            bottomNavBinRightHand.setVisibility(View.VISIBLE);
            bottomNavBinLeftHand.setVisibility(View.INVISIBLE);
            bottomNavBin = bottomNavBinRightHand;
        }
        // Type 1 shows the customer and hides the bin, type 2 shows both, and any other type shows
        // the bin and hides the customer. Pack-by-stop overrides the customer part.
        if (currentRouteControlBulkLine.getType() == 1) {
            changeBottomBinVisibility(false);
            changeBottomCustomerVisibility(true);
        } else if (currentRouteControlBulkLine.getType() == 2) {
            changeBottomBinVisibility(true);
            changeBottomCustomerVisibility(true);
        } else {
            changeBottomBinVisibility(true);
            changeBottomCustomerVisibility(false);
        }
    }

    private void changeBottomBinVisibility(boolean visible) {
        bottomNavBin.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        // The location text is set even when the bin view is hidden.
        bottomNavBin.setText(currentRouteControlBulkLine.getLocation());
    }

    private void changeBottomCustomerVisibility(boolean visible) {
        // Packing by stop ignores the visible flag: the customer line always shows, formatted with
        // stop number and customer name through txtStopAndCustomer.
        if (bpaPackByStop != 0) {
            bottomNavCustomerName.setVisibility(View.VISIBLE);
            bottomNavProductDescription.setLayoutParams(getLayoutParam(1));
            bottomNavCustomerName.setText(getString(R.string.txtStopAndCustomer, currentRouteControlBulkLine.getStopNumber(),
                    currentRouteControlBulkLine.getCustomerName()));
        } else {
            bottomNavCustomerName.setVisibility(visible ? View.VISIBLE : View.GONE);
            // Weight 2 when the customer line is gone, weight 1 when the description shares the
            // container with it.
            bottomNavProductDescription.setLayoutParams(getLayoutParam(visible ? 1 : 2));
            bottomNavCustomerName.setText(currentRouteControlBulkLine.getCustomerName());
        }
    }

    private LinearLayout.LayoutParams getLayoutParam(float weight) {
        // Height 0 with a weight lets a vertical LinearLayout size the view from its share of the
        // total weight.
        return new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                0,
                weight
        );
    }

    private void updateValueForFloatingButton() {
        floatingButtonQuantity.setVisibility(View.VISIBLE);
        String quantityValue;
        // Type 1 shows the line's location instead of a count. Packed 1 → disabled colour. A null
        // location → orange, showing txtShort before any shortage is recorded and txtShortedType1
        // after updateShortingQuantity set packed 0 and cleared the location. Otherwise accent.
        if (currentRouteControlBulkLine.getType() == 1) {
            quantityValue = currentRouteControlBulkLine.getLocation();
            if (currentRouteControlBulkLine.getQuantityPacked() != null && currentRouteControlBulkLine.getQuantityPacked() == 1) {
                floatingButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorFloatingButtonDisabled)));
            } else if (quantityValue == null) {
                if (currentRouteControlBulkLine.getQuantityPacked() == null) {
                    quantityValue = getString(R.string.txtShort);
                } else {
                    quantityValue = getString(R.string.txtShortedType1);
                }
                floatingButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorOrange)));
            } else {
                floatingButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorAccent)));
            }
            floatingButtonQuantity.setText(quantityValue);
        } else if (currentRouteControlBulkLine.getType() == 2)
        {
            // Types 2 to 4 pass the same text as both arguments, so only the colour tells "nothing
            // packed" from "partly packed". Types outside 1 to 4 only make the label visible.
            setFloatingButtonColorAndQuantity(Utils.getRemainingPiecesToPack(currentRouteControlBulkLine), Utils.getRemainingPiecesToPack(currentRouteControlBulkLine));
        } else if (currentRouteControlBulkLine.getType() == 3 || currentRouteControlBulkLine.getType() == 4) {
            // Lines with a bundle size above 1 show Utils.getBundledRemainingQuantity; the rest
            // show remaining pieces.
            if (currentRouteControlBulkLine.getBundleSize() > 1) {
                setFloatingButtonColorAndQuantity(Utils.getBundledRemainingQuantity(currentRouteControlBulkLine), Utils.getBundledRemainingQuantity(currentRouteControlBulkLine));
            } else {
                setFloatingButtonColorAndQuantity(Utils.getRemainingPiecesToPack(currentRouteControlBulkLine), Utils.getRemainingPiecesToPack(currentRouteControlBulkLine));
            }
        }
    }

    void setFloatingButtonColorAndQuantity(String valueIf, String valueElse) {
        String quantityValue;
        // Three states by packed quantity: null → accent with valueIf; at or above
        // quantityToBePacked → disabled, with the label emptied and hidden; in between → orange
        // with valueElse. Example: 10 to pack, 4 packed → orange; 10 packed → disabled.
        if (currentRouteControlBulkLine.getQuantityPacked() == null) {
            quantityValue = valueIf;
            floatingButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorAccent)));
        } else if (currentRouteControlBulkLine.getQuantityPacked() >= currentRouteControlBulkLine.getQuantityToBePacked()) {
            quantityValue = "";
            floatingButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorFloatingButtonDisabled)));
            floatingButtonQuantity.setVisibility(View.GONE);
        } else {
            quantityValue = valueElse;
            floatingButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorOrange)));
        }
        floatingButtonQuantity.setText(quantityValue);
    }

    protected void updateImageIfCodeUniquely() {
        // The else branch resets the rotation because the same image view serves every line.
        if (currentRouteControlBulkLine != null && currentRouteControlBulkLine.getType() == 1) {
            floatingButtonImageNoBundles.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_scan));
            floatingButtonImageNoBundles.setRotation(90);
        } else {
            floatingButtonImageNoBundles.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_done));
            floatingButtonImageNoBundles.setRotation(0);
        }
    }

    protected boolean isCurrentLineDone() {
        // Any recorded quantity counts here, so a short (0) or a partial pack makes the line done.
        // isPackingDone outside two-step packing is stricter than this.
        return currentRouteControlBulkLine.getQuantityPacked() != null;
    }

    protected boolean isLastLineDone() {
        // Always false in this class; it feeds the last clause of the check in
        // updateBottomLayoutAndButton.
        return false;
    }

    public void goToNextRouteBulkLine() {
        // When nothing is pending, the first row is still selected. updateBottomLayoutAndButton
        // then finds isPackingDone true, which nulls the current line and shows the finished
        // button.
        getNextRouteControlBulkPackingLine();
        if (currentRouteControlBulkLine != null) {
            int pos = routeBulkPackingList.indexOf(currentRouteControlBulkLine);
            scrollToPosition(pos);
            updateBottomLayoutAndButton();
        } else {
            if (!routeBulkPackingList.isEmpty()) {
                currentRouteControlBulkLine = routeBulkPackingList.get(0);
                scrollToPosition(0);
                updateBottomLayoutAndButton();
            }
        }
        // notifyDataSetChanged redraws selection and values. invalidateOptionsMenu makes
        // onPrepareOptionsMenu recheck the complete-packing item.
        listAdapter.notifyDataSetChanged();
        invalidateOptionsMenu();
    }

    protected void scrollToPosition(int position) {
        ((LinearLayoutManager) Objects.requireNonNull(recyclerView.getLayoutManager())).scrollToPositionWithOffset(position, 0);
        // Selection and current line are set together, so updateBottomLayoutAndButton, which reads
        // the adapter's selected item, sees the same line.
        listAdapter.setSelectedPosition(position);
        listAdapter.notifyDataSetChanged();
        currentRouteControlBulkLine = routeBulkPackingList.get(position);
    }

    public boolean isPackingDone() {
        // No list yet counts as done.
        if (routeBulkPackingList == null) {
            return true;
        }
        for (BPARouteControlBulkPackingDTO routeControlBulkPacking : routeBulkPackingList) {
            // Outside two-step packing a partly packed line is still pending; in two-step packing
            // any recorded quantity counts. Example: 3 of 5 packed → pending in one-step packing,
            // done in two-step packing.
            if (routeControlBulkPacking.getQuantityPacked() == null || (!BulkPackingAssistantApp.is2StepPack() && (routeControlBulkPacking.getQuantityPacked() < routeControlBulkPacking.getQuantityToBePacked()))) {
                return false;
            }
        }
        // With every line done the current line is cleared. This is how
        // updateBottomLayoutAndButton and the floating button reach their finished branches.
        currentRouteControlBulkLine = null;
        return true;
    }

    protected void getNextRouteControlBulkPackingLine() {
        // Without a current line the search starts at index 0. A current line not in the list
        // gives -1, so every index counts as at or after it and the first pending line wins.
        int currentLinePosition = currentRouteControlBulkLine != null ? routeBulkPackingList.indexOf(currentRouteControlBulkLine) : 0;
        int nextLine = -999;
        for (BPARouteControlBulkPackingDTO line : routeBulkPackingList) {
            // Pending means packed is null, or, outside two-step packing, below the quantity to be
            // packed. In that partial case the current line is skipped unless it is the only
            // pending line, so selection moves on from a partly packed line.
            if (line.getQuantityPacked() == null || ((line.getQuantityPacked() < line.getQuantityToBePacked()) && !BulkPackingAssistantApp.is2StepPack() &&
                    !(line == currentRouteControlBulkLine && !isCurrentLineLastLineNotDone()))) {
                // Reads as (before current and nothing found yet) or (at or after current). The
                // first pending line before the current position is kept as a wrap-around fallback
                // and replaced by the first pending one at or after it, where the loop stops.
                // Example: current at 2, pending at 0 and 3 → 3; only 0 pending → 0; none → null.
                if ((routeBulkPackingList.indexOf(line) < currentLinePosition) && nextLine == -999 || routeBulkPackingList.indexOf(line) >= currentLinePosition) {
                    nextLine = routeBulkPackingList.indexOf(line);
                }
                if (nextLine >= currentLinePosition) {
                    break;
                }
            }
        }
        // -999 is the not-found sentinel, so nothing pending leaves the current line null.
        currentRouteControlBulkLine = nextLine !=-999 ? routeBulkPackingList.get(nextLine) : null;
    }

    private boolean isCurrentLineLastLineNotDone() {
        // True when no line other than the current one is pending, by the same rule that
        // getNextRouteControlBulkPackingLine uses.
        boolean currentLineLastLineNotDone = true;
        for (BPARouteControlBulkPackingDTO line : routeBulkPackingList) {
            if (!(line.getQuantityPacked() == null || ((line.getQuantityPacked() < line.getQuantityToBePacked()) && !BulkPackingAssistantApp.is2StepPack())) || line == currentRouteControlBulkLine) {
                continue;
            }
            currentLineLastLineNotDone = false;
        }
        return currentLineLastLineNotDone;
    }

    protected void switchBottomLayout() {
        // The outgoing button loses its children first, so layoutButtonNoBundles has no parent
        // when the new button adds it.
        floatingButton.removeAllViews();
        switchFloatingButton();
    }

    protected void switchFloatingButton() {
        // The old button is hidden before the field is repointed. Only the button for the current
        // hand setting stays visible and gets the listener.
        floatingButton.setVisibility(View.GONE);
        floatingButton = findViewById(BulkPackingAssistantApp.isLeftHandOperation() ? R.id.floatingButtonLeft : R.id.floatingButtonRight);
        floatingButton.setVisibility(View.VISIBLE);
        floatingButton.setFabColor(ContextCompat.getColor(this, R.color.colorAccent));
        addFloatingButtonListener();
    }

    protected void addFloatingButtonListener() {
        floatingButton.setOnClickListener(view -> {

            // With a current line, type 1 goes to the mat flow. Other types are fully packed only
            // if not yet complete; otherwise the tap does nothing.
            if (currentRouteControlBulkLine != null) {
                if (currentRouteControlBulkLine.getType() == 1) {
                    processCurrentRouteControlBulkLineForTypeCustomerMat();
                } else if (isRouteControlBulkLineNotCustomerTypeAndPacked()) {
                    fullyPackProduct();
                }
            } else {
                // Without a current line, a finished route or two-step packing just closes.
                // Otherwise completePacking runs only when isPackingDone holds, and a list that
                // was never loaded also counts as done.
                if (routeAlreadyFinished || BulkPackingAssistantApp.is2StepPack()) {
                    finish();
                } else {
                    if (isPackingDone()) {
                        completePacking();
                    }
                }
            }
        });
    }

    private void processCurrentRouteControlBulkLineForTypeCustomerMat() {
        // Type 1 by state: location set and nothing packed (null or 0) → scan dialog. Location set
        // and packed → no action. No location and nothing recorded → shortage request. No location
        // with a recorded quantity, as after a short → next line.
        if (currentRouteControlBulkLine.getLocation() != null) {
            if (currentRouteControlBulkLine.getQuantityPacked() == null || currentRouteControlBulkLine.getQuantityPacked() == 0) {
                showUIPoolDialog();
            }
        } else if (currentRouteControlBulkLine.getQuantityPacked() == null) {
            updateShortingQuantity();
        } else {
            goToNextRouteBulkLine();
        }
    }

    private boolean isRouteControlBulkLineNotCustomerTypeAndPacked() {
        // True for non-type-1 lines with nothing packed or less than the quantity to be packed.
        return currentRouteControlBulkLine.getType() != 1 && (currentRouteControlBulkLine.getQuantityPacked() == null ||
                currentRouteControlBulkLine.getQuantityPacked() < currentRouteControlBulkLine.getQuantityToBePacked());
    }

    public void showUIPoolDialog() {
        // A new dialog bound to the current line each time. packLogoMatNoID also reopens it after
        // an already-scanned warning.
        uniqueItemScanDialog = MatScanDialog.newInstance(currentRouteControlBulkLine);
        uniqueItemScanDialog.show(getSupportFragmentManager(), "uiDialog");
    }

    public void setCurrentPackingLine(BPARouteControlBulkPackingDTO selectedLine) {
        // Only the current line changes; the adapter's selected position is left as it is.
        currentRouteControlBulkLine = selectedLine;
    }

    public void actionAfterDismissShortingDialog() {
        performClickOnCurrentLine();
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the Shortage Dialog operation.
     */
    public void showShortingDialog() {
        // Type 1 lines are shorted after a yes/no confirmation naming the line's location. Other
        // types refresh the bottom bar, then open PackingAndShortingDialog for the current line.
        if (currentRouteControlBulkLine.getType() == 1) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.AppDialogTheme);
            alertDialog.setTitle(getString(R.string.titleInfo))
                    .setMessage(getString(R.string.msgConfirmShortingLogoMat, currentRouteControlBulkLine.getLocation()))
                    .setCancelable(false)
                    .setPositiveButton(getResources().getString(R.string.yes), (dialog, which) -> {
                        // The shortage request runs asynchronously. goToNextRouteBulkLine here
                        // runs before the server replies, and runs again when the reply is OK;
                        // the reply updates the shorted line, not the one selected by then.
                        updateShortingQuantity();
                        goToNextRouteBulkLine();
                        dialog.dismiss();
                        // Re-clicks whichever row is selected after goToNextRouteBulkLine, then
                        // redraws the list.
                        actionAfterDismissShortingDialog();
                    })
                    .setNegativeButton(getResources().getString(R.string.no), (dialog, which) -> {
                        dialog.dismiss();
                        performClickOnCurrentLine();
                    });
            AlertDialog dialog = alertDialog.create();
            dialog.show();
        } else {
            updateBottomLayoutAndButton();
            packingAndShortingDialog = PackingAndShortingDialog.newInstance(currentRouteControlBulkLine);
            packingAndShortingDialog.show(getSupportFragmentManager(), "shortingDialog");
        }
    }

    /**
     * Simulates the click for the current line in the list.
     */
    public void performClickOnCurrentLine() {
        // The click only happens when the selected row has a laid-out view holder, so an
        // off-screen selection gets no click. The list's touch listener is cleared whenever an
        // adapter exists.
        if (listAdapter != null) {
            if (recyclerView.findViewHolderForAdapterPosition(listAdapter.getSelectedPosition()) != null) {
                Objects.requireNonNull(recyclerView.findViewHolderForAdapterPosition(listAdapter.getSelectedPosition())).itemView.performClick();
            }
            recyclerView.setOnTouchListener(null);
        }
    }

    /**
     * Initialize the recyclerView table list with the corresponding data.
     */
    public void populateRouteBulkPackingList() {
        if (routeBulkPackingList != null) {
            // A fresh adapter per load. On the first load no line is current yet, so
            // goToNextRouteBulkLine searches from index 0.
            listAdapter = new PackingProductsListAdapter(this, routeBulkPackingList);
            recyclerView.setAdapter(listAdapter);
            goToNextRouteBulkLine();
        }
    }

    @Override
    public void refreshData() {
    }

    /**
     * Update Shorting Quantity.
     */
    public void updateShortingQuantity() {
        // The reply handler updates this line, even when the current line has moved on meanwhile.
        final BPARouteControlBulkPackingDTO shortedLine = currentRouteControlBulkLine;
        BPAShortageRequestDTO request = new BPAShortageRequestDTO();
        request.setRouteControlBulkPackingID(currentRouteControlBulkLine.getId());
        // A shortage always reports 0 packed pieces.
        request.setQuantityPacked(0);
        request.setType(currentRouteControlBulkLine.getType());
        request.setRestMobileDeviceInfoDTO(Utils.getRestMobileDeviceInfoDTO());
        if (BulkPackingAssistantApp.hasPackByDepartment()) {
            request.setPlantDepartmentID(DatabaseHelper.getInstance().getBpaPlantDepartmentDbManager().getCurrentPlantDepartment().getPlantDepartmentID());
        }
        Call<BPAShortageResponseDTO> call = RetrofitClient.getApiRestService().shortProduct(BulkPackingAssistantApp.getWSPath(), request);
        call.enqueue(new AbsRetrofitCallback<BPAShortageResponseDTO>(this, getString(R.string.msgUpdateQuantity)) {
            @Override
            public void onSuccessResponse(BPAShortageResponseDTO responseDTO) {
                if (responseDTO.getErrorCode().equals("OK")) {
                    // Packed 0 with a null location is what updateValueForFloatingButton and
                    // processCurrentRouteControlBulkLineForTypeCustomerMat read as an already
                    // shorted type 1 line.
                    shortedLine.setQuantityPacked(request.getQuantityPacked());
                    shortedLine.setLocation(null);
                    goToNextRouteBulkLine();
                } else {
                    ErrorCodes.checkAndShowGenericErrors(responseDTO.getErrorCode());
                }
            }
        });
    }

    /**
     * Fully pack product.
     */
    //Fully Pack
    public void fullyPackProduct() {
        BPAFullyPackProductRequestDTO requestDTO = new BPAFullyPackProductRequestDTO();
        requestDTO.setRouteControlBulkPackingID(currentRouteControlBulkLine.getId());
        requestDTO.setType(currentRouteControlBulkLine.getType());
        // Sends only the missing pieces: the line's total from its bundles minus what is packed,
        // with null counted as 0. Example: total 12, packed 5 → 7; nothing packed → 12.
        requestDTO.setQuantityPacked(Utils.getTotalPiecesFromBundles(currentRouteControlBulkLine) - ((currentRouteControlBulkLine.getQuantityPacked() != null) ? currentRouteControlBulkLine.getQuantityPacked() : 0));
        requestDTO.setRestMobileDeviceInfoDTO(Utils.getRestMobileDeviceInfoDTO());
        if (BulkPackingAssistantApp.hasPackByDepartment()) {
            requestDTO.setPlantDepartmentID(DatabaseHelper.getInstance().getBpaPlantDepartmentDbManager().getCurrentPlantDepartment().getPlantDepartmentID());
        }
        Call<BPAFullyPackProductResponseDTO> call = RetrofitClient.getApiRestService().fullyPackProduct(BulkPackingAssistantApp.getWSPath(), requestDTO);
        call.enqueue(new AbsRetrofitCallback<BPAFullyPackProductResponseDTO>(this, getString(R.string.msgUpdateQuantity)) {
            @Override
            public void onSuccessResponse(BPAFullyPackProductResponseDTO responseDTO) {
                if (responseDTO.getErrorCode().equals("OK")) {
                    // The local line records the full total, the figure the request was based on,
                    // and the next pending line is then selected.
                    currentRouteControlBulkLine.setQuantityPacked(Utils.getTotalPiecesFromBundles(currentRouteControlBulkLine));
                    goToNextRouteBulkLine();
                } else {
                    ErrorCodes.checkAndShowGenericErrors(responseDTO.getErrorCode());
                }
            }
        });
    }

    public void packLogoMatNoID() {
        BPAScanCustomerLogoMatRequestDTO matRequestDTO = new BPAScanCustomerLogoMatRequestDTO();
        matRequestDTO.setRestMobileDeviceInfoDTO(Utils.getRestMobileDeviceInfoDTO());
        matRequestDTO.setBulkPackingLineID(currentRouteControlBulkLine.getId());
        // Marks the mat as packed with an empty ID code.
        matRequestDTO.setScanType(BPAScanCustomerLogoMatRequestDTO.TYPE_BPA_SCAN_VIA_NO_SCANNER);
        matRequestDTO.setIdCode("");
        matRequestDTO.setLocationCheck(true);
        if (BulkPackingAssistantApp.hasPackByDepartment()) {
            matRequestDTO.setPlantDepartmentID(DatabaseHelper.getInstance().getBpaPlantDepartmentDbManager().getCurrentPlantDepartment().getPlantDepartmentID());
        }
        Call<BPAScanCustomerLogoMatResponseDTO> call = RetrofitClient.getApiRestService().updateCustomerLogoMatRecords(BulkPackingAssistantApp.getWSPath(), matRequestDTO);
        call.enqueue(new AbsRetrofitCallback<BPAScanCustomerLogoMatResponseDTO>(this, getString(R.string.msgUpdatingDatabase)) {
            @Override
            public void onSuccessResponse(BPAScanCustomerLogoMatResponseDTO responseDTO) {
                // ERR_SCAN_011 gets an already-scanned warning whose OK reopens the mat scan
                // dialog. OK marks the line packed and moves on. Other codes go to
                // ErrorCodes.checkAndShowGenericErrors.
                if (responseDTO.getErrorCode().equals("ERR_SCAN_011")) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(BulkPackingActivity.this, R.style.AppDialogTheme);
                    alertDialog.setTitle(BulkPackingActivity.this.getString(R.string.titleWarning))
                            .setMessage(BulkPackingActivity.this.getString(R.string.msgAlreadyScanned))
                            .setNeutralButton(BulkPackingActivity.this.getString(R.string.ok), (dialog, which) -> {
                                dialog.dismiss();
                                BulkPackingActivity.this.showUIPoolDialog();
                            });
                    AlertDialog dialog = alertDialog.create();
                    dialog.show();

                } else if (responseDTO.getErrorCode().equals("OK")) {
                    updateDeliveredQtyForType1();
                    goToNextRouteBulkLine();
                } else {
                    ErrorCodes.checkAndShowGenericErrors(responseDTO.getErrorCode());
                }

            }
        });
    }

    public void updateDeliveredQtyForType1() {
        // Quantity 1 is what updateValueForFloatingButton shows in the disabled colour. It also
        // keeps processCurrentRouteControlBulkLineForTypeCustomerMat from reopening the scan
        // dialog for this line.
        currentRouteControlBulkLine.setQuantityPacked(1);
    }
}
