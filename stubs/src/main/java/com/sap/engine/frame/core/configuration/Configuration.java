/*
 * Stand-in for the application server's configuration database: an open configuration, kept in a
 * properties file.
 */
package com.sap.engine.frame.core.configuration;

import java.io.File;
import java.util.Properties;

public class Configuration {

  final File file;
  final boolean writable;
  private final PropertySheet propertySheet;

  Configuration(File file, boolean writable, Properties properties) {
    this.file = file;
    this.writable = writable;
    this.propertySheet = new PropertySheet(properties);
  }

  public PropertySheet getPropertySheetInterface() {
    return propertySheet;
  }
}
