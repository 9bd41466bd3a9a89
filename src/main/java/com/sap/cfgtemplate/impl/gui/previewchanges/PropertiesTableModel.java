/*
 * Backs a read-only three-column table with one row per preview change. Column 0 gives the change
 * name and column 1 its current value. Any other column gives the preview value. Each value is
 * read from the array on every call.
 */
package com.sap.cfgtemplate.impl.gui.previewchanges;

import com.sap.cfgtemplate.PreviewChange;

import javax.swing.table.AbstractTableModel;

/**
 * a read-only model with a row per change: its name, current value and preview value
 */
public class PropertiesTableModel extends AbstractTableModel {

  private static final String[] COLUMN_NAMES = {"Change", "Current value", "Preview value"};

  /**
   * Holds the caller's array itself, so the row count and cells follow whatever the array holds
   * when the table asks.
   */
  private PreviewChange[] data;

  public PropertiesTableModel(PreviewChange[] data) {
    this.data = data;
  }

  public int getRowCount() {
    return data.length;
  }

  public int getColumnCount() {
    return COLUMN_NAMES.length;
  }

  public String getColumnName(int column) {
    return COLUMN_NAMES[column];
  }

  public Object getValueAt(int row, int column) {
    PreviewChange change = data[row];
    // Any column index other than 0 and 1 falls through to the preview value, so only
    // getColumnCount keeps callers within the three columns.
    switch (column) {
      case 0:
        return change.getChangeName();
      case 1:
        return change.getChangeCurrentValue();
      default:
        return change.getChangePreviewValue();
    }
  }

}
