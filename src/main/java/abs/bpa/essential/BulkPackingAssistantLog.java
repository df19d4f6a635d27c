/*
 * Writes each message to Android logcat and also stores it as a LogDTO row through DatabaseHelper.
 * Error entries are always written. Debug entries are written only when the DEBUGMODE preference
 * reads as true, and that check queries the preferences table on every call. The variants that
 * take a throwable store its message, its cause and a stack trace with one frame per line in the
 * details field, and stamp the row with Utils.getTsLong(). The two-argument debug variant stores
 * only the tag and the message.
 */
package abs.bpa.essential;

import abs.bpa.dao.LogDTO;
import abs.bpa.db.base.DatabaseHelper;
import abs.bpa.util.Utils;

import android.util.Log;

public class BulkPackingAssistantLog {

    private static final String SEPARATOR_FOR_LOG = " --- ";

    private BulkPackingAssistantLog() {
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (Boolean.parseBoolean(BulkPackingAssistantApp.getDevicePreferencesValue("DEBUGMODE"))) {
            if(tr == null){
                // With no throwable, a fresh Exception is created so the logcat entry and the
                // stored details still carry the caller's stack trace.
                tr = new Exception();
            }
            Log.d(tag, msg, tr);
            LogDTO logDto = new LogDTO();
            logDto.setTag(tag);
            logDto.setMessage(msg);
            logDto.setDetails("LEVEL DEBUG: " + tr.getMessage() + SEPARATOR_FOR_LOG + tr.getCause() + SEPARATOR_FOR_LOG + getExceptionDetails(tr));
            logDto.setTimestamp(Utils.getTsLong());
            if(DatabaseHelper.getInstance() != null && DatabaseHelper.getInstance().getLogDbManager() != null) {
                DatabaseHelper.getInstance().getLogDbManager().create(logDto);
            }
        }
    }

    public static void d(String tag, String msg) {
        if (Boolean.parseBoolean(BulkPackingAssistantApp.getDevicePreferencesValue("DEBUGMODE"))) {
            Log.d(tag, msg);
            LogDTO logDto = new LogDTO();
            logDto.setTag(tag);
            logDto.setMessage(msg);
            if(DatabaseHelper.getInstance() != null && DatabaseHelper.getInstance().getLogDbManager() != null) {
                DatabaseHelper.getInstance().getLogDbManager().create(logDto);
            }
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if(tr == null){
            tr = new Exception();
        }
        Log.e(tag, msg, tr);
        LogDTO logDto = new LogDTO();
        logDto.setTag(tag);
        logDto.setMessage(msg);
        logDto.setDetails("LEVEL ERROR: " + tr.getMessage() + SEPARATOR_FOR_LOG + tr.getCause() + SEPARATOR_FOR_LOG + getExceptionDetails(tr));
        logDto.setTimestamp(Utils.getTsLong());
        // The row is written only when the helper and its log manager exist, so an error logged
        // before the database is ready still reaches logcat.
        if(DatabaseHelper.getInstance() != null && DatabaseHelper.getInstance().getLogDbManager() != null) {
            DatabaseHelper.getInstance().getLogDbManager().create(logDto);
        }
    }

    /**
     * Joins the stack frames with CRLF after each one. The null check is never reached from d or
     * e, because both replace a null throwable first.
     */
    private static String getExceptionDetails(Throwable tr){
        if(tr == null){
            return "";
        }
        StringBuilder body = new StringBuilder();
        for (StackTraceElement element : tr.getStackTrace()) {
            body.append(element);
            body.append("\r\n");
        }
        return body.toString();
    }
}
