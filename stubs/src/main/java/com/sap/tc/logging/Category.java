/*
 * Stand-in for the application server's logging library: a category logs through the
 * java.util.logging logger of the same name.
 */
package com.sap.tc.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

public class Category {

  private final Logger logger;

  private Category(String name) {
    logger = Logger.getLogger(name);
  }

  public static Category getCategory(String name) {
    return new Category(name);
  }

  /**
   * Logs the message at INFO, with the location's name as its source.
   */
  public void infoT(Location location, String msg) {
    logger.logp(Level.INFO, location.getName(), null, msg);
  }
}
