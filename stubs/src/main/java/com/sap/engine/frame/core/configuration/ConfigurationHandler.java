/*
 * Stand-in for the application server's configuration database, over a folder of properties
 * files: the configuration "a/b/c" is the file "<folder>/a/b/c.properties".
 */
package com.sap.engine.frame.core.configuration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class ConfigurationHandler {

  private final File folder;

  public ConfigurationHandler(File folder) {
    this.folder = folder;
  }

  /**
   * Access 0 opens for reading and needs the configuration; any other access opens it for
   * writing, empty when it does not exist yet.
   */
  public Configuration openConfiguration(String path, int access) throws ConfigurationException {
    File file = new File(folder, path + ".properties");
    Properties properties = new Properties();
    if (file.isFile()) {
      try {
        InputStream in = new FileInputStream(file);
        try {
          properties.load(in);
        } finally {
          in.close();
        }
      } catch (IOException e) {
        throw new ConfigurationException("Cannot read configuration " + path + ": " + e.getMessage());
      }
    } else if (access == 0) {
      throw new ConfigurationException("Configuration " + path + " does not exist");
    }
    return new Configuration(file, access != 0, properties);
  }

  /**
   * Writes a configuration opened for writing back to its file; one opened for reading is only
   * released.
   */
  public void closeConfiguration(Configuration configuration) throws ConfigurationException {
    if (!configuration.writable) return;
    try {
      configuration.file.getParentFile().mkdirs();
      OutputStream out = new FileOutputStream(configuration.file);
      try {
        configuration.getPropertySheetInterface().getProperties().store(out, null);
      } finally {
        out.close();
      }
    } catch (IOException e) {
      throw new ConfigurationException("Cannot write configuration " + configuration.file + ": " + e.getMessage());
    }
  }
}
