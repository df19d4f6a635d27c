/*
 * Describes one row of the DevicePreferencesDTO table, which ORMLite maps and reaches through
 * DevicePreferencesDbManager, holding a single device setting as a name/value pair of strings. The
 * String constants are the names stored in propertyName. Callers create a row for one of those
 * names, fill in its value, and persist it. Reading a setting means looking up the row whose name
 * matches the constant. Because propertyName is unique, each setting has at most one row.
 */
package abs.bpa.dao;

import abs.bpa.db.DevicePreferencesDbManager;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "DevicePreferencesDTO", daoClass = DevicePreferencesDbManager.class)
public class DevicePreferencesDTO {

    /**
     * Lookups match the stored string, not the constant's Java name, and several differ:
     * MOBILE_REST_SERVICES stores "USEMOBILERESTSERVICES", and BUSINESSUNITCODE stores
     * "BUSINESSUNIT".
     */
    public static final String SYSTEMUSER = "SYSTEMUSER";
    public static final String SYSTEMUSERPASSWORD = "SYSTEMUSERPASSWORD";
    public static final String MOBILE_REST_SERVICES = "USEMOBILERESTSERVICES";
    public static final String DEBUGMODE = "DEBUGMODE";
    public static final String REMEMBERME = "REMEMBERME";
    public static final String CUSTOM_WEB_PATH = "CUSTOMWEBPATH";
    public static final String BUSINESSUNITCODE = "BUSINESSUNIT";
    public static final String CUSTOMPATH = "CUSTOMPATH";
    public static final String PORTNUMBER = "PORTNUMBER";
    public static final String DEVICEUUID = "DEVICEUUID";
    public static final String ABSVERSION = "ABSVERSION";
    public static final String HOSTIP = "HOSTIP";
    public static final String PLANTCODE = "PLANTCODE";
    public static final String MATTRANSPORT = "MATTRANSPORT";
    public static final String FACILITYSERVICE = "FACILITYSERVICE";
    public static final String CUSTOMERUNF = "CUSTOMERUNF";
    public static final String SETTINGSPASSWORDBPA = "SETTINGSPASSWORDBPA";
    public static final String BPASHOWSTORE = "BPASHOWSTORE";
    public static final String BPASHOW2STEPPACK = "BPASHOW2STEPPACK";
    public static final String BPAPACKBYDEPARTMENT = "BPAPACKBYDEPARTMENT";
    public static final String BPAPACKBYSTOP = "BPAPACKBYSTOP";
    public static final String BPASHOWRETURN = "BPASHOWRETURN";
    public static final String BPASTOREFLOW = "BPASTOREFLOW";
    public static final String BPASTOREOPTIONS = "BPASTOREOPTIONS";
    public static final String SELECTED_PLANT_DEPARTMENT = "SELECTEDPLANTDEPARTMENT";
    public static final String SECURE_CONNECTION = "SECURECONNECTION";

 	/**
 	 * The annotations below use these column names, and queries can use them too, so renaming a
 	 * column means changing it only here.
 	 */
 	public static final String COLUMN_PROPERTY_NAME = "propertyName";
	public static final String COLUMN_PROPERTY_VALUE = "propertyValue";

	/**
	 * ORMLite fills this on insert; a row that has not been saved still has the default 0.
	 */
	@DatabaseField(generatedId = true, canBeNull=false, dataType = DataType.LONG)
	private long id;

	/**
	 * The unique constraint rejects a second row with the same name at the database, so updating a
	 * setting means changing the existing row rather than creating another.
	 */
	@DatabaseField(columnName = COLUMN_PROPERTY_NAME, unique = true, dataType = DataType.STRING, canBeNull = false, width = 30)
	private String propertyName;

	/**
	 * This column is nullable, so a stored setting may have a null value, which callers must
	 * handle.
	 */
	@DatabaseField(columnName = COLUMN_PROPERTY_VALUE, dataType = DataType.STRING, width = 30)
	private String propertyValue;

	/**
	 * ORMLite needs a no-argument constructor to build objects from query results.
	 */
	public DevicePreferencesDTO() {
	}

	/**
	 * Only the name is set here; the value stays null and the id stays 0 until the caller fills
	 * and saves the row.
	 */
	public DevicePreferencesDTO(String propertyName) {
		this.propertyName = propertyName;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getPropertyName() {
        return propertyName;
    }

	public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

	public String getPropertyValue() {
        return propertyValue;
    }

	public void setPropertyValue(String propertyValue) {
        this.propertyValue = propertyValue;
    }


}
