/*
 * Stand-in for the application server's utility library: the base of its growable arrays of
 * primitive values, kept here in a JDK list.
 */
package com.sap.engine.lib.util;

import java.util.ArrayList;

public abstract class PrimitiveTypeDataStructure {

  /**
   * The boxed elements; an index out of range throws IndexOutOfBoundsException.
   */
  protected final ArrayList elements = new ArrayList();

  public int size() {
    return elements.size();
  }

  public void clear() {
    elements.clear();
  }
}
