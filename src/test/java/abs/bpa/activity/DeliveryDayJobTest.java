/*
 * Checks the delivery day list when packing by department is on and department 1 is selected. The
 * list must settle at three rows, and the test checks each row's name, packed percentage and done
 * marker. Tapping today's row must then open the route screen for that day. label is also used by
 * the other screen tests through a static import.
 */
package abs.bpa.activity;

import static org.junit.Assert.assertEquals;

import abs.bpa.BackOfficeTestBase;
import abs.bpa.R;
import abs.bpa.activity.pack.SelectDeliveryDayActivity;
import abs.bpa.activity.pack.SelectRouteActivity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.time.LocalDate;
import java.time.ZoneId;

public class DeliveryDayJobTest extends BackOfficeTestBase {

    @Test
    public void listsDaysOfDepartmentAndOpensRoutes() {
        pref("BPAPACKBYDEPARTMENT", "1");
        pref("SELECTEDPLANTDEPARTMENT", "1");
        SelectDeliveryDayActivity a = start(SelectDeliveryDayActivity.class);
        RecyclerView list = a.findViewById(R.id.deliveryDaysRecyclerView);
        // The adapter appears asynchronously. Checking the count without the null test would throw
        // NullPointerException while the adapter is still unset.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        // A RecyclerView creates no child rows until it is measured and laid out. measure(0, 0)
        // passes UNSPECIFIED specs, and the 1000 by 2000 layout gives all three rows room, so
        // getChildAt returns them in adapter order.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        View today = list.getChildAt(0);
        View done = list.getChildAt(2);
        assertEquals(a.getString(R.string.lblToday), label(today, R.id.lblDeliveryDayName));
        assertEquals("16%", label(today, R.id.lblPackedPercentage));
        assertEquals("0%", label(list.getChildAt(1), R.id.lblPackedPercentage));
        assertEquals(View.VISIBLE, done.findViewById(R.id.imageDeliveryDayDone).getVisibility());
        assertEquals(View.GONE, done.findViewById(R.id.circularProgressBar).getVisibility());
        today.performClick();
        Intent next = awaitNextActivity(a);
        assertEquals(SelectRouteActivity.class.getName(), next.getComponent().getClassName());
        // The extra holds midnight of today in the device time zone as epoch milliseconds. The
        // default 0 only comes back if the extra is absent.
        assertEquals(LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli(), next.getLongExtra("deliveryDate", 0));
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the row
     * has no view with that id.
     */
    static String label(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
