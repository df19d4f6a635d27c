package abs.bpa.dao;

import abs.bpa.db.LogDbManager;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One row of the error log written by BulkPackingAssistantLog.
 */
@DatabaseTable(daoClass = LogDbManager.class)
public class LogDTO {

    /**
     * Filled in by the database on insert. The boxed Long lets it stay null until the row is
     * stored.
     */
    @DatabaseField(generatedId = true)
    private Long id;

    @DatabaseField
    private String tag;

    @DatabaseField
    private String message;

    /**
     * Holds a whole stack trace, so the column has no width limit.
     */
    @DatabaseField(dataType = DataType.LONG_STRING)
    private String details;

    /**
     * A primitive with no default: a row saved without setTimestamp stores 0.
     */
    @DatabaseField
    private long timestamp;

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
