package com.sap.cfgtemplate.lib.gui.wizard;

/**
 * An interface defining basic methods of the backing wizard
 */
public interface WizardContext {

    /**
     * Panels call this after changing their nextable or finishable state so the buttons follow.
     */
    void updateWizardUI();
}
