package com.sap.cfgtemplate.lib.gui.propertieseditor;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.Properties;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;

/**
 * Properties panel implementation.
 *
 * @see PropertyEditorView
 */
public class PropertyEditor extends PropertyEditorView {
  /**
   * Model of the properties table.
   */
  protected PropertiesTableModel tableModel;

  /**
   * <code>Properties</code> to initialize the panel.
   */
  protected Properties initProperties;

  /**
   * Creates panel with default header names (Key & Value).
   */
  public PropertyEditor() {
    // create data model for the table
    tableModel = new PropertiesTableModel();
    // Must run after tableModel is set, because initEditor installs it on the table.
    initEditor();
  }

  /**
   * Creates panel with customized header names.
   *
   * @param keyColumnName   name of the <code>Key</code> column
   * @param valueColumnName name of the <code>Value</code> column
   */
  public PropertyEditor(String keyColumnName, String valueColumnName) {
    // create data model for the table
    tableModel = new PropertiesTableModel(keyColumnName, valueColumnName);
    // sets proper text to labels
    keyLabel.setText(keyColumnName + " :");
    // The labels come from the superclass constructor, so they already exist here.
    valueLabel.setText(valueColumnName + " :");

    initEditor();
  }

  /**
   * Initialize the table and add listeners.
   */
  private void initEditor() {
    table.setModel(tableModel);
    // The editor listens to its own selection model to keep the fields and the Remove button in
    // sync.
    table.getSelectionModel().addListSelectionListener(this);

    // add listeners
    addButton.addActionListener(this);
    removeButton.addActionListener(this);
    keyTextField.addKeyListener(this);
    valueTextField.addKeyListener(this);
  }

  /*
  * ************************************************************************
  * * Adding & remove logic
  * ************************************************************************
  */

  /**
   * Action listener for the panel components.
   *
   * @param ae action event
   */
  public void actionPerformed(ActionEvent ae) {
    String cmd = ae.getActionCommand();

    // Commands come from the setActionCommand values set in PropertyEditorView.
    if (cmd.equals(ADD_CMD)) {
      addBtnAction();
    }

    if (cmd.equals(REMOVE_CMD)) {
      removeBtnAction();
    }
  }

  /**
   * Handles add button click.
   */
  private void addBtnAction() {
    // skip action if key is empty
    if (keyTextField.getText().trim().length() == 0) {
      // Whitespace-only keys are rejected, but non-empty keys are stored untrimmed.
      return;
    }

    tableModel.addRow(keyTextField.getText(), valueTextField.getText());

    // clear the text fields
    keyTextField.setText("");
    valueTextField.setText("");

    // move focus to key text field
    keyTextField.requestFocus();
  }

  /**
   * Handles remove button click.
   */
  private void removeBtnAction() {
    // Read before removal; -1 when nothing is selected, which is passed straight to removeRow.
    int selRow = table.getSelectedRow();

    // we need to stop editing process in table otherwise value sets to 'empty' for selRow
    table.editingStopped(new ChangeEvent(table));
    tableModel.removeRow(selRow);

    // fix selection row after deletion
    if (selRow >= table.getRowCount() && table.getRowCount() > 0) {
      table.setRowSelectionInterval(table.getRowCount() - 1, table.getRowCount() - 1);
    }
    else {
      table.getSelectionModel().clearSelection();
    }

    // Called directly because setting the selection programmatically may not change the selected
    // index, so valueChanged would not refresh the fields.
    table_valueChanged();
  }

  /*
  * ************************************************************************
  * * Selection handling
  * ************************************************************************
  */

  /**
   * Handles table selection changes once the selection is settled.
   */
  public void valueChanged(ListSelectionEvent e) {
    // Skips intermediate events during a drag so the fields update once.
    if (e == null || e.getValueIsAdjusting()) {
      return;
    }

    table_valueChanged();
  }

  /**
   * Updates the remove button and text fields from the selected row.
   */
  private void table_valueChanged() {
    int row = table.getSelectedRow();

    // Guards against -1 and against a stale index after rows are removed.
    if (row < table.getRowCount() && row >= 0) {
      removeButton.setEnabled(true);

      // Column 0 holds the key and column 1 the value, matching addRow's argument order.
      keyTextField.setText((String) tableModel.getValueAt(row, 0));
      valueTextField.setText((String) tableModel.getValueAt(row, 1));
    }
    else {
      removeButton.setEnabled(false);
    }
  }

  /*
  * ************************************************************************
  * * Additional listeners
  * ************************************************************************
  */

  /**
   * Action listener for pressed <code>ENTER</code> in key or value text fields.
   * Button <code>Add</code> clicked as just a shortcut.
   */
  public void keyPressed(KeyEvent e) {
    // simulate add button click
    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
      addBtnAction();
    }
  }

  /**
   * Not used.
   */
  public void keyReleased(KeyEvent e) {
    // DO NOTHING
  }

  /**
   * Not used.
   */
  public void keyTyped(KeyEvent e) {
    // DO NOTHING
  }

  /*
   * ************************************************************************
   * * Init and get properties logic
   * ************************************************************************
   */

  /**
   * Sets default properties.
   *
   * @param properties <code>Properties</code> to initialize panel with
   */
  public void initProperties(Properties properties) {
    // clear all old properties
    tableModel.clearAll();
    keyTextField.setText("");
    valueTextField.setText("");

    // there is nothing to init the edit
    if (properties == null) {
      return;
    }

    // A null argument clears the table but keeps the previous initProperties, so isChanged
    // compares against the old baseline, which holds the keys from the defaults too.
    initProperties = new Properties();

    // propertyNames also includes keys from the defaults of properties.
    Enumeration propNames = properties.propertyNames();
    while (propNames.hasMoreElements()) {
      String key = (String) propNames.nextElement();
      initProperties.setProperty(key, properties.getProperty(key));
      tableModel.addRow(key, properties.getProperty(key));
    }
  }

  /**
   * Gets current properties from the panel.
   *
   * @return <code>Properties</code> with all properties from the table
   */
  public Properties getProperties() {
    Properties properties = new Properties();

    for (int i = 0; i < tableModel.getRowCount(); i++) {
      // Duplicate keys in the table collapse into one entry; the last row wins.
      properties.setProperty((String) tableModel.getValueAt(i, 0),
          (String) tableModel.getValueAt(i, 1));
    }

    return properties;
  }

  /**
   * Consistency checking routine.
   * If <code>true</code> this property array should be saved before continue.
   *
   * @return <code>true</code> if there are new (non saved) changes in property array
   */
  public boolean isChanged() {
    // getProperties never returns null, so the both-null branch cannot be reached. A null baseline
    // always counts as changed.
    Properties properties = getProperties();

    // special cases for null/not null init and new properties set
    if (initProperties == null && properties == null) {
      return false;
    }

    if (initProperties != null && properties != null) {
      // A size mismatch counts as a change; equal sizes fall back to comparing the full maps.
      if (initProperties.size() == properties.size()) {
        return !initProperties.equals(properties);
      }
    }

    return true;
  }
}
