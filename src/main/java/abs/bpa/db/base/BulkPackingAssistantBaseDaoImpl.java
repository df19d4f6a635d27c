/*
 * Extends ORMLite's BaseDaoImpl so common operations log their exceptions under the entity class
 * name and return a marker value instead of throwing. Callers must check results: -1 from create,
 * delete, update and countOf; null from queryForAll and queryForId; an all-false status from
 * createOrUpdate. createOrUpdateListOfRecordsInBatch uses the wrapped createOrUpdate for each
 * record, so it inherits the same swallowing.
 */
package abs.bpa.db.base;

import abs.bpa.essential.BulkPackingAssistantLog;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public class BulkPackingAssistantBaseDaoImpl<T, I> extends BaseDaoImpl<T, I> {

    public BulkPackingAssistantBaseDaoImpl(Class<T> dataClass) throws SQLException {
        super(dataClass);
    }

    public BulkPackingAssistantBaseDaoImpl(ConnectionSource connectionSource, Class<T> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * -1 can never be a real row count, so it cannot be mistaken for a successful result.
     */
    private static final int OPERATION_FAILED = -1;

    @Override
    public int create(T data) {
        try {
            return super.create(data);
        } catch (Exception e) {
            BulkPackingAssistantLog.e(dataClass.getName(), e.getMessage(), e);
            return OPERATION_FAILED;
        }
    }

    @Override
    public int delete(T data) {
        try {
            return super.delete(data);
        } catch (Exception e) {
            BulkPackingAssistantLog.e(dataClass.getName(), e.getMessage(), e);
            return OPERATION_FAILED;
        }
    }

    @Override
    public int update(T data) {
        try {
            return super.update(data);
        } catch (Exception e) {
            BulkPackingAssistantLog.e(dataClass.getName(), e.getMessage(), e);
            return OPERATION_FAILED;
        }
    }

    @Override
    public CreateOrUpdateStatus createOrUpdate(T data) {
        try {
            return super.createOrUpdate(data);
        } catch (Exception e) {
            BulkPackingAssistantLog.e(dataClass.getName(), e.getMessage(), e);
            // Reports neither created nor updated with zero changed rows, which callers can read
            // as failure.
            return new CreateOrUpdateStatus(false, false, 0);
        }
    }

    @Override
    public List<T> queryForAll() {
        try {
            return super.queryForAll();
        } catch (Exception e) {
            BulkPackingAssistantLog.e(dataClass.getName(), e.getMessage(), e);
            // Failure gives null rather than an empty list, so callers must null-check before
            // using the result.
            return null;
        }
    }

    @Override
    public T queryForId(I id) {
        try {
            return super.queryForId(id);
        } catch (Exception e) {
            BulkPackingAssistantLog.e(dataClass.getName(), e.getMessage(), e);
            return null;
        }
    }

    @Override
    public void setObjectCache(boolean enabled) {
        try {
            super.setObjectCache(enabled);
        } catch (Exception e) {
            BulkPackingAssistantLog.e(dataClass.getName(), e.getMessage(), e);
        }
    }

    @Override
    public long countOf() {
        try {
            return super.countOf();
        } catch (Exception e) {
            BulkPackingAssistantLog.e(dataClass.getName(), e.getMessage(), e);
        }
        // Only reached when countOf threw.
        return OPERATION_FAILED;
    }

    public void createOrUpdateListOfRecordsInBatch(List<T> records) {
        try {
            // callBatchTasks runs the whole loop as a single ORMLite batch task instead of one
            // call per record.
            this.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (T record : records) {
                        // Calls the overridden createOrUpdate, so a failing record is logged and
                        // the loop carries on.
                        BulkPackingAssistantBaseDaoImpl.this.createOrUpdate(record);
                    }
                    return null;
                }
            });
        } catch (SQLException e) {
            // A null records list throws a NullPointerException inside call(), which is caught and
            // logged by the general handler below.
            BulkPackingAssistantLog.e(dataClass.getName(), "SQL Exception during createOrUpdateListOfRecordsInBatch", e);
        } catch (Exception e) {
            BulkPackingAssistantLog.e(dataClass.getName(), "Exception during createOrUpdateListOfRecordsInBatch", e);
        }
    }
}
