/*
 * Checks rules kept by the local database managers. Plant department lists replace the table and
 * keep or reset the selected department preference. The system user table is cleared when another
 * user logs in. Login settings update rows in place. An upgrade or a full wipe clears data tables
 * and keeps the device preferences. Each test works on the DatabaseHelper singleton and reads
 * values back through getDevicePreferencesValue.
 */
package abs.bpa.db;

import static abs.bpa.essential.BulkPackingAssistantApp.getDevicePreferencesValue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import abs.bpa.BackOfficeTestBase;
import abs.bpa.dao.DevicePreferencesDTO;
import abs.bpa.dao.rest.BPAPlantDepartmentDTO;
import abs.bpa.dao.rest.response.BPASystemUserDTO;
import abs.bpa.db.base.DatabaseHelper;
import abs.bpa.essential.BulkPackingAssistantApp;
import abs.bpa.essential.BulkPackingAssistantLog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;

import java.util.List;
import java.util.Map;

public class DatabaseRulesTest extends BackOfficeTestBase {

    private DatabaseHelper db;

    @Before
    public void helper() {
        // The same singleton is used by the app code under test, so the preferences set with
        // pref() are seen here.
        db = DatabaseHelper.getInstance();
    }

    private static List<BPAPlantDepartmentDTO> departments(String json) {
        // Gson reads the unquoted names and single quotes used below; an absent
        // defaultPlantDepartment reads as false.
        return new Gson().fromJson(json, new TypeToken<List<BPAPlantDepartmentDTO>>() {}.getType());
    }

    private String saveAndRead(String json) {
        db.getBpaPlantDepartmentDbManager().savePlantDepartments(departments(json));
        // Result format is "selected id, row count, current description". For example, "1 3 Main"
        // means department 1 is selected, 3 rows are stored and Main is the current department.
        return getDevicePreferencesValue("SELECTEDPLANTDEPARTMENT") + " " + db.getBpaPlantDepartmentDbManager().countOf()
                + " " + db.getBpaPlantDepartmentDbManager().getCurrentPlantDepartment().getPlantDepartmentDescription();
    }

    @Test
    public void plantDepartmentSelection() {
        pref("BPAPACKBYDEPARTMENT", "1");
        String list = "[{plantDepartmentID:1,plantDepartmentDescription:'Main',defaultPlantDepartment:true},"
                + "{plantDepartmentID:2,plantDepartmentDescription:'Hall'},";
        // With no selection yet, the default department, 1, is selected. The count stays 3 on each
        // save because the list replaces the table.
        assertEquals("1 3 Main", saveAndRead(list + "{plantDepartmentID:5,plantDepartmentDescription:'Old'}]"));
        pref("SELECTEDPLANTDEPARTMENT", "5");
        // Selection 5 is not in the new list, so it falls back to the default, 1.
        assertEquals("1 3 Main", saveAndRead(list + "{plantDepartmentID:3,plantDepartmentDescription:'New'}]"));
        pref("SELECTEDPLANTDEPARTMENT", "2");
        // Selection 2 is in the new list, so it is kept.
        assertEquals("2 3 Hall", saveAndRead(list + "{plantDepartmentID:4,plantDepartmentDescription:'Yard'}]"));
        pref("SELECTEDPLANTDEPARTMENT", "9");
        // A selection with no row reads as the default department.
        assertEquals("Main", db.getBpaPlantDepartmentDbManager().getCurrentPlantDepartment().getPlantDepartmentDescription());
        pref("BPAPACKBYDEPARTMENT", "0");
        db.getBpaPlantDepartmentDbManager().savePlantDepartments(departments(list + "]"));
        // With packing by department off, saving sets the selection to "0".
        assertEquals("0", getDevicePreferencesValue("SELECTEDPLANTDEPARTMENT"));
    }

    @Test
    public void systemUserTableKeptOnlyForSameUser() {
        BPASystemUserDbManager users = db.getBpaSystemUserDbManager();
        users.clearSystemUserTableIfRecordsForOtherSystemUserExists(new Gson().fromJson("{id:7}", BPASystemUserDTO.class));
        // Passing the id the table already holds keeps its row.
        assertEquals(1, users.countOf());
        users.clearSystemUserTableIfRecordsForOtherSystemUserExists(new Gson().fromJson("{id:8}", BPASystemUserDTO.class));
        // Another user's id empties the table and resets the left-hand flag and the full name.
        assertEquals(0, users.countOf());
        assertFalse(BulkPackingAssistantApp.isLeftHandOperation());
        assertEquals("", BulkPackingAssistantApp.getSystemUserFullName());
    }

    @Test
    public void systemSettingsUpdatedInPlace() {
        DevicePreferencesDbManager prefs = db.getDevicePreferencesDbManager();
        long rows = prefs.countOf();
        long id = prefs.queryForProperty("BPASTOREFLOW").getId();
        prefs.storeSystemSettingsAtLogIn(Map.of("BPASTOREFLOW", "2", "BPASHOWRETURN", "true"));
        // Only the new key adds a row.
        assertEquals(rows + 1, prefs.countOf());
        // The existing key keeps its row id, so it was updated in place.
        assertEquals(id, prefs.queryForProperty("BPASTOREFLOW").getId());
        assertEquals("2", getDevicePreferencesValue("BPASTOREFLOW"));
        assertEquals("true", getDevicePreferencesValue("BPASHOWRETURN"));
    }

    private String counts() {
        // Order: preferences, log, system users, plant departments.
        return db.getDevicePreferencesDbManager().countOf() + " " + db.getLogDbManager().countOf() + " "
                + db.getBpaSystemUserDbManager().countOf() + " " + db.getBpaPlantDepartmentDbManager().countOf();
    }

    @Test
    public void upgradeAndWipeKeepPreferences() {
        pref("BPAPACKBYDEPARTMENT", "1");
        db.getBpaPlantDepartmentDbManager().savePlantDepartments(departments("[{plantDepartmentID:1,defaultPlantDepartment:true}]"));
        BulkPackingAssistantLog.e("t", "m", null);
        long prefs = db.getDevicePreferencesDbManager().countOf();
        assertEquals(prefs + " 1 1 1", counts());
        db.onUpgrade(db.getWritableDatabase(), db.getConnectionSource(), 9, 10);
        // The upgrade empties the three data tables but keeps every preference row, including the
        // system user.
        assertEquals(prefs + " 0 0 0", counts());
        assertEquals("PACKER1", getDevicePreferencesValue("SYSTEMUSER"));
        db.getBpaSystemUserDbManager().create(new Gson().fromJson("{id:7,systemUser:'PACKER1'}", BPASystemUserDTO.class));
        db.getBpaPlantDepartmentDbManager().savePlantDepartments(departments("[{plantDepartmentID:1,defaultPlantDepartment:true}]"));
        BulkPackingAssistantLog.e("t", "m", null);
        db.deleteAllDataFromAllTables();
        // The wipe removes one preference row and leaves SELECTEDPLANTDEPARTMENT reading empty;
        // ABSVERSION survives.
        assertEquals((prefs - 1) + " 0 0 0", counts());
        assertEquals("", getDevicePreferencesValue("SELECTEDPLANTDEPARTMENT"));
        assertEquals("9.05.00", getDevicePreferencesValue("ABSVERSION"));
    }
}
