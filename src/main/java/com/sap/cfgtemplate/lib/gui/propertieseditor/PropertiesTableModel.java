package com.sap.cfgtemplate.lib.gui.propertieseditor;

import javax.swing.table.DefaultTableModel;

/**
 * Editable model of the properties table: column 0 is the key and column 1 the value.
 *
 * @see PropertyEditor
 */
public class PropertiesTableModel extends DefaultTableModel {

  /**
   * Creates model with default header names (Key & Value).
   */
  public PropertiesTableModel() {
    this("Key", "Value");
  }

  /**
   * Creates model with customized header names.
   *
   * @param keyColumnName   name of the <code>Key</code> column
   * @param valueColumnName name of the <code>Value</code> column
   */
  public PropertiesTableModel(String keyColumnName, String valueColumnName) {
    // Starts with no rows; the two names fix the columns at two.
    super(new Object[] {keyColumnName, valueColumnName}, 0);
  }

  /**
   * Adds a row at the end of the table.
   */
  public void addRow(String key, String value) {
    // Keys are not checked, so null or duplicate keys make rows too.
    addRow(new Object[] {key, value});
  }

  /**
   * Removes all rows.
   */
  public void clearAll() {
    // Drops every row but keeps both columns.
    setRowCount(0);
  }
}
