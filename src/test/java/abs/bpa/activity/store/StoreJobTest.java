/*
 * Covers mat storage on MatStorageActivity. Scanning a mat loads its customer, product and
 * section-location, which shows on the right floating button; pressing that button stores the mat.
 * A mat wanted by a shorted route line raises a pack-or-store question. With BPASTOREFLOW set to
 * 2, storing asks for a hive location instead. Pressing the occupied button leads to
 * MatStorageLocationOccupiedActivity, whose result sends the storage screen to a new location.
 */
package abs.bpa.activity.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import abs.bpa.BackOfficeTestBase;
import abs.bpa.R;
import abs.bpa.dao.rest.request.BPAShortageRequestDTO;
import abs.bpa.essential.BulkPackingAssistantApp;
import abs.bpa.util.Utils;
import abs.bpa.webservice.RetrofitClient;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;


public class StoreJobTest extends BackOfficeTestBase {

    /** Scans a mat on the store screen and waits until the floating button shows its section-location. */
    private static String scanMat(MatStorageActivity a, String idCode) {
        scan(a.findViewById(R.id.etStoreScan), idCode);
        // The location arrives after a REST answer, so the test waits until the button is visible
        // before reading it.
        idleUntil(() -> a.findViewById(R.id.floatingButtonRight).getVisibility() == View.VISIBLE);
        return text(a, R.id.floatingButtonQuantity);
    }

    private static String message(Dialog d) {
        // The question dialogs here show their text in R.id.questionMsg, not in the platform
        // message view.
        return ((TextView) d.findViewById(R.id.questionMsg)).getText().toString();
    }

    @Test
    public void storesScannedMat() {
        MatStorageActivity a = start(MatStorageActivity.class);
        assertEquals("A-02", scanMat(a, "100002"));
        assertEquals("100002", BulkPackingAssistantApp.getCurrentIdCodeScanned());
        assertEquals("Cafe Zon", text(a, R.id.tvCustomer));
        assertEquals("Logo mat 85x150", text(a, R.id.tvProduct));
        assertEquals(View.VISIBLE, a.findViewById(R.id.btnChangeLocationLeft).getVisibility());
        View fab = a.findViewById(R.id.floatingButtonRight);
        fab.performClick();
        assertEquals("The mat is stored.", awaitToast());
        // After storing, the button is disabled and shows an image instead of a location.
        assertFalse(fab.isEnabled());
        assertTrue(((android.view.ViewGroup) fab).getChildAt(0) instanceof ImageView);
        assertEquals("", text(a, R.id.tvCustomer));
        scan(a.findViewById(R.id.etStoreScan), "100002");
        // A second scan of a stored mat is refused with the location it already has.
        assertEquals("This mat is already registered in location A-02.", awaitToast());
    }

    /** Only the buttons answer the question, also after the screen was recreated. */
    @Test
    public void shortedMatAsksPackOrStore() throws Exception {
        BPAShortageRequestDTO s = new BPAShortageRequestDTO();
        s.setRestMobileDeviceInfoDTO(Utils.getRestMobileDeviceInfoDTO());
        s.setRouteControlBulkPackingID(1002);
        RetrofitClient.getApiRestService().shortProduct(BulkPackingAssistantApp.getWSPath(), s).execute();
        ActivityController<MatStorageActivity> screen = launch(MatStorageActivity.class, new Intent(RuntimeEnvironment.getApplication(), MatStorageActivity.class));
        MatStorageActivity a = screen.get();
        scan(a.findViewById(R.id.etStoreScan), "100002");
        Dialog q = awaitDialog(null);
        assertTrue(message(q).startsWith("This mat is needed on route R01 ("));
        q.onBackPressed();
        // The back key does not dismiss the question; only its buttons answer it.
        assertTrue(q.isShowing());
        q.findViewById(R.id.btnRight).performClick();
        // The right button takes the store path and shows the mat's location.
        assertEquals("A-02", text(a, R.id.floatingButtonQuantity));
        scan(a.findViewById(R.id.etStoreScan), "100002");
        awaitDialog(q);
        screen.recreate();
        // The question is shown again after recreation, and the left button, the pack path, still
        // works on it.
        Dialog q2 = awaitDialog(q);
        q2.findViewById(R.id.btnLeft).performClick();
        assertTrue(message(awaitDialog(q2)).startsWith("The mat is packed for route R01 ("));
    }

    @Test
    public void hiveLocationStoresOrTellsWhyNot() {
        pref("BPASTOREFLOW", "2");
        MatStorageActivity a = start(MatStorageActivity.class);
        scanMat(a, "100003");
        // In the hive flow the change-location button is gone.
        assertEquals(View.GONE, a.findViewById(R.id.btnChangeLocationLeft).getVisibility());
        a.findViewById(R.id.floatingButtonRight).performClick();
        Dialog d = awaitDialog(null);
        // Each pair is a location scanned into the same dialog and the toast it gives. The three
        // refused locations keep the dialog open; 600001 stores the mat.
        String[][] cases = {{"500003", "This stock location is not a hive."}, {"600004", "This stock location is not active."},
                {"600003", "This location is reserved or not empty."}, {"600001", "The mat is stored."}};
        for (String[] c : cases) {
            scan(d.findViewById(R.id.etScanCode), c[0]);
            assertEquals(c[1], awaitToast());
        }
        assertFalse(d.isShowing());
        assertFalse(a.findViewById(R.id.floatingButtonRight).isEnabled());
        pref("BPASTOREFLOW", "1");
        pref("BPASTOREOPTIONS", "1");
        scan(a.findViewById(R.id.etStoreScan), "100004");
        // With flow 1 and option 1, scanning 100004 opens a dialog, and the store button is left
        // invisible.
        awaitDialog(d);
        assertEquals("Logo mat 115x200", text(a, R.id.tvProduct));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.floatingButtonRight).getVisibility());
    }

    /** The store request carries the route handed to the screen; an empty scan field sends nothing. */
    @Test
    public void occupiedLocationLeftItStoresThereAndUpdates() throws Exception {
        MatStorageActivity a = start(MatStorageActivity.class);
        assertEquals("A-02", scanMat(a, "100003"));
        a.findViewById(R.id.btnLocationOccupiedLeft).performClick();
        // The route id is added to the intent the storage screen started before the occupied
        // screen gets it.
        Intent next = awaitNextActivity(a).putExtra("currentRouteControlID", 101L);
        // Recording starts here, so only the occupied screen's calls are counted.
        List<String> calls = recordCalls();
        MatStorageLocationOccupiedActivity o = start(MatStorageLocationOccupiedActivity.class, next);
        assertEquals("Scan the mat that is in location A-02.", text(o, R.id.tvScanMat));
        scan(o.findViewById(R.id.etStoreScan), "100003");
        // The mat being stored cannot be the one found in its location.
        assertEquals("This is the mat you are storing. Scan the mat that is in location A-02.", awaitToast());
        scan(o.findViewById(R.id.etStoreScan), "100001");
        idleUntil(() -> o.findViewById(R.id.btnLeftIt).getVisibility() == View.VISIBLE);
        assertEquals("This mat belongs in location A-01.", text(o, R.id.tvStorageHint));
        assertEquals("The mat stays in location A-02.", text(o, R.id.tvLeftIt));
        o.findViewById(R.id.btnLeftIt).performClick();
        idleUntil(o::isFinishing);
        // Leaving the other mat in place ends the screen with this result code.
        assertEquals(MatStorageActivity.STORE_NEW_LOCATION_FOR_CURRENT_MAT, shadowOf(o).getResultCode());
        assertEquals(2, calls.size());
        // The second call stores the mat with route 101 from the intent extra in its JSON body.
        assertTrue(calls.get(1).startsWith("storeMat ") && calls.get(1).contains("\"currentRouteControlID\":101"));
        // Handing the result back makes the storage screen load a new location, A-01, and show the
        // updated button.
        shadowOf(a).receiveResult(next, shadowOf(o).getResultCode(), null);
        idleUntil(() -> "A-01".equals(text(a, R.id.floatingButtonQuantity)));
        assertEquals(View.VISIBLE, a.findViewById(R.id.btnLocationUpdated).getVisibility());
    }
}
