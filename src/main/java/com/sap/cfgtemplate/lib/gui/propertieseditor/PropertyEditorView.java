package com.sap.cfgtemplate.lib.gui.propertieseditor;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Properties panel layout.
 *
 * @see PropertyEditor
 */
public abstract class PropertyEditorView extends JPanel implements ActionListener, KeyListener, ListSelectionListener {
  /**
   * Add button pressed command.
   */
  public static final String ADD_CMD = "ADD_CMD";

  /**
   * Remove button pressed command.
   */
  public static final String REMOVE_CMD = "REMOVE_CMD";

  /**
   * Initial panel width.
   */
  public static final int INIT_WIDTH = 450;

  /**
   * Initial panel height.
   */
  public static final int INIT_HEIGHT = 300;

  /**
   * Properties table.
   */
  public JTable table;

  /**
   * Key label.
   */
  public JLabel keyLabel;

  /**
   * Key field.
   */
  public JTextField keyTextField;

  /**
   * Value label.
   */
  public JLabel valueLabel;

  /**
   * Value field.
   */
  public JTextField valueTextField;

  /**
   * Add new property button.
   */
  public JButton addButton;

  /**
   * Remove property button.
   */
  public JButton removeButton;

  /**
   * Default constructor, just creates new panel.
   */
  public PropertyEditorView() {
    super();
    initPanel();
  }

  /**
   * Creates panel instance and add the components.
   */
  private void initPanel() {
    // All children are laid out on a grid with 3 columns.
    setLayout(new GridBagLayout());

    // add scrollable table
    table = new JTable();
    // Single selection is required, because the editor reads only getSelectedRow.
    table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // The table spans all 3 columns of row 0 and is the only component given vertical weight, so
    // it takes any extra height.
    add(new JScrollPane(table),
        new GridBagConstraints(0, 0, 3, 1, 0.5, 0.5, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(5, 5, 5, 5), 0, 0));

    // add key components
    keyLabel = new JLabel("Key :");
    // Labels sit in column 0, right-aligned next to their fields.
    add(keyLabel,
        new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
            new Insets(5, 5, 5, 5), 0, 0));

    keyTextField = new JTextField();
    // The fields span columns 1 to 2, lining up under the two buttons.
    add(keyTextField,
        new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(5, 5, 5, 5), 0, 0));

    // add value components
    valueLabel = new JLabel("Value :");
    add(valueLabel,
        new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
            new Insets(5, 5, 5, 5), 0, 0));

    valueTextField = new JTextField();
    add(valueTextField,
        new GridBagConstraints(1, 2, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(5, 5, 5, 5), 0, 0));

    // add 'Add' button
    addButton = new JButton("Add");
    // PropertyEditor dispatches on this command string, not on the button instance.
    addButton.setActionCommand(ADD_CMD);
    // A horizontal weight of 1 pushes extra width into column 1, so with EAST anchoring both
    // buttons stay at the right edge.
    add(addButton,
        new GridBagConstraints(1, 3, 1, 1, 1, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
            new Insets(5, 5, 5, 5), 0, 0));

    // add 'Remove' button
    removeButton = new JButton("Remove");
    removeButton.setActionCommand(REMOVE_CMD);
    // Starts disabled until a row is selected; the subclass enables it on selection.
    removeButton.setEnabled(false);
    add(removeButton,
        new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(5, 5, 5, 5), 0, 0));

    // set initial dimension
    setPreferredSize(new Dimension(INIT_WIDTH, INIT_HEIGHT));
  }

  /*
   * ************************************************************************
   * * Abstract Methods
   * ************************************************************************
   */

  /**
   * Action listener for the panel components.
   *
   * @param ae action event
   */
  public abstract void actionPerformed(ActionEvent ae);

  /**
   * Key released in key or value text fields.
   */
  public abstract void keyReleased(KeyEvent e);

  /**
   * Action listener for pressed <code>ENTER</code> in key or value text fields.
   * Button <code>Add</code> clicked as just a shortcut.
   */
  public abstract void keyPressed(KeyEvent e);

  /**
   * Key typed in key or value text fields.
   */
  public abstract void keyTyped(KeyEvent e);

  /**
   * Table selection change handler.
   */
  public abstract void valueChanged(ListSelectionEvent e);
}
