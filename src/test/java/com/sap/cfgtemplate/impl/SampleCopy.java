/*
 * Copies the built sample tree into a given folder so each test can change files freely. It then
 * rewrites three properties files so that the configuration database connection and the log file
 * both point inside that copy. root is the copy's top and working its working folder. templates
 * and configuration give paths and contents under root, and edit rewrites one key of a properties
 * file.
 */
package com.sap.cfgtemplate.impl;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Properties;
import java.util.stream.Stream;

/**
 * A copy of the sample that the build lays out in target/sample, with the configuration database
 * and the log pointed into the copy.
 */
public final class SampleCopy {

  public final Path root;
  public final Path working;

  public SampleCopy(Path into) throws IOException {
    root = into;
    working = into.resolve("working");
    Path sample = Path.of("target/sample");
    // Files.walk visits each folder before its contents, so a parent exists before any file inside
    // it is copied. Relativizing against the sample keeps the tree's shape under the new root.
    try (Stream<Path> files = Files.walk(sample)) {
      for (Path from : (Iterable<Path>) files::iterator) {
        Path to = into.resolve(sample.relativize(from).toString());
        if (Files.isDirectory(from)) Files.createDirectories(to);
        else Files.copy(from, to, StandardCopyOption.REPLACE_EXISTING);
      }
    }
    // The connection is set both in the working folder's actual parameters and in the instance's
    // templateconfigurator settings, so both name the copied configdb.
    Path params = working.resolve("actual.params.properties");
    edit(params, "${DB_CONNECTION}", into.resolve("configdb").toString());
    edit(into.resolve("instance/j2ee/templateconfigurator.properties"), "${DB_CONNECTION}", into.resolve("configdb").toString());
    edit(working.resolve("logging.properties"), "java.util.logging.FileHandler.pattern", into.resolve("cfgtemplate.log").toString());
  }

  public String templates() {
    return root.resolve("templates/sample.zip").toString();
  }

  public Properties configuration(String path) throws IOException {
    Properties result = new Properties();
    // A configuration path such as cluster_data/server/cfg/httpprovider maps to
    // configdb/cluster_data/server/cfg/httpprovider.properties under root.
    try (var in = Files.newInputStream(root.resolve("configdb/" + path + ".properties"))) {
      result.load(in);
    }
    return result;
  }

  /**
   * Sets the key in the properties file, or removes it when value is null.
   */
  public static void edit(Path file, String key, String value) throws IOException {
    Properties properties = new Properties();
    try (var in = Files.newInputStream(file)) {
      properties.load(in);
    }
    // The file must already exist, since it is loaded first. Properties.store then rewrites the
    // whole file, so the original's comments and key order are not kept.
    if (value == null) properties.remove(key);
    else properties.setProperty(key, value);
    try (var out = Files.newOutputStream(file)) {
      properties.store(out, null);
    }
  }
}
