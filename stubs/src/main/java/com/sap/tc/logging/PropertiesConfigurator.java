/*
 * Stand-in for the application server's logging library: configures logging from properties,
 * handed to java.util.logging, so the settings are in that format.
 */
package com.sap.tc.logging;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.logging.LogManager;

public class PropertiesConfigurator {

  private final Properties properties;

  public PropertiesConfigurator(Properties properties) {
    this.properties = properties;
  }

  public void configure() throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    properties.store(out, null);
    LogManager.getLogManager().readConfiguration(new ByteArrayInputStream(out.toByteArray()));
  }
}
