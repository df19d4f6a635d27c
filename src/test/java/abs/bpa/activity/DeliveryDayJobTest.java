package abs.bpa.activity;

import static org.junit.Assert.assertEquals;

import abs.bpa.BackOfficeTestBase;
import abs.bpa.R;
import abs.bpa.activity.pack.SelectDeliveryDayActivity;
import abs.bpa.activity.pack.SelectRouteActivity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

public class DeliveryDayJobTest extends BackOfficeTestBase {

    @Test
    public void listsDaysAndOpensRoutes() {
        SelectDeliveryDayActivity activity = start(SelectDeliveryDayActivity.class);
        RecyclerView list = activity.findViewById(R.id.deliveryDaysRecyclerView);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        View first = list.getChildAt(0);
        assertEquals("32%", ((android.widget.TextView) first.findViewById(R.id.lblPackedPercentage)).getText().toString());
        first.performClick();
        Intent next = awaitNextActivity(activity);
        assertEquals(SelectRouteActivity.class.getName(), next.getComponent().getClassName());
    }
}
