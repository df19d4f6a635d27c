/*
 * Walks the login flow. The host starts empty and is set through the settings screen opened from
 * the menu. A login with a padded user name gets the not-licensed toast, and the trimmed name is
 * stored. Two login answers are then fed straight to onLoginResponse. The older version shows an
 * error and opens nothing. The newer one opens the delivery day screen and stores the system
 * settings, the user, both departments and the default department as the selection.
 */
package abs.bpa.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import abs.bpa.BackOfficeTestBase;
import abs.bpa.R;
import abs.bpa.activity.pack.SelectDeliveryDayActivity;
import abs.bpa.dao.rest.response.BPALoginResponseDTO;
import abs.bpa.db.base.DatabaseHelper;
import abs.bpa.essential.BulkPackingAssistantApp;

import android.widget.EditText;

import com.google.gson.Gson;

import org.junit.Test;

public class LoginJobTest extends BackOfficeTestBase {

    @Test
    public void licenceRefusedThenOkAnswerStoresLoginOrVersionIsRefused() {
        pref("HOSTIP", "");
        LoginActivity a = start(LoginActivity.class);
        shadowOf(a).clickMenuItem(R.id.actionSettings);
        // clickMenuItem only records the started intent. start then builds the settings activity
        // from that intent.
        SettingsActivity s = start(SettingsActivity.class, awaitNextActivity(a));
        ((EditText) s.findViewById(R.id.etHostIP)).setText("127.0.0.1");
        s.findViewById(R.id.btnSave).performClick();
        assertEquals(s.getString(R.string.msgSettingsSaved), awaitToast());
        ((EditText) a.findViewById(R.id.etUser)).setText(" PACKER1 ");
        ((EditText) a.findViewById(R.id.etUserPassword)).setText("secret");
        a.findViewById(R.id.btnLogin).performClick();
        assertEquals(a.getString(R.string.CODE_BPA_NOTLICENSED), awaitToast());
        // The name typed as " PACKER1 " is stored without its spaces.
        assertEquals("PACKER1", BulkPackingAssistantApp.getDevicePreferencesValue("SYSTEMUSER"));

        // The answers skip the network. An answer reporting 9.03.01 is refused and one reporting
        // 9.05.00 is accepted.
        a.onLoginResponse(answer("9.03.01"));
        assertEquals(a.getString(R.string.CODE_INCORRECT_SERVER_VERSION), awaitToast());
        // A null next activity shows that the refused version left the login screen in place.
        assertNull(shadowOf(a).getNextStartedActivity());
        a.onLoginResponse(answer("9.05.00"));
        assertEquals(SelectDeliveryDayActivity.class.getName(), awaitNextActivity(a).getComponent().getClassName());
        assertEquals("true", BulkPackingAssistantApp.getDevicePreferencesValue("BPASHOWRETURN"));
        DatabaseHelper db = DatabaseHelper.getInstance();
        assertEquals(1, db.getBpaSystemUserDbManager().queryForAll().size());
        assertEquals("Sam Sorter", BulkPackingAssistantApp.getSystemUserFullName());
        assertEquals(2, db.getBpaPlantDepartmentDbManager().queryForAll().size());
        // Department 2 is chosen because it is the one marked defaultPlantDepartment in the
        // answer.
        assertEquals("2", BulkPackingAssistantApp.getDevicePreferencesValue("SELECTEDPLANTDEPARTMENT"));
    }

    /**
     * Gson parses leniently, so unquoted keys and bare values such as OK, PACKER1 and Mats are
     * accepted. The systemSettings values arrive as the strings the preference checks compare
     * against.
     */
    private static BPALoginResponseDTO answer(String version) {
        return new Gson().fromJson("{errorCode:OK,absVersion:'" + version + "',systemSettings:{BPASHOWRETURN:'true',BPAPACKBYDEPARTMENT:'1'},"
                + "systemUser:{id:8,systemUser:PACKER1,userFullName:'Sam Sorter'},plantDepartments:[{plantDepartmentID:1,plantDepartmentDescription:Mats},"
                + "{plantDepartmentID:2,plantDepartmentDescription:Linen,defaultPlantDepartment:true}]}", BPALoginResponseDTO.class);
    }
}
