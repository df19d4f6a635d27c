/*
 * Holds process-wide state for the app in static fields and reads its settings from the device
 * preferences table through DatabaseHelper. onCreate must run before any other method, because it
 * stores the application context and initialises DatabaseHelper, and every preference lookup goes
 * through that helper. Preference values come back as strings. Flags are read with
 * Boolean.parseBoolean, so a missing key, returned as an empty string, reads as false. Server
 * version strings are turned into integers by Utils.getAbsVersionFromString and compared with the
 * constants below. The route, delivery day, scanned code, container and packing-step fields are
 * plain static getters and setters, kept apart from the preferences table.
 */
package abs.bpa.essential;

import abs.bpa.dao.DevicePreferencesDTO;
import abs.bpa.dao.rest.response.BPASystemUserDTO;
import abs.bpa.db.base.DatabaseHelper;
import abs.bpa.util.AESCripto;
import abs.bpa.util.Utils;
import abs.bpa.webservice.ApiRestConstant;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.List;

/**
 * App variables, device preferences, web services path...
 */
public class BulkPackingAssistantApp extends Application {

    private static final String TAG = BulkPackingAssistantApp.class.getCanonicalName();
    public static final String APP_CODE = "BPA";
    public static final String APP_NAME = "BulkPackingAssistantAndroid";

    /**
     * Minimum ABSSolute server version supported by the app.
     */
    public static final int MIN_ABSSOLUTE_VERSION = 90302;
    /**
     * Servers below this version use the older return-material call; see isReturnMatCallUsed.
     */
    public static final int ABSSOLUTE_VERSION_RETURN_MAT_CALL_CHANGED = 90401;
    /**
     * For servers below this version, shouldShowBusinessUnit returns true.
     */
    public static final int ABSSOLUTE_VERSION_BUSSINESS_UNIT_CHECK = 90500;

    /**
     * Set in onCreate from getApplicationContext, so it holds the application context and not an
     * activity; it is null until onCreate has run.
     */
    private static Context mContext;

    // the selected route control
    private static long currentRouteControlId;
    private static long selectedDeliveryDay;

    /**
     * Starts as true, so completed routes stay hidden until setCompletedRoutesHidden(false) is
     * called.
     */
    private static boolean completedRoutesHidden = true;

    private static String currentIdCodeScanned;
    private static String currentContainerIdCode;

    /**
     * Step numbers for the two-step packing flow kept in packingStep. packingStep starts at 0
     * before any step is set, and its setter accepts any int.
     */
    public static final int BULK_PACKING_STEP_1= 1;
    public static final int BULK_PACKING_STEP_2= 2;

    private static int packingStep;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        DatabaseHelper.init(mContext);
        // Replaces the default handler for every thread that has no handler of its own.
        Thread.setDefaultUncaughtExceptionHandler(new BulkPackingAssistantUncaughtExceptionHandler());
    }

    /**
     * Gets the value of the device preference stored under the given key.
     *
     * @param keyValue the key to be used as search
     * @return String with value
     */
    public static String getDevicePreferencesValue(String keyValue) {
        // queryForProperty returns null for an unknown key. That case yields an empty string, so
        // callers can use isEmpty or parseBoolean on the result directly.
        DevicePreferencesDTO result = DatabaseHelper.getInstance().getDevicePreferencesDbManager().queryForProperty(keyValue);
        if (result != null) {
            return result.getPropertyValue();
        }
        return "";
    }

    public static void setDevicePreferencesValue(final String keyValue, final String value) {
        try {
            // The lookup and the create-or-update run in one transaction, so they act as a single
            // step. A missing key gets a new row with that key. Any failure is logged and
            // swallowed, so callers cannot tell whether the value was stored.
            TransactionManager.callInTransaction(DatabaseHelper.getInstance().getConnectionSource(),
                    () -> {
                        DevicePreferencesDTO result
                                = DatabaseHelper.getInstance().getDevicePreferencesDbManager().queryForProperty(keyValue);
                        if (result == null) {
                            result = new DevicePreferencesDTO(keyValue);
                        }
                        result.setPropertyValue(value);
                        DatabaseHelper.getInstance().getDevicePreferencesDbManager().createOrUpdate(result);
                        return null;
                    });
        } catch (Exception ex) {
            BulkPackingAssistantLog.e(TAG, "", ex);
        }
    }

    public static boolean isReturnMatCallUsed() {
        // True when the stored server version is below 90401. With no ABSVERSION stored, the empty
        // string is passed to Utils.getAbsVersionFromString, and its result decides the outcome.
        return Utils
                .getAbsVersionFromString(getDevicePreferencesValue("ABSVERSION"))
                < BulkPackingAssistantApp.ABSSOLUTE_VERSION_RETURN_MAT_CALL_CHANGED;
    }

    /**
     * Gets the current application context.
     *
     * @return Context object.
     */
    public static Context getContext() {
        return mContext;
    }

    /**
     * Gets the current server address built from the device preferences.
     *
     * @return String with the server address.
     */
    public static String getServerAddress() {
        return (Boolean.parseBoolean(getDevicePreferencesValue("SECURECONNECTION")) ? "https://" : "http://")
                + getDevicePreferencesValue("HOSTIP")
                + ":"
                + getDevicePreferencesValue("PORTNUMBER") + '/';
    }

    public static String getAES256EncryptedPassword(){
        try {
            // Encrypts the stored plain password with AESCripto.encryptAES256. Any exception is
            // logged and turned into null, so callers must handle a null result.
            String decryptedPassword = getDevicePreferencesValue("SYSTEMUSERPASSWORD");
            if(decryptedPassword != null) {
                return AESCripto.encryptAES256(decryptedPassword);
            }
        } catch (Exception e) {
            BulkPackingAssistantLog.e(TAG, "", e);
            return null;
        }
        return null;
    }

    public static String getAES256EncryptedUsername(){
        try {
            // Same flow as getAES256EncryptedPassword, applied to the stored SYSTEMUSER name.
            String decryptedUsername = getDevicePreferencesValue("SYSTEMUSER");
            if (decryptedUsername != null) {
                return AESCripto.encryptAES256(decryptedUsername);
            }
        } catch (Exception e) {
            BulkPackingAssistantLog.e(TAG, "", e);
            return null;
        }
        return null;
    }

    public static String retrieveApplicationVersion(Context context){
        try {
            // Returns the numeric versionCode as a string, or an empty string when the package
            // lookup fails.
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            BulkPackingAssistantLog.e(TAG, "", e);
        }
        return "";
    }

    public static String retrieveInternalApplicationVersion(Context context){
        try {
            // Returns the package versionName, or an empty string when the package lookup fails.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            BulkPackingAssistantLog.e(TAG, "", e);
        }
        return "";
    }

    public static boolean isCompletedRoutesHidden() {
        return completedRoutesHidden;
    }

    public static void setCompletedRoutesHidden(boolean completedRoutesHidden) {
        BulkPackingAssistantApp.completedRoutesHidden = completedRoutesHidden;
    }

    public static boolean isOnlyOneActionAvailable(){
        // True only when BPASHOWRETURN, BPASHOWSTORE and BPASHOW2STEPPACK all read as false, which
        // includes the case where they are absent.
        return !Boolean.parseBoolean(getDevicePreferencesValue("BPASHOWRETURN"))
                && !Boolean.parseBoolean(getDevicePreferencesValue("BPASHOWSTORE"))
                && !Boolean.parseBoolean(getDevicePreferencesValue("BPASHOW2STEPPACK"));
    }

    public static long getCurrentRouteControlId() {
        return currentRouteControlId;
    }

    public static void setCurrentRouteControlId(long currentRouteControlId) {
        BulkPackingAssistantApp.currentRouteControlId = currentRouteControlId;
    }

    public static boolean isLeftHandOperation() {
        try {
            // Finds the user rows whose SYSTEMUSER column matches the stored SYSTEMUSER
            // preference; only the first match is used.
            List<BPASystemUserDTO> users = DatabaseHelper.getInstance().getBpaSystemUserDbManager().
                    queryForEq("SYSTEMUSER",
                            getDevicePreferencesValue("SYSTEMUSER"));
            // Without a stored user row the operation is right-handed.
            return !users.isEmpty() && users.get(0).isLeftHandedOperation();

        } catch (SQLException exSQL){
            // A query failure goes to the debug log, which only records it when DEBUGMODE is on,
            // and the answer falls back to false.
            BulkPackingAssistantLog.d(TAG, exSQL.getMessage());
            return false;
        }
    }

    public static String getCurrentIdCodeScanned() {
        return currentIdCodeScanned;
    }

    public static void setCurrentIdCodeScanned(String currentIdCodeScanned) {
        BulkPackingAssistantApp.currentIdCodeScanned = currentIdCodeScanned;
    }

    public static String getSystemUserFullName() {
        try {
            List<BPASystemUserDTO> users = DatabaseHelper.getInstance().getBpaSystemUserDbManager().
                    queryForEq("SYSTEMUSER",
                            getDevicePreferencesValue("SYSTEMUSER"));
            // Returns an empty string when no user row matches; if several rows match, only the
            // first is used.
            return users.isEmpty() ? "" : users.get(0).getUserFullName();

        } catch (SQLException exSQL){
            BulkPackingAssistantLog.d(TAG, exSQL.getMessage());
            return "";
        }
    }
    /**
     * Checks if the current version of ABSSolute is compatible
     * with this application.
     *
     * @param actualABSSoluteVersion the actual ABSSolute version.
     * @return true is the version is compatible.
     */
    public static boolean isABSSoluteVersionCompatible(String actualABSSoluteVersion) {
        // Null or blank input is rejected before parsing, so only a parsed version of at least
        // 90302 counts as compatible.
        return actualABSSoluteVersion != null && !actualABSSoluteVersion.trim().isEmpty()
                && Utils.getAbsVersionFromString(actualABSSoluteVersion) >= MIN_ABSSOLUTE_VERSION;
    }

    public static int getPackingStep() {
        return packingStep;
    }

    public static void setPackingStep(int packingStep) {
        BulkPackingAssistantApp.packingStep = packingStep;
    }

    public static String getWSPath() {
        String customPath = getDevicePreferencesValue("CUSTOMPATH");
        // A non-empty CUSTOMPATH takes precedence, then USEMOBILERESTSERVICES, otherwise the
        // default ABS REST path is used. Example: CUSTOMPATH abc gives "/abc" followed by the BPA
        // REST path.
        if (customPath != null && !"".equals(customPath)) {
            return "/" + customPath + ApiRestConstant.REST_PATH_BPA.getValue();
        } else if (Boolean.parseBoolean(getDevicePreferencesValue("USEMOBILERESTSERVICES"))) {
            return ApiRestConstant.DEFAULT_PATH_REST_MOBILE_SERVICES.getValue();
        }
        return ApiRestConstant.DEFAULT_PATH_ABS_REST.getValue();
    }

    public static boolean hasMatTransport() {
        return Boolean.parseBoolean(getDevicePreferencesValue("MATTRANSPORT"));
    }

    public static boolean is2StepPack() {
        return Boolean.parseBoolean(getDevicePreferencesValue("BPASHOW2STEPPACK"));
    }

    public static String getCurrentContainerIdCode() {
        return currentContainerIdCode;
    }

    public static void setCurrentContainerIdCode(String currentContainerIdCode) {
        BulkPackingAssistantApp.currentContainerIdCode = currentContainerIdCode;
    }

    public static void setSelectedDeliveryDay(long selectedDeliveryDay) {
        BulkPackingAssistantApp.selectedDeliveryDay = selectedDeliveryDay;
    }

    public static long getSelectedDeliveryDay() {
        return selectedDeliveryDay;
    }

    public static boolean shouldShowBusinessUnit() {
        // Unlike isReturnMatCallUsed, a missing ABSVERSION returns false here instead of being
        // parsed. Otherwise the result is true for versions below 90500.
        return !getDevicePreferencesValue("ABSVERSION").isEmpty()
                && Utils.getAbsVersionFromString(getDevicePreferencesValue("ABSVERSION")) < ABSSOLUTE_VERSION_BUSSINESS_UNIT_CHECK;
    }

    public static long getSelectedPlantDepartmentID() {
        // Returns 0 whenever packing by department is off, whatever department is stored.
        // Otherwise it returns the stored department parsed by Utils.safelyParseLong.
        return hasPackByDepartment() ? Utils.safelyParseLong(getDevicePreferencesValue("SELECTEDPLANTDEPARTMENT")) : 0;
    }

    public static boolean hasPackByDepartment() {
        // Packing by department is on when BPAPACKBYDEPARTMENT parses through Utils.safelyParseInt
        // to a positive number; for example, 1 enables it and 0 disables it.
        return Utils.safelyParseInt(getDevicePreferencesValue("BPAPACKBYDEPARTMENT")) > 0;
    }
}
