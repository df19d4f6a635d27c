/*
 * Covers two drawer actions on the delivery day screen. The first seeds two departments and checks
 * that the drawer takes a system-bar inset only once. It opens the department dialog and shows
 * that rebinding rows moves their checked state without saving anything. A click then stores the
 * new department, closes the dialog and reloads the day list with that department's figures. The
 * second logs out twice, once on the server's port and once on port 1. Both passes must end on the
 * login screen with the user table and the selected department cleared.
 */
package abs.bpa.activity;

import static abs.bpa.activity.DeliveryDayJobTest.label;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import abs.bpa.BackOfficeTestBase;
import abs.bpa.R;
import abs.bpa.activity.pack.SelectDeliveryDayActivity;
import abs.bpa.dao.rest.BPAPlantDepartmentDTO;
import abs.bpa.db.base.DatabaseHelper;
import abs.bpa.essential.BulkPackingAssistantApp;

import android.app.Dialog;
import android.content.Intent;
import android.widget.RadioButton;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;

import org.junit.Test;

import java.util.Arrays;

public class NavigationJobTest extends BackOfficeTestBase {

    @Test
    public void choosingPlantDepartmentStoresItAndReloads() throws Exception {
        pref("BPAPACKBYDEPARTMENT", "1");
        pref("SELECTEDPLANTDEPARTMENT", "1");
        // Gson yields an array, and Arrays.asList turns it into the list that create takes. Mats
        // is the default and matches the selected department 1.
        DatabaseHelper.getInstance().getBpaPlantDepartmentDbManager().create(Arrays.asList(new Gson().fromJson(
                "[{plantDepartmentID:1,plantDepartmentDescription:Mats,defaultPlantDepartment:true},{plantDepartmentID:2,plantDepartmentDescription:Linen}]",
                BPAPlantDepartmentDTO[].class)));
        SelectDeliveryDayActivity a = start(SelectDeliveryDayActivity.class);
        RecyclerView days = a.findViewById(R.id.deliveryDaysRecyclerView);
        idleUntil(() -> days.getAdapter() != null);
        // The first adapter is kept so the reload can be detected later as a new adapter instance.
        RecyclerView.Adapter<?> before = days.getAdapter();
        // Insets dispatched twice to the drawer are added to its padding once.
        NavigationView nav = a.findViewById(R.id.navigationView);
        // Baseline padding. The same 24 pixel left inset is dispatched twice, so the expected
        // result is baseline + 24, not + 48.
        int padding = nav.getPaddingLeft();
        WindowInsetsCompat insets = new WindowInsetsCompat.Builder().setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(24, 0, 0, 0)).build();
        ViewCompat.dispatchApplyWindowInsets(nav, insets);
        ViewCompat.dispatchApplyWindowInsets(nav, insets);
        assertEquals(padding + 24, nav.getPaddingLeft());
        drawer(a, R.id.navPlantDepartment);
        Dialog d = awaitDialog(null);
        RecyclerView rows = d.findViewById(R.id.rvPlantDepartments);
        rows.measure(0, 0);
        // The dialog's rows exist as child views only after this measure and layout.
        rows.layout(0, 0, 1000, 1000);
        RadioButton mats = (RadioButton) rows.getChildAt(0).findViewById(R.id.rbPlantDepartment);
        RadioButton linen = (RadioButton) rows.getChildAt(1).findViewById(R.id.rbPlantDepartment);
        assertTrue(mats.isChecked() && !linen.isChecked());
        // Recycled rows bound to the other department show its state and store nothing.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) rows.getAdapter();
        // The holders are crossed over: linen's holder gets position 0 (Mats) and mats' holder
        // gets position 1 (Linen). Each radio button then reflects the department it is now bound
        // to.
        adapter.bindViewHolder(rows.getChildViewHolder(linen), 0);
        adapter.bindViewHolder(rows.getChildViewHolder(mats), 1);
        assertTrue(linen.isChecked() && !mats.isChecked() && d.isShowing());
        assertEquals("1", BulkPackingAssistantApp.getDevicePreferencesValue("SELECTEDPLANTDEPARTMENT"));
        // The button still held in mats now shows Linen, so clicking it chooses department 2.
        assertEquals("Linen", mats.getText().toString());
        mats.performClick();
        assertEquals("2", BulkPackingAssistantApp.getDevicePreferencesValue("SELECTEDPLANTDEPARTMENT"));
        // The list counts as reloaded once its adapter is no longer the one captured before.
        idleUntil(() -> days.getAdapter() != before);
        assertFalse(d.isShowing());
        days.measure(0, 0);
        days.layout(0, 0, 1000, 2000);
        // For department 2 the first day shows 33%, where department 1 showed 16% in the delivery
        // day test.
        assertEquals("33%", label(days.getChildAt(0), R.id.lblPackedPercentage));
    }

    @Test
    public void logoutWipesUserDataWhetherServerAnswersOrNot() {
        // First pass uses the port of server. The second uses port 1, where no answer is expected.
        // Both passes must end the same way.
        for (String port : new String[]{String.valueOf(server.getPort()), "1"}) {
            pref("PORTNUMBER", port);
            pref("SELECTEDPLANTDEPARTMENT", "2");
            SelectDeliveryDayActivity a = start(SelectDeliveryDayActivity.class);
            drawer(a, R.id.navLogout);
            Intent next = awaitNextActivity(a);
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(0, DatabaseHelper.getInstance().getBpaSystemUserDbManager().queryForAll().size());
            assertEquals("", BulkPackingAssistantApp.getDevicePreferencesValue("SELECTEDPLANTDEPARTMENT"));
            // A user is created again after each pass, so the next pass has a user row to wipe and
            // the zero count proves the wipe.
            DatabaseHelper.getInstance().getBpaSystemUserDbManager().create(new Gson().fromJson("{id:7,systemUser:PACKER1}",
                    abs.bpa.dao.rest.response.BPASystemUserDTO.class));
        }
    }

    /**
     * Runs the item's action as a tap would, without opening the drawer. Flags 0 means no special
     * handling.
     */
    private static void drawer(SelectDeliveryDayActivity a, int item) {
        ((NavigationView) a.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(item, 0);
    }
}
