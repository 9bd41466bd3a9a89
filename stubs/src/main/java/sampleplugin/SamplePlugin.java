/*
 * Stand-in for a component plugin: the real plugins ship with the server's components. This one
 * keeps a component's settings in the configuration database as the properties of the
 * configuration cluster_data/server/cfg/<component>, and works only through its Environment.
 */
package sampleplugin;

import com.sap.cfgtemplate.ConfigurationTemplateProcessor;
import com.sap.cfgtemplate.ConfiguratorException;
import com.sap.cfgtemplate.Environment;
import com.sap.cfgtemplate.PreviewChange;
import com.sap.cfgtemplate.lib.Utilities;
import com.sap.engine.frame.core.configuration.Configuration;
import com.sap.engine.frame.core.configuration.ConfigurationException;
import com.sap.engine.frame.core.configuration.ConfigurationHandler;
import com.sap.engine.tools.configuration.impl.utilities.InvalidExpressionException;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;
import java.util.TreeSet;

public class SamplePlugin implements ConfigurationTemplateProcessor {

  private static final String GLOBAL_PATH = "cluster_data/server/cfg/";
  private static final String LOCAL_PATH = "cluster_data/instance/cfg/";
  private static final String BACKUP_FILE = "configuration.properties";
  /**
   * Access other than 0 (reading) opens a configuration for writing.
   */
  private static final int WRITE_ACCESS = 1;

  private Environment environment;

  public String getName() {
    return "Sample plugin";
  }

  public void setEnvironment(Environment environment) {
    this.environment = environment;
  }

  public void backupConfiguration(String backupDirName) throws ConfiguratorException {
    File backupDir = new File(backupDirName);
    backupDir.mkdirs();
    try {
      Utilities.saveProperties(readConfiguration(backupDir.getName()), new File(backupDir, BACKUP_FILE).getPath());
    } catch (Exception e) {
      throw new ConfiguratorException("Cannot write backup " + backupDirName + ": " + e.getMessage());
    }
  }

  public void restoreConfiguration(String backupDirName) throws ConfiguratorException {
    File backupDir = new File(backupDirName);
    Properties backup;
    try {
      backup = Utilities.loadProperties(new File(backupDir, BACKUP_FILE));
    } catch (Exception e) {
      throw new ConfiguratorException(e.getMessage());
    }
    writeConfiguration(backupDir.getName(), backup, true);
  }

  public void applyConfiguration(String configurationTemplateDirName) throws ConfiguratorException {
    PreviewChange[] changes = getPreviewChanges(configurationTemplateDirName);
    Properties values = new Properties();
    for (int i = 0; i < changes.length; i++) {
      values.setProperty(changes[i].getChangeName(), changes[i].getChangePreviewValue());
      String msg = changes[i].getChangeName() + ": " + changes[i].getChangeCurrentValue()
          + " -> " + changes[i].getChangePreviewValue();
      System.out.println(msg);
      environment.getLoggingCategory().infoT(environment.getLoggingLocation(), msg);
    }
    writeConfiguration(new File(configurationTemplateDirName).getName(), values, false);
  }

  /**
   * A change for each entry of the template's properties files, in key order: a numeric
   * expression is computed, any other text has its parameters filled in.
   */
  public PreviewChange[] getPreviewChanges(String configurationTemplateDirName) throws ConfiguratorException {
    File templateDir = new File(configurationTemplateDirName);
    Properties current = readConfiguration(templateDir.getName());
    Properties template = new Properties();
    File[] templateFiles = templateDir.listFiles(new FilenameFilter() {
      public boolean accept(File dir, String name) {
        return name.endsWith(".properties");
      }
    });
    try {
      for (int i = 0; i < templateFiles.length; i++) {
        template.putAll(Utilities.loadProperties(templateFiles[i]));
      }
    } catch (Exception e) {
      throw new ConfiguratorException(e.getMessage());
    }
    ArrayList changes = new ArrayList();
    for (Iterator keys = new TreeSet(template.keySet()).iterator(); keys.hasNext(); ) {
      String key = (String) keys.next();
      changes.add(new PreviewChange(key, current.getProperty(key), compute(key, template.getProperty(key))));
    }
    return (PreviewChange[]) changes.toArray(new PreviewChange[changes.size()]);
  }

  private String compute(String key, String value) throws ConfiguratorException {
    String text;
    try {
      text = environment.substituteParams(value);
    } catch (InvalidExpressionException e) {
      throw new ConfiguratorException(key + ": " + e.getMessage());
    }
    try {
      return environment.getValue(value);
    } catch (InvalidExpressionException notNumeric) {
      return text;
    }
  }

  private String path(String component) {
    return (environment.isLocalConfiguration() ? LOCAL_PATH : GLOBAL_PATH) + component;
  }

  /**
   * The live configuration of the component, empty when there is none yet.
   */
  private Properties readConfiguration(String component) {
    ConfigurationHandler handler = environment.getConfigurationManager().getConfigurationHandler();
    try {
      Configuration configuration = handler.openConfiguration(path(component), 0);
      Properties result = configuration.getPropertySheetInterface().getProperties();
      handler.closeConfiguration(configuration);
      return result;
    } catch (ConfigurationException e) {
      return new Properties();
    }
  }

  private void writeConfiguration(String component, Properties values, boolean replace) throws ConfiguratorException {
    ConfigurationHandler handler = environment.getConfigurationManager().getConfigurationHandler();
    try {
      Configuration configuration = handler.openConfiguration(path(component), WRITE_ACCESS);
      Properties live = configuration.getPropertySheetInterface().getProperties();
      if (replace) live.clear();
      live.putAll(values);
      handler.closeConfiguration(configuration);
    } catch (ConfigurationException e) {
      throw new ConfiguratorException(e.getMessage());
    }
  }
}
