/*
 * Shows an editable table of system dependency properties and stores the edited result under
 * system.dependencies when the panel is left. The table is built whenever that value is null, by
 * layering bundled defaults, values saved in the working dir and values detected from the instance
 * dir. next sends apply runs on to hardware dependencies and all other runs straight to the finish
 * panel.
 */
package com.sap.cfgtemplate.impl.gui;

import com.sap.cfgtemplate.lib.Utilities;
import com.sap.cfgtemplate.lib.gui.propertieseditor.PropertyEditor;
import com.sap.cfgtemplate.lib.gui.wizard.WizardContext;
import com.sap.cfgtemplate.lib.gui.wizard.WizardPanel;

import java.awt.BorderLayout;
import java.io.InputStream;
import java.util.List;
import java.util.Properties;

import javax.swing.BorderFactory;

public final class SystemDependenciesPanel extends TemplateWizardPanel {

  // logical name of this panel
  protected static final String NAME = "SYSDEPEND";

  // the dependencies internal resource file
  private static final String RESOURCE_INTERNAL_SYSTEM_DEPENDENCIES = "/internal/system.dependencies";

  private PropertyEditor propEditor;

  // all internal system dependencies
  private final Properties internalSystemDependencies = new Properties();

  public SystemDependenciesPanel(TemplateWizardContext twc) {
    super(twc, NAME, true, false);

    initGui();

    try {
      InputStream in = getClass().getResourceAsStream(RESOURCE_INTERNAL_SYSTEM_DEPENDENCIES);
      internalSystemDependencies.load(in);
      in.close();
    }
    catch (Exception e) {
    }
  }

  private void initGui() {
    setBorder(BorderFactory.createEtchedBorder());
    setLayout(new BorderLayout());

    propEditor = new PropertyEditor("Property", "Value");
    add(propEditor, BorderLayout.CENTER);
  }

  public String getTitle() {
    return "Edit system dependencies";
  }

  public void activate(WizardContext wc) {
    super.activate(wc);

    Properties systemDependencies = (Properties)twc.getProperties().get("system.dependencies");
    // Rebuilt only when InitialDataPanel has reset the value to null. Otherwise the editor keeps
    // what the user last edited, for example after going back from the next panel.
    if (systemDependencies == null) {
      // copy the internal dependencies first
      systemDependencies = new Properties();
      // Copied into a new object, so the merges below never change the bundled defaults.
      systemDependencies.putAll(internalSystemDependencies);

      // now merge the WD properties (actual.params.properties)
      Properties workingDependencies = (Properties)twc.getProperties().get("working.dependencies");
      if(workingDependencies != null) {
        Utilities.mergePropertiesValues(systemDependencies, workingDependencies);
      }

      // Finally, merge the results from the SAPInst detection
      Properties sapinstDependencies = (Properties)twc.getProperties().get("sapinst.dependencies");
      if(sapinstDependencies != null) {
        // Detected values are merged last, after the working-dir values.
        Utilities.mergePropertiesValues(systemDependencies, sapinstDependencies);
      }

      propEditor.initProperties(systemDependencies);
    }
  }

  public boolean deactivate(List errors) {
    // The editor's properties become the system.dependencies that Main.doWorkingDir later writes
    // into actual.params.properties.
    twc.getProperties().put("system.dependencies", propEditor.getProperties());
    return true;
  }

  public WizardPanel next() {
    WizardPanel result;
    String actionType = (String)twc.getProperties().get("action.type");
    // Only the exact string action.type.apply counts as apply; a missing action.type would throw
    // here.
    boolean doesApply = actionType.equals("action.type.apply");
    if (doesApply) {
      // configuration - proceed to hardware parameters
      result = twc.getPanel(HardwareDependenciesPanel.NAME);
    }
    else {
      // restore - skip hardware parameters
      result = twc.getPanel(FinishPanel.NAME);
    }

    return result;
  }
}
