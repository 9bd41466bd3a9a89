/*
 * Stand-in for the application server's utility library: a growable array of chars.
 */
package com.sap.engine.lib.util;

public class ArrayChar extends PrimitiveTypeDataStructure {

  /**
   * Inserts the value at the index, shifting the later elements up.
   */
  public void add(int index, char value) {
    elements.add(index, Character.valueOf(value));
  }

  public char removeAt(int index) {
    return ((Character) elements.remove(index)).charValue();
  }

  public char get(int index) {
    return ((Character) elements.get(index)).charValue();
  }
}
