/*
 * Shows the stored connection and debug values when created, restricts what the host and port
 * fields accept, and on save writes every value back to the device preferences as a string and
 * closes. The export button opens ExportDatabaseDialog, which hands its password to
 * startExportingDatabase; that method checks the storage permission on older Android versions,
 * picks the target folder, encrypts the database file into a ".aes" copy with AESCripto and
 * reports the path or a generic error in a toast.
 */
package abs.bpa.activity;

import abs.bpa.R;
import abs.bpa.activity.dialogs.ExportDatabaseDialog;
import abs.bpa.activity.dialogs.PermissionDialog;
import abs.bpa.db.base.DatabaseHelper;
import abs.bpa.essential.BulkPackingAssistantApp;
import abs.bpa.essential.BulkPackingAssistantLog;
import abs.bpa.util.AESCripto;
import abs.bpa.util.CustomToast;
import abs.bpa.util.EdgeToEdgeUtils;
import abs.bpa.util.InputFilterHostIP;
import abs.bpa.util.InputFilterMinMax;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputFilter;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import java.io.File;

/**
 * Connection settings (server address, port, path, protocol, REST service flavour) and the debug
 * mode, stored in the device preferences; also exports the database encrypted with a password.
 */
public class SettingsActivity extends AppCompatActivity {

    /**
     * Log tag for export failures.
     */
    private static final String TAG = SettingsActivity.class.getName();

    private EditText etHostIP;
    private EditText etPortNumber;
    private EditText etCustomPath;
    private CheckBox cbSecureConnection;
    private CheckBox cbUseMobileRestServices;
    private CheckBox cbDebugMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        initViewsAndData();
    }

    private void initViewsAndData() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        EdgeToEdgeUtils.enableEdgeToEdge(this, toolbar);
        etHostIP = findViewById(R.id.etHostIP);
        etPortNumber = findViewById(R.id.etPortNumber);
        etCustomPath = findViewById(R.id.etCustomPath);
        cbSecureConnection = findViewById(R.id.cbSecureConnection);
        cbUseMobileRestServices = findViewById(R.id.cbUseMobileRestServices);
        cbDebugMode = findViewById(R.id.cbDebugMode);

        // setFilters replaces every filter the field had, including any length limit from the
        // layout.
        etHostIP.setFilters(new InputFilter[]{new InputFilterHostIP()});
        // Bounds 1 and 65535 are the valid TCP port numbers; the port label is passed along with
        // them.
        etPortNumber.setFilters(new InputFilter[]{new InputFilterMinMax(this, 1, 65535, getString(R.string.lblPortNumber))});

        etHostIP.setText(BulkPackingAssistantApp.getDevicePreferencesValue("HOSTIP"));
        etPortNumber.setText(BulkPackingAssistantApp.getDevicePreferencesValue("PORTNUMBER"));
        etCustomPath.setText(BulkPackingAssistantApp.getDevicePreferencesValue("CUSTOMPATH"));
        // parseBoolean turns an unset (null) value into false, so such boxes start unchecked.
        cbSecureConnection.setChecked(Boolean.parseBoolean(BulkPackingAssistantApp.getDevicePreferencesValue("SECURECONNECTION")));
        cbUseMobileRestServices.setChecked(Boolean.parseBoolean(BulkPackingAssistantApp.getDevicePreferencesValue("USEMOBILERESTSERVICES")));
        cbDebugMode.setChecked(Boolean.parseBoolean(BulkPackingAssistantApp.getDevicePreferencesValue("DEBUGMODE")));

        findViewById(R.id.btnSave).setOnClickListener(v -> saveSettings());
        findViewById(R.id.btnExport).setOnClickListener(v ->
                new ExportDatabaseDialog().show(getSupportFragmentManager(), "exportDatabaseDialog"));
    }

    private void saveSettings() {
        // Host and port are stored as typed while the custom path is trimmed; check boxes are
        // written with String.valueOf so that initViewsAndData reads them back as "true" or
        // "false".
        BulkPackingAssistantApp.setDevicePreferencesValue("HOSTIP", etHostIP.getText().toString());
        BulkPackingAssistantApp.setDevicePreferencesValue("PORTNUMBER", etPortNumber.getText().toString());
        BulkPackingAssistantApp.setDevicePreferencesValue("CUSTOMPATH", etCustomPath.getText().toString().trim());
        BulkPackingAssistantApp.setDevicePreferencesValue("SECURECONNECTION", String.valueOf(cbSecureConnection.isChecked()));
        BulkPackingAssistantApp.setDevicePreferencesValue("USEMOBILERESTSERVICES", String.valueOf(cbUseMobileRestServices.isChecked()));
        BulkPackingAssistantApp.setDevicePreferencesValue("DEBUGMODE", String.valueOf(cbDebugMode.isChecked()));
        CustomToast.showShort(this, R.string.msgSettingsSaved);
        // Closes the screen straight after the save, returning to the one that opened it.
        finish();
    }

    /**
     * Writes the database file, encrypted with the given password, to the Downloads folder (before
     * Android 10, which needs the storage permission) or to the app's external files folder.
     *
     * @param password the password typed in {@link ExportDatabaseDialog}
     */
    public void startExportingDatabase(String password) {
        // Build.VERSION_CODES.Q is API level 29, Android 10.
        boolean legacyStorage = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
        // Only pre-Android 10 needs WRITE_EXTERNAL_STORAGE to write the Downloads folder; without
        // it the permission dialog is shown and nothing is exported, so the export has to be
        // started again once permission is granted.
        if (legacyStorage && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            PermissionDialog permissionDialog = new PermissionDialog();
            Bundle arguments = new Bundle();
            arguments.putString(PermissionDialog.PARAM_PERMISSION_NAME, getString(R.string.lblStoragePermission));
            permissionDialog.setArguments(arguments);
            permissionDialog.show(getSupportFragmentManager(), "permissionDialog");
            return;
        }
        // The same name locates the live database file below and names the export, e.g. a database
        // named X is written as "X.aes".
        String databaseName = DatabaseHelper.getInstance().getDatabaseName();
        File exportFolder = legacyStorage ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) : getExternalFilesDir(null);
        File exportFile = new File(exportFolder, databaseName + ".aes");
        try {
            // Creates the target folder chain when it is missing; its boolean result is not
            // checked.
            exportFolder.mkdirs();
            // The source is the app's own database file from getDatabasePath, encrypted with the
            // typed password.
            AESCripto.writeOutputFile(getDatabasePath(databaseName).getPath(), exportFile.getPath(), password);
            CustomToast.showLong(this, getString(R.string.msgDatabaseExported, exportFile.getPath()));
        } catch (Exception e) {
            // Any exception from the folder creation or encryption is logged with its stack trace
            // and reported only as the unexpected-error toast.
            BulkPackingAssistantLog.e(TAG, "", e);
            CustomToast.showLong(this, R.string.CODE_UNEXPECTED);
        }
    }
}
