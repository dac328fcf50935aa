/*
 * Wraps a java.util.logging Logger given at construction, alongside a fixed FINE level constant.
 */
package unnamed;

import java.util.logging.Level;
import java.util.logging.Logger;

class LoggerWrapper {

  private static final Level LOG_LEVEL = Level.FINE;

  private final Logger logger;

  LoggerWrapper(Logger logger) {
    this.logger = logger;
  }

}
