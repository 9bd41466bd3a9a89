/*
 * Single-selection table over preview changes that hands out one shared renderer, first telling it
 * whether the change in the requested row has a preview value that differs from its current value.
 */
package com.sap.cfgtemplate.impl.gui.previewchanges;

import com.sap.cfgtemplate.PreviewChange;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellRenderer;

/**
 * a table displaying properties passed in <code>data</code>
 */
public class PropertiesTable extends JTable {

  private PropertiesTableCellRenderer renderer;
  private PreviewChange[] data;

  public PropertiesTable(PreviewChange[] data) {
    this.data = data;
    renderer = new PropertiesTableCellRenderer();
    getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    setModel(new PropertiesTableModel(this.data));
  }

  public TableCellRenderer getCellRenderer(int row, int column) {
    PreviewChange change = data[row];
    // The flag is set on each call, so every cell in a row uses its own row's state. For example,
    // current "1" and preview "2" make the whole row red.
    renderer.setHasChange(
        !change.getChangePreviewValue().equals(change.getChangeCurrentValue()));
    return renderer;
  }

}
