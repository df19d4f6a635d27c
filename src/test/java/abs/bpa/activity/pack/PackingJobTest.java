/*
 * Drives the bulk packing screen over a route of five lines. The floating button's label shows the
 * location to scan or what the button will do next. One test walks a whole route: a scan, a swipe
 * short, a button pack, two partial packs by bundle and by pieces, a second button pack, and
 * completion with lines short. Another checks the answer to each scan result. The third packs a
 * mat without scanning after confirmation. packed(false) lists the five packed quantities in line
 * order, with null for untouched lines.
 */
package abs.bpa.activity.pack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import abs.bpa.R;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;

import org.junit.Test;

public class PackingJobTest extends PackingTestBase {

    /**
     * Calls the swipe controller's onSwiped with the row's holder and LEFT, as a left swipe would,
     * then lets the resulting work settle.
     */
    private static void swipe(BulkPackingActivity a, int position) {
        a.routeControlBulkListSwipeController.onSwiped(row(a.recyclerView, position), ItemTouchHelper.LEFT);
        settle();
    }

    private static String fab(BulkPackingActivity a) {
        return a.floatingButtonQuantity.getText().toString();
    }

    /** Job 6: scan 1001, swipe-short 1002, button packs 1003, part-pack 1004 (12 in bundles of 5) and 1005 (pieces),
     * the button packs the rest of 1004 in whole bundles (15), complete short. */
    @Test
    public void packsRouteInOneStep() throws Exception {
        BulkPackingActivity a = open(BulkPackingActivity.class);
        assertEquals(5, a.recyclerView.getAdapter().getItemCount());
        assertEquals("1-North", text(a, R.id.lblStepRoute));
        assertEquals("A-01", fab(a));
        a.floatingButton.performClick();
        Dialog d = awaitDialog(null);
        // Scanning 100001 packs the first line and closes the scan dialog. The button then offers
        // "Short".
        scan(d, R.id.editTextScanUI, "100001");
        assertFalse(d.isShowing());
        assertEquals("Short", fab(a));
        swipe(a, 1);
        d = awaitDialog(d);
        assertTrue(message(d).startsWith("Short the mat"));
        press(d, DialogInterface.BUTTON_POSITIVE);
        assertEquals("3", fab(a));
        a.floatingButton.performClick();
        settle();
        assertEquals("3", fab(a));
        swipe(a, 3);
        d = awaitDialog(d);
        ((EditText) d.findViewById(R.id.txtPackedOrShortedBundles)).setText("1");
        press(d, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Gloves L", text(a, R.id.bottomNavProductDescription));
        swipe(a, 4);
        d = awaitDialog(d);
        EditText pieces = d.findViewById(R.id.txtPackedOrShortedPieces);
        // The pieces field starts at 5. An empty field is refused with a toast and the dialog
        // stays open. Then 3 is packed.
        assertEquals("5", pieces.getText().toString());
        pieces.setText("");
        press(d, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Enter the packed quantity.", awaitToast());
        pieces.setText("3");
        press(d, DialogInterface.BUTTON_POSITIVE);
        // Packed so far: 1 scanned, 0 shorted, 3 by button, 5 from one bundle, 3 pieces.
        assertEquals("1,0,3,5,3", packed(false));
        assertEquals("Shorted", fab(a));
        row(a.recyclerView, 3).itemView.performClick();
        assertEquals("2", fab(a));
        a.floatingButton.performClick();
        settle();
        assertEquals("1,0,3,15,3", packed(false));
        ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.actionCompletePacking, 0);
        d = awaitDialog(d);
        assertEquals("Not all lines are packed. Complete packing anyway?", message(d));
        press(d, DialogInterface.BUTTON_POSITIVE);
        // After completing, routeStatus() reads 4 and the activity is finishing.
        assertEquals(4, routeStatus());
        assertTrue(a.isFinishing());
    }

    /** ERR_SCAN_008 and 011 only inform, other errors show their message, ERR_SCAN_007 packs on yes. */
    @Test
    public void logoMatScanAnswers() throws Exception {
        BulkPackingActivity a = open(BulkPackingActivity.class);
        a.floatingButton.performClick();
        Dialog scanDialog = awaitDialog(null);
        scan(scanDialog, R.id.editTextScanUI, "100004");
        Dialog d = awaitDialog(scanDialog);
        // Scanning 100004 gives the wrong-mat message naming A-01. The neutral button closes only
        // the message, and the scan dialog stays open for the next scan.
        assertEquals("Wrong mat. Scan the mat of location A-01.", message(d));
        press(d, DialogInterface.BUTTON_NEUTRAL);
        scan(scanDialog, R.id.editTextScanUI, "100005");
        d = awaitDialog(d);
        assertEquals("This mat is already scanned.", message(d));
        press(d, DialogInterface.BUTTON_NEUTRAL);
        scan(scanDialog, R.id.editTextScanUI, "100006");
        // Scanning 100006 shows the quit toast. After these three scans nothing is packed.
        assertEquals(a.getString(R.string.CODE_SCAN_MAT_QUIT), awaitToast());
        assertEquals("null,null,null,null,null", packed(false));
        scan(scanDialog, R.id.editTextScanUI, "100003");
        d = awaitDialog(d);
        assertEquals("This mat was not expected. Pack it anyway?", message(d));
        press(d, DialogInterface.BUTTON_POSITIVE);
        assertEquals("1,null,null,null,null", packed(false));
        assertFalse(scanDialog.isShowing());
        // Shorting the packed mat moves the selection on before the answer, which still updates the shorted line.
        swipe(a, 0);
        press(awaitDialog(d), DialogInterface.BUTTON_POSITIVE);
        assertEquals("0,null,null,null,null", packed(false));
        assertEquals("0 null", a.routeBulkPackingList.get(0).getQuantityPacked() + " " + a.routeBulkPackingList.get(1).getQuantityPacked());
    }

    /** "No scanner": no reopens the scan, yes packs. */
    @Test
    public void noScannerPacksAfterConfirmation() throws Exception {
        BulkPackingActivity a = open(BulkPackingActivity.class);
        a.floatingButton.performClick();
        Dialog d = awaitDialog(null);
        // The positive button of the scan dialog is the no-scanner choice. It asks whether to pack
        // location A-01 for the named customer.
        press(d, DialogInterface.BUTTON_POSITIVE);
        Dialog q = awaitDialog(d);
        assertEquals("Pack the mat of location A-01 for Bakery Blom without scanning it?", message(q));
        press(q, DialogInterface.BUTTON_NEGATIVE);
        d = awaitDialog(q);
        press(d, DialogInterface.BUTTON_POSITIVE);
        press(awaitDialog(d), DialogInterface.BUTTON_POSITIVE);
        assertEquals("1,null,null,null,null", packed(false));
        assertEquals("Short", fab(a));
    }
}
