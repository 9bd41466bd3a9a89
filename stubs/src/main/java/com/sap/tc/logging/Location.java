/*
 * Stand-in for the application server's logging library: a named place in the code.
 */
package com.sap.tc.logging;

public class Location {

  private final String name;

  private Location(String name) {
    this.name = name;
  }

  public static Location getLocation(String name) {
    return new Location(name);
  }

  public String getName() {
    return name;
  }
}
