/*
 * Stand-in for the application server's offline library: keeps the name of the cryptography
 * provider in use.
 */
package com.sap.engine.offline;

public class ControlledCryptographyProvider {

  private static String currentProvider;

  /**
   * Makes the given provider current and returns the one in use before.
   */
  public static synchronized String useProvider(String provider) {
    String previous = currentProvider;
    currentProvider = provider;
    return previous;
  }

  /**
   * Makes the given provider, which may be null, current again.
   */
  public static synchronized void revertToProvider(String provider) {
    currentProvider = provider;
  }
}
