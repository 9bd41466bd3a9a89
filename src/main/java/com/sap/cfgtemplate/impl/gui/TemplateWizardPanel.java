/*
 * Base for the wizard's pages: holds the shared wizard context and a fixed page name, and gives
 * every page an empty finish step that subclasses may override.
 */
package com.sap.cfgtemplate.impl.gui;

import com.sap.cfgtemplate.lib.gui.wizard.WizardPanel;

public abstract class TemplateWizardPanel extends WizardPanel {

  protected TemplateWizardContext twc;
  protected String name;

  public TemplateWizardPanel(
      TemplateWizardContext twc,
      String name,
      boolean nextable,
      boolean finishable) {

    super(nextable, finishable);
    this.twc = twc;
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public void finish() {
  }

}
