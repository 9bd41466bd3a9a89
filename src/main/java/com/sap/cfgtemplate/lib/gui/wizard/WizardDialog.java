/*
 * Wraps a Wizard in a dialog and registers itself as the wizard's listener. start() shows the
 * first page, sizes the dialog to it, centers it on the owner frame and makes it visible, which
 * blocks the caller when the dialog is modal. The listener callbacks are empty, so finishing or
 * cancelling does not close the dialog unless a subclass overrides them.
 */
package com.sap.cfgtemplate.lib.gui.wizard;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JDialog;

/**
 * Dialog for Wizard. 
 */
public class WizardDialog extends JDialog implements WizardListener, WindowListener {

    protected Frame owner;
    protected Wizard wizard;
    
    public WizardDialog(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
        this.owner = owner;
        initGui();
    }
    
    private void initGui() {
        wizard = new Wizard();
        wizard.addWizardListener(this);
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(wizard, BorderLayout.CENTER);
        // The close box does not dispose the dialog; windowClosing forwards to this dialog's own
        // wizardCancelled, not to wizard.cancel(), so other wizard listeners are not told.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        addWindowListener(this);
    }
    
    public void start(WizardPanel panel) {
        wizard.start(panel);
        pack();
        setLocationRelativeTo(owner);
        setVisible(true);
    }
    
    public void wizardFinished(Wizard wizard) { }

    public void wizardCancelled(Wizard wizard) { }

    public void wizardPanelChanged(Wizard wizard, WizardPanel oldPanel, WizardPanel newPanel) { }
    
    public void windowOpened(WindowEvent e) { }
    
    public void windowClosing(WindowEvent e) {
        wizardCancelled(wizard);
    }
    
    public void windowClosed(WindowEvent e) { }
    
    public void windowIconified(WindowEvent e) { }
    
    public void windowDeiconified(WindowEvent e) { }
    
    public void windowActivated(WindowEvent e) { }
    
    public void windowDeactivated(WindowEvent e) { }

}
