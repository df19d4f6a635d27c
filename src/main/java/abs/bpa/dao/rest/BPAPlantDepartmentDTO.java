package abs.bpa.dao.rest;

import abs.bpa.db.BPAPlantDepartmentDbManager;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A plant department as sent by the server at login and kept in its own table. The id is the
 * server's department id, so the SELECTEDPLANTDEPARTMENT preference can be looked up with queryForId.
 */
@DatabaseTable(daoClass = BPAPlantDepartmentDbManager.class)
public class BPAPlantDepartmentDTO {

    /**
     * id = true rather than generatedId. The key is the server's department id, so no two rows can
     * share it.
     */
    @Expose
    @SerializedName("plantDepartmentID")
    @DatabaseField(id = true)
    private long plantDepartmentID;

    @Expose
    @SerializedName("plantDepartmentDescription")
    @DatabaseField
    private String plantDepartmentDescription;

    /**
     * The column name is queried as a literal by BPAPlantDepartmentDbManager.
     */
    @Expose
    @SerializedName("defaultPlantDepartment")
    @DatabaseField(columnName = "defaultPlantDepartment")
    private boolean defaultPlantDepartment;

    /**
     * No setters. Gson and ORMLite fill the fields by reflection.
     */
    public long getPlantDepartmentID() {
        return plantDepartmentID;
    }

    public String getPlantDepartmentDescription() {
        return plantDepartmentDescription;
    }

    public boolean isDefaultPlantDepartment() {
        return defaultPlantDepartment;
    }
}
