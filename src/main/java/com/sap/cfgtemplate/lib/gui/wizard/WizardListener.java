package com.sap.cfgtemplate.lib.gui.wizard;

/**
 * An interface for listener classes listening for Wizard events. 
 * @see Wizard
 */
public interface WizardListener {
    /**
     * Event type: wizard finished 
     */ 
    public final static int FINISHED = 0;
    /**
     * Event type: wizard cancelled 
     */ 
    public final static int CANCELLED = 1;
    /**
     * Event type: wizard panel changed 
     */ 
    public final static int PANEL_CHANGED = 2;

    /**
     * Called when this wizard finished successfully 
     */ 
    void wizardFinished(Wizard wizard);
    
    /**
     * Called when this wizard was cancelled 
     */ 
    void wizardCancelled(Wizard wizard);
    
    /**
     * Called when a new wizard panel was set
     * @param oldPanel Can be null 
     */ 
    void wizardPanelChanged(Wizard wizard, WizardPanel oldPanel, WizardPanel newPanel);

}
