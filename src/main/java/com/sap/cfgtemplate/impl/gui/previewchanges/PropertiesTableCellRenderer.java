/*
 * Table cell renderer that paints text red when its change flag is set and otherwise restores the
 * foreground colour it had when it was built.
 */
package com.sap.cfgtemplate.impl.gui.previewchanges;

import java.awt.Color;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * a cell renderer for the custom properties table
 */
public final class PropertiesTableCellRenderer extends DefaultTableCellRenderer {

  private boolean hasChange = false;
  /**
   * Taken once, when the renderer is built, so clearing the flag goes back to this colour and not
   * to red.
   */
  private Color defaultForegroundColor = super.getForeground();

  public void setHasChange(boolean hasChange) {
    this.hasChange = hasChange;
  }

  public void setValue(Object value) {
    if (hasChange) setForeground(Color.red);
    else setForeground(defaultForegroundColor);
    // A null cell value is shown as empty text.
    setText((value == null) ? "" : value.toString());
  }

}
