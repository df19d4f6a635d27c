/*
 * Logs any exception that escapes a thread, recording the thread's name, the message and the
 * throwable.
 */
package abs.bpa.essential;

public class BulkPackingAssistantUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // A null exception message is concatenated as the text "null".
        BulkPackingAssistantLog.e(getClass().getName(), "There was an uncaught exception int thread " + t.getName() + " with message " + e.getMessage(), e);
    }

}
