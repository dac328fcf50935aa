/*
 * Sends a fixed infrared power code, stored as a frequency followed by comma-separated carrier
 * cycle counts. Below KitKat the whole text goes to a sysfs file. From KitKat on, it is parsed and
 * handed to ConsumerIrManager, with the counts scaled according to the platform release.
 */
package unnamed;

import android.content.Context;
import android.hardware.ConsumerIrManager;
import android.os.Build;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.logging.Logger;

public class IrBlaster {

    private final Logger logger = Logger.getLogger(IrBlaster.class.getName());

    public IrBlaster() {
    }

    private void writeToSysfs(String content) {
        FileOutputStream irSend = null;
        try {
            irSend = new FileOutputStream("/sys/class/sec/sec_ir/ir_send");
            // The string is written as is, commas included. Every failure is only logged, and the
            // finally block closes the stream whenever it was opened.
            irSend.write(content.getBytes());
        } catch (FileNotFoundException e) {
            logger.throwing(this.getClass().getSimpleName(), "sendSignal", e);
        } catch (Exception e) {
            logger.throwing(this.getClass().getSimpleName(), "sendSignal", e);
        } finally {
            if (irSend != null) {
                try {
                    irSend.close();
                } catch (IOException e) {
                    logger.throwing(this.getClass().getSimpleName(), "sendSignal", e);
                }
            }
        }
    }

    private void transmitPattern(String content, Context context) {
        if (content == null) return;

        // The first token is the frequency and the rest form the pattern, so n tokens give n-1
        // durations. A non-numeric token throws NumberFormatException out of this method.
        final String tokens[] = content.split(",");
        final int[] pattern = new int[tokens.length - 1];
        final int freq = Integer.parseInt(tokens[0]);

        for (int i = 0; i < pattern.length; i++) {
            pattern[i] = Integer.parseInt(tokens[i + 1]);
        }

        for (int i = 0; i < pattern.length; i++) {
            // From Lollipop on, a count of 48 at 48000 becomes 48 * 1000000 / 48000 = 1000, and
            // integer division rounds down.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Convert carrier cycle counts to microseconds
                pattern[i] = pattern[i] * 1000000 / freq;
            } else {
                final int relIdx = Build.VERSION.RELEASE.lastIndexOf(".");
                // Before Lollipop only the text after the last dot of the release name is checked.
                // With 4.4.3 every count is scaled; with 4.4.2 the loop breaks at the first
                // element and every count is sent unscaled.
                if (Integer.valueOf(Build.VERSION.RELEASE.substring(relIdx + 1)) >= 3) {
                    pattern[i] = (int) Math.ceil(pattern[i] * 26.27272727272727);
                } else {
                    break;
                }
            }
        }
        ((ConsumerIrManager) context.getSystemService(Context.CONSUMER_IR_SERVICE)).transmit(freq, pattern);
    }

    public void sendPowerCode(final Context context) {
        final String code = "38400,174,172,24,61,24,62,24,61,24,17,25,17,24,17,24,17,24,18,24,61,24,62,24,61,24,18,24,17,24,17,24,18,24,17,24,17,24,62,24,17,24,17,24,18,24,17,24,17,24,18,24,61,24,17,24,62,24,61,25,61,24,62,24,61,24,62,24,1879";
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            writeToSysfs(code);
        } else {
            transmitPattern(code, context);
        }
    }
}
