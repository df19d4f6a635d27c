/*
 * Stores the plant departments and tracks which one the device has selected through the device
 * preference "SELECTEDPLANTDEPARTMENT". getCurrentPlantDepartment reads that preference and falls
 * back to the row flagged as default. savePlantDepartments replaces the whole table with a new
 * list and repoints the preference at a department that exists in that list. It reaches the
 * preferences DAO through the shared DatabaseHelper instance.
 */
package abs.bpa.db;

import abs.bpa.dao.DevicePreferencesDTO;
import abs.bpa.dao.rest.BPAPlantDepartmentDTO;
import abs.bpa.db.base.BulkPackingAssistantBaseDaoImpl;
import abs.bpa.db.base.DatabaseHelper;
import abs.bpa.essential.BulkPackingAssistantApp;
import abs.bpa.essential.BulkPackingAssistantLog;
import abs.bpa.util.Utils;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.List;

public class BPAPlantDepartmentDbManager extends BulkPackingAssistantBaseDaoImpl<BPAPlantDepartmentDTO, Long> {

    public static final String TAG = BPAPlantDepartmentDbManager.class.getName();

    public BPAPlantDepartmentDbManager(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, BPAPlantDepartmentDTO.class);
    }

    public BPAPlantDepartmentDTO getCurrentPlantDepartment() {
        // The inherited queryForId returns null both for a missing id and for a failed query, so
        // either case falls through to the default lookup.
        BPAPlantDepartmentDTO plantDepartment = this.queryForId(Utils.safelyParseLong(BulkPackingAssistantApp.getDevicePreferencesValue("SELECTEDPLANTDEPARTMENT")));
        if (plantDepartment == null) {
            try {
                // If several rows are flagged as default, the first one returned is used; if none
                // is flagged, the method returns null.
                plantDepartment = this.queryBuilder().where().eq("defaultPlantDepartment", true).queryForFirst();
            } catch (Exception e) {
                BulkPackingAssistantLog.e(TAG, e.getMessage(), e);
            }
        }
        return plantDepartment;
    }

    public void savePlantDepartments(List<BPAPlantDepartmentDTO> plantDepartmentList) {
        // The old selection is read before the table is replaced so it can be checked against the
        // new list.
        DevicePreferencesDTO devicePreferencesDTO = DatabaseHelper.getInstance().getDevicePreferencesDbManager().queryForProperty("SELECTEDPLANTDEPARTMENT");
        // A null or empty list, or pack-by-department being off, takes the else branch and resets
        // the selection instead of touching the table.
        if (BulkPackingAssistantApp.hasPackByDepartment() && plantDepartmentList != null && !plantDepartmentList.isEmpty()) {
            try {
                // The table is emptied and refilled, so departments missing from the new list are
                // removed. The list create is not wrapped by the base class, so its SQLException
                // lands in the catch below.
                TableUtils.clearTable(DatabaseHelper.getInstance().getConnectionSource(), BPAPlantDepartmentDTO.class);
                DatabaseHelper.getInstance().getBpaPlantDepartmentDbManager().create(plantDepartmentList);

                // The stored selection is kept only if its id matches a department in the new
                // list. For example, a stored "7" with new ids 3 and 5 is replaced by the default
                // department's id; if no department is flagged default, the stale value stays.
                if (devicePreferencesDTO == null || Utils.isEmptyString(devicePreferencesDTO.getPropertyValue()) || plantDepartmentList.stream().noneMatch(d -> d.getPlantDepartmentID() == Utils.safelyParseLong(devicePreferencesDTO.getPropertyValue())))
                    plantDepartmentList.stream().filter(d -> d.isDefaultPlantDepartment())
                            .findAny()
                            .ifPresent(d -> BulkPackingAssistantApp.setDevicePreferencesValue("SELECTEDPLANTDEPARTMENT", String.valueOf(d.getPlantDepartmentID())));

            } catch (SQLException e) {
                BulkPackingAssistantLog.e(TAG, e.getMessage(), e);
            }
        } else if (devicePreferencesDTO != null) {
            // "0" marks that no department is selected.
            devicePreferencesDTO.setPropertyValue("0");
            DatabaseHelper.getInstance().getDevicePreferencesDbManager().update(devicePreferencesDTO);
        }
    }
}
