/*
 * Covers the two-step packing flow. Step 1 runs on BulkPackingActivity and step 2 on
 * BulkPacking2Activity, after a transport unit is scanned. Routes are reached either through the
 * drawer and route list (chooseRoute) or directly with step2(), which presets what the unit scan
 * would store. Each test drives dialogs by scanning codes and pressing buttons, then checks the
 * dialog counters, the row counts and the quantities held on the server via packed().
 */
package abs.bpa.activity.pack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import abs.bpa.R;
import abs.bpa.essential.BulkPackingAssistantApp;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class TwoStepPackingJobTest extends PackingTestBase {

    /**
     * Scan field of the step-2 line dialog; the transport unit dialog uses R.id.etScanCode
     * instead.
     */
    private static final int SCAN = R.id.editTextScanUIPack2;
    private static final int YES = DialogInterface.BUTTON_POSITIVE;

    /** Today's routes, the packing step chosen in the drawer, then a tap on route 101. */
    private static SelectRouteActivity chooseRoute(int drawerItem) {
        // The drawer offers the step choice only with this preference on.
        pref("BPASHOW2STEPPACK", "true");
        SelectRouteActivity routes = start(SelectRouteActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectRouteActivity.class).putExtra("deliveryDate", TODAY));
        settle();
        ((NavigationView) routes.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(drawerItem, 0);
        // Picking a drawer step starts the delivery-day screen. Only its intent is checked; the
        // test stays on the routes screen, so the later tap on row 0 (route 101) starts the
        // packing screen that callers then take with awaitNextActivity.
        assertEquals(SelectDeliveryDayActivity.class.getName(), awaitNextActivity(routes).getComponent().getClassName());
        row(routes.findViewById(R.id.routesRecyclerView), 0).itemView.performClick();
        settle();
        return routes;
    }

    private static String left(Dialog d) {
        // Count of mats still to scan for the line the dialog shows; it drops by one per accepted
        // scan.
        return ((TextView) d.findViewById(R.id.txtQtyToBeScanned)).getText().toString();
    }

    private static ActivityController<BulkPacking2Activity> step2() {
        pref("BPASHOW2STEPPACK", "true");
        pref("MATTRANSPORT", "true");
        // Presets the unit that a scan of 700001 stores in packsStopsWithTransportUnit, so step-2
        // tests can skip route and unit selection.
        BulkPackingAssistantApp.setCurrentContainerIdCode("700001");
        return launch(BulkPacking2Activity.class);
    }

    private static int rows(BulkPacking2Activity a) {
        // Completed or shorted lines leave the list while hiding is on, so this count shows which
        // lines are still open.
        return a.recyclerView.getAdapter().getItemCount();
    }

    /** Job 7: drawer step 1, route 101 lists its logo mats (1001-1003), packs them, the button leaves. */
    @Test
    public void packsLogoMatsInStep1() throws Exception {
        SelectRouteActivity routes = chooseRoute(R.id.navPackStep1);
        assertEquals(1, BulkPackingAssistantApp.getPackingStep());
        BulkPackingActivity a = start(BulkPackingActivity.class, awaitNextActivity(routes));
        settle();
        assertEquals(3, a.recyclerView.getAdapter().getItemCount());
        // The complete action stays hidden while lines are open; completion is reached through the
        // floating button instead.
        assertFalse(((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.actionCompletePacking).isVisible());
        a.floatingButton.performClick();
        scan(awaitDialog(null), R.id.editTextScanUI, "100001");
        a.floatingButton.performClick();
        settle();
        a.floatingButton.performClick();
        settle();
        // After one scan and two more button presses, the five route lines read 1, 0 and 3 packed
        // for the first three, while the last two were never touched.
        assertEquals("1,0,3,null,null", packed(false));
        a.floatingButton.performClick();
        assertTrue(a.isFinishing());
    }

    /** Job 8: unit 700002 refused, 700001 opens step 2; scans count down each stop line, then complete. */
    @Test
    public void packsStopsWithTransportUnit() throws Exception {
        pref("MATTRANSPORT", "true");
        SelectRouteActivity routes = chooseRoute(R.id.navPackStep2);
        Dialog d = awaitDialog(null);
        // A unit of another business unit is refused with a toast, and the same dialog stays open
        // for another scan.
        scan(d, R.id.etScanCode, "700002");
        assertEquals("This transport unit belongs to another business unit.", awaitToast());
        scan(d, R.id.etScanCode, "700001");
        // Accepting 700001 closes the dialog and stores the unit as the current container.
        assertFalse(d.isShowing());
        assertEquals("700001", BulkPackingAssistantApp.getCurrentContainerIdCode());
        BulkPacking2Activity a = start(BulkPacking2Activity.class, awaitNextActivity(routes));
        settle();
        assertEquals("1-North", text(a, R.id.lblStepRoute));
        // Each inner array holds the codes of one stop line. For example, {"100001","100003"}
        // opens a dialog reading "2", and two scans bring it to "0" before YES confirms the line.
        for (String[] codes : new String[][]{{"100001", "100003"}, {"100002"}, {"100011"}}) {
            a.floatingButton.performClick();
            d = awaitDialog(d);
            assertEquals(String.valueOf(codes.length), left(d));
            for (String code : codes) {
                scan(d, SCAN, code);
            }
            assertEquals("0", left(d));
            press(d, YES);
        }
        // All three stop lines are done, so none are listed.
        assertEquals(0, rows(a));
        a.floatingButton.performClick();
        settle();
        // The packed quantities 2, 1 and 1 equal the number of codes scanned per line.
        assertEquals("2,1,1", packed(true));
        assertEquals(3, routeStatus());
        assertTrue(a.isFinishing());
    }

    /** Replacement (014), over-scan past zero, undo (015) on stop line 2001. */
    @Test
    public void scanQuestions() throws Exception {
        BulkPacking2Activity a = step2().get();
        a.floatingButton.performClick();
        Dialog d = awaitDialog(null);
        // 100004 is a replacement mat, so a question opens over the line dialog instead of
        // counting the scan at once.
        scan(d, SCAN, "100004");
        Dialog q = awaitDialog(d);
        assertEquals("This mat is a replacement for product LM85. Pack it as a replacement?", message(q));
        press(q, YES);
        // The line starts at 2, and the accepted replacement leaves 1.
        assertEquals("1", left(d));
        scan(d, SCAN, "100001");
        scan(d, SCAN, "100003");
        // 100001 brings the count to 0, so the next scan, 100003, asks whether to go past the
        // line's quantity.
        q = awaitDialog(q);
        assertEquals("All mats of this line are scanned. Scan one more?", message(q));
        press(q, YES);
        // Saying yes packs 3 on a line of 2.
        assertEquals("3,null,null", packed(true));
        scan(d, SCAN, "100003");
        q = awaitDialog(q);
        assertEquals("This mat is already scanned for this line. Undo the scan?", message(q));
        press(q, YES);
        // Undoing the repeated 100003 takes the packed quantity from 3 to 2, while the counter
        // stays at 0 because 2 of 2 are still scanned.
        assertEquals("2,null,null", packed(true));
        assertEquals("0", left(d));
    }

    /** The recreated screen restores the scan dialog and the replacement question, whose yes still packs. */
    @Test
    public void dialogsSurviveRecreation() throws Exception {
        ActivityController<BulkPacking2Activity> screen = step2();
        screen.get().floatingButton.performClick();
        Dialog d = awaitDialog(null);
        scan(d, SCAN, "100004");
        awaitDialog(d);
        // The screen is recreated while the replacement question is showing.
        screen.recreate();
        settle();
        // The restored question is the newest dialog, so it is found through ShadowDialog rather
        // than through awaitDialog.
        Dialog q = ShadowDialog.getLatestDialog();
        assertEquals("This mat is a replacement for product LM85. Pack it as a replacement?", message(q));
        assertEquals("Yes", ((AlertDialog) q).getButton(YES).getText().toString());
        press(q, YES);
        // After recreation, the scan dialog lives in the fragment tagged "uiDialog" and is still
        // open once the question is answered.
        assertTrue(((DialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag("uiDialog")).getDialog().isShowing());
        assertEquals("1,null,null", packed(true));
    }

    /** Short hides the line, 018 brings the previous line back, toggle shows all, another pallet replaces the unit. */
    @Test
    public void shortUndoOnPreviousLineToggleAndPallet() throws Exception {
        BulkPacking2Activity a = step2().get();
        a.floatingButton.performClick();
        Dialog d = awaitDialog(null);
        scan(d, SCAN, "100001");
        // YES with 1 of 2 still to scan asks whether to short the missing mat.
        press(d, YES);
        Dialog q = awaitDialog(d);
        assertEquals("1 mats of Logo mat for Bakery Blom are not scanned. Short them?", message(q));
        press(q, YES);
        assertEquals("1,null,null", packed(true));
        // The shorted line is hidden, so 2 of the 3 lines remain.
        assertEquals(2, rows(a));
        a.floatingButton.performClick();
        d = awaitDialog(q);
        scan(d, SCAN, "100001");
        // 100001 was scanned on the line shorted before, so scanning it on the next line asks to
        // undo that earlier scan.
        q = awaitDialog(d);
        assertEquals("This mat was scanned for the previous line. Undo that scan?", message(q));
        press(q, YES);
        d = awaitDialog(q);
        // Yes reopens the previous line with both mats to scan again; its packed quantity is
        // cleared, and the line is listed again (3 rows).
        assertEquals("2", left(d));
        assertEquals("null,null,null", packed(true));
        assertEquals(3, rows(a));
        press(d, YES);
        // YES with 2 left asks to short again, and yes packs 0 and hides the line.
        press(awaitDialog(d), YES);
        assertEquals("0,null,null", packed(true));
        assertEquals(2, rows(a));
        Toolbar toolbar = a.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.actionHideCompletedLines, 0);
        // The toggle shows the hidden lines, bringing the count back to 3.
        assertEquals(3, rows(a));
        toolbar.getMenu().performIdentifierAction(R.id.actionScanAnotherPallet, 0);
        d = awaitDialog(d);
        scan(d, R.id.etScanCode, "700008");
        assertFalse(d.isShowing());
        assertEquals("700008", BulkPackingAssistantApp.getCurrentContainerIdCode());
        // Taking another pallet swaps the current container in place and starts no new screen.
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
