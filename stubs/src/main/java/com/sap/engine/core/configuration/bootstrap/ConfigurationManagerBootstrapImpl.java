/*
 * Stand-in for the application server's configuration database bootstrap: the database is the
 * folder named by the "rdbms.connection" entry; the other bootstrap entries are not used.
 */
package com.sap.engine.core.configuration.bootstrap;

import com.sap.engine.frame.core.configuration.ConfigurationHandler;
import com.sap.engine.frame.core.configuration.ConfigurationHandlerFactory;

import java.io.File;
import java.util.Properties;

public class ConfigurationManagerBootstrapImpl implements ConfigurationHandlerFactory {

  private final File folder;

  public ConfigurationManagerBootstrapImpl(Properties properties) {
    folder = new File(properties.getProperty("rdbms.connection"));
  }

  public ConfigurationHandler getConfigurationHandler() {
    return new ConfigurationHandler(folder);
  }
}
