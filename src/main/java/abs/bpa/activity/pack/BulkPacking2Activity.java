/*
 * Runs the packing step for one route: it loads the route's packing lines from the server, shows
 * them in a list and walks the user from one unfinished line to the next. Lines come back from
 * getRouteControlBulkPackingLines, are narrowed by filterPackingLines, bound to a new adapter in
 * populateRouteBulkPackingList, and then goToNextRouteBulkLine picks the line to work on.
 * allBulkPackingLines, filteredBulkPackingLines and currentRouteControlBulkLine are shared by
 * nearly every method and are changed by server callbacks, by answers to dialog questions and by
 * the floating button. The floating button either opens the scan dialog for the current line,
 * completes packing once every shown line is done, or closes the screen when the route was already
 * finished. Answers from question dialogs arrive in actionYes and lead to undo, replacement or
 * over-scan handling against the server.
 */
package abs.bpa.activity.pack;

import abs.bpa.R;
import abs.bpa.activity.NavigationActivity;
import abs.bpa.activity.adapters.PackingProductsListPack2Adapter;
import abs.bpa.activity.dialogs.MatScanPack2Dialog;
import abs.bpa.activity.dialogs.QuestionYesNoDialog;
import abs.bpa.activity.dialogs.ScanMatTransportUnitDialog;
import abs.bpa.dao.rest.request.BPAAddReplacementMatRequestDTO;
import abs.bpa.dao.rest.request.BPABulkPackingRequestDTO;
import abs.bpa.dao.rest.request.BPACompletePackingRequestDTO;
import abs.bpa.dao.rest.request.BPAShortPack2Request;
import abs.bpa.dao.rest.request.BPAUndoMatScanRequestDTO;
import abs.bpa.dao.rest.response.BPAAddReplacementMatResponseDTO;
import abs.bpa.dao.rest.response.BPABulkPackingLineReponseDTO;
import abs.bpa.dao.rest.response.BPACompletePackingResponseDTO;
import abs.bpa.dao.rest.response.BPARouteControlBulkPackingDTO;
import abs.bpa.dao.rest.response.BPAShortPack2Response;
import abs.bpa.dao.rest.response.BPAUndoMatScanResponseDTO;
import abs.bpa.essential.BulkPackingAssistantApp;
import abs.bpa.essential.BulkPackingAssistantLog;
import abs.bpa.util.Utils;
import abs.bpa.webservice.AbsRetrofitCallback;
import abs.bpa.webservice.ErrorCodes;
import abs.bpa.webservice.RetrofitClient;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.robertlevonyan.views.customfloatingactionbutton.FloatingActionLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class BulkPacking2Activity extends NavigationActivity implements QuestionYesNoDialog.QuestionYesNoDialogListener {

    private static final String TAG = BulkPacking2Activity.class.getName();
    protected RecyclerView recyclerView;
    protected PackingProductsListPack2Adapter listAdapter;
    protected FloatingActionLayout floatingButton;
    protected TextView bottomNavProductDescription;
    protected TextView bottomNavCustomerName;
    protected TextView bottomNavBin;
    protected TextView bottomNavBinRightHand;
    protected TextView bottomNavBinLeftHand;
    protected TextView floatingButtonQuantity;
    protected AppCompatImageView floatingButtonImageNoBundles;
    protected ConstraintLayout layoutButtonNoBundles;
    /**
     * Full server list in server order; previous-line lookups use positions in this list, not in
     * the filtered one.
     */
    protected List<BPARouteControlBulkPackingDTO> allBulkPackingLines;
    /**
     * Rows the adapter shows: either a copy of every line or only lines with nothing packed yet.
     */
    protected List<BPARouteControlBulkPackingDTO> filteredBulkPackingLines;
    /**
     * Line being worked on, or null once packing is done or after the line has been removed from
     * the shown list.
     */
    protected BPARouteControlBulkPackingDTO currentRouteControlBulkLine;
    protected long selectedDeliveryDate;
    protected MatScanPack2Dialog uniqueItemScanDialog;
    protected ScanMatTransportUnitDialog scanPalletDialog;
    private String routeTitle;
    private boolean showAllLines;
    private Menu optionsMenu;
    private boolean routeAlreadyFinished;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Everything runs inside one try, so a failure is only logged and the screen can stay
        // partly built.
        try {
            super.onCreate(savedInstanceState);
            FrameLayout frameLayout = findViewById(R.id.flContent);
            View view = getLayoutInflater().inflate(R.layout.activity_bulk_packing2, null, false);
            frameLayout.addView(view);
            // A scan dialog restored with a recreated screen keeps answering its questions here.
            uniqueItemScanDialog = (MatScanPack2Dialog) getSupportFragmentManager().findFragmentByTag("uiDialog");
            initViewsAndData();
            // Lines are requested only after the views exist, because the response callback fills
            // recyclerView and the bottom bar.
            getRouteControlBulkPackingLines();
        } catch (Exception e) {
            BulkPackingAssistantLog.e(TAG, "", e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The button matching the hand setting is chosen first, so that the update and click that
        // follow act on the visible button.
        switchBottomLayout();
        updateBottomLayoutAndButton();
        performClickOnCurrentLine();
    }

    protected void initViewsAndData() {
        // Starts as the intent extra but is overwritten by the server's value when the lines
        // arrive.
        routeAlreadyFinished = getIntent().getBooleanExtra("completedRoute", false);
        getDeliveryDate();
        initLayoutNoBundlesViews();
        initBottomNavViews();
        initRecyclerView();
        updateStepProgressBar();
    }

    private void getDeliveryDate() {
        Intent intent = getIntent();
        // The date comes from app-wide state, not from the intent; only the route title is read
        // from the intent, and it stays null without that extra.
        selectedDeliveryDate = BulkPackingAssistantApp.getSelectedDeliveryDay();
        if (intent.hasExtra("routeTitle")) {
            routeTitle = String.valueOf(intent.getSerializableExtra("routeTitle"));
        }
    }

    private void initLayoutNoBundlesViews() {
        // Inflated without a parent; it is moved into whichever floating button is active each
        // time the bottom bar is redrawn.
        layoutButtonNoBundles = getLayoutInflater().inflate(R.layout.layout_button_bundles_no, null).
                findViewById(R.id.layoutButtonNoBundles);
        floatingButtonQuantity = layoutButtonNoBundles.findViewById(R.id.floatingButtonQuantity);
        floatingButtonImageNoBundles = layoutButtonNoBundles.findViewById(R.id.floatingButtonImageNoBundles);
    }

    private void initBottomNavViews() {
        floatingButton = findViewById(R.id.floatingButtonRightPack2);
        bottomNavProductDescription = findViewById(R.id.bottomNavProductDescription);
        bottomNavCustomerName = findViewById(R.id.bottomNavCustomerName);
        bottomNavBinRightHand = findViewById(R.id.bottomNavBinRightHand);
        bottomNavBinLeftHand = findViewById(R.id.bottomNavBinLeftHand);
        // Only a starting value; updateBottomNavLayout assigns bottomNavBin again from the hand
        // setting before it is used.
        bottomNavBin = BulkPackingAssistantApp.isLeftHandOperation() ? bottomNavBinRightHand : bottomNavBinLeftHand;
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.packingProductListPack2);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
    }

    private void updateStepProgressBar() {
        LinearLayout layoutStepProgressBar = findViewById(R.id.layoutStepProgressBar);
        LinearLayout circle2 = layoutStepProgressBar.findViewById(R.id.circle2);
        LinearLayout circle3 = layoutStepProgressBar.findViewById(R.id.circle3);
        TextView stepDelivery = layoutStepProgressBar.findViewById(R.id.stepNumberDelivery);
        AppCompatImageView stepDeliveryDone = layoutStepProgressBar.findViewById(R.id.stepDeliveryDone);
        TextView stepRoute = layoutStepProgressBar.findViewById(R.id.stepNumberRoute);
        AppCompatImageView stepRouteDone = layoutStepProgressBar.findViewById(R.id.stepRouteDone);
        TextView lblStepDelivery = layoutStepProgressBar.findViewById(R.id.lblStepDelivery);
        TextView lblStepRoute = layoutStepProgressBar.findViewById(R.id.lblStepRoute);
        TextView lblStepPacking = layoutStepProgressBar.findViewById(R.id.lblStepPacking);
        // Labels the delivery step as today, tomorrow or a month and day, each followed by the
        // formatted day.
        if (Utils.isToday(selectedDeliveryDate)) {
            lblStepDelivery.setText(getString(R.string.lblDeliveryDay, getString(R.string.lblToday),
                    Utils.formatLongDateOnlyDay(selectedDeliveryDate)));
        } else if (Utils.isTomorrow(selectedDeliveryDate)) {
            lblStepDelivery.setText(getString(R.string.lblDeliveryDay, getString(R.string.lblTomorrow),
                    Utils.formatLongDateOnlyDay(selectedDeliveryDate)));
        } else {
            lblStepDelivery.setText(getString(R.string.lblDeliveryDay, Utils.formatLongDateToMonthAndDay(selectedDeliveryDate),
                    Utils.formatLongDateOnlyDay(selectedDeliveryDate)));
        }
        // Delivery and route steps are drawn as done and the packing step is drawn in bold as the
        // active one.
        circle2.setBackground(ContextCompat.getDrawable(this, R.drawable.circle_step_done));
        circle3.setBackground(ContextCompat.getDrawable(this, R.drawable.circle_step_done));
        stepDelivery.setVisibility(View.GONE);
        stepDeliveryDone.setVisibility(View.VISIBLE);
        stepRoute.setVisibility(View.GONE);
        stepRouteDone.setVisibility(View.VISIBLE);
        lblStepDelivery.setTypeface(null, Typeface.NORMAL);
        TextViewCompat.setTextAppearance(lblStepRoute, R.style.textViewStepBarEnable);
        lblStepRoute.setTypeface(null, Typeface.NORMAL);
        lblStepRoute.setText(routeTitle);
        TextViewCompat.setTextAppearance(lblStepPacking, R.style.textViewStepBarEnable);
        lblStepPacking.setTypeface(lblStepPacking.getTypeface(), Typeface.BOLD);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_bulk_packing2_activity, menu);
        // Kept so removeScanPalletMenuItem can hide an item later, outside the menu callbacks.
        optionsMenu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem menuHideLines = menu.findItem(R.id.actionHideCompletedLines);
        menuHideLines.setIcon(ContextCompat.getDrawable(getApplicationContext(), showAllLines ? R.drawable.ic_toggle_on : R.drawable.ic_toggle_off));
        MenuItem menuScanAnotherPallet = menu.findItem(R.id.actionScanAnotherPallet);
        // Scanning another pallet is offered only while the route is not yet finished.
        menuScanAnotherPallet.setVisible(!routeAlreadyFinished);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.actionHideCompletedLines) {
            // Toggling rebuilds the filtered list and the adapter, which also chooses the current
            // line again from scratch.
            showAllLines = !showAllLines;
            item.setIcon(ContextCompat.getDrawable(getApplicationContext(), showAllLines ? R.drawable.ic_toggle_on : R.drawable.ic_toggle_off));
            filterPackingLines();
        } else if (item.getItemId() == R.id.actionScanAnotherPallet) {
            showScanPalletDialog();
        }

        return super.onOptionsItemSelected(item);
    }

    public void completePacking() {
        BPACompletePackingRequestDTO retrofitRequest = new BPACompletePackingRequestDTO();
        retrofitRequest.setRestMobileDeviceInfoDTO(Utils.getRestMobileDeviceInfoDTO());
        retrofitRequest.setRouteControlID(BulkPackingAssistantApp.getCurrentRouteControlId());
        // Always sent as a normal, not short, completion; success closes the screen.
        retrofitRequest.setCompletedShort(false);

        RetrofitClient.getApiRestService()
                .completePacking(BulkPackingAssistantApp.getWSPath(), retrofitRequest)
                .enqueue(new AbsRetrofitCallback<BPACompletePackingResponseDTO>(this, getString(R.string.msgCompletingPacking)) {
                    @Override
                    public void onSuccessResponse(BPACompletePackingResponseDTO retrofitResponse) {

                        if (!retrofitResponse.getErrorCode().equals("OK")) {
                            ErrorCodes.checkAndShowGenericErrors(retrofitResponse.getErrorCode());
                        } else {
                            BulkPacking2Activity.this.finish();
                        }
                    }
                });
    }

    private void getRouteControlBulkPackingLines() {
        BPABulkPackingRequestDTO bulkPackingLinesRequestDTO = new BPABulkPackingRequestDTO();
        bulkPackingLinesRequestDTO.setRestMobileDeviceInfoDTO(Utils.getRestMobileDeviceInfoDTO());
        bulkPackingLinesRequestDTO.setRouteControlId(BulkPackingAssistantApp.getCurrentRouteControlId());

        RetrofitClient.getApiRestService()
                .getBulkPackingLinesForBPA2(BulkPackingAssistantApp.getWSPath(), bulkPackingLinesRequestDTO)
                .enqueue(new AbsRetrofitCallback<BPABulkPackingLineReponseDTO>(this, getString(R.string.msgRetriveBPL)) {
                    @Override
                    public void onSuccessResponse(BPABulkPackingLineReponseDTO retrofitResponse) {

                        if (!retrofitResponse.getErrorCode().equals("OK")) {
                            ErrorCodes.checkAndShowGenericErrors(retrofitResponse.getErrorCode());
                        } else {
                            allBulkPackingLines = retrofitResponse.getRcBulkPackingList();
                            // The flag is updated before the list is filtered and drawn, so that
                            // redraw already uses the server's value.
                            routeAlreadyFinished = retrofitResponse.isRouteFinished();
                            filterPackingLines();
                        }
                    }
                });
    }

    private void filterPackingLines() {
        if (showAllLines) {
            // A new list is made so that rows inserted into or removed from the shown list leave
            // allBulkPackingLines unchanged.
            filteredBulkPackingLines = new ArrayList<>(allBulkPackingLines);
        } else {
            // Keeps only lines with no packed count at all, so partly packed lines are hidden
            // along with full ones.
            filteredBulkPackingLines = allBulkPackingLines.stream().filter(dto -> dto.getQuantityPacked() == null).collect(Collectors.toList());
        }
        populateRouteBulkPackingList();
    }

    public void updateBottomLayoutAndButton() {
        // isPackingDone also clears currentRouteControlBulkLine when it returns true, so the
        // finished state below sees a null line.
        if (currentRouteControlBulkLine == null || isPackingDone()) {
            // Null until the server answers; onResume can run before that, and then nothing is
            // drawn.
            if (filteredBulkPackingLines != null) {
                updateFloatingButtonRouteFinished();
                updateImageIfCodeUniquely();
                removeScanPalletMenuItem();
            }
        } else {
            // The adapter's selected row replaces the field, so a row chosen in the list wins over
            // the stored line.
            currentRouteControlBulkLine = listAdapter.getSelectedItem();
            updateBottomNavLayout();
            layoutButtonNoBundles.setVisibility(View.VISIBLE);
            floatingButton.removeAllViews();
            floatingButton.addView(layoutButtonNoBundles);
            floatingButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorAccent)));
            updateValueForFloatingButton();
            updateImageIfCodeUniquely();
        }
    }

    public void removeScanPalletMenuItem() {
        MenuItem menuScanAnotherPallet = optionsMenu.findItem(R.id.actionScanAnotherPallet);
        menuScanAnotherPallet.setVisible(false);
    }

    private void updateFloatingButtonRouteFinished() {
        bottomNavProductDescription.setText("");
        bottomNavCustomerName.setText("");
        bottomNavBinLeftHand.setVisibility(View.INVISIBLE);
        bottomNavBinRightHand.setVisibility(View.INVISIBLE);
        layoutButtonNoBundles.setVisibility(View.VISIBLE);
        floatingButton.removeAllViews();
        floatingButton.addView(layoutButtonNoBundles);
        // Grey when the route was already finished on the server, orange when packing is ready to
        // be completed.
        floatingButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, routeAlreadyFinished ? R.color.colorFloatingButtonDisabled : R.color.colorOrange)));
        floatingButtonQuantity.setVisibility(View.GONE);
    }

    private void updateBottomNavLayout() {
        bottomNavProductDescription.setText(String.format("%s %s", currentRouteControlBulkLine.getProductDesc(),
                (Utils.getStringOrEmptyString(currentRouteControlBulkLine.getSizeDesc()))));

        if (BulkPackingAssistantApp.isLeftHandOperation()) {
            bottomNavBinRightHand.setVisibility(View.INVISIBLE);
            bottomNavBinLeftHand.setVisibility(View.VISIBLE);
            bottomNavBin = bottomNavBinLeftHand;
        } else {
            bottomNavBinRightHand.setVisibility(View.VISIBLE);
            bottomNavBinLeftHand.setVisibility(View.INVISIBLE);
            bottomNavBin = bottomNavBinRightHand;
        }

        setBottomNavCustomerName();
        // Lines of type 1 hide the bin label; its text is still set.
        changeBottomBinVisibility(currentRouteControlBulkLine.getType() != 1);
    }

    private void changeBottomBinVisibility(boolean isVisible) {
        bottomNavBin.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        bottomNavBin.setText(currentRouteControlBulkLine.getLocation());
    }

    private void setBottomNavCustomerName() {
        bottomNavCustomerName.setVisibility(View.VISIBLE);
        // Zero height with weight 1 lets the description take the space left in its LinearLayout
        // parent once the customer line is shown.
        bottomNavProductDescription.setLayoutParams(new LinearLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, 0, 1));
        // Customer line reads as the stop number and customer name formatted by the string
        // resource.
        bottomNavCustomerName.setText(getString(R.string.txtStopAndCustomer, currentRouteControlBulkLine.getStopNumber(), currentRouteControlBulkLine.getCustomerName()));
    }

    private void updateValueForFloatingButton() {
        floatingButtonQuantity.setVisibility(View.GONE);
        floatingButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorAccent)));
    }

    protected void updateImageIfCodeUniquely() {
        // A scan icon turned 90 degrees while a line is selected, a done icon with no rotation
        // when none is.
        if (currentRouteControlBulkLine != null) {
            floatingButtonImageNoBundles
                    .setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_scan));
            floatingButtonImageNoBundles.setRotation(90F);
        } else {
            floatingButtonImageNoBundles
                    .setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_done));
            floatingButtonImageNoBundles.setRotation(0F);
        }
    }

    public void goToNextRouteBulkLine() {
        // Picks the next line to work on; the branches below only scroll, select and redraw.
        getNextRouteControlBulkPackingLine();
        if (currentRouteControlBulkLine != null) {
            scrollToPosition(filteredBulkPackingLines.indexOf(currentRouteControlBulkLine));
            updateBottomLayoutAndButton();
        } else {
            // When no line qualifies but rows are still shown, for example done lines kept by the
            // show-all toggle, the first row is selected so the list has a selection, and
            // updateBottomLayoutAndButton then uses isPackingDone to decide whether to show the
            // finish state.
            if (!filteredBulkPackingLines.isEmpty()) {
                currentRouteControlBulkLine = filteredBulkPackingLines.get(0);
                scrollToPosition(0);
                updateBottomLayoutAndButton();
            } else {
                updateBottomLayoutAndButton();
            }
        }

        listAdapter.notifyDataSetChanged();
    }

    protected void scrollToPosition(int position) {
        ((LinearLayoutManager) Objects.requireNonNull(recyclerView.getLayoutManager())).scrollToPositionWithOffset(position, 0);
        listAdapter.setSelectedPosition(position);
        listAdapter.notifyDataSetChanged();
        // The selected row becomes the current line as well, so callers do not need to set it
        // again.
        currentRouteControlBulkLine = filteredBulkPackingLines.get(position);
    }

    public boolean isPackingDone() {
        boolean isPackingDone = true;
        // With no list loaded yet, packing counts as done.
        if (filteredBulkPackingLines == null) return true;

        for (BPARouteControlBulkPackingDTO bpaRouteControlBulkLine : filteredBulkPackingLines) {
            if (bpaRouteControlBulkLine.getQuantityPacked() != null) {
                // A line is done when its packed count reaches the count to pack; in two-step
                // packing any packed count, even partial, is enough. For example, 2 of 5 packed is
                // done only in two-step mode.
                if (BulkPackingAssistantApp.is2StepPack() || bpaRouteControlBulkLine.getQuantityPacked() >= bpaRouteControlBulkLine.getQuantityToBePacked()) {
                    continue;
                }
            }

            // One line without a packed count, or one that is short outside two-step mode, makes
            // the whole route not done.
            isPackingDone = false;
            break;
        }

        if (isPackingDone) currentRouteControlBulkLine = null;
        return isPackingDone;
    }

    protected void getNextRouteControlBulkPackingLine() {
        // The search starts at the current line or at the top. If the current line is no longer in
        // the shown list, indexOf gives -1 and every row qualifies as being at or after the start.
        int startingPosition = currentRouteControlBulkLine != null ? filteredBulkPackingLines.indexOf(currentRouteControlBulkLine) : 0;
        // Marker for no line found yet.
        int nextLine = -999;
        for (BPARouteControlBulkPackingDTO bulkLine : filteredBulkPackingLines) {
            // skip lines that are already packed, unless it is the current line and no other line is left
            if (bulkLine.getQuantityPacked() != null && (bulkLine.getQuantityPacked() >= bulkLine.getQuantityToBePacked()
                    || BulkPackingAssistantApp.is2StepPack()
                    || (bulkLine == currentRouteControlBulkLine && !isCurrentLineLastLineNotDone()))) {
                continue;
            }

            // The first qualifying row before the start is kept only as a fallback for wrapping
            // around; any qualifying row at or after the start replaces it.
            if (filteredBulkPackingLines.indexOf(bulkLine) < startingPosition && nextLine == -999 || filteredBulkPackingLines.indexOf(bulkLine) >= startingPosition) {
                nextLine = filteredBulkPackingLines.indexOf(bulkLine);
            }

            // Stops at the first row at or after the start. Example: rows 0 to 4, current row 2
            // partly packed, rows 1 and 3 done, rows 0 and 4 untouched; row 0 is stored as the
            // fallback, rows 1 to 3 are skipped and row 4 is chosen.
            if (nextLine >= startingPosition) break;
        }

        // Null only when every row was skipped.
        currentRouteControlBulkLine = nextLine != -999 ? filteredBulkPackingLines.get(nextLine) : null;
    }

    /**
     * True when no line other than the current one is still unfinished, using the same done rule
     * as isPackingDone.
     */
    private boolean isCurrentLineLastLineNotDone() {
        boolean isCurrentLineLastLineNotDone = true;
        for (BPARouteControlBulkPackingDTO bulkLine : filteredBulkPackingLines) {
            if (bulkLine.getQuantityPacked() != null) {
                if (BulkPackingAssistantApp.is2StepPack() || bulkLine.getQuantityPacked() >= bulkLine.getQuantityToBePacked()) {
                    continue;
                }
            }

            // The current line itself never makes the result false.
            if (bulkLine == currentRouteControlBulkLine) {
                continue;
            }

            isCurrentLineLastLineNotDone = false;
        }

        return isCurrentLineLastLineNotDone;
    }

    protected void switchBottomLayout() {
        floatingButton.removeAllViews();
        switchFloatingButton();
    }

    protected void switchFloatingButton() {
        // The old button is hidden before the field points at the left or right one, so only one
        // is shown.
        floatingButton.setVisibility(View.GONE);
        floatingButton = findViewById(BulkPackingAssistantApp.isLeftHandOperation() ? R.id.floatingButtonLeftPack2 : R.id.floatingButtonRightPack2);
        floatingButton.setVisibility(View.VISIBLE);
        floatingButton.setFabColor(ContextCompat.getColor(this, R.color.colorAccent));
        addFloatingButtonListener();
    }

    protected void addFloatingButtonListener() {
        floatingButton.setOnClickListener(view -> {
            if (currentRouteControlBulkLine != null) {
                // Each tap re-arms the over-scan question for this line; answering yes in
                // actionYes turns it off.
                currentRouteControlBulkLine.setAskOverScan(true);
                showUIPoolDialog();
            } else {
                if (routeAlreadyFinished) {
                    // With the route already finished on the server, the button only closes the
                    // screen.
                    finish();
                } else {
                    // Completion is requested only when every shown line is done; otherwise the
                    // tap does nothing.
                    if (isPackingDone()) {
                        completePacking();
                    }
                }
            }
        });
    }

    public void showUIPoolDialog() {
        uniqueItemScanDialog = MatScanPack2Dialog.newInstance(currentRouteControlBulkLine);
        // Shown under the same tag that onCreate looks up, so a recreated screen finds the dialog
        // again.
        uniqueItemScanDialog.show(getSupportFragmentManager(), "uiDialog");
    }

    public void showScanPalletDialog() {
        scanPalletDialog = ScanMatTransportUnitDialog.newInstance();
        scanPalletDialog.show(getSupportFragmentManager(), "scanPalletDialog");
    }

    public void setCurrentPackingLine(BPARouteControlBulkPackingDTO currentRouteControlBulkLine) {
        // Only the field changes; no scrolling, adapter refresh or bottom-bar update happens here.
        this.currentRouteControlBulkLine = currentRouteControlBulkLine;
    }

    public void performClickOnCurrentLine() {
        if (listAdapter != null) {
            // A view holder exists only for a row that is bound and laid out; otherwise no click
            // is made.
            if (recyclerView.findViewHolderForAdapterPosition(listAdapter.getSelectedPosition()) != null) {
                Objects.requireNonNull(recyclerView.findViewHolderForAdapterPosition(listAdapter.getSelectedPosition())).itemView.performClick();
            }
            // The touch listener is cleared whether or not a row was clicked.
            recyclerView.setOnTouchListener(null);
        }
    }

    public void populateRouteBulkPackingList() {
        if (filteredBulkPackingLines != null) {
            // A new adapter is built on every load or filter change, and the next line to work on
            // is chosen again.
            listAdapter = new PackingProductsListPack2Adapter(this, filteredBulkPackingLines);
            recyclerView.setAdapter(listAdapter);
            goToNextRouteBulkLine();
        }
    }

    @Override
    public void actionYes(Bundle dialogData) {

        // The dialog puts a code in its bundle to say which question was answered; each code leads
        // to one action below.
        switch (dialogData.getString("errorCode")) {

            case "ERR_SCAN_014":
                addReplacementMat(dialogData);
                break;
            case "ERR_SCAN_015":
                undoMatScan(dialogData);
                break;
            case "ERR_SCAN_018":
                undoPreviousLineScan(dialogData);
                break;
            case "overScanQuestion":
                // Cleared before the scan is repeated so the same line does not ask about
                // over-scanning again.
                currentRouteControlBulkLine.setAskOverScan(false);
                // The bundle says whether the question came from a replacement scan or from a
                // normal scan, and the matching dialog step is resumed with the same item.
                if (dialogData.getBoolean("fromReplacement")) {
                    uniqueItemScanDialog.showReplacementQuestion(dialogData.getLong("uniqueItemID"));
                } else {
                    uniqueItemScanDialog.processScanMatForPack2(dialogData.getLong("uniqueItemID"), dialogData.getString("idCode"));
                }
                break;
        }
    }

    private void undoPreviousLineScan(Bundle dialogData) {
        // The line to undo is the one before the current line in the full list, not in the shown
        // one.
        int currentPosition = allBulkPackingLines.indexOf(currentRouteControlBulkLine);
        if (!showAllLines) {
            // With done lines hidden, the previous line is not in the shown list, so it is put
            // back at the top and selected.
            filteredBulkPackingLines.add(0, allBulkPackingLines.get(currentPosition - 1));
            currentRouteControlBulkLine = filteredBulkPackingLines.get(0);
        } else {
            // With every line shown, the filtered list is a copy of the full list in the same
            // order, so the same position minus one points to the same line.
            currentRouteControlBulkLine = filteredBulkPackingLines.get(currentPosition - 1);
        }

        scrollToPosition(filteredBulkPackingLines.indexOf(currentRouteControlBulkLine));
        updateBottomLayoutAndButton();
        // The undo must come after the switch, because its request uses the id of
        // currentRouteControlBulkLine, which now is the previous line.
        undoMatScan(dialogData);
    }

    /**
     * Declining any question needs no action here.
     */
    @Override
    public void actionNo() {

    }

    @Override
    public void refreshData() {
    }

    private void undoMatScan(Bundle dialogData) {
        BPAUndoMatScanRequestDTO undoMatScanRequest = new BPAUndoMatScanRequestDTO();
        undoMatScanRequest.setRestMobileDeviceInfoDTO(Utils.getRestMobileDeviceInfoDTO());
        undoMatScanRequest.setRouteControlBulkPackStopID(currentRouteControlBulkLine.getId());
        undoMatScanRequest.setUniqueItemID(dialogData.getLong("uniqueItemID"));

        // Tells the server to remove one scanned item from the current line.
        RetrofitClient.getApiRestService().undoMatScan(BulkPackingAssistantApp.getWSPath(), undoMatScanRequest)
                .enqueue(new AbsRetrofitCallback<BPAUndoMatScanResponseDTO>(this, getString(R.string.msgUndoScanProcess)) {
                    @Override
                    public void onSuccessResponse(BPAUndoMatScanResponseDTO retrofitResponse) {
                        if (!retrofitResponse.getErrorCode().equals("OK")) {
                            ErrorCodes.checkAndShowGenericErrors(retrofitResponse.getErrorCode());
                        } else {
                            // When undoing on the previous line, the dialog open for the later
                            // line is closed, the count is lowered on the activity's line and a
                            // new dialog is opened for the previous line. Otherwise the open
                            // dialog lowers its own count.
                            if (dialogData.getString("errorCode").equals("ERR_SCAN_018")) {
                                uniqueItemScanDialog.dismiss();
                                BulkPacking2Activity.this.updateToBePackedQuantity(-1);
                                listAdapter.notifyDataSetChanged();
                                showUIPoolDialog();
                            } else {
                                uniqueItemScanDialog.updateToBePackedQuantity(-1);
                            }
                        }
                    }
                });
    }

    private void addReplacementMat(Bundle dialogData) {
        BPAAddReplacementMatRequestDTO addReplacementMatRequest = new BPAAddReplacementMatRequestDTO();
        addReplacementMatRequest.setRestMobileDeviceInfoDTO(Utils.getRestMobileDeviceInfoDTO());
        addReplacementMatRequest.setRouteControlBulkPackStopID(currentRouteControlBulkLine.getId());
        addReplacementMatRequest.setUniqueItemID(dialogData.getLong("uniqueItemID"));
        // The replacement is recorded against the container currently held in app-wide state.
        addReplacementMatRequest.setContainerIDCode(BulkPackingAssistantApp.getCurrentContainerIdCode());

        RetrofitClient.getApiRestService().addReplacementMat(BulkPackingAssistantApp.getWSPath(), addReplacementMatRequest)
                .enqueue(new AbsRetrofitCallback<BPAAddReplacementMatResponseDTO>(this, getString(R.string.msgReplacementProcess)) {
                    @Override
                    public void onSuccessResponse(BPAAddReplacementMatResponseDTO retrofitResponse) {
                        if (!retrofitResponse.getErrorCode().equals("OK")) {
                            ErrorCodes.checkAndShowGenericErrors(retrofitResponse.getErrorCode());
                        } else {
                            // The open dialog's count goes up by one on success; on an error code
                            // only the error is shown.
                            uniqueItemScanDialog.updateToBePackedQuantity(1);
                        }
                    }
                });
    }

    public void updateShortingQuantity(int qtyLeft) {
        BPAShortPack2Request shortPack2Request = new BPAShortPack2Request();
        shortPack2Request.setRouteControlBulkPackingStopID(currentRouteControlBulkLine.getId());
        // qtyLeft is the amount not packed, not the amount packed.
        shortPack2Request.setQuantityShort(qtyLeft);
        shortPack2Request.setRestMobileDeviceInfoDTO(Utils.getRestMobileDeviceInfoDTO());

        RetrofitClient.getApiRestService()
                .shortProductForPack2(BulkPackingAssistantApp.getWSPath(), shortPack2Request)
                .enqueue(new AbsRetrofitCallback<BPAShortPack2Response>(this, getString(R.string.msgUpdateQuantity)) {
                    @Override
                    public void onSuccessResponse(BPAShortPack2Response retrofitResponse) {
                        if (retrofitResponse.getErrorCode().equals("OK")) {
                            // Packed count becomes what was to be packed minus the short amount;
                            // for example 10 to pack with 3 short gives 7.
                            currentRouteControlBulkLine.setQuantityPacked(currentRouteControlBulkLine.getQuantityToBePacked() - qtyLeft);
                            // Removal clears the current line, so the following search starts from
                            // the top of the shown list.
                            removeCurrentLineFromScreen();
                            goToNextRouteBulkLine();
                        } else {
                            ErrorCodes.checkAndShowGenericErrors(retrofitResponse.getErrorCode());
                        }
                    }
                });
    }

    public void removeCurrentLineFromScreen() {
        // With every line shown, the line stays in the list and remains current.
        if (!showAllLines) {
            if (currentRouteControlBulkLine != null) {
                filteredBulkPackingLines.remove(currentRouteControlBulkLine);
                currentRouteControlBulkLine = null;
            }
        }
    }

    public long getPreviousBulkPackingLineID() {
        // A previous line is offered only while the current line has nothing packed and is not the
        // first in the full list. For example, current at position 3 returns the id at position 2,
        // and position 0 returns -1.
        if (currentRouteControlBulkLine.getQuantityPacked() == null) {
            int currentPosition = allBulkPackingLines.indexOf(currentRouteControlBulkLine);
            if (currentPosition > 0) {
                return allBulkPackingLines.get(currentPosition - 1).getId();
            }
        }
        return -1L;
    }

    public void updateToBePackedQuantity(int quantity) {
        // Removing the last packed unit sets the count back to null, so the line counts as
        // untouched again and reappears under the hide-done filter. Example: 1 packed with -1
        // becomes null, while 3 packed with -1 becomes 2.
        if (quantity < 0 && currentRouteControlBulkLine.getQuantityPacked() != null && (currentRouteControlBulkLine.getQuantityPacked() + quantity) == 0) {
            currentRouteControlBulkLine.setQuantityPacked(null);
        } else {
            // A null count is taken as zero, so the change itself becomes the new count.
            currentRouteControlBulkLine.setQuantityPacked(currentRouteControlBulkLine.getQuantityPacked() != null ?
                    currentRouteControlBulkLine.getQuantityPacked() + quantity : quantity);
        }
    }
}
