package abs.bpa.util;

import abs.bpa.dao.DevicePreferencesDTO;
import abs.bpa.dao.rest.request.RestMobileDeviceInfoDTO;
import abs.bpa.dao.rest.response.BPARouteControlBulkPackingDTO;
import abs.bpa.essential.BulkPackingAssistantApp;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

/**
 * Static helpers: parsing, dates, packing quantities and the device info sent with every request.
 */
public final class Utils {

    private Utils() {}

    /**
     * Builds the device and user data every request carries, from the device preferences.
     */
    public static RestMobileDeviceInfoDTO getRestMobileDeviceInfoDTO() {
        RestMobileDeviceInfoDTO deviceInfo = new RestMobileDeviceInfoDTO();
        // Only the encrypted forms of the user name and password go into the request.
        deviceInfo.setUserName(BulkPackingAssistantApp.getAES256EncryptedUsername());
        deviceInfo.setPassword(BulkPackingAssistantApp.getAES256EncryptedPassword());
        deviceInfo.setDeviceUUID(BulkPackingAssistantApp.getDevicePreferencesValue(DevicePreferencesDTO.DEVICEUUID));
        deviceInfo.setAppCode(BulkPackingAssistantApp.APP_CODE);
        deviceInfo.setAppVersion(BulkPackingAssistantApp.retrieveApplicationVersion(BulkPackingAssistantApp.getContext()));
        deviceInfo.setBusinessUnitCode(BulkPackingAssistantApp.getDevicePreferencesValue(DevicePreferencesDTO.BUSINESSUNITCODE));
        return deviceInfo;
    }

    /**
     * Returns 0 when the value is null or not a number.
     */
    public static int safelyParseInt(String value) {
        // The value is trimmed first, so " 12 " gives 12. Catching Exception also covers the
        // NullPointerException from null, and an out-of-range value such as "2147483648" gives 0.
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Returns 0 when the value is null or not a number.
     */
    public static long safelyParseLong(String value) {
        // Works like safelyParseInt, so a value past the long range also gives 0.
        try {
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean isEmptyString(String value) {
        return value == null || value.trim().isEmpty();
    }

    public static String getStringOrEmptyString(String value) {
        return value == null ? "" : value;
    }

    /**
     * Turns a server version into a number comparable with the version constants of
     * BulkPackingAssistantApp: "9.05.00" and "90500" both give 90500, "9.4.1" gives 90401.
     */
    public static int getAbsVersionFromString(String version) {
        // A value without a dot is taken as already in number form, for example "90500".
        if (version == null || !version.contains(".")) {
            return safelyParseInt(version);
        }
        String[] parts = version.split("\\.");
        int result = 0;
        // Always takes three parts of two digits each: "9.05.00" builds 9, 905, 90500. A missing
        // part counts as 0, so "9.5" also gives 90500. Parts after the third are ignored.
        for (int i = 0; i < 3; i++) {
            result = result * 100 + (i < parts.length ? safelyParseInt(parts[i]) : 0);
        }
        return result;
    }

    public static long getTsLong() {
        return System.currentTimeMillis();
    }

    /**
     * Shows a modal progress dialog; the caller dismisses it.
     */
    @SuppressWarnings("deprecation")
    public static ProgressDialog showProgressDialog(Context ctx, String title, String message) {
        // Indeterminate and not cancelable, so the back key does not close it.
        return ProgressDialog.show(ctx, title, message, true, false);
    }

    public static boolean isToday(long date) {
        return isDaysFromToday(date, 0);
    }

    public static boolean isTomorrow(long date) {
        return isDaysFromToday(date, 1);
    }

    /**
     * Compares calendar days in the device time zone, not 24-hour spans, so 23:59 today and 00:01
     * tomorrow are one day apart. Adding a day rolls over the year, so the day after Dec 31 also
     * matches on YEAR.
     */
    private static boolean isDaysFromToday(long date, int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, days);
        Calendar other = Calendar.getInstance();
        other.setTimeInMillis(date);
        return day.get(Calendar.YEAR) == other.get(Calendar.YEAR) && day.get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * The day of the week, e.g. "Monday".
     */
    public static String formatLongDateOnlyDay(long date) {
        // Names the day in the device locale. A new formatter on each call keeps this usable from
        // any thread.
        return new SimpleDateFormat("EEEE", Locale.getDefault()).format(date);
    }

    /**
     * The month and day, e.g. "Mar 5".
     */
    public static String formatLongDateToMonthAndDay(long date) {
        return new SimpleDateFormat("MMM d", Locale.getDefault()).format(date);
    }

    /**
     * Bundles needed for the quantity to pack; a part bundle counts as a whole one.
     */
    private static int getBundlesToPack(BPARouteControlBulkPackingDTO line) {
        // Ceiling division: 25 pieces in bundles of 10 give (25 + 9) / 10 = 3 bundles.
        return (line.getQuantityToBePacked() + getBundleSize(line) - 1) / getBundleSize(line);
    }

    private static int getBundleSize(BPARouteControlBulkPackingDTO line) {
        // A size of 0 or below counts as 1, so none of the divisions here divide by zero.
        return Math.max(1, line.getBundleSize());
    }

    private static int getPackedPieces(BPARouteControlBulkPackingDTO line) {
        // Null means the line is untouched and counts as 0 pieces packed.
        return line.getQuantityPacked() != null ? line.getQuantityPacked() : 0;
    }

    public static String getBundledToPackQuantity(BPARouteControlBulkPackingDTO line) {
        return String.valueOf(getBundlesToPack(line));
    }

    /**
     * Whole bundles already packed.
     */
    public static String getAlreadyPackedBundles(BPARouteControlBulkPackingDTO line) {
        // Floor division: 25 pieces packed in bundles of 10 count as 2 bundles.
        return String.valueOf(getPackedPieces(line) / getBundleSize(line));
    }

    public static String getBundledRemainingQuantity(BPARouteControlBulkPackingDTO line) {
        // For example, 25 to pack, 12 packed, bundles of 10: 3 - 1 = 2 bundles left. The result
        // goes below 0 when more is packed than needed.
        return String.valueOf(getBundlesToPack(line) - getPackedPieces(line) / getBundleSize(line));
    }

    public static String getRemainingPiecesToPack(BPARouteControlBulkPackingDTO line) {
        // Counts pieces: 25 to pack with 12 packed leaves 13. The result is negative when more is
        // packed than needed.
        return String.valueOf(line.getQuantityToBePacked() - getPackedPieces(line));
    }

    /**
     * Pieces in all the bundles of the line, the quantity a fully packed line holds.
     */
    public static int getTotalPiecesFromBundles(BPARouteControlBulkPackingDTO line) {
        // Rounds up to whole bundles: 25 pieces in bundles of 10 give 30.
        return getBundlesToPack(line) * getBundleSize(line);
    }

    /**
     * Appends the fill string count times to the value.
     */
    public static String fillStringWithChars(String value, String fill, int count) {
        // A count of 0 returns the value unchanged; a negative count makes Collections.nCopies
        // throw IllegalArgumentException.
        return value + TextUtils.join("", Collections.nCopies(count, fill));
    }
}
