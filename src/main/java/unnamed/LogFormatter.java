/*
 * Turns a LogRecord into one block of text for AndroidLogHandler. A possibly shortened logger name
 * and the source method come first, then the message with any parameters appended, then a
 * throwable's stack trace if the record has one.
 */
package unnamed;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

final class LogFormatter extends Formatter {

    @Override
    public String format(LogRecord record) {
        String name = record.getLoggerName();
        // Names over 23 characters keep only the part after the last dot, so
        // unnamed.MultiplexedSocketConnection becomes MultiplexedSocketConnection. A name with no
        // dot stays whole, since lastIndexOf returns -1.
        if (name != null && name.length() > 23) {
            name = name.substring(name.lastIndexOf(".") + 1);
        }
        String m;
        if (record.getParameters() == null) {
            m = AndroidLogHandler.formatMessage(name, record.getSourceMethodName(), record.getMessage());
        } else {
            m = AndroidLogHandler.formatMessage(name, record.getSourceMethodName(), record.getMessage() + " " + Arrays.toString(record.getParameters()));
        }

        final Throwable thrown = record.getThrown();
        final StringWriter sink = new StringWriter();
        final PrintWriter writer = new PrintWriter(sink, false);
        if (thrown != null) {
            sink.write(m);
            sink.write("\n");
            thrown.printStackTrace(writer);
            writer.flush();
            m = sink.toString();
        }
        return m;
    }
}
