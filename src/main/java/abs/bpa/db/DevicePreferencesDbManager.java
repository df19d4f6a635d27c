/*
 * A key-value store of device settings, one row per propertyName, built on the logging base DAO.
 * queryForProperty finds a row by name, and queryForPropertyValue turns that row into its value or
 * "-1". storeSystemSettingsAtLogIn upserts a whole map in one batch. clearUserData removes only
 * the selected plant department preference.
 */
package abs.bpa.db;

import abs.bpa.dao.DevicePreferencesDTO;
import abs.bpa.db.base.BulkPackingAssistantBaseDaoImpl;
import abs.bpa.essential.BulkPackingAssistantLog;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DevicePreferencesDbManager extends BulkPackingAssistantBaseDaoImpl<DevicePreferencesDTO, Long> {

    private static final String TAG = DevicePreferencesDbManager.class.getName();

    public DevicePreferencesDbManager(Class<DevicePreferencesDTO> dataClass) throws SQLException {
        super(dataClass);
    }

    public DevicePreferencesDbManager(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, DevicePreferencesDTO.class);
    }

    public String queryForPropertyValue(String propertyName) {
        // "-1" is returned when no row exists or the lookup failed; a row whose value is null
        // returns null.
        String propertyValue = "-1";
        DevicePreferencesDTO prefProperty = null;
        try {
            prefProperty = queryForProperty(propertyName);
        } catch (Exception e) {
            BulkPackingAssistantLog.e(TAG, e.getMessage(), e);
        }
        if (prefProperty != null) {
            propertyValue = prefProperty.getPropertyValue();
        }
        return propertyValue;
    }

    public DevicePreferencesDTO queryForProperty(String propertyName) {
        DevicePreferencesDTO savedProperty = null;
        try {
            // If several rows share a name, the first returned wins; query errors are logged and
            // give null.
            savedProperty = this.queryBuilder().where().eq("propertyName", propertyName).queryForFirst();
        } catch (Exception e) {
            BulkPackingAssistantLog.e(TAG, e.getMessage(), e);
        }
        return savedProperty;
    }

    public void storeSystemSettingsAtLogIn(Map<String, String> data) {
        List<DevicePreferencesDTO> preferencesData = new ArrayList<>();
        for (Map.Entry<String, String> property : data.entrySet()) {
            // An existing row is updated in place so it keeps its id, and createOrUpdate then
            // updates it instead of adding a second row with the same name.
            DevicePreferencesDTO existingSetting = queryForProperty(property.getKey());
            if (existingSetting != null) {
                existingSetting.setPropertyValue(property.getValue());
            } else {
                existingSetting = new DevicePreferencesDTO();
                existingSetting.setPropertyName(property.getKey());
                existingSetting.setPropertyValue(property.getValue());
            }
            preferencesData.add(existingSetting);
        }
        // The overridden createOrUpdate logs and skips a failing record, so one bad entry does not
        // stop the rest of the map.
        this.createOrUpdateListOfRecordsInBatch(preferencesData);
    }

    public void clearUserData() {
        try {
            DeleteBuilder<DevicePreferencesDTO, Long> deleteBuilder = this.deleteBuilder();
            Where<DevicePreferencesDTO, Long> where = deleteBuilder.where();

            where.eq("propertyName", "SELECTEDPLANTDEPARTMENT");
            // Every other preference row is left in place.
            deleteBuilder.delete();

        } catch (SQLException e) {
            BulkPackingAssistantLog.e(TAG, e.getMessage(), e);
        }
    }
}
