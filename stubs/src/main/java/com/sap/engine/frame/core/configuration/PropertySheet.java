/*
 * Stand-in for the application server's configuration database: the properties of a
 * configuration.
 */
package com.sap.engine.frame.core.configuration;

import java.util.Properties;

public class PropertySheet {

  private final Properties properties;

  PropertySheet(Properties properties) {
    this.properties = properties;
  }

  /**
   * The live properties: a change is written back when a configuration opened for writing is
   * closed.
   */
  public Properties getProperties() {
    return properties;
  }
}
