/*
 * Wizard step that collects two flags, backup and instance-local only, plus an optional set of
 * logging properties edited in a dialog. activate caches the shared context map and loads the
 * stored logging properties into a property editor. The "Logging options..." button shows that
 * editor in an OK/Cancel dialog and writes its properties back only when OK is chosen. deactivate
 * stores both checkbox states as Boolean values, and the wizard then proceeds to the preview
 * panel.
 */
package com.sap.cfgtemplate.impl.gui;

import com.sap.cfgtemplate.lib.gui.propertieseditor.PropertyEditor;
import com.sap.cfgtemplate.lib.gui.wizard.WizardContext;
import com.sap.cfgtemplate.lib.gui.wizard.WizardPanel;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public final class AdvancedOptionsPanel extends TemplateWizardPanel implements ActionListener {
  // Name of the panel
  protected static final String NAME = "ADVANCEDOPTIONS";

  // Actions
  private static final String LOGGING_OPTIONS_ACTION = "logging";

  // Controls
  private JCheckBox backupCheckBox;
  private JCheckBox localCheckBox;
  private JPanel buttonPanel;
  private JButton loggingOptionsBtn;

  // Data
  private PropertyEditor loggingPropsEditor;
  /**
   * Set in activate and used by deactivate and the logging dialog, so activate must run before
   * either of them.
   */
  private HashMap twcProperties;

  public AdvancedOptionsPanel(TemplateWizardContext twc) {
    super(twc, NAME, true, false);

    initGui();
  }

  private void initGui() {
    this.setBorder(BorderFactory.createEtchedBorder());
    this.setLayout(new GridBagLayout());

    // Backup checkbox
    backupCheckBox = new JCheckBox("Backup (Overwrites Previous Backup)");
    backupCheckBox.setMnemonic('b');
    this.add(backupCheckBox, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

    // Local checkbox
    localCheckBox = new JCheckBox("Instance Local Configuration Only");
    localCheckBox.setMnemonic('l');
    this.add(localCheckBox, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

	// Init buttons
    buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    loggingOptionsBtn = new JButton("Logging options...");
    loggingOptionsBtn.addActionListener(this);
    // The command string ties this button to the single branch in actionPerformed.
    loggingOptionsBtn.setActionCommand(LOGGING_OPTIONS_ACTION);
    buttonPanel.add(loggingOptionsBtn);

    // One editor instance is reused for every dialog showing and is refilled from the context map
    // on each activate.
    loggingPropsEditor = new PropertyEditor();
    loggingPropsEditor.setBorder(BorderFactory.createEtchedBorder());
  }

  public String getTitle() {
    return "Advanced options";
  }

  public void activate(WizardContext wc) {
    super.activate(wc);

    twcProperties = twc.getProperties();

    // Get logging options property
    Properties loggingProperties = (Properties)twcProperties.get("logging.options");

    // Fill in the property editors (they may be empty)
    loggingPropsEditor.initProperties(loggingProperties);
  }

  public boolean deactivate(List errors) {
    // The checkboxes are never set from the map on activate, so returning to this panel shows
    // their last on-screen state rather than the stored values.
    twcProperties.put("do.backup", new Boolean(backupCheckBox.isSelected()));
    twcProperties.put("do.local", new Boolean(localCheckBox.isSelected()));

    return true;
  }

  public WizardPanel next() {
    return twc.getPanel(PreviewComponentPanel.NAME);
  }

  /**
   * The button panel is not added to this panel's own layout; whoever calls this decides where it
   * appears.
   */
  public JPanel getButtonPanel() {
    return buttonPanel;
  }

  public void actionPerformed(ActionEvent ae) {
    String actionCmd = ae.getActionCommand();

    // Any other command is ignored.
    if (actionCmd.equals(LOGGING_OPTIONS_ACTION)) {
      loggingAction();
    }
  }

  private void loggingAction() {
    // Modal dialog owned by the wizard's container, with the shared editor as its message body.
    int result = JOptionPane.showConfirmDialog(twc.getContainerOwner(),
                                               loggingPropsEditor,
                                               "Logging properties",
                                               JOptionPane.OK_CANCEL_OPTION,
                                               JOptionPane.PLAIN_MESSAGE);

    // Cancel, or closing the dialog, leaves the stored logging properties untouched.
    if (result == JOptionPane.OK_OPTION) {
      twcProperties.put("logging.options", loggingPropsEditor.getProperties());
    }
  }
}
