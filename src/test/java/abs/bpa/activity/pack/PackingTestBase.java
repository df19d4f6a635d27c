/*
 * Helpers shared by the packing screen tests. Every launch pins route 101, today's date and the
 * route title "1-North". Every scan or button press is followed by settle(), so assertions run
 * only after the REST answers that action triggered have arrived. packed() and routeStatus() read
 * the server state back through the same Retrofit service the screens use, so tests can check what
 * the screens sent as well as what they show.
 */
package abs.bpa.activity.pack;


import abs.bpa.BackOfficeTestBase;
import abs.bpa.dao.rest.request.BPABulkPackingRequestDTO;
import abs.bpa.dao.rest.request.BPADeliveryDayRequestDTO;
import abs.bpa.essential.BulkPackingAssistantApp;
import abs.bpa.webservice.ApiRestService;
import abs.bpa.webservice.RetrofitClient;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.stream.Collectors;

/** Helpers of the packing tests: route 101 ("1-North", today) of the stand-in. */
abstract class PackingTestBase extends BackOfficeTestBase {

    /**
     * Midnight of the current local day in epoch millis, fixed once when the class loads. It is
     * both the deliveryDate extra and the date of the routes query, so the screens and the
     * read-back agree on the day.
     */
    static final long TODAY = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();

    /** Idles until no REST call is waiting for its answer. */
    static void settle() {
        // A showing ProgressDialog is taken as a pending call. If none is shown, this returns at
        // once, so a call that shows no progress dialog is not waited for.
        idleUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    static <T extends android.app.Activity> ActivityController<T> launch(Class<T> screen) {
        // Set before the screen is launched, so it starts on route 101 without going through route
        // selection.
        BulkPackingAssistantApp.setCurrentRouteControlId(101);
        ActivityController<T> controller = launch(screen, new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("deliveryDate", TODAY).putExtra("routeTitle", "1-North"));
        settle();
        return controller;
    }

    static <T extends android.app.Activity> T open(Class<T> screen) {
        return launch(screen).get();
    }

    /** Types a code into a dialog's scan field as a scanner does, and waits for the answers. */
    static void scan(Dialog dialog, int field, String code) {
        scan((EditText) dialog.findViewById(field), code);
        settle();
    }

    /**
     * which is a DialogInterface.BUTTON_* constant. Both the androidx and the framework
     * AlertDialog are accepted; any other Dialog type fails with ClassCastException.
     */
    static void press(Dialog dialog, int which) {
        (dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(which) : ((android.app.AlertDialog) dialog).getButton(which)).performClick();
        settle();
    }

    static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // Without a measure and layout pass the RecyclerView binds no holders and
        // findViewHolderForAdapterPosition returns null. The 1000x3000 area fits the first rows
        // only, so a position past them still gives null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** The packed quantities of route 101's lines (or per-stop lines) as the stand-in holds them. */
    static String packed(boolean stops) throws IOException {
        BPABulkPackingRequestDTO request = new BPABulkPackingRequestDTO();
        request.setRouteControlId(101);
        ApiRestService service = RetrofitClient.getApiRestService();
        String path = BulkPackingAssistantApp.getWSPath();
        // stops picks the per-stop endpoint. Each line's quantityPacked is joined in list order;
        // String.valueOf turns an unset quantity into "null", which is why expectations read like
        // "1,0,3,null,null".
        return (stops ? service.getBulkPackingLinesForBPA2(path, request) : service.getBulkPackingLines(path, request)).execute().body()
                .getRcBulkPackingList().stream().map(line -> String.valueOf(line.getQuantityPacked())).collect(Collectors.joining(","));
    }

    static int routeStatus() throws IOException {
        BPADeliveryDayRequestDTO request = new BPADeliveryDayRequestDTO();
        request.setDeliveryDate(TODAY);
        // findFirst().get() throws NoSuchElementException when route 101 is not among today's
        // routes, failing the test there.
        return RetrofitClient.getApiRestService().getRoutes(BulkPackingAssistantApp.getWSPath(), request).execute().body()
                .getRoutes().stream().filter(route -> route.getRouteControlId() == 101).findFirst().get().getBulkPackingStatus();
    }
}
