/*
 * Drives PropertyEditor through its own fields and buttons. It loads one property, tries a blank
 * key, adds a second property, then selects and removes it, checking the table, getProperties and
 * isChanged along the way. isChanged turns back to false once the removal restores the loaded set,
 * so it follows the content rather than the number of edits.
 */
package com.sap.cfgtemplate.lib.gui.propertieseditor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Properties;

import org.junit.jupiter.api.Test;

class PropertyEditorTest {

  @Test
  void addsAndRemovesProperties() {
    PropertyEditor editor = new PropertyEditor();
    Properties initial = new Properties();
    initial.setProperty("a", "1");
    editor.initProperties(initial);
    assertEquals("Key", editor.table.getColumnName(0));
    assertFalse(editor.isChanged());

    // A key of only a space is not added, leaving the single row from initProperties.
    editor.keyTextField.setText(" ");
    editor.addButton.doClick();
    assertEquals(1, editor.table.getRowCount());

    editor.keyTextField.setText("b");
    editor.valueTextField.setText("2");
    editor.addButton.doClick();
    assertEquals("2", editor.getProperties().getProperty("b"));
    // A successful add empties the key field for the next entry.
    assertEquals("", editor.keyTextField.getText());
    assertTrue(editor.isChanged());

    editor.table.setRowSelectionInterval(1, 1);
    // Selecting a row copies its key into the key field.
    assertEquals("b", editor.keyTextField.getText());
    editor.removeButton.doClick();

    assertEquals(initial, editor.getProperties());
    assertFalse(editor.isChanged());
    // the selection moves to the last row left
    assertEquals("a", editor.keyTextField.getText());
  }
}
