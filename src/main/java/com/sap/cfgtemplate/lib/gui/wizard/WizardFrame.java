/*
 * Wraps a Wizard in a top-level frame and registers itself as the wizard's listener. start() shows
 * the first page, sizes the frame to it and makes it visible. The listener callbacks are empty, so
 * finishing or cancelling leaves the frame open unless a subclass overrides them.
 */
package com.sap.cfgtemplate.lib.gui.wizard;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JFrame;

/**
 * Frame for Wizard. 
 */
public class WizardFrame extends JFrame implements WizardListener, WindowListener{

    protected Wizard wizard;
    
    public WizardFrame(String title) {
        super(title);
        initGui();
    }
    
    private void initGui() {
        wizard = new Wizard();
        wizard.addWizardListener(this);
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(wizard,BorderLayout.CENTER);
        // Closing the window does not dispose the frame; windowClosing calls this frame's own
        // wizardCancelled rather than wizard.cancel(), so other wizard listeners are not notified.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        addWindowListener(this);
    }
    
    public void start(WizardPanel panel) {
        wizard.start(panel);
        pack();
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
