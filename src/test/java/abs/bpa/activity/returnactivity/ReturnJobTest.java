/*
 * Covers the return flow. A stock location is scanned on ReturnScanLocationActivity, which starts
 * ReturnSelectProductActivity. Picking a product there opens a quantity dialog whose answer lowers
 * the quantity held at that location. type() starts a fresh scan screen and scan() follows its
 * intent to the product screen. A second test checks that the server version decides which REST
 * call looks up a location, and that a single product opens its dialog only once.
 */
package abs.bpa.activity.returnactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import abs.bpa.BackOfficeTestBase;
import abs.bpa.R;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

public class ReturnJobTest extends BackOfficeTestBase {

    /** Scans a location on a new scan screen and opens the product screen it starts. */
    private ReturnSelectProductActivity scan(String idCode) {
        // awaitNextActivity takes the intent the scan screen started after the location scan.
        return start(ReturnSelectProductActivity.class, awaitNextActivity(type(idCode)));
    }

    private static ReturnScanLocationActivity type(String idCode) {
        ReturnScanLocationActivity scan = start(ReturnScanLocationActivity.class);
        scan(scan.findViewById(R.id.etScanStockLocation), idCode);
        return scan;
    }

    private static String row(RecyclerView list, int i, int id) {
        list.measure(0, 0);
        // The layout pass creates the child views. getChildAt(i) is a child index, which matches
        // the adapter position only while the list is unscrolled.
        list.layout(0, 0, 1000, 2000);
        return ((TextView) list.getChildAt(i).findViewById(id)).getText().toString();
    }

    @Test
    public void returnsQuantityOfChosenProduct() {
        ReturnSelectProductActivity a = scan("800001");
        RecyclerView list = a.findViewById(R.id.returnProductsRecyclerView);
        assertEquals("RET-01", text(a, R.id.tvLocation));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("GLV", row(list, 1, R.id.txtReturnProductCode));
        list.getChildAt(1).performClick();
        Dialog d = awaitDialog(null);
        EditText qty = d.findViewById(R.id.etReturnQuantity);
        // The dialog is prefilled with the full quantity held, 4.
        assertEquals("4", qty.getText().toString());
        qty.setText("5");
        d.findViewById(android.R.id.button1).performClick();
        // 5 is above the 4 held, so it is refused with a toast and the dialog stays open.
        assertEquals("Enter a quantity from 1 to 4.", awaitToast());
        qty.setText("3");
        d.findViewById(android.R.id.button1).performClick();
        idleUntil(() -> !d.isShowing());
        // Returning 3 of 4 leaves 1.
        assertEquals("1", row(list, 1, R.id.txtReturnProductQuantity));
        // A new scan of the same location shows 1 again, so the lower quantity comes back from the
        // server and not only from the screen's list.
        assertEquals("1", row(scan("800001").findViewById(R.id.returnProductsRecyclerView), 1, R.id.txtReturnProductQuantity));
    }

    @Test
    public void versionPicksCallOneProductOpensDialogOnceUnknownStays() throws Exception {
        List<String> calls = recordCalls();
        pref("ABSVERSION", "9.04.00");
        ActivityController<ReturnSelectProductActivity> products = launch(ReturnSelectProductActivity.class, awaitNextActivity(type("800002")));
        // Location 800002 holds one product, so its quantity dialog opens without a tap on the
        // list.
        Dialog d = awaitDialog(null);
        assertEquals("TWL Towel 50x100", ((TextView) d.findViewById(R.id.alertTitle)).getText().toString());
        products.pause().resume();
        // Pausing and resuming the screen adds no second dialog fragment.
        assertEquals(1, products.get().getSupportFragmentManager().getFragments().size());
        pref("ABSVERSION", "9.04.01");
        ReturnScanLocationActivity scan = type("899999");
        assertEquals("This location is not in a valid stock room.", awaitToast());
        // An unknown location keeps the scan screen open.
        assertNull(shadowOf(scan).getNextStartedActivity());
        assertEquals(2, calls.size());
        // Only calls made after recordCalls() are listed. The lookup under 9.04.00 went through
        // returnMat, and the one under 9.04.01 through getProductsForStockRoomLocation.
        assertTrue(calls.get(0).startsWith("returnMat ") && calls.get(1).startsWith("getProductsForStockRoomLocation "));
    }
}
