/*
 * Stand-in for the application server's utility library: a growable array of doubles.
 */
package com.sap.engine.lib.util;

public class ArrayDouble extends PrimitiveTypeDataStructure {

  /**
   * Inserts the value at the index, shifting the later elements up.
   */
  public void add(int index, double value) {
    elements.add(index, Double.valueOf(value));
  }

  public double removeAt(int index) {
    return ((Double) elements.remove(index)).doubleValue();
  }
}
