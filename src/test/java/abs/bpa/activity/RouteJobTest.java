/*
 * Lists today's routes, where two are open by default. A menu toggle shows the completed routes
 * too (four rows) and hides them again. It checks the deadline, route, depot, percentage and
 * done-marker texts. Tapping the invoiced route shows a toast. Tapping the route in progress asks,
 * naming the other packer, and cancelling starts nothing. With completed routes hidden again,
 * tapping the first open route opens packing with the route title and stores the route control id
 * and delivery day in the app.
 */
package abs.bpa.activity;

import static abs.bpa.activity.DeliveryDayJobTest.label;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import abs.bpa.BackOfficeTestBase;
import abs.bpa.R;
import abs.bpa.activity.pack.BulkPackingActivity;
import abs.bpa.activity.pack.SelectRouteActivity;
import abs.bpa.essential.BulkPackingAssistantApp;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.ZoneId;

public class RouteJobTest extends BackOfficeTestBase {

    @Test
    public void listsTogglesCompletedGuardsAndOpensPacking() {
        // Midnight today in the device zone, in the same form the delivery day screen passes on.
        long day = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        SelectRouteActivity a = start(SelectRouteActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectRouteActivity.class).putExtra("deliveryDate", day));
        RecyclerView list = a.findViewById(R.id.routesRecyclerView);
        idleUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        shadowOf(a).clickMenuItem(R.id.actionShowCompletedRoutes);
        // The first click adds the two completed routes: 2 becomes 4.
        assertEquals(4, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // After the layout the rows sit at these positions: open at 0, in progress at 1, invoiced
        // at 3.
        View free = list.getChildAt(0);
        View busy = list.getChildAt(1);
        View invoiced = list.getChildAt(3);
        // Four labels joined with spaces: deadline 07:30, route "1 - North", depot "North Main
        // depot"… rather, depot "Main depot", and 0% packed.
        assertEquals("07:30 1 - North Main depot 0%", label(free, R.id.txtDeadline) + " " + label(free, R.id.txtRouteNoAndDesc)
                + " " + label(free, R.id.txtDepot) + " " + label(free, R.id.textPercentage));
        assertEquals("35%", label(busy, R.id.textPercentage));
        assertEquals("13:45 Harbour depot", label(invoiced, R.id.txtDeadline) + " " + label(invoiced, R.id.txtDepot));
        assertEquals(View.VISIBLE, invoiced.findViewById(R.id.imageRouteDone).getVisibility());
        invoiced.performClick();
        assertEquals(a.getString(R.string.msgPackingCannotBeReopened), awaitToast());
        busy.performClick();
        Dialog ask = awaitDialog(null);
        // The message is the msgPackingInProgress format filled in with the other packer's name.
        assertEquals(a.getString(R.string.msgPackingInProgress, "Alex Other"), shadowOf((android.app.AlertDialog) ask).getMessage().toString());
        ((android.app.AlertDialog) ask).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Pressing the negative button leaves no started activity.
        assertNull(shadowOf(a).getNextStartedActivity());
        // A second click hides the completed routes again, back to 2 rows, so the rows must be
        // laid out again before the tap.
        shadowOf(a).clickMenuItem(R.id.actionShowCompletedRoutes);
        assertEquals(2, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(0).performClick();
        Intent next = awaitNextActivity(a);
        assertEquals(BulkPackingActivity.class.getName(), next.getComponent().getClassName());
        // The title passed on is "1-North", with no spaces around the dash.
        assertEquals("1-North", next.getStringExtra("routeTitle"));
        // The tapped route's control id, 101, and the chosen day are stored app-wide for the
        // packing screen.
        assertEquals(101, BulkPackingAssistantApp.getCurrentRouteControlId());
        assertEquals(day, BulkPackingAssistantApp.getSelectedDeliveryDay());
    }
}
