/*
 * Connects java.util.logging to the Android log. publish formats each record with a LogFormatter,
 * maps its Level to an Android priority and prints it under one fixed tag. LogFormatter calls
 * formatMessage to put the logger and method names in front of the text.
 */
package unnamed;

import android.util.Log;

import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

public class AndroidLogHandler extends Handler {

    /**
     * A single instance serves every handler, and LogFormatter has no fields, so sharing it is
     * harmless.
     */
    private static final Formatter defaultFormatter = new LogFormatter();

    public AndroidLogHandler() {
        setFormatter(defaultFormatter);
    }

    static String formatMessage(String loggerName, String method, String message) {
        return formatWithSource(loggerName, method, message);
    }

    /**
     * A null logger name gives the bare message. Logger Foo, method run and text hi give [Foo :
     * run] : hi, and a null method prints as null.
     */
    private static String formatWithSource(String loggerName, String method, String message) {
        if (loggerName != null) {
            return "[" + loggerName + " : " + method + "] : " + message;
        }
        return message;
    }

    /**
     * Checks thresholds from the top down. SEVERE and above map to ERROR, WARNING to WARN, INFO to
     * INFO and CONFIG to DEBUG; FINE and lower map to VERBOSE. A custom level of 850 lies between
     * INFO and WARNING, so it rounds down to INFO.
     */
    static int toAndroidPriority(final Level level) {
        final int value = level.intValue();
        if (value < Level.SEVERE.intValue()) {
            if (value < Level.WARNING.intValue()) {
                if (value < Level.INFO.intValue()) {
                    if (value < Level.CONFIG.intValue()) {
                        return Log.VERBOSE;
                    } else {
                        return Log.DEBUG;
                    }
                } else {
                    return Log.INFO;
                }
            } else {
                return Log.WARN;
            }
        } else {
            return Log.ERROR;
        }
    }

    /**
     * Publish a <tt>LogRecord</tt> to the android log.
     *
     * @see java.util.logging.Handler#publish(java.util.logging.LogRecord)
     */
    @Override
    public void publish(final LogRecord record) {
        // A RuntimeException from formatting or printing is logged under a second tag and is not
        // passed back to the logging caller.
        try {
            Log.println(toAndroidPriority(record.getLevel()), "Companion[Java]", getFormatter().format(record));
        } catch (RuntimeException e) {
            Log.e("CompanionAndroidHandler", "Error logging message.", e);
        }
    }

    @Override
    public void close() {
        // No need to close, but must implement abstract method.
    }

    @Override
    public void flush() {
        // No need to flush, but must implement abstract method.
    }
}
