/*
 * Wizard step for editing hardware dependency properties in a two-column property editor. While no
 * edited set is stored in the context, activation seeds the editor from a bundled resource and
 * then merges in the "working.dependencies" and "sapinst.dependencies" entries when they are
 * present. Leaving the panel stores the editor's properties under "hardware.dependencies", so
 * later activations keep the editor as it is. The wizard then proceeds to the advanced options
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

public final class HardwareDependenciesPanel extends TemplateWizardPanel
{
  // Name of the panel
  protected static final String NAME = "HARDDEPEND";

  // Internal resources
  private static final String RESOURCE_INTERNAL_HARDWARE_DEPENDENCIES = "/internal/hardware.dependencies";

  // Controls
  private PropertyEditor propEditor;

  /**
   * Internal hardware dependencies
   */
  private Properties internalHardwareDependencies;

  public HardwareDependenciesPanel(TemplateWizardContext twc)
  {
    super(twc, NAME, true, false);

    initGui();
    // If the resource is missing or unreadable, this set stays empty and seeding starts only from
    // the context entries.
    internalHardwareDependencies = new Properties();
    try
    {
      InputStream in = getClass().getResourceAsStream(RESOURCE_INTERNAL_HARDWARE_DEPENDENCIES);
      internalHardwareDependencies.load(in);
      in.close();
    }
    catch(Exception ex)
    {
      // Do nothing if there's no internal resource
    }
  }

  private void initGui()
  {
    this.setBorder(BorderFactory.createEtchedBorder());
    this.setLayout(new BorderLayout());

    propEditor = new PropertyEditor("Property", "Value");

    this.add(propEditor, BorderLayout.CENTER);
  } // end of initGui()

  // Interface implementation
  public String getTitle()
  {
    return "Edit hardware dependencies";
  }

  public void activate(WizardContext wc)
  {
    super.activate(wc);

    Properties hardwareDependencies = (Properties)twc.getProperties().get("hardware.dependencies");
    // Seeding runs only while no edited set is stored, so the user's edits survive moving back and
    // forth between panels.
    if(hardwareDependencies == null)
    {
      // Get hardware dependencies - from configurator
      hardwareDependencies = new Properties();
      // Copying into a new Properties object means the merges below never change the
      // resource-loaded defaults.
      hardwareDependencies.putAll(internalHardwareDependencies);

      Properties workingDependencies = (Properties)twc.getProperties().get("working.dependencies");
      if(workingDependencies != null)
      {
        Utilities.mergePropertiesValues(hardwareDependencies, workingDependencies);
      }

      // Get hardware dependencies - from SAPinst
      Properties sapinstDependencies = (Properties)twc.getProperties().get("sapinst.dependencies");
      if(sapinstDependencies != null)
      {
        // The sapinst set is merged after the working set; how overlapping keys combine is decided
        // by Utilities.mergePropertiesValues.
        Utilities.mergePropertiesValues(hardwareDependencies, sapinstDependencies);
      }

      // Fill int the editor
      propEditor.initProperties(hardwareDependencies);
    }
  }

  public boolean deactivate(List errors)
  {
    // Whatever is in the editor becomes the stored set, which turns off reseeding on later
    // activations.
    twc.getProperties().put("hardware.dependencies", propEditor.getProperties());
    return true;
  }

  public WizardPanel next()
  {
    return twc.getPanel(AdvancedOptionsPanel.NAME);
  }
}
