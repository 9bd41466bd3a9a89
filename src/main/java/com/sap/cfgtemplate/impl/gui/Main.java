package com.sap.cfgtemplate.impl.gui;

import com.sap.cfgtemplate.lib.Utilities;
import com.sap.cfgtemplate.lib.gui.wizard.Wizard;
import com.sap.cfgtemplate.lib.gui.wizard.WizardFrame;
import com.sap.cfgtemplate.lib.gui.wizard.WizardPanel;

import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * The main class that starts the template configuration wizard.
 */
public class Main extends WizardFrame implements TemplateWizardContext, Runnable {

  /**
   * Loaded relative to this class's package, while the logging resource, with its leading slash,
   * is looked up from the classpath root.
   */
  private static final String RESOURCE_ICON                         = "icon.gif";
  private static final String RESOURCE_INTERNAL_LOGGING_PROPERTIES  = "/internal/logging.properties";

  // maps the panels names to the panel object instances
  private HashMap panels;

  // the wizard properties
  private HashMap properties;

  // console output
  private PrintStream consolePrintStream;
  private ConsoleOutputDialog consoleOutputDialog;

  public Main() {
    super("SAP Server Template Configuration Tool");

    //
    // set the wizard icon
    //
    setIconImage(new ImageIcon(Utilities.getAsBytes(getClass().getResourceAsStream(RESOURCE_ICON))).getImage());

    //
    // initialize properties map
    //
    properties = new HashMap(11);

    //
    // console output dialog
    //
    consoleOutputDialog = new ConsoleOutputDialog(this);

    //
    // create the pannels
    //
    panels = new HashMap(11);

    // Kept in a local because the wizard starts on this panel; the other panels are reached only
    // by name through getPanel.
    WelcomePanel welcomePanel = new WelcomePanel(this);
    addPanel(welcomePanel);
    addPanel(new ActionTypePanel(this));
    addPanel(new InitialDataPanel(this));
    addPanel(new SystemDependenciesPanel(this));
    addPanel(new HardwareDependenciesPanel(this));
    addPanel(new PreviewComponentPanel(this));
    addPanel(new AdvancedOptionsPanel(this));
    addPanel(new FinishPanel(this));

    // load the internal logging properties from the JAR
    try {
      Properties internalLoggingProperties = new Properties();
      InputStream in = getClass().getResourceAsStream(RESOURCE_INTERNAL_LOGGING_PROPERTIES);
      internalLoggingProperties.load(in);
      in.close();
      properties.put("logging.options", internalLoggingProperties);
    }
    catch (Exception e) {
    }

    //
    // run the wizard
    //
    start(welcomePanel);
  }

  //
  // TemplateWizardContext interface
  //

  public WizardPanel getPanel(String name) {
    return (WizardPanel)panels.get(name);
  }

  public JFrame getContainerOwner() {
    return this;
  }

  public HashMap getProperties() {
    return properties;
  }

  //
  // WizardListener interface methods
  //

  public void wizardCancelled(Wizard wizard) {
    System.exit(0);
  }

  public void wizardFinished(Wizard wizard) {
    // Reset the System.out/err to the JTextArea created by ConsoleOutputDialog
    consolePrintStream = new PrintStream(new JTextAreaOutputStream(consoleOutputDialog.getConsoleArea()));
    // Redirected before the worker thread starts, so all core output goes to the console dialog.
    System.setOut(consolePrintStream);
    System.setErr(consolePrintStream);

    // Run the job in a thread
    new Thread(this).start();

    // Show the console dialog
    consoleOutputDialog.setConsoleFinished(false);
    // Expected to block until the dialog is closed; only then does exit end the process, even if
    // the worker is still running.
    consoleOutputDialog.setVisible(true);

    System.exit(0);
  }

  //
  // Runnable interface methods
  //

  public void run() {
    // Any value other than restore or apply does nothing except mark the console finished.
    String action = (String) getProperties().get("action.type");
    if (action.equals("action.type.restore")) {
      doRestore();
    }
    else if (action.equals("action.type.apply")) {
      doApply();
    }

    // Notify the ConsoleOutputDialog that we're done
    consoleOutputDialog.setConsoleFinished(true);
  }

  //
  // Operations
  //

  /**
   * Runs the restore operation.
   */
  private void doRestore() {
    String workingDirName = (String) getProperties().get("working.dirname");
    try {
      doWorkingDir(workingDirName);

      com.sap.cfgtemplate.impl.Main cfgTemplateCore = (com.sap.cfgtemplate.impl.Main)getProperties().get("fam.mastering.template.core");
      cfgTemplateCore.initCommon();
      cfgTemplateCore.goRestore();
    } catch (Exception e) {
      e.printStackTrace(consolePrintStream);
    }
  }

  /**
   * Runs the apply operation.
   */
  private void doApply() {

    String workingDirName = (String) getProperties().get("working.dirname");
    try {
      doWorkingDir(workingDirName);

      // set the advanced options to the cfgTemplateCore
      Boolean isLocal = (Boolean) getProperties().get("do.local");
      Boolean doesBackup = (Boolean) getProperties().get("do.backup");

      com.sap.cfgtemplate.impl.Main cfgTemplateCore = (com.sap.cfgtemplate.impl.Main)getProperties().get("fam.mastering.template.core");
      cfgTemplateCore.setDoesBackup(doesBackup);
      cfgTemplateCore.setLocalConfiguration(isLocal);

      cfgTemplateCore.initCommon();
      cfgTemplateCore.goApply();
    } catch (Exception e) {
      e.printStackTrace(consolePrintStream);
    }
  }

  /**
   * Writes actual.params.properties and logging.properties into the working directory.
   * Common operation for Restore and Apply.
   *
   * @param workingDirName    the target working directory
   *
   * @throws Exception if anything goes wrong
   */
  public void doWorkingDir(String workingDirName) throws Exception {
    // Hardware values are added after the system values, so on the same key the hardware value
    // wins; hardware is absent on restore.
    Properties actualParamsProperties = new Properties();
    // Read system dependencies...
    actualParamsProperties.putAll((Properties) getProperties().get("system.dependencies"));
    // ...and hardware dependencies
    Properties hardwareDependencies = (Properties) getProperties().get("hardware.dependencies");
    if (hardwareDependencies != null) {
      actualParamsProperties.putAll(hardwareDependencies);
    }
    Utilities.saveProperties(
        actualParamsProperties,
        workingDirName+File.separatorChar+"actual.params.properties"
    );

    Properties loggingOptions = (Properties) getProperties().get("logging.options");
    Utilities.saveProperties(
        loggingOptions,
        workingDirName+File.separatorChar+"logging.properties"
    );
  }

  //
  // Aux
  //

  /**
   * Adds a panel to the wizard.
   *
   * @param panel the panel
   */
  private void addPanel(WizardPanel panel) {
    panels.put(panel.getName(), panel);
  }

  //
  // Main
  //

  public static void main(String[] args) {
    if (!Utilities.isJavaVersionAtLeast14()) {
      JOptionPane.showMessageDialog(null, "TemplateConfigTool needs at least Java version 1.4.", "TemplateConfigTool", JOptionPane.ERROR_MESSAGE);
      // The nonzero code lets a launching script tell a too-old JVM from a normal exit.
      System.exit(31415);
    }

    new Main();
  }
}
