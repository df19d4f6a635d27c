/*
 * Base of every drawer screen: onCreate sets the shared drawer layout, then wires the toolbar
 * toggle and hides menu entries according to the device preferences. A tapped entry closes the
 * drawer and either stores the packing step and opens the delivery days, opens another drawer
 * screen, shows the plant department dialog, opens the settings or logs out. Logging out asks the
 * server first; on success or on the callback's logout failure, every local table is wiped and the
 * login screen starts a new task. Subclasses supply refreshData.
 */
package abs.bpa.activity;

import abs.bpa.R;
import abs.bpa.activity.dialogs.PlantDepartmentDialog;
import abs.bpa.activity.pack.SelectDeliveryDayActivity;
import abs.bpa.activity.returnactivity.ReturnScanLocationActivity;
import abs.bpa.activity.store.MatStorageActivity;
import abs.bpa.dao.rest.response.BPALogoutResponseDTO;
import abs.bpa.db.base.DatabaseHelper;
import abs.bpa.essential.BulkPackingAssistantApp;
import abs.bpa.util.EdgeToEdgeUtils;
import abs.bpa.util.Utils;
import abs.bpa.webservice.AbsRetrofitCallback;
import abs.bpa.webservice.RetrofitClient;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

/**
 * Drawer screen that every working screen extends. Subclasses add their own layout into
 * {@code R.id.flContent}. The drawer leads to packing, return, store, the plant department choice,
 * the settings and the log out; entries the device preferences switch off are hidden.
 */
public abstract class NavigationActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Set in initViewsAndData and used by onNavigationItemSelected to close the drawer, so
     * onCreate must have run before any item can be handled.
     */
    private DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses get this layout from super.onCreate, so anything they place into the content
        // frame has to come after super.onCreate returns, or the frame is not there yet.
        setContentView(R.layout.activity_navigation);
        initViewsAndData();
    }

    private void initViewsAndData() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawerLayout);
        NavigationView navigationView = findViewById(R.id.navigationView);
        EdgeToEdgeUtils.enableEdgeToEdgeForNavigation(this, toolbar, navigationView);

        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.navigationDrawerOpen, R.string.navigationDrawerClose);
        drawerLayout.addDrawerListener(drawerToggle);
        // Brings the toolbar's drawer icon in line with the drawer's current open or closed state;
        // without it the icon can stay out of step until the drawer first moves.
        drawerToggle.syncState();

        Menu menu = navigationView.getMenu();
        // Exactly one packing variant shows: with two-step packing on, the two step entries appear
        // and the single pack entry is hidden; with it off, the reverse.
        boolean twoStepPack = BulkPackingAssistantApp.is2StepPack();
        menu.findItem(R.id.navPack).setVisible(!twoStepPack);
        menu.findItem(R.id.navPackStep1).setVisible(twoStepPack);
        menu.findItem(R.id.navPackStep2).setVisible(twoStepPack);
        // Boolean.parseBoolean is true only for "true" in any letter case, so a missing (null) or
        // other stored value hides the entry.
        menu.findItem(R.id.navReturn).setVisible(Boolean.parseBoolean(BulkPackingAssistantApp.getDevicePreferencesValue("BPASHOWRETURN")));
        menu.findItem(R.id.navStore).setVisible(Boolean.parseBoolean(BulkPackingAssistantApp.getDevicePreferencesValue("BPASHOWSTORE")));
        menu.findItem(R.id.navPlantDepartment).setVisible(BulkPackingAssistantApp.hasPackByDepartment());
        navigationView.setNavigationItemSelectedListener(this);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Closed for every entry, including settings and log out, before the chosen action runs.
        drawerLayout.closeDrawer(GravityCompat.START);
        int itemId = item.getItemId();
        if (itemId == R.id.navPackStep1) {
            // The step is stored app-wide before the delivery-day screen opens; the plain pack
            // entry leaves the stored step as it is.
            BulkPackingAssistantApp.setPackingStep(BulkPackingAssistantApp.BULK_PACKING_STEP_1);
            startDrawerScreen(SelectDeliveryDayActivity.class);
        } else if (itemId == R.id.navPackStep2) {
            BulkPackingAssistantApp.setPackingStep(BulkPackingAssistantApp.BULK_PACKING_STEP_2);
            startDrawerScreen(SelectDeliveryDayActivity.class);
        } else if (itemId == R.id.navPack) {
            startDrawerScreen(SelectDeliveryDayActivity.class);
        } else if (itemId == R.id.navReturn) {
            startDrawerScreen(ReturnScanLocationActivity.class);
        } else if (itemId == R.id.navStore) {
            startDrawerScreen(MatStorageActivity.class);
        } else if (itemId == R.id.navPlantDepartment) {
            // Opens over the current screen without navigating; the chosen department is handled
            // by the dialog's adapter.
            new PlantDepartmentDialog().show(getSupportFragmentManager(), "plantDepartmentDialog");
        } else if (itemId == R.id.navSettings) {
            startActivity(new Intent(this, SettingsActivity.class));
        } else if (itemId == R.id.navLogout) {
            logout();
        }
        // True for every item, even one matching no branch, so the tap always counts as handled.
        return true;
    }

    /**
     * Opens a drawer destination as a fresh screen; screens above an earlier copy of it are
     * closed, so the back stack does not grow with every drawer jump.
     */
    private void startDrawerScreen(Class<? extends NavigationActivity> screen) {
        // In the standard launch mode, FLAG_ACTIVITY_CLEAR_TOP without FLAG_ACTIVITY_SINGLE_TOP
        // also finishes the earlier copy itself and creates it anew.
        startActivity(new Intent(this, screen).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    private void logout() {
        RetrofitClient.getApiRestService().logout(BulkPackingAssistantApp.getWSPath(), Utils.getRestMobileDeviceInfoDTO())
                .enqueue(new AbsRetrofitCallback<BPALogoutResponseDTO>(this, getString(R.string.msgLoggingOut), true) {
                    @Override
                    public void onSuccessResponse(BPALogoutResponseDTO response) {
                        clearDataAndGoToLogin();
                    }

                    @Override
                    protected void onLogoutFailure() {
                        // The local session ends even when the server could not be told.
                        clearDataAndGoToLogin();
                    }
                });
    }

    private void clearDataAndGoToLogin() {
        // Runs before the login screen starts, so the next user begins with no stored settings,
        // user or departments.
        DatabaseHelper.getInstance().deleteAllDataFromAllTables();
        // NEW_TASK with CLEAR_TASK removes every screen of the task, this one included, so Back
        // cannot return to a drawer screen and no finish call is needed.
        startActivity(new Intent(this, LoginActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    /**
     * Reloads the screen's data, e.g. after another plant department was chosen.
     */
    public abstract void refreshData();
}
