/*
 * Stand-in for the application server's configuration database: gives the handler that opens its
 * configurations.
 */
package com.sap.engine.frame.core.configuration;

public interface ConfigurationHandlerFactory {

  public ConfigurationHandler getConfigurationHandler();
}
