/*
 * Stand-in for the application server's offline library: a class loader over jar and zip files,
 * parent first.
 */
package com.sap.engine.offline;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

public class FileClassLoader extends URLClassLoader {

  /**
   * @param files the first jar and zip files to load from, or null
   */
  public FileClassLoader(ClassLoader parent, String name, File[] files) throws MalformedURLException {
    super(name, new URL[0], parent);
    if (files != null) addJars(files);
  }

  public void addJars(File[] files) throws MalformedURLException {
    for (int i = 0; i < files.length; i++) {
      addURL(files[i].toURI().toURL());
    }
  }
}
