/*
 * Builds a dependency property set for a server instance by loading the instance's configurator
 * properties file, then, where possible, adding the system data source aliases read from the
 * configuration store. The connection settings for that store come from a bundled resource whose
 * values are expressions. Each expression is substituted against the loaded configurator
 * properties before a configuration manager is created from the results. The resource is read once
 * per instance, while the substitution helper and the manager are rebuilt on every
 * detectDependencies call.
 */
package com.sap.cfgtemplate.impl.gui;

import com.sap.cfgtemplate.lib.Utilities;
import com.sap.engine.core.configuration.bootstrap.ConfigurationManagerBootstrapImpl;
import com.sap.engine.frame.core.configuration.Configuration;
import com.sap.engine.frame.core.configuration.ConfigurationException;
import com.sap.engine.frame.core.configuration.ConfigurationHandler;
import com.sap.engine.tools.configuration.impl.utilities.SubstituteAndCalculateUtil;

import java.io.File;
import java.io.InputStream;
import java.util.Properties;

public final class DetectDependencies
{
  // Substitution system properties
  // Entry in internal.system.properties (show its content used for database access)
  private static final String RESOURCE_INTERNAL_SYSTEM_PROPERTIES = "/internal/internal.system.properties";

  // Database properties
  private static final String SUBSTITUTION_SYSTEM_NAME = "system.name";
  private static final String SUBSTITUTION_DB_DRIVER_LOCATION = "rdbms.driverLocation";
  private static final String SUBSTITUTION_DB_IC = "rdbms.initial_connections";
  private static final String SUBSTITUTION_DB_MC = "rdbms.maximum_connections";
  private static final String SUBSTITUTION_RDBMS_CONNECTION = "rdbms.connection";

  // File system security storage options
	private static final String SUBSTITUTION_SECSTORE_FS_LIB = "secstorefs.lib";
	private static final String SUBSTITUTION_SECSTORE_FS_SEC_FILE = "secstorefs.secfile";
	private static final String SUBSTITUTION_SECSTORE_FS_KEY_FILE = "secstorefs.keyfile";

  private static final String CONFIGURATOR_PROPERTIES_FILENAME = "j2ee/templateconfigurator.properties";

  // Config handler types
  private static final String GLOBAL_SERVER_DBPOOL_PATH = "cluster_data/server/cfg/services/dbpool";

  // Properties in the configurators
  private static final String SYS_DS_ALIASES_KEY = "sysDS.aliases";

  /**
   * The alias value is stored under this literal placeholder text as its key, not under
   * sysDS.aliases.
   */
  private static final String SYS_DS_ALIASES_DEPENDENCY = "${SYS_DS_ALIASES}";

  // The config handler
  private ConfigurationManagerBootstrapImpl cfgFactory;

  // Substitution stuff
  private Properties internalSystemProperties = new Properties();
  private SubstituteAndCalculateUtil sacu;

  public DetectDependencies()
  {
    try
    {
      // A missing resource or a read failure is swallowed, leaving the internal properties empty
      // instead of failing construction.
      InputStream in = getClass().getResourceAsStream(RESOURCE_INTERNAL_SYSTEM_PROPERTIES);
      internalSystemProperties.load(in);
      in.close();
    }
    catch(Exception ex)
    {
      // No need to handle, if the resource is not there - let things go the normal way
    }
  }

  public Properties detectDependencies(String instanceDirName) throws Exception
  {
    // For example, instance directory "/usr/inst" on a system using '/' gives
    // "/usr/inst/j2ee/templateconfigurator.properties".
    File configuratorFile = new File(instanceDirName + File.separatorChar + CONFIGURATOR_PROPERTIES_FILENAME);
    Properties result = Utilities.loadProperties(configuratorFile);

    try
    {
      // Open the config handler
      sacu = new SubstituteAndCalculateUtil(result);
      // The helper must exist before this call, because processDBSubstitution resolves every
      // expression through it against the configurator properties.
      initCfgHandler();
      ConfigurationHandler cfgHandler = cfgFactory.getConfigurationHandler();

      // Handle complex dependencies

      // SysDS Aliases (opened for reading)
      Configuration dbpoolCfg  = cfgHandler.openConfiguration(GLOBAL_SERVER_DBPOOL_PATH, 0);
      // The finally block closes the dbpool configuration even when reading its property sheet
      // throws.
      try
      {
        Properties dbpoolProperties = dbpoolCfg.getPropertySheetInterface().getProperties();
        result.setProperty(SYS_DS_ALIASES_DEPENDENCY, dbpoolProperties.getProperty(SYS_DS_ALIASES_KEY));
      }
      finally
      {
        cfgHandler.closeConfiguration(dbpoolCfg);
      }

    }
    catch(ConfigurationException ce)
    {
      // Nevermind
    }

    // This point is reached on success and also after a ConfigurationException, in which case the
    // result may hold only the configurator file's entries. Other exceptions, such as a failure to
    // load that file, propagate to the caller.
    return result;
  }

  /**
   * Resolves eight settings in a fixed order: system name, four database settings and three file
   * system secure storage settings. It then replaces cfgFactory with a new manager built from
   * them.
   */
  private void initCfgHandler() throws Exception
  {
    // Will be built from the internal system properties
    Properties dbProperties = new Properties();

    // Process all of them
    processDBSubstitution(SUBSTITUTION_SYSTEM_NAME, dbProperties);
    processDBSubstitution(SUBSTITUTION_DB_DRIVER_LOCATION, dbProperties);
    processDBSubstitution(SUBSTITUTION_DB_IC, dbProperties);
    processDBSubstitution(SUBSTITUTION_DB_MC, dbProperties);
		processDBSubstitution(SUBSTITUTION_RDBMS_CONNECTION, dbProperties);
		processDBSubstitution(SUBSTITUTION_SECSTORE_FS_LIB, dbProperties);
		processDBSubstitution(SUBSTITUTION_SECSTORE_FS_SEC_FILE, dbProperties);
		processDBSubstitution(SUBSTITUTION_SECSTORE_FS_KEY_FILE, dbProperties);

    // The manager sees only the resolved values, never the raw expressions from the internal
    // resource.
    cfgFactory = new ConfigurationManagerBootstrapImpl(dbProperties);
  }

  private void processDBSubstitution(String internalSubstitutionKey, Properties dbProperties) throws Exception
  {
    // Perform substitution, if possible
    String substitutionExpression = internalSystemProperties.getProperty(internalSubstitutionKey);
    // The same key names the expression in the internal resource and the resolved value in
    // dbProperties. For example, the expression under "rdbms.connection" is substituted and stored
    // again under "rdbms.connection".
    String substitutionValue = sacu.substituteParams(substitutionExpression);

    // Put the result to the dbProperties
    dbProperties.setProperty(internalSubstitutionKey, substitutionValue);
  }
}
