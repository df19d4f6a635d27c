/*
 * Covers two settings flows. The first checks the host and port input filters, shows that
 * InputFilterMinMax lets in a lone digit below its minimum, and checks that the saved host, port
 * and trimmed path build the URL of the next REST call. The second checks that export refuses an
 * empty password and writes an encrypted copy whose bytes differ from the database file. It also
 * accepts a 20-character password and, with the SDK level forced to 28 and storage permission
 * denied, asks for the permission.
 */
package abs.bpa.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import abs.bpa.BackOfficeTestBase;
import abs.bpa.R;
import abs.bpa.essential.BulkPackingAssistantApp;
import abs.bpa.util.InputFilterMinMax;
import abs.bpa.util.Utils;
import abs.bpa.webservice.RetrofitClient;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Build;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

public class SettingsJobTest extends BackOfficeTestBase {

    @Test
    public void savedAddressAndPathFeedNextCallAndFieldsFilterInput() {
        SettingsActivity s = start(SettingsActivity.class);
        EditText host = s.findViewById(R.id.etHostIP);
        EditText port = s.findViewById(R.id.etPortNumber);
        // The port field starts out showing the port of server.
        assertEquals(String.valueOf(server.getPort()), port.getText().toString());
        host.setText("bpa-host");
        host.append("/");
        // Appending "/" leaves the text unchanged, so the host field's filter drops the slash.
        assertEquals("bpa-host", host.getText().toString());
        port.setText("70000");
        // 70000 is above 65535. The toast names the field and the range 1 to 65535, and the field
        // ends up empty.
        assertEquals(s.getString(R.string.msgMinMaxValue, s.getString(R.string.lblPortNumber), 1, 65535), awaitToast());
        assertEquals("", port.getText().toString());
        // A minimum of two digits still lets the first digit in.
        InputFilter[] portFilters = port.getFilters();
        // The field's own filters are saved so they can be restored after the check. With bounds
        // 10 to 99, a lone 6 is below the minimum yet stays in the field.
        port.setFilters(new InputFilter[]{new InputFilterMinMax(s, 10, 99, "x")});
        port.append("6");
        assertEquals("6", port.getText().toString());
        port.setFilters(portFilters);
        port.setText("8081");
        ((EditText) s.findViewById(R.id.etCustomPath)).setText(" bpa ");
        s.findViewById(R.id.btnSave).performClick();
        assertEquals(s.getString(R.string.msgSettingsSaved), awaitToast());
        assertTrue(s.isFinishing());
        // Expected URL from the saved host bpa-host, port 8081 and path " bpa " trimmed to "bpa",
        // followed by rest/bpa/logout. request() only builds the HTTP request and does not send
        // it.
        assertEquals("http://bpa-host:8081/bpa/rest/bpa/logout", RetrofitClient.getApiRestService()
                .logout(BulkPackingAssistantApp.getWSPath(), Utils.getRestMobileDeviceInfoDTO()).request().url().toString());
    }

    @Test
    public void exportsEncryptedDatabaseOnlyWithPassword() throws Exception {
        // The permission stays denied for the whole test, so the exports that succeed below do so
        // without it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SettingsActivity s = start(SettingsActivity.class);
        s.findViewById(R.id.btnExport).performClick();
        AlertDialog d = (AlertDialog) awaitDialog(null);
        EditText password = d.findViewById(R.id.etPassword);
        // With the field still empty, OK puts an error on the password field and the dialog stays
        // open.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(s.getString(R.string.msgEnterPassword), password.getError().toString());
        assertTrue(d.isShowing());
        password.setText("pw");
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The export target is bulkPackingAssistantDB.aes in the app's external files directory.
        File out = new File(s.getExternalFilesDir(null), "bulkPackingAssistantDB.aes");
        assertEquals(s.getString(R.string.msgDatabaseExported, out.getPath()), awaitToast());
        assertFalse(d.isShowing());
        byte[] plain = Files.readAllBytes(s.getDatabasePath("bulkPackingAssistantDB").toPath());
        byte[] encrypted = Files.readAllBytes(out.toPath());
        // The copy must be non-empty and must differ byte for byte from the database file.
        assertTrue(encrypted.length > 0 && !Arrays.equals(plain, encrypted));
        // Calling startExportingDatabase directly skips the dialog and shows that a 20-character
        // password is accepted.
        s.startExportingDatabase("a password of 20 chr");
        assertEquals(s.getString(R.string.msgDatabaseExported, out.getPath()), awaitToast());
        // Only before Android 10 the app needs (and asks for) the storage permission.
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is static final, but ReflectionHelpers overwrites it. The finally block restores
        // the real value even if the export throws.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            s.startExportingDatabase("pw");
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // Here the result is a new dialog whose message names the storage permission, rather than
        // a toast.
        assertEquals(s.getString(R.string.msgBpaPermission, s.getString(R.string.lblStoragePermission)),
                ((TextView) awaitDialog(d).findViewById(android.R.id.message)).getText().toString());
    }
}
