/*
 * Collects the template file, working directory and instance directory for the wizard, checks them
 * when the panel is left, and fills the shared wizard property map with what later panels need.
 * Three rows of label, text field and Browse button share one GridBagLayout. Each button goes
 * through actionPerformed to a file chooser that writes back into its field. activate reads the
 * action type so the template row is editable only in apply mode. deactivate then loads saved and
 * detected dependencies, builds the core object that later panels and the final run reuse, and
 * clears derived properties so they are rebuilt from the new input.
 */
package com.sap.cfgtemplate.impl.gui;

import com.sap.cfgtemplate.lib.Utilities;
import com.sap.cfgtemplate.lib.gui.wizard.WizardContext;
import com.sap.cfgtemplate.lib.gui.wizard.WizardPanel;
import com.sap.engine.offline.ControlledCryptographyProvider;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;

public final class InitialDataPanel extends TemplateWizardPanel
    implements ActionListener {

  // logical name of this panel
  protected static final String NAME = "INITIALDATA";

  /**
   * Action commands set on the three Browse buttons; actionPerformed compares against these exact
   * strings to tell which button fired.
   */
  private static final String TEMPLATE_FILE_ACTION = "template_file_browse";
  private static final String WORKING_DIR_ACTION = "working_dir_browse";
  private static final String INSTANCE_DIR_ACTION = "instance_dir_browse";

  private JLabel templateFileNameLabel;
  private JTextField templateFileNameField;
  private JButton templateFileBrowseBtn;
  private JFileChooser templateFileChooser;

  private JTextField workingDirField;
  private JButton workingDirBrowseBtn;
  private JFileChooser workingDirChooser;

  private JLabel instanceDirLabel;
  private JTextField instanceDirField;
  private JButton instanceDirBrowseBtn;
  private JFileChooser instanceDirChooser;

  /**
   * Reused on every deactivate to detect dependencies from the chosen instance directory.
   */
  private DetectDependencies detectDependencies;

  /**
   * Set on each activate from the action type. It controls the enabled state of the template row,
   * and whether deactivate checks the template file and loads components.
   */
  private boolean isApplyMode;
  /**
   * The wizard-wide property map, fetched in activate. deactivate writes into it, so activate must
   * have run first.
   */
  private HashMap twcProperties;

  public InitialDataPanel(TemplateWizardContext twc) {
    super(twc, NAME, true, false);

    initGui();
    detectDependencies = new DetectDependencies();
  }

  private void initGui() {
    setLayout(new GridBagLayout());
    setBorder(BorderFactory.createEtchedBorder());

    //
    // template filename
    //
    templateFileNameLabel = new JLabel("Template filename:");
    // Row 0 of the grid puts the right-aligned label in column 0, the field in column 1 and the
    // button in column 2. Only the field has weightx 1.0, so it takes all extra width when the
    // panel is resized; rows 1 and 2 repeat this pattern.
    add(templateFileNameLabel, new GridBagConstraints(
        0, 0, 1, 1,
        0.0, 0.0,
        GridBagConstraints.EAST,
        GridBagConstraints.NONE,
        new Insets(5,5,5,5),
        0, 0));
    templateFileNameField = new JTextField();
    add(templateFileNameField, new GridBagConstraints(
        1, 0, 1, 1,
        1.0, 0.0,
        GridBagConstraints.CENTER,
        GridBagConstraints.BOTH,
        new Insets(5,5,5,5),
        0, 0));
    templateFileBrowseBtn = new JButton("Browse...");
    templateFileBrowseBtn.setActionCommand(TEMPLATE_FILE_ACTION);
    templateFileBrowseBtn.addActionListener(this);
    add(templateFileBrowseBtn, new GridBagConstraints(
        2, 0, 1, 1,
        0.0, 0.0,
        GridBagConstraints.CENTER,
        GridBagConstraints.NONE,
        new Insets(5,5,5,5),
        0, 0));

    templateFileChooser = new JFileChooser();
    // Relative path, so it resolves against the process working directory at startup.
    templateFileChooser.setCurrentDirectory(new File("./templates"));
    templateFileChooser.setDialogTitle("Choose template file...");

    //
    // working dir
    //
    add(new JLabel("Working dir:"), new GridBagConstraints(
        0, 1, 1, 1,
        0.0, 0.0,
        GridBagConstraints.EAST,
        GridBagConstraints.NONE,
        new Insets(5,5,5,5),
        0, 0));
    workingDirField = new JTextField();
    add(workingDirField, new GridBagConstraints(
        1, 1, 1, 1,
        1.0, 0.0,
        GridBagConstraints.CENTER,
        GridBagConstraints.BOTH,
        new Insets(5,5,5,5),
        0, 0));
    workingDirBrowseBtn = new JButton("Browse...");
    workingDirBrowseBtn.setActionCommand(WORKING_DIR_ACTION);
    workingDirBrowseBtn.addActionListener(this);
    add(workingDirBrowseBtn, new GridBagConstraints(
        2, 1, 1, 1,
        0.0, 0.0,
        GridBagConstraints.CENTER,
        GridBagConstraints.NONE,
        new Insets(5,5,5,5),
        0, 0));

    workingDirChooser = new JFileChooser();
    workingDirChooser.setDialogTitle("Choose working dir...");
    workingDirChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

    // initialize the working directory with a proposal, if any
    File workingDir = new File("./working");
    // Falls back to the current directory when ./working is absent, so a setup without that folder
    // proposes "." in its canonical absolute form.
    if (!workingDir.exists()) {
      workingDir = new File(".");
    }
    // getCanonicalPath can throw an IOException; it is swallowed, which leaves the field empty and
    // the chooser at its default directory.
    try {
      workingDirField.setText(workingDir.getCanonicalPath());
      workingDirChooser.setCurrentDirectory(workingDir);
    } catch (Exception e) {
    }

    //
    // instance dir
    //
    instanceDirLabel = new JLabel("Instance dir:");
    add(instanceDirLabel, new GridBagConstraints(
        0, 2, 1, 1,
        0.0, 0.0,
        GridBagConstraints.EAST,
        GridBagConstraints.NONE,
        new Insets(5,5,5,5),
        0, 0));
    instanceDirField = new JTextField();
    add(instanceDirField, new GridBagConstraints(
        1, 2, 1, 1,
        1.0, 0.0,
        GridBagConstraints.CENTER,
        GridBagConstraints.BOTH,
        new Insets(5,5,5,5),
        0, 0));
    instanceDirBrowseBtn = new JButton("Browse...");
    instanceDirBrowseBtn.setActionCommand(INSTANCE_DIR_ACTION);
    instanceDirBrowseBtn.addActionListener(this);
    add(instanceDirBrowseBtn, new GridBagConstraints(
        2, 2, 1, 1,
        0.0, 0.0,
        GridBagConstraints.CENTER,
        GridBagConstraints.NONE,
        new Insets(5,5,5,5),
        0, 0));

    instanceDirChooser = new JFileChooser();
    instanceDirChooser.setCurrentDirectory(new File("."));
    instanceDirChooser.setDialogTitle("Choose instance dir...");
    instanceDirChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

    // instance dir proposal three levels above the current dir
    File instanceDir = new File("../../../");
    // Unlike the working dir, this proposal only positions the chooser. The instance field starts
    // empty and must be filled before deactivate accepts it.
    if (!instanceDir.exists()) {
      instanceDir = new File(".");
    }
    try {
      // The canonical form makes the chooser open on the resolved folder rather than on a path
      // made of ".." steps.
      instanceDirChooser.setCurrentDirectory(instanceDir.getCanonicalFile());
    } catch (Exception e) {
    }
  }

  public String getTitle() {
    return "Initial Data";
  }

  public void activate(WizardContext wc) {
    // Assumes action.type was stored by an earlier panel; if it is missing, the equals call below
    // throws a NullPointerException. In restore mode the template row is disabled, but deactivate
    // still stores its text.
    twcProperties = twc.getProperties();

    // change editability depending on the mode
    isApplyMode = ((String)twcProperties.get("action.type")).equals("action.type.apply");
    templateFileNameLabel.setEnabled(isApplyMode);
    templateFileNameField.setEnabled(isApplyMode);
    templateFileBrowseBtn.setEnabled(isApplyMode);
  }

  public boolean deactivate(List errors) {
    //
    // Validate and save properties
    //

    // Template file
    String templateFileName = templateFileNameField.getText();
    // Stored before validation, so the typed value stays in the map even when the check below
    // rejects it.
    twcProperties.put("template.filename", templateFileName);
    // Only apply mode requires the template file to exist; restore mode accepts any text,
    // including an empty field.
    if (isApplyMode) {
      if (!(new File(templateFileName).exists())) {
        errors.add("Template file "+templateFileName+" not found.");
        return false;
      }
    }

    // Working dir
    String workingDirName = workingDirField.getText();
    twcProperties.put("working.dirname", workingDirName);
    // The working dir is checked in both modes. The first failing check returns false with a
    // single message, and the later checks do not run.
    if (!(new File(workingDirName).exists())) {
      errors.add("Working dir "+workingDirName+" not found.");
      return false;
    }

    // Instance dir
    String instanceDirName = instanceDirField.getText();
    if (!(new File(instanceDirName).exists())) {
      errors.add("Instance dir "+instanceDirName+" not found.");
      return false;
    }

    // Previously saved system dependencies
    String workingSystemDependenciesFileName = workingDirName+File.separator+"actual.params.properties";
    Properties workingSystemDependencies;
    try {
      workingSystemDependencies = Utilities.loadProperties(new File(workingSystemDependenciesFileName));
    } catch (Exception e) {
      // Any failure, such as the file not existing yet, yields an empty set rather than an error,
      // so a first run still proceeds.
      workingSystemDependencies = new Properties();
    }
    twcProperties.put("working.dependencies", workingSystemDependencies);

    // Sapinst system dependencies
    Properties sapinstDependencies;
    String provider = null;
    try {
      // useProvider returns the provider to go back to, and the finally block reverts to it
      // whether detection succeeds or throws. Detection failures fall back to empty properties.
      provider = ControlledCryptographyProvider.useProvider("SUN");
      sapinstDependencies = detectDependencies.detectDependencies(instanceDirName);
    } catch (Exception e) {
      sapinstDependencies = new Properties();
    } finally {
      ControlledCryptographyProvider.revertToProvider(provider);
    }
    twcProperties.put("sapinst.dependencies", sapinstDependencies);

    // This is needed now to get the list of running components!
    com.sap.cfgtemplate.impl.Main cfgTemplateCore = new com.sap.cfgtemplate.impl.Main();
    cfgTemplateCore.setTemplatesFileName(templateFileName);
    cfgTemplateCore.setWorkingDirName(workingDirName);

    try {
      // Failures from initFiles are ignored. Only the component loading below, done in apply mode,
      // can reject the panel at this stage.
      cfgTemplateCore.initFiles();
    } catch (Exception e) {}

    // Get the names and plugins of the running components
    if (isApplyMode) {
      try {
        cfgTemplateCore.loadComponents();
        // These keys are what PreviewComponentPanel reads to fill its list and to look up each
        // component's plugin.
        twcProperties.put("working.components.names", cfgTemplateCore.getRunningComponentNames());
        twcProperties.put("working.components.plugins", cfgTemplateCore.getRunningPlugins());
      } catch (Exception e) {
        errors.add("Error while analyzing templates file. Msg: "+e.getMessage());
        return false;
      }
    }

    // Stored for PreviewComponentPanel and for Main's restore and apply operations, which fetch it
    // under this key.
    twcProperties.put("fam.mastering.template.core", cfgTemplateCore);

    //
    // Reset other wizard properties
    //

    // System dependencies
    twcProperties.put("system.dependencies", null);
    twcProperties.put("hardware.dependencies", null);

    // Component preview changes
    Iterator twcPropertiesKeys = twcProperties.keySet().iterator();
    while(twcPropertiesKeys.hasNext()) {
      String twcPropertiesKey = (String) twcPropertiesKeys.next();
      if(twcPropertiesKey.startsWith("please.please.preview")) {
        twcProperties.put(twcPropertiesKey, null);
      }
    }

    // Flag to track the initCommon invocation
    twcProperties.put("fam.am.I.initialized?", null);

    return true;
  }

  public WizardPanel next() {
    return twc.getPanel(SystemDependenciesPanel.NAME);
  }

  /**
   * Dispatches on the action command; commands other than the three constants are ignored.
   */
  public void actionPerformed(ActionEvent ae) {
    String actionCmd = ae.getActionCommand();
    if (actionCmd.equals(TEMPLATE_FILE_ACTION)) {
    	templateFileBrowse();
      return;
    }
    if (actionCmd.equals(WORKING_DIR_ACTION)) {
    	workingDirBrowse();
      return;
    }
    if (actionCmd.equals(INSTANCE_DIR_ACTION)) {
      instanceDirBrowse();
      return;
    }
  }

  private void templateFileBrowse() {
    // Opens a modal dialog owned by the wizard frame. Cancel or error leaves the field unchanged,
    // and approve replaces it with the chosen absolute path; the other two browse methods work the
    // same way.
    int result = templateFileChooser.showOpenDialog(twc.getContainerOwner());
    if (result == JFileChooser.APPROVE_OPTION) {
      templateFileNameField.setText(templateFileChooser.getSelectedFile().getAbsolutePath());
    }
  }

  private void workingDirBrowse() {
    int result = workingDirChooser.showOpenDialog(twc.getContainerOwner());
    if (result == JFileChooser.APPROVE_OPTION) {
      workingDirField.setText(workingDirChooser.getSelectedFile().getAbsolutePath());
    }
  }

  private void instanceDirBrowse() {
    int result = instanceDirChooser.showOpenDialog(twc.getContainerOwner());
    if (result == JFileChooser.APPROVE_OPTION) {
      instanceDirField.setText(instanceDirChooser.getSelectedFile().getAbsolutePath());
    }
  }
}
