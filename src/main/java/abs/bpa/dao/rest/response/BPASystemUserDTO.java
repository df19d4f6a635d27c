package abs.bpa.dao.rest.response;

import abs.bpa.db.BPASystemUserDbManager;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The logged-in user as sent by the server at login and kept in its own table.
 */
@DatabaseTable(daoClass = BPASystemUserDbManager.class)
public class BPASystemUserDTO {

    /**
     * A primitive, so clearSystemUserTableIfRecordsForOtherSystemUserExists compares values.
     */
    @Expose
    @SerializedName("id")
    @DatabaseField(id = true)
    private long id;

    /**
     * The login user name; the column name is queried as a literal by BulkPackingAssistantApp.
     */
    @Expose
    @SerializedName("systemUser")
    @DatabaseField(columnName = "SYSTEMUSER")
    private String systemUser;

    /**
     * A plain DatabaseField, so the column takes the field name, unlike SYSTEMUSER above.
     */
    @Expose
    @SerializedName("userFullName")
    @DatabaseField
    private String userFullName;

    /**
     * Reads false when the login reply leaves it out, and is stored as false.
     */
    @Expose
    @SerializedName("leftHandedOperation")
    @DatabaseField
    private boolean leftHandedOperation;

    /**
     * This is the primary key, so a second row with the same id cannot be created alongside the
     * first.
     */
    public long getId() {
        return id;
    }

    public String getUserFullName() {
        return userFullName;
    }

    public boolean isLeftHandedOperation() {
        return leftHandedOperation;
    }
}
