/*
 * Checks that the installed default uncaught exception handler is the app's own handler and that
 * it turns a crash into one log table row carrying the handler's class name, the thread name and
 * the message. It then checks that a debug log call adds a row only once DEBUGMODE is "true".
 */
package abs.bpa.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import abs.bpa.BackOfficeTestBase;
import abs.bpa.db.LogDbManager;
import abs.bpa.db.base.DatabaseHelper;
import abs.bpa.essential.BulkPackingAssistantLog;
import abs.bpa.essential.BulkPackingAssistantUncaughtExceptionHandler;

import org.junit.Test;

public class ErrorLogJobTest extends BackOfficeTestBase {

    @Test
    public void uncaughtErrorBecomesLogRowDebugOnlyInDebugMode() throws Exception {
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof BulkPackingAssistantUncaughtExceptionHandler);
        // Calling the handler directly with a named thread puts "worker" and "boom" into the row
        // that is read below.
        handler.uncaughtException(new Thread("worker"), new IllegalStateException("boom"));
        LogDbManager log = DatabaseHelper.getInstance().getLogDbManager();
        String[] row = log.queryRaw("SELECT tag, message, details FROM logdto").getFirstResult();
        assertEquals(BulkPackingAssistantUncaughtExceptionHandler.class.getName(), row[0]);
        assertTrue(row[1].endsWith(" thread worker with message boom"));
        assertTrue(row[2].startsWith("LEVEL ERROR: boom --- null --- "));
        BulkPackingAssistantLog.d("T", "debug");
        // Still one row, the crash row. So the debug call made while DEBUGMODE was unset wrote
        // nothing.
        assertEquals(1, log.countOf());
        pref("DEBUGMODE", "true");
        BulkPackingAssistantLog.d("T", "debug");
        // With DEBUGMODE set, the same call adds a row: 1 + 1 = 2.
        assertEquals(2, log.countOf());
    }
}
