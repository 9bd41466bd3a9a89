package com.sap.cfgtemplate.lib;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;

public final class Utilities {

	final public static String SYS_PROP_JAVA_VERSION_KEY = "java.version";
	
	/**
	 * Gets the Java version of the running VM.
	 * @return The Java version for this VM, or null if not found.
	 */
	final public static String getJavaVersion() {
		return System.getProperty(SYS_PROP_JAVA_VERSION_KEY);
	}
	
	/**
	 * Converts the Java version into a float.
	 * @return Java version as a float, or 0 if not found
	 */
	
	public static float getJavaVersionFloat() {
		// Falls back to 0 when the property is missing or not a number, so callers comparing
		// against a version see "older than anything".
		float result=0;
		String javaVersion = getJavaVersion();
		if (javaVersion == null)
		  return result;
		javaVersion = javaVersion.replace('_', '.');
		try {
			int i = javaVersion.indexOf('.');
			if (i != -1) {
				result = Float.parseFloat(javaVersion.substring(0,i));
				StringTokenizer javaMinorVersionTokenizer = new StringTokenizer(
						javaVersion.substring(i+1), ".");
				StringBuffer javaMinorVersion = new StringBuffer();
				while (javaMinorVersionTokenizer.hasMoreTokens()) {
					javaMinorVersion.append(javaMinorVersionTokenizer.nextToken());
				}
				result = result + Float.parseFloat("0." + javaMinorVersion.toString());
			} else {
				result = Float.parseFloat(javaVersion);
			}
		}
		catch (StringIndexOutOfBoundsException siooe) {
			result = 0;
		}
		catch (NumberFormatException nfe) {
			result = 0;
		}
		return result;
	}
	
	/**
	 * Is the version of Java running at least version 1.4?
	 * @return True if this version of Java is at least 1.4,
	 * otherwise false.
	 */
	public static boolean isJavaVersionAtLeast14() {
		// Compares against a float literal, so a 1.4 VM's 1.4f is not below it.
		return (getJavaVersionFloat() >= 1.4f);
	}
	
	/**
	 * A null array leaves the list unchanged; a null list with a non-empty array throws.
	 */
	final public static void addArrayToList(ArrayList list, Object[] array) {
		if (array != null) {
			for (int i=0; i<array.length; i++) {
				list.add(array[i]);
			}
		}
	}
	/**
	 * Returns the supplied InputStream as bytes.
	 *
	 * @param theStream the stream to be returned as as array of bytes
	 * @return the bytes read from the stream
	 */
	public final static byte[] getAsBytes(InputStream theStream) {
		byte[] result = null;
		
		// get the stream content into memory
		try {
			// The buffer is sized by available(), so the result holds only what can be read
			// without blocking and may be shorter than the full stream. On IOException the method
			// returns null.
			result = new byte[theStream.available()];
			theStream.read(result);
		}
		catch (IOException ignore) {
			ignore.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Removes directory contents depth-first, because a directory can only be deleted once it is
	 * empty. Delete failures are not reported.
	 */
	final public static void deleteFile(File file) throws IOException {
		if (file.exists()) {
			if (file.isDirectory()) {
				File[] files=file.listFiles();
				for (int i=0;files!=null && i<files.length;i++)
					deleteFile(files[i]);
			}
			file.delete();
		}
	}
	
	final public static Properties loadProperties(File propertiesFile) throws Exception {
	    Properties properties = new Properties();
	    try {
	      FileInputStream fis=new FileInputStream(propertiesFile);
	      // If load fails, the exception message is re-wrapped with the file name and the
	      // original cause is dropped.
	      try {
	        properties.load(fis);
	      } finally {
	        fis.close();
	      }
	      return properties;
	    }
	    catch (Exception e) {
	      throw new Exception("Error occurred while reading properties file "+ propertiesFile.getName() + ".\n" + e.getMessage());
	    }
	  }

	  /**
	   * Only keys already present in properties are updated; keys that exist only in newProperties
	   * are not added.
	   */
	  final public static void mergePropertiesValues(Properties properties, Properties newProperties) {

	    Enumeration propertiesKeys = properties.keys();
	    while (propertiesKeys.hasMoreElements()) {
	      String key = (String) propertiesKeys.nextElement();
	      String newValue = newProperties.getProperty(key);

	      if (newValue != null)
	        properties.put(key, newValue);
	    }
	  }

	  final public static void saveProperties(Properties props, String fileName) throws Exception {
	    FileOutputStream fos = new FileOutputStream(fileName);
	    // The file name is written as the header comment of the stored file.
	    try {
	      props.store(fos, fileName);
	    } finally {
	      fos.close();
	    }
	  }

}
