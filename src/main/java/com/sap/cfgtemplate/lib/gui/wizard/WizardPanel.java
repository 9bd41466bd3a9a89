package com.sap.cfgtemplate.lib.gui.wizard;

import java.util.List;

import javax.swing.JPanel;

/**
 * Abstract class for subpanels of Wizard
 * @see Wizard
 */
public abstract class WizardPanel extends JPanel {
    /**
     * Named flags that make constructor calls read as WizardPanel(NEXTABLE, !FINISHABLE).
     */
    protected static final boolean NEXTABLE = true;
    protected static final boolean FINISHABLE = true;

    protected WizardContext wc;
    /**
     * The flags are read on every updateWizardUI; subclasses change them and then call
     * wc.updateWizardUI.
     */
    protected boolean nextable;
    protected boolean finishable;
    
    /**
     * @param nextable Means can goto next
     * @param finishable Means can finish
     */ 
    public WizardPanel(boolean nextable, boolean finishable) {
        this.nextable = nextable;
        this.finishable = finishable;
    }
    
    /**
     * @return WizardPanel's title, can be changed during the wizard workflow
     */
    public abstract String getTitle();
        
    public boolean nextable() { 
        return nextable; 
    }
    public boolean finishable() { 
        return finishable; 
    }
    
    /**
     * Called by the Wizard class when activating this panel 
     */ 
    public void activate(WizardContext wc) {
        this.wc = wc;
    }
    
    /**
     * Called by the Wizard class when deactivating this panel
     * @param errors A new ArrayList to be filled with error strings when this method returns false
     * @return Means can deactivate 
     */ 
    public abstract boolean deactivate(List errors); 
    
    /**
     * Called by the Wizard class when going next
     * @return The next WizardPanel, null if there is no next 
     */ 
    public abstract WizardPanel next();
    
    /**
     * Called by the Wizard class when finishing
     */ 
    public abstract void finish(); 
    
    /**
     * May be overridden 
     * @return WizardPanel's buttons panel, null with no buttons
     */
    public JPanel getButtonPanel() {
        return null;
    }

}
