/*
 * Opens the app's SQLite database through ORMLite as one shared instance and creates the DAOs for
 * the log, device preference, system user and plant department tables on first use. getInstance
 * builds the helper from the application context if init has not already supplied one. onCreate
 * creates all four tables. onUpgrade drops every table except device preferences, recreates them
 * and then runs the upgrade SQL, so preferences survive a version change.
 * deleteAllDataFromAllTables empties user data while keeping the other preferences, and clears DAO
 * caches so stale objects are not served.
 */
package abs.bpa.db.base;

import abs.bpa.dao.DevicePreferencesDTO;
import abs.bpa.dao.LogDTO;
import abs.bpa.dao.rest.BPAPlantDepartmentDTO;
import abs.bpa.dao.rest.response.BPASystemUserDTO;
import abs.bpa.db.BPAPlantDepartmentDbManager;
import abs.bpa.db.BPASystemUserDbManager;
import abs.bpa.db.DevicePreferencesDbManager;
import abs.bpa.db.LogDbManager;
import abs.bpa.essential.BulkPackingAssistantApp;
import abs.bpa.essential.BulkPackingAssistantLog;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String TAG = DatabaseHelper.class.getName();
    private static final String DATABASE_NAME = "bulkPackingAssistantDB";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade, which drops the log, system user
     * and plant department data.
     */
    private static final int DATABASE_VERSION = 10;

    // the DAO object we use to access the Log table
    private LogDbManager logDbDAO = null;
    // the DAO object we use to access the DevicePreferencesDTO table
    private DevicePreferencesDbManager devicePreferencesDbDAO = null;
    // the DAO object we use to access the BPASystemUserDTO table
    private BPASystemUserDbManager bpaSystemUserDbDAO;
    // the DAO object we use to access the BPAPlantDepartmentDTO table
    private BPAPlantDepartmentDbManager bpaPlantDepartmentDbDAO;

    /**
     * The shared instance created by init or getInstance.
     */
    private static DatabaseHelper helperInstance;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * The first call wins; later calls with another context are ignored.
     */
    public static void init(Context context) {
        if (helperInstance == null) {
            helperInstance = new DatabaseHelper(context);
        }
    }

    public static DatabaseHelper getInstance() {
        if (helperInstance == null) {
            // Falls back to the application context when init was never called.
            helperInstance = new DatabaseHelper(BulkPackingAssistantApp.getContext());
        }
        return helperInstance;
    }

    public LogDbManager getLogDbManager() {
        if (logDbDAO == null) {
            try {
                // If creation fails, the error is logged and the field stays null. The getter then
                // returns null, and the next call tries again.
                logDbDAO = DaoManager.createDao(getConnectionSource(), LogDTO.class);
                logDbDAO.setObjectCache(true);
            } catch (Exception e) {
                BulkPackingAssistantLog.e(TAG, "", e);
            }
        }
        return logDbDAO;
    }

    public DevicePreferencesDbManager getDevicePreferencesDbManager() {
        if (devicePreferencesDbDAO == null) {
            try {
                devicePreferencesDbDAO = DaoManager.createDao(getConnectionSource(), DevicePreferencesDTO.class);
                devicePreferencesDbDAO.setObjectCache(true);
            } catch (Exception e) {
                BulkPackingAssistantLog.e(TAG, "", e);
            }
        }
        return devicePreferencesDbDAO;
    }

    public BPASystemUserDbManager getBpaSystemUserDbManager() {
        if (bpaSystemUserDbDAO == null) {
            try {
                bpaSystemUserDbDAO = DaoManager.createDao(getConnectionSource(), BPASystemUserDTO.class);
                bpaSystemUserDbDAO.setObjectCache(true);
            } catch (Exception e) {
                BulkPackingAssistantLog.e(TAG, "", e);
            }
        }
        return bpaSystemUserDbDAO;
    }

    public BPAPlantDepartmentDbManager getBpaPlantDepartmentDbManager() {
        if (bpaPlantDepartmentDbDAO == null) {
            try {
                bpaPlantDepartmentDbDAO = DaoManager.createDao(getConnectionSource(), BPAPlantDepartmentDTO.class);
                // Caching is off here, so department queries always read the table. That matters
                // because savePlantDepartments empties the table through TableUtils rather than
                // through the DAO.
                bpaPlantDepartmentDbDAO.setObjectCache(false);
            } catch (Exception e) {
                BulkPackingAssistantLog.e(TAG, "", e);
            }
        }
        return bpaPlantDepartmentDbDAO;
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {

        try {
            TableUtils.createTable(connectionSource, LogDTO.class);
            TableUtils.createTable(connectionSource, DevicePreferencesDTO.class);
            TableUtils.createTable(connectionSource, BPASystemUserDTO.class);
            TableUtils.createTable(connectionSource, BPAPlantDepartmentDTO.class);

        } catch (android.database.SQLException e) {
            BulkPackingAssistantLog.e(TAG, "Can't create database", e);
            // An android.database.SQLException is rethrown to abort creation; any other exception
            // is only logged, which can leave later tables uncreated.
            throw new RuntimeException(e);
        } catch (Exception e) {
            BulkPackingAssistantLog.e(TAG, "Can't create database", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion,
                          int newVersion) {
        try {
            // The device preferences table is never dropped, so its rows carry over to the new
            // version.
            if (oldVersion != newVersion)
                dropAllTablesBesideDevicePreferences();
            // Recreates the dropped tables before running upgrade statements, so statements can
            // rely on every table existing.
            createTablesAndExecuteUpgradeStatements(db, connectionSource, getAllUpgradeStatements(db));

        } catch (Exception e) {
            BulkPackingAssistantLog.e(TAG, "SQLException during onUpgrade", e);
        }
    }

    /**
     * dropTable with ignoreErrors true, so a table that does not exist is not an error.
     */
    private void dropAllTablesBesideDevicePreferences() throws java.sql.SQLException {
        TableUtils.dropTable(connectionSource, LogDTO.class, true);
        TableUtils.dropTable(connectionSource, BPASystemUserDTO.class, true);
        TableUtils.dropTable(connectionSource, BPAPlantDepartmentDTO.class, true);
    }

    public void deleteAllDataFromAllTables() {
        try {
            // The log table is emptied in place, while the user and department tables below are
            // dropped and recreated.
            TableUtils.clearTable(connectionSource, LogDTO.class);

            // The caching DAOs would otherwise keep serving the deleted rows.
            getLogDbManager().clearObjectCache();
            getBpaSystemUserDbManager().clearObjectCache();
            // The department DAO has caching off, so only the user cache needed clearing before
            // the drop.
            TableUtils.dropTable(connectionSource, BPASystemUserDTO.class, true);
            TableUtils.dropTable(connectionSource, BPAPlantDepartmentDTO.class, true);

            TableUtils.createTable(connectionSource, BPASystemUserDTO.class);
            TableUtils.createTable(connectionSource, BPAPlantDepartmentDTO.class);

            // Removes only the selected-department preference; all other device settings remain.
            DatabaseHelper.getInstance().getDevicePreferencesDbManager().clearUserData();
        } catch (Exception e) {
            BulkPackingAssistantLog.e(TAG, "", e);
        }
    }

    private void createTablesAndExecuteUpgradeStatements(SQLiteDatabase db, ConnectionSource connectionSource, List<String> upgradeStatements) {
        createTablesIfNotExist(connectionSource);
        for (String statement : upgradeStatements) {
            // Each statement runs in its own transaction. If one fails, it is rolled back and the
            // exception leaves the loop, earlier statements stay committed, and onUpgrade's catch
            // logs it.
            db.beginTransaction();
            try {
                db.execSQL(statement);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * The device preferences table is left out because upgrades never drop it.
     */
    private void createTablesIfNotExist(ConnectionSource connectionSource) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, LogDTO.class);
            TableUtils.createTableIfNotExists(connectionSource, BPASystemUserDTO.class);
            TableUtils.createTableIfNotExists(connectionSource, BPAPlantDepartmentDTO.class);
        } catch (android.database.SQLException e) {
            BulkPackingAssistantLog.e(TAG, "Can't create database - createTablesIfNotExist", e);
            throw new RuntimeException(e);
        } catch (Exception e) {
            BulkPackingAssistantLog.e(TAG, "Can't create database - createTablesIfNotExist", e);
        }
    }

    /************
     * Set of methods(getAllUpgradeStatements) that return all SQL statements
     * required for database upgrade. If some table schema is changed it is
     * required to update the method.
     */
    private List<String> getAllUpgradeStatements(SQLiteDatabase db) {

        List<String> upgradeStatements = new ArrayList<>();
        upgradeStatements.addAll(getAllDevicePreferencesUpgradeStatements(db));
        return upgradeStatements;
    }

    /**
     * Returns an empty list, so the upgrade loop currently runs no statements.
     */
    private List<String> getAllDevicePreferencesUpgradeStatements(SQLiteDatabase db) {
        List<String> resultStatemetsList = new ArrayList<>();
        return resultStatemetsList;
    }

    public void clearSystemUserTable() throws java.sql.SQLException {
        // The cache is cleared first so the caching DAO does not keep serving deleted users. A
        // failure from clearTable propagates to the caller.
        getBpaSystemUserDbManager().clearObjectCache();
        TableUtils.clearTable(connectionSource, BPASystemUserDTO.class);
    }
}
