package abs.bpa.activity;

import abs.bpa.R;
import abs.bpa.activity.pack.SelectDeliveryDayActivity;
import abs.bpa.dao.DevicePreferencesDTO;
import abs.bpa.dao.rest.response.BPALoginResponseDTO;
import abs.bpa.db.base.DatabaseHelper;
import abs.bpa.essential.BulkPackingAssistantApp;
import abs.bpa.util.EdgeToEdgeUtils;
import abs.bpa.util.Utils;
import abs.bpa.webservice.AbsRetrofitCallback;
import abs.bpa.webservice.ErrorCodes;
import abs.bpa.webservice.RetrofitClient;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Start screen: the typed credentials are stored in the device preferences (every request carries
 * them) and sent to the login call. An accepted login stores the server settings, the user and the
 * plant departments, then opens the delivery days.
 */
public class LoginActivity extends AppCompatActivity {

    private EditText etUser;
    private EditText etUserPassword;
    private EditText etBusinessUnit;
    private CheckBox cbRememberMe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initViewsAndData();
    }

    private void initViewsAndData() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        EdgeToEdgeUtils.enableEdgeToEdge(this, toolbar);
        etUser = findViewById(R.id.etUser);
        etUserPassword = findViewById(R.id.etUserPassword);
        etBusinessUnit = findViewById(R.id.etBusinessUnit);
        cbRememberMe = findViewById(R.id.cbRememberMe);
        // The business unit is only asked by servers older than 9.05, known from the last login.
        etBusinessUnit.setVisibility(BulkPackingAssistantApp.shouldShowBusinessUnit() ? View.VISIBLE : View.GONE);
        // Remember-me restores only the user name; the password field always starts empty.
        if (Boolean.parseBoolean(BulkPackingAssistantApp.getDevicePreferencesValue("REMEMBERME"))) {
            cbRememberMe.setChecked(true);
            etUser.setText(BulkPackingAssistantApp.getDevicePreferencesValue("SYSTEMUSER"));
        }
        findViewById(R.id.btnLogin).setOnClickListener(v -> login());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_login, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.actionSettings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void login() {
        // Only the user name and business unit are trimmed; the password is stored exactly as
        // typed.
        BulkPackingAssistantApp.setDevicePreferencesValue("SYSTEMUSER", etUser.getText().toString().trim());
        BulkPackingAssistantApp.setDevicePreferencesValue("SYSTEMUSERPASSWORD", etUserPassword.getText().toString());
        // The code is written only while the field is shown, so a hidden field never overwrites
        // the stored business unit.
        if (BulkPackingAssistantApp.shouldShowBusinessUnit()) {
            BulkPackingAssistantApp.setDevicePreferencesValue(DevicePreferencesDTO.BUSINESSUNITCODE, etBusinessUnit.getText().toString().trim());
        }
        // Stored before the call, so the choice is kept even when the login then fails.
        BulkPackingAssistantApp.setDevicePreferencesValue("REMEMBERME", String.valueOf(cbRememberMe.isChecked()));
        // Must run after the preference writes above, because the request carries the stored
        // credentials.
        RetrofitClient.getApiRestService().login(BulkPackingAssistantApp.getWSPath(), Utils.getRestMobileDeviceInfoDTO())
                .enqueue(new AbsRetrofitCallback<BPALoginResponseDTO>(this, getString(R.string.msgLoggingIn)) {
                    @Override
                    public void onSuccessResponse(BPALoginResponseDTO response) {
                        onLoginResponse(response);
                    }
                });
    }

    /**
     * Handles the login answer: on "OK" from a compatible server the settings, the user and the
     * plant departments are stored and the delivery days are opened.
     *
     * @param response the login answer
     */
    void onLoginResponse(BPALoginResponseDTO response) {
        // Nothing is stored unless the code is "OK" and the server version passes the check; both
        // other branches only show an error and stay on this screen.
        if (!response.getErrorCode().equals("OK")) {
            ErrorCodes.checkAndShowGenericErrors(response.getErrorCode());
        } else if (!BulkPackingAssistantApp.isABSSoluteVersionCompatible(response.getAbsVersion())) {
            ErrorCodes.checkAndShowGenericErrors(ErrorCodes.CODE_APP_VERSION_TOO_OLD);
        } else {
            // Kept for later starts, where it decides whether the business unit field is shown.
            BulkPackingAssistantApp.setDevicePreferencesValue("ABSVERSION", response.getAbsVersion());
            DatabaseHelper.getInstance().getDevicePreferencesDbManager().storeSystemSettingsAtLogIn(response.getSystemSettings());
            // Rows left by a different user are removed first, so only the user just logged in
            // remains.
            DatabaseHelper.getInstance().getBpaSystemUserDbManager().clearSystemUserTableIfRecordsForOtherSystemUserExists(response.getSystemUser());
            // The same user logging in again keeps the row, so it is updated rather than created twice.
            DatabaseHelper.getInstance().getBpaSystemUserDbManager().createOrUpdate(response.getSystemUser());
            // After the settings, because savePlantDepartments reads BPAPACKBYDEPARTMENT.
            DatabaseHelper.getInstance().getBpaPlantDepartmentDbManager().savePlantDepartments(response.getPlantDepartments());
            startActivity(new Intent(this, SelectDeliveryDayActivity.class));
            // Closed so that Back from the delivery days does not return to the login form.
            finish();
        }
    }
}
