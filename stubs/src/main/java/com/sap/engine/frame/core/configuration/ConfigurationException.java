/*
 * Stand-in for the application server's configuration database: its error.
 */
package com.sap.engine.frame.core.configuration;

public class ConfigurationException extends Exception {

  public ConfigurationException(String message) {
    super(message);
  }
}
