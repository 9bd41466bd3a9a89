/*
 * Hosts a sequence of WizardPanel pages inside a panel with a title strip, a center area and Back,
 * Next, Finish and Cancel buttons. start() resets the page history and shows the first page, and
 * button clicks reach actionPerformed, which routes to back, next, finish or cancel. Going forward
 * needs the current page's deactivate to succeed; the page is then pushed on backPanels and
 * whatever its next() returns is shown, while Back pops that stack. Every page switch goes through
 * setPanel, which swaps the page and its own buttons, refreshes the button states and notifies
 * every WizardListener. start() must run before any navigation or updateWizardUI, since backPanels
 * and currentPanel are null until then.
 */
package com.sap.cfgtemplate.lib.gui.wizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Stack;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A simple GUI class, a general-purpose wizard.
 */
public class Wizard extends JPanel implements WizardContext, ActionListener {
    /**
     * Action command strings that tie each button to its branch in actionPerformed; they only need
     * to differ from one another.
     */
    protected final static String BACK_CMD = "fam_back";
    protected final static String NEXT_CMD = "fam_next";
    protected final static String FINISH_CMD = "fam_finish";
    protected final static String CANCEL_CMD = "fam_cancel";
    
    protected JPanel titlePanel;
    protected JLabel titleLabel;
    protected JPanel centerPanel;
    protected JPanel buttonPanel;
    protected JPanel wizardButtonPanel;
    protected JButton backBtn;
    protected JButton nextBtn;
    protected JButton finishBtn;
    protected JButton cancelBtn;
    protected JPanel panelButtonsPanel;
    
    /**
     * Pages left by Next, newest on top; Back pops from it, and its size decides whether Back is
     * enabled.
     */
    protected Stack backPanels;
    protected WizardPanel currentPanel;
    /**
     * Listeners are notified in the order they were added; adding the same one twice makes it
     * receive every event twice, and remove drops only one occurrence.
     */
    protected ArrayList listeners = new ArrayList(11);

    public Wizard() {
        initGui();
    }
    
    public void start(WizardPanel panel) {
        backPanels = new Stack();
        setPanel(panel);
    }
    
    public void addWizardListener(WizardListener wl) {
        listeners.add(wl);
    }
    
    public void removeListener(WizardListener wl) {
        listeners.remove(wl);
    }

    /**
     * updates wizard's state
     */
    public void updateWizardUI() {
        // Back is enabled only while the history is non-empty, which keeps back() from popping an
        // empty stack. Next and Finish follow the page's current flags, so a page can call this
        // through its WizardContext after changing them. validate and repaint are needed because
        // pages and button panels are added and removed at run time.
        backBtn.setEnabled(backPanels.size()>0);
        nextBtn.setEnabled(currentPanel.nextable());
        finishBtn.setEnabled(currentPanel.finishable());
        validate();
        repaint();
    }
    
    /**
     * Commands other than the four constants are ignored.
     */
    public void actionPerformed(ActionEvent ae) {
        String actionCmd = ae.getActionCommand();
        if (actionCmd.equals(BACK_CMD)) {
            back();
            return;
        }
        if (actionCmd.equals(NEXT_CMD)) {
            next();
            return;
        }
        if (actionCmd.equals(FINISH_CMD)) {
            finish();
            return;
        }
        if (actionCmd.equals(CANCEL_CMD)) {
            cancel();
            return;
        }
    }
    
    /**
     * goto previous panel
     */
    public void back() {
        // The page is asked to deactivate, but its return value is not checked and errors are not
        // shown, so Back always moves to the previous page.
        ArrayList errors = new ArrayList(11);
        if (currentPanel != null) {
            currentPanel.deactivate(errors);
        }
        // Requires a non-empty history; Stack.pop throws EmptyStackException otherwise, which the
        // disabled Back button prevents.
        WizardPanel backPanel = (WizardPanel)backPanels.pop();
        setPanel(backPanel);
    }
    
    /**
     * goto next panel
     */
    public void next() {
        ArrayList errors = new ArrayList(11);
        // Each attempt gives the page a fresh error list; on false its messages are shown and the
        // current page stays.
        boolean deactivationOK = currentPanel.deactivate(errors);
        if (deactivationOK) {
            // The page is pushed before asking for its successor so that Back returns to it; a
            // null successor leaves the display unchanged.
            backPanels.push(currentPanel);
            WizardPanel nextPanel = currentPanel.next();
            if (nextPanel != null) {
                setPanel(nextPanel);
            }
        } else {
            showErrorMessages(errors);
        }
    }
    
    /**
     * finish this session
     */
    public void finish() {
        ArrayList errors = new ArrayList(11);
        boolean deactivationOK = currentPanel.deactivate(errors);
        if (deactivationOK) {
            // The page's own finish work runs before listeners hear wizardFinished, and only after
            // deactivation succeeded.
            currentPanel.finish();
            fireFinishedEvent();
        } else {
            showErrorMessages(errors);
        }
    }
    
    /**
     * cancel this session
     */
    public void cancel() {
        // The current page is not deactivated here; only listeners are told.
        fireCancelledEvent();
    }
    
    private void fireFinishedEvent() {
        WizardListener wl;
        for (Iterator listenersIterator = listeners.iterator(); listenersIterator.hasNext(); ) {
            wl = (WizardListener) listenersIterator.next();
            wl.wizardFinished(this);
        }
    }
    
    private void fireCancelledEvent() {
        WizardListener wl;
        for (Iterator listenersIterator = listeners.iterator(); listenersIterator.hasNext(); ) {
            wl = (WizardListener) listenersIterator.next();
            wl.wizardCancelled(this);
        }
    }

    private void firePanelChangedEvent(WizardPanel oldPanel, WizardPanel newPanel) {
        WizardListener wl;
        for (Iterator listenersIterator = listeners.iterator(); listenersIterator.hasNext(); ) {
            wl = (WizardListener) listenersIterator.next();
            wl.wizardPanelChanged(this, oldPanel, newPanel);
        }
    }

    private void initGui() {
        // North holds the title, center the active page, south the buttons, with the wizard
        // buttons at the east edge and the page's own buttons filling the rest.
        setLayout(new BorderLayout());
        
        // title panel
        titlePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        titlePanel.setBackground(Color.white);
        titleLabel = new JLabel("");
        titleLabel.setForeground(Color.black);
        titleLabel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
        titlePanel.add(titleLabel);
        add(titlePanel,BorderLayout.NORTH);
        
        // center panel
        centerPanel = new JPanel(new BorderLayout());
        add(centerPanel, BorderLayout.CENTER);

        // wizard buttons panel
        buttonPanel = new JPanel(new BorderLayout());
        wizardButtonPanel = new JPanel(new FlowLayout());
        backBtn = new JButton("< Back");
        backBtn.setMnemonic('B');
        backBtn.setActionCommand(BACK_CMD);
        backBtn.addActionListener(this);
        wizardButtonPanel.add(backBtn);
        nextBtn = new JButton("Next >");
        nextBtn.setMnemonic('N');
        nextBtn.setActionCommand(NEXT_CMD);
        nextBtn.addActionListener(this);
        wizardButtonPanel.add(nextBtn);
        finishBtn = new JButton("Finish");
        finishBtn.setMnemonic('F');
        finishBtn.setActionCommand(FINISH_CMD);
        finishBtn.addActionListener(this);
        wizardButtonPanel.add(finishBtn);
        cancelBtn = new JButton("Cancel");
        cancelBtn.setMnemonic('C');
        cancelBtn.setActionCommand(CANCEL_CMD);
        cancelBtn.addActionListener(this);
        wizardButtonPanel.add(cancelBtn);
        buttonPanel.add(wizardButtonPanel, BorderLayout.EAST);
        
        // panel buttons panel
        panelButtonsPanel = new JPanel(new BorderLayout());
        buttonPanel.add(panelButtonsPanel, BorderLayout.CENTER);
        
        add(buttonPanel,BorderLayout.SOUTH);
    }
    
    /**
     * Clears and sets the given panel
     */ 
    private void setPanel(WizardPanel panel) {
        // Kept for the change event; it is null on the first call from start.
        WizardPanel oldPanel = currentPanel;
        if (currentPanel != null) {
            centerPanel.remove(currentPanel);
            // Removal relies on the old page returning the same button panel it returned when it
            // was added.
            JPanel currentPanelButtons = currentPanel.getButtonPanel();
            if (currentPanelButtons != null) {
                panelButtonsPanel.remove(currentPanelButtons);
            }
        }
        currentPanel = panel;
        centerPanel.add(currentPanel, BorderLayout.CENTER);
        // The page is activated before its title and buttons are read, so it can prepare them with
        // the context in hand.
        currentPanel.activate(this);
        titleLabel.setText(currentPanel.getTitle());
        JPanel currentPanelButtons = currentPanel.getButtonPanel();
        if (currentPanelButtons != null) {
            panelButtonsPanel.add(currentPanelButtons, BorderLayout.CENTER);
        }
        // Buttons are refreshed from the new page's flags, and listeners are notified last so they
        // see the page fully installed.
        updateWizardUI();
        firePanelChangedEvent(oldPanel, panel);
    }
    
    /**
     * Shows given error messages in a JOptionPane 
     */ 
    private void showErrorMessages(ArrayList errors) {
        // Each error ends with a newline, so errors "a" and "b" become "a\nb\n"; the dialog is
        // parented on the window that holds this wizard.
        StringBuffer errorMsg = new StringBuffer();
        Iterator errorMsgs = errors.iterator();
        while (errorMsgs.hasNext()) {
            errorMsg.append(errorMsgs.next()+"\n");
        }
        JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(this), errorMsg.toString(), "Error", JOptionPane.ERROR_MESSAGE);
    }
    

}
