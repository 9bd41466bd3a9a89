package com.sap.cfgtemplate.impl.gui;

import com.sap.cfgtemplate.lib.gui.wizard.WizardPanel;

import java.util.HashMap;

import javax.swing.JFrame;

/**
 * An interface which is used as the context of the wizard<br>
 * returns the panels used in the wizard,
 * the owning JFrame used, as well
 * as a properties Map which can be used to store info
 */
public interface TemplateWizardContext {

  /**
   * Keys for the map from getProperties(); the string values are what is stored, so renaming a
   * value breaks any code that reads the map under the old key.
   */
  final static String PREVIEW_PREFIX = "please.please.preview";
  final static String ACTUAL_PARAMS_FILENAME = "actual.params.properties";
  final static String LOGGING_OPTIONS_FILENAME = "logging.properties";
  final static String ACTION_TYPE = "action.type";
  final static String ACTION_TYPE_APPLY = "action.type.apply";
  final static String ACTION_TYPE_RESTORE = "action.type.restore";
  final static String ACTION_TYPE_BACKUP = "action.type.backup";
  final static String TEMPLATE_FILE_NAME = "template.filename";
  final static String WORKING_DIR_NAME = "working.dirname";
  final static String SYSTEM_DEPENDENCIES = "system.dependencies";
  final static String HARDWARE_DEPENDENCIES = "hardware.dependencies";
  final static String SAPINST_DEPENDENCIES = "sapinst.dependencies";
  final static String WORKING_DEPENDENCIES = "working.dependencies";
  final static String WORKING_COMPONENTS_NAMES = "working.components.names";
  final static String WORKING_COMPONENTS_PLUGINS = "working.components.plugins";
  final static String LOGGING_OPTIONS = "logging.options";
  final static String DO_BACKUP = "do.backup";
  final static String DO_LOCAL = "do.local";

  /**
   * Entries for the shared core object and its initialized flag; the key strings are used only as
   * map keys and carry no meaning of their own.
   */
  final static String CFG_TEMPLATE_CORE = "fam.mastering.template.core";
  final static String CFG_TEMPLATE_CORE_INITED = "fam.am.I.initialized?";

  public WizardPanel getPanel(String name);

  public JFrame getContainerOwner();

  /**
   * A raw HashMap shared by every panel through the context; it is the channel panels use to pass
   * choices to later steps.
   */
  public HashMap getProperties();
}
